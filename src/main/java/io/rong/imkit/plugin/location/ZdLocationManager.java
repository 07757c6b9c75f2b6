/*
 * A process-wide singleton with two jobs. It holds the conversation that ZdDefaultLocationPlugin
 * sends picked places to, which bindConversation records. It also runs single AMap location
 * lookups that report once through a LocationCallback. Each lookup uses its own client, destroyed
 * when the first result arrives.
 */
package io.rong.imkit.plugin.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import io.rong.common.RLog;
import io.rong.imlib.model.Conversation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Location support for chats: remembers the conversation on screen and looks up the device's
 * current place through AMap.
 */
public class ZdLocationManager {

    private static final String TAG = "ZdLocationManager";

    /**
     * Created on first getInstance and shared by the activity, plugin and provider code; its
     * conversation fields are empty until bindConversation runs.
     */
    private static ZdLocationManager instance;

    private Conversation.ConversationType conversationType;
    private String targetId;

    /**
     * Told the place found, or why none was found.
     */
    public interface LocationCallback {
        void onLocation(double lat, double lng, String poi);

        void onFailure(String reason);
    }

    public static synchronized ZdLocationManager getInstance() {
        if (instance == null) {
            instance = new ZdLocationManager();
        }
        return instance;
    }

    /**
     * Remembers the conversation now shown; called each time a chat is opened.
     */
    public void bindConversation(Context context, Conversation.ConversationType type, String targetId) {
        // The context is not used; only the conversation type and target id are kept, and each
        // call replaces the previous ones.
        this.conversationType = type;
        this.targetId = targetId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    /**
     * One high-accuracy fix with its address. The place text is the POI name, else the address.
     */
    public void requestMyLocation(Context context, final LocationCallback callback) {
        // The application context is used, so the client does not hold the calling activity.
        final AMapLocationClient client = new AMapLocationClient(context.getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        client.setLocationOption(option);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // The result is read from toStr()'s JSON string, not from the AMapLocation
                // getters.
                String str = aMapLocation.toStr();
                RLog.d(TAG, "MyLocationThread location: " + str);
                // Destroyed on the first callback, so only one fix is ever reported.
                client.onDestroy();
                try {
                    JSONObject json = new JSONObject(str);
                    // A non-zero errorCode reports errorInfo as the failure reason; onLocation is
                    // not called.
                    if (json.optInt("errorCode") != 0) {
                        callback.onFailure(json.optString("errorInfo"));
                        return;
                    }
                    String poi = json.optString("poiName");
                    // optString gives an empty string when the POI name is absent, so an empty
                    // name falls back to the address.
                    if (poi.length() == 0) {
                        poi = json.optString("address");
                    }
                    callback.onLocation(json.optDouble("latitude"), json.optDouble("longitude"), poi);
                } catch (JSONException e) {
                    callback.onFailure(e.getMessage());
                }
            }
        });
        // Stops any running request before starting a new one.
        client.stopLocation();
        client.startLocation();
    }
}
