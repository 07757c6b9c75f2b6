/*
 * Stand-in for the RongCloud IM SDK (io.rong.message.LocationMessage), written from the app's
 * callers: a place (latitude, longitude, POI text) with a map thumbnail URI, encoded as JSON.
 */
package io.rong.message;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

@MessageTag(value = "RC:LBSMsg", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class LocationMessage extends MessageContent {

    private double lat;
    private double lng;
    private String poi;
    private Uri imgUri;
    private String extra;

    public LocationMessage() {
    }

    public LocationMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, Charset.forName("UTF-8")));
            lat = json.optDouble("latitude");
            lng = json.optDouble("longitude");
            poi = json.optString("poi", null);
            String img = json.optString("imgUri");
            if (!TextUtils.isEmpty(img)) {
                imgUri = Uri.parse(img);
            }
            extra = json.optString("extra", null);
            if (json.has("user")) {
                setUserInfo(parseJsonToUserInfo(json.getJSONObject("user")));
            }
        } catch (JSONException e) {
            Log.e("LocationMessage", "cannot decode: " + e.getMessage());
        }
    }

    public static LocationMessage obtain(double lat, double lng, String poi, Uri imgUri) {
        LocationMessage message = new LocationMessage();
        message.lat = lat;
        message.lng = lng;
        message.poi = poi;
        message.imgUri = imgUri;
        return message;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("latitude", lat);
            json.put("longitude", lng);
            json.putOpt("poi", poi);
            if (imgUri != null) {
                json.put("imgUri", imgUri.toString());
            }
            json.putOpt("extra", extra);
            json.putOpt("user", getJSONUserInfo());
        } catch (JSONException e) {
            Log.e("LocationMessage", "cannot encode: " + e.getMessage());
        }
        return json.toString().getBytes(Charset.forName("UTF-8"));
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getPoi() {
        return poi;
    }

    public Uri getImgUri() {
        return imgUri;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
