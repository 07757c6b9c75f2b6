/*
 * Keeps one pending PermissionCallback between requestPermissions and onRequestPermissionsResult:
 * the first checks each permission and asks the system only for the missing ones, and the second
 * reports to the stored callback once and clears it. A second request made before the answer
 * replaces the first callback, which then never hears back.
 */
package com.alleno.txutils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions with one pending request at a time. Already granted (or below API 23)
 * means onGranted at once; otherwise the system asks, and the activity hands the answer to
 * onRequestPermissionsResult (its requestCode is not needed).
 */
public class PermissionManager {
    private static final int REQUEST_CODE = 0x7a01;

    private static volatile PermissionManager instance;

    private PermissionCallback pendingCallback;

    public static PermissionManager getInstance() {
        if (instance == null) {
            synchronized (PermissionManager.class) {
                if (instance == null) {
                    instance = new PermissionManager();
                }
            }
        }
        return instance;
    }

    public void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        // Below API 23 permissions are granted at install, so missing stays empty and the callback
        // fires at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
        // Stored before the system dialog opens, because the answer reaches this class later
        // through the activity.
        pendingCallback = callback;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        PermissionCallback callback = pendingCallback;
        if (callback == null) {
            return;
        }
        // Cleared before reporting, so a duplicate or stray result finds no callback and is
        // ignored.
        pendingCallback = null;
        // Stops at the first refusal: with permissions {CAMERA, RECORD_AUDIO} and results
        // {GRANTED, DENIED}, onDenied gets RECORD_AUDIO and onGranted is not called.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                callback.onDenied(permissions[i]);
                return;
            }
        }
        if (permissions.length == 0) {
            // The request was interrupted: nothing was granted.
            return;
        }
        callback.onGranted();
    }
}
