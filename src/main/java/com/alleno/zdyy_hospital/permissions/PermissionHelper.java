/*
 * Filters a permission list down to the ones not yet granted, reports the outcome through
 * PermissionCallback, asks the system for permissions, and offers a dialog that opens the app's
 * system settings page. openAppSettings starts that page with request code 1099, and
 * onRequestResult re-checks the permissions only when that same code comes back. Below API 23,
 * where permissions are granted at install time, hasDeniedPermissions reports none and
 * requestPermissions does nothing.
 */
package com.alleno.zdyy_hospital.permissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;

import com.alleno.pkzyy_hospital.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 负责运行时权限申请受阻时弹出的对话框和再次请求的页面跳转。
 */
public class PermissionHelper {

    private int requestCode;
    private static PermissionHelper instance;

    /**
     * Creates one shared instance on first call; PermissionsActivity_j builds its own instance
     * instead.
     */
    public static PermissionHelper getInstance() {
        if (instance == null) {
            instance = new PermissionHelper();
        }
        return instance;
    }

    public static void showSettingsDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.help);
        builder.setMessage(R.string.string_help_text);
        // The empty listener only lets the button close the dialog.
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openAppSettings(activity);
            }
        });
        builder.show();
    }

    /**
     * Same dialog as showSettingsDialog, but the caller's listener handles the cancel button.
     */
    public static void showSettingsDialogWithListener(final Activity activity , DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.help);
        builder.setMessage(R.string.string_help_text);
        builder.setNegativeButton(R.string.cancel, listener);
        builder.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openAppSettings(activity);
            }
        });
        builder.show();
    }

    /**
     * Below API 23 this returns true for every permission; the callers shown here check the API
     * level before reaching it.
     */
    private boolean isPermissionDenied(Context context, String permission) {
        return Build.VERSION.SDK_INT < 23 || context.checkSelfPermission(permission)
                == PackageManager.PERMISSION_DENIED;
    }

    public static void openAppSettings(Activity activity) {

        Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI makes the settings screen open on this app's own details page.
        i.setData(Uri.parse("package:" + activity.getPackageName()));
        // 1099 is the code onRequestResult waits for when the user returns from settings.
        activity.startActivityForResult(i, 1099);
    }

    public void requestPermissions(Activity activity, String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and later the system dialog is shown, and the answer arrives in the
            // activity's onRequestPermissionsResult.
            activity.requestPermissions(permissions, requestCode);
        }
    }

    public void onRequestResult(Context context, int requestCode, @NonNull String[] permissions, PermissionCallback callback) {
        // Any other request code is ignored, and neither callback method runs.
        if (requestCode == 1099) {
            if (hasDeniedPermissions(context, permissions)) {
                callback.onDenied();
            } else {
                callback.onGranted();
            }
        }
    }

    public void checkPermissions(Context context, @NonNull String[] permissions, PermissionCallback callback) {
        // Exactly one of onDenied and onGranted is called, synchronously, before this method
        // returns.
        if (hasDeniedPermissions(context, permissions)) {
            callback.onDenied();
        } else {
            callback.onGranted();
        }
    }

    /**
     * 检查权限
     * @param permissions 需要申请的权限
     * @return 是否有未授予的权限
     */
    public boolean hasDeniedPermissions(Context context, String[] permissions) {
        // Short-circuits below API 23, so older devices always report no denied permissions.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && filterDeniedPermissions(context, permissions).length > 0;
    }

    /**
     * Keeps the input order: given CAMERA and RECORD_AUDIO with only CAMERA granted, the result is
     * just RECORD_AUDIO, and an empty input gives an empty array.
     */
    public String[] filterDeniedPermissions(Context context, String... permissions) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (isPermissionDenied(context, permissions[i])) {
                list.add(permissions[i]);
            }
        }
        String[] deniedPermissions = new String[list.size()];
        list.toArray(deniedPermissions);
        return deniedPermissions;
    }
}
