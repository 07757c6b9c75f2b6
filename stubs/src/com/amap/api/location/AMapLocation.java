// Stand-in for the AMap location SDK (com.amap.api.location); see AMapLocationClient for where the
// location comes from. A fix with its address parts; toStr() gives them as one JSON object.
package com.amap.api.location;

import android.location.Location;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds a location fix with its address parts, an error code and an error text. fromJson reads
 * back the keys that toStr writes, except time, which it sets to the current clock. failure builds
 * a fix with provider "lbs" that carries only the error code, the error text and the time; its
 * address parts stay empty strings.
 */
public class AMapLocation extends Location {

    public static final int LOCATION_SUCCESS = 0;

    private String country = "";
    private String province = "";
    private String city = "";
    private String district = "";
    private String cityCode = "";
    private String adCode = "";
    private String address = "";
    private String poiName = "";
    private String street = "";
    private String number = "";
    private int errorCode = LOCATION_SUCCESS;
    private String errorInfo = "success";

    public AMapLocation(String provider) {
        super(provider);
    }

    /** Fills the fields present in a JSON object that uses the keys of toStr(). */
    static AMapLocation fromJson(JSONObject json) {
        AMapLocation location = new AMapLocation(json.optString("provider", "lbs"));
        location.country = json.optString("country");
        location.province = json.optString("province");
        location.city = json.optString("city");
        location.district = json.optString("district");
        location.cityCode = json.optString("cityCode");
        location.adCode = json.optString("adCode");
        location.address = json.optString("address");
        location.poiName = json.optString("poiName");
        location.street = json.optString("street");
        location.number = json.optString("number");
        location.setLatitude(json.optDouble("latitude", 0));
        location.setLongitude(json.optDouble("longitude", 0));
        location.setAccuracy((float) json.optDouble("accuracy", 0));
        location.errorCode = json.optInt("errorCode", LOCATION_SUCCESS);
        location.errorInfo = json.optString("errorInfo", location.errorCode == LOCATION_SUCCESS ? "success" : "");
        location.setTime(System.currentTimeMillis());
        return location;
    }

    static AMapLocation failure(int errorCode, String errorInfo) {
        AMapLocation location = new AMapLocation("lbs");
        location.errorCode = errorCode;
        location.errorInfo = errorInfo;
        location.setTime(System.currentTimeMillis());
        return location;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String toStr() {
        JSONObject json = new JSONObject();
        try {
            json.put("country", country);
            json.put("province", province);
            json.put("city", city);
            json.put("district", district);
            json.put("cityCode", cityCode);
            json.put("adCode", adCode);
            json.put("address", address);
            json.put("poiName", poiName);
            json.put("street", street);
            json.put("number", number);
            json.put("latitude", getLatitude());
            json.put("longitude", getLongitude());
            json.put("accuracy", getAccuracy());
            json.put("errorCode", errorCode);
            json.put("errorInfo", errorInfo);
            json.put("provider", getProvider());
            json.put("time", getTime());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
