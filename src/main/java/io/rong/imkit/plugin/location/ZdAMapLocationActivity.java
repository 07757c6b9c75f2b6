/*
 * Shows a place as a static map image with its name and coordinates, in one of three modes read
 * from EXTRA_MODE. "view" shows the coordinates and image passed in the intent. Any other mode,
 * including none, checks location permission, asks ZdLocationManager for one fix and builds the
 * image URL from it. Only "pick" shows the send button. That button stays disabled until a fix
 * arrives, then returns the fields that showPlace last stored.
 */
package io.rong.imkit.plugin.location;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alleno.txutils.permission.PermissionCallback;
import com.alleno.txutils.permission.PermissionManager;

import io.rong.imkit.widget.AsyncImageView;

import java.util.Locale;

/**
 * A place on a map image. Modes: "show" the current place, "pick" the current place and return it
 * ("lat", "lng", "poi", "thumb") with "发送", or "view" the place given in those extras.
 */
public class ZdAMapLocationActivity extends Activity {

    /**
     * Mode extra and its values; an unknown or missing value acts as "show", without a send
     * button.
     */
    public static final String EXTRA_MODE = "mode";
    public static final String MODE_SHOW = "show";
    public static final String MODE_PICK = "pick";
    public static final String MODE_VIEW = "view";

    /**
     * AMap static map image; %1$s longitude, %2$s latitude, %3$s key.
     */
    private static final String STATIC_MAP_URL = "https://restapi.amap.com/v3/staticmap?zoom=16&size=600*330"
            + "&location=%1$s,%2$s&markers=mid,,A:%1$s,%2$s&key=%3$s";
    /**
     * Manifest meta-data name that mapImageUrl reads the map key from.
     */
    private static final String AMAP_KEY_META = "com.amap.api.v2.apikey";

    private AsyncImageView mapView;
    private TextView poiView;
    private Button sendButton;
    private double lat;
    private double lng;
    private String poi;
    private String thumb;

    /**
     * Started without a request code, so this route returns no result; ZdDefaultLocationPlugin
     * starts "pick" mode itself.
     */
    public static void start(Activity activity, String mode) {
        activity.startActivity(new Intent(activity, ZdAMapLocationActivity.class).putExtra(EXTRA_MODE, mode));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("位置");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mapView = new AsyncImageView(this);
        mapView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        poiView = new TextView(this);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        poiView.setPadding(pad, pad, pad, pad);
        sendButton = new Button(this);
        sendButton.setText("发送");
        // Stays disabled until a fix arrives, so a pick can't return the zero defaults.
        sendButton.setEnabled(false);
        root.addView(mapView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (220 * getResources().getDisplayMetrics().density)));
        root.addView(poiView);
        root.addView(sendButton);
        setContentView(root);

        String mode = getIntent().getStringExtra(EXTRA_MODE);
        sendButton.setVisibility(MODE_PICK.equals(mode) ? View.VISIBLE : View.GONE);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras carry whatever showPlace last stored.
                setResult(RESULT_OK, new Intent().putExtra("lat", lat).putExtra("lng", lng)
                        .putExtra("poi", poi).putExtra("thumb", thumb));
                finish();
            }
        });

        // Missing coordinates default to 0. The thumb is used as given, with no new URL built.
        if (MODE_VIEW.equals(mode)) {
            Intent intent = getIntent();
            showPlace(intent.getDoubleExtra("lat", 0), intent.getDoubleExtra("lng", 0),
                    intent.getStringExtra("poi"), intent.getStringExtra("thumb"));
        } else {
            poiView.setText("正在定位…");
            locate();
        }
    }

    private void locate() {
        String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        // Location is requested only after both permissions are granted. A denial closes the
        // screen.
        PermissionManager.getInstance().requestPermissions(this, permissions, new PermissionCallback() {
            @Override
            public void onGranted() {
                ZdLocationManager.getInstance().requestMyLocation(ZdAMapLocationActivity.this,
                        new ZdLocationManager.LocationCallback() {
                            @Override
                            public void onLocation(double lat, double lng, String poi) {
                                // The image URL is built from the fix's own coordinates, so the
                                // map and the coordinate text always match.
                                showPlace(lat, lng, poi, mapImageUrl(lat, lng));
                                sendButton.setEnabled(true);
                            }

                            @Override
                            public void onFailure(String reason) {
                                poiView.setText("定位失败: " + reason);
                            }
                        });
            }

            @Override
            public void onDenied(String permission) {
                Toast.makeText(ZdAMapLocationActivity.this, "没有定位权限", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to PermissionManager, which then calls the PermissionCallback given
        // in locate.
        PermissionManager.getInstance().onRequestPermissionsResult(permissions, grantResults);
    }

    private void showPlace(double lat, double lng, String poi, String thumb) {
        this.lat = lat;
        this.lng = lng;
        this.poi = poi;
        this.thumb = thumb;
        // The place name goes on its own line above the coordinates; for example, "X" at 30.1,
        // 120.2 shows "X" then "30.100000, 120.200000". Locale.US keeps the decimal point a dot.
        poiView.setText((poi == null ? "" : poi + "\n") + String.format(Locale.US, "%.6f, %.6f", lat, lng));
        mapView.setAvatar(thumb, 0);
    }

    private String mapImageUrl(double lat, double lng) {
        String key = "";
        try {
            // Reads the map key from the app's manifest meta-data; when it is missing or the
            // lookup fails, the key parameter is left without a value.
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.getString(AMAP_KEY_META) != null) {
                key = info.metaData.getString(AMAP_KEY_META);
            }
        } catch (PackageManager.NameNotFoundException e) {
            key = "";
        }
        // The template puts longitude before latitude, so lng is passed as the first argument.
        // Both are fixed to six decimals with a dot.
        return String.format(Locale.US, STATIC_MAP_URL, String.format(Locale.US, "%.6f", lng),
                String.format(Locale.US, "%.6f", lat), key);
    }
}
