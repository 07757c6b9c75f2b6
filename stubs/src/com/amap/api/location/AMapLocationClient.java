// Stand-in for the AMap location SDK (com.amap.api.location), whose real client needs a device and
// AMap's location servers. Here the location comes from a setting: the SharedPreferences file
// "amap_location", key "location", a JSON object with the keys of AMapLocation.toStr() (latitude,
// longitude, accuracy, country, province, city, district, cityCode, adCode, address, poiName, street,
// number; errorCode/errorInfo optional). Without that setting the client reports a fix with
// errorCode 12 and errorInfo "no location set". Once started it reports on the main thread at once
// and then every interval of the option, until stopLocation() or onDestroy().
package com.amap.api.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class AMapLocationClient {

    public static final String PREFS_NAME = "amap_location";
    public static final String PREFS_KEY_LOCATION = "location";

    private static String apiKey;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocationListener current = listener;
            if (current != null) {
                current.onLocationChanged(readLocation());
            }
            if (started) {
                handler.postDelayed(this, option.getInterval());
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void setApiKey(String key) {
        apiKey = key;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (!started) {
            started = true;
            handler.post(report);
        }
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation readLocation() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String json = prefs.getString(PREFS_KEY_LOCATION, null);
        if (json == null) {
            return AMapLocation.failure(12, "no location set");
        }
        try {
            return AMapLocation.fromJson(new JSONObject(json));
        } catch (JSONException e) {
            return AMapLocation.failure(12, "bad location setting: " + e.getMessage());
        }
    }
}
