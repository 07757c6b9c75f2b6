package com.alleno.zdyy_hospital.permissions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens this app's page in the system settings, where denied permissions can be granted. The
 * result comes back with request code 1099, as with PermissionHelper.openAppSettings.
 */
public class PermissionSettings {
    private final Activity activity;

    public PermissionSettings(Activity activity) {
        this.activity = activity;
    }

    public void open() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, 1099);
    }
}
