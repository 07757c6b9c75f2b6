/*
 * Must be started with a string array extra "extra_permission". It requests only the permissions
 * from that array that are not yet granted, using request code 101, and finishes as soon as the
 * system answers. It also finishes at once when the array is empty, when the device is below API
 * 23 or when nothing is missing. It sets no result, so the caller learns the outcome by checking
 * the permissions again.
 */
package com.alleno.zdyy_hospital.permissions;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;

/**
 * 请求权限的Activity
 */
public class PermissionsActivity_j extends Activity {
    private String[] permissions = null;

    private void readIntentPermissions() {
        permissions = getIntent().getStringArrayExtra("extra_permission");
    }

    private void checkAndRequest(String[] permissions) {
        // The 0, 0 transition turns off the exit animation; the other finish calls below keep the
        // default animation.
        if (permissions == null || permissions.length < 1) {
            finish();
            overridePendingTransition(0, 0);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            finish();
        } else {
            PermissionHelper helper = new PermissionHelper();
            String[] deniedPermissions = helper.filterDeniedPermissions(this, permissions);
            if (deniedPermissions.length > 0) {
                ActivityCompat.requestPermissions(this, deniedPermissions, 101);
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null && getIntent().hasExtra("extra_permission")) {
            readIntentPermissions();
            checkAndRequest(permissions);
        } else {
            // Starting without the extra is treated as a programming error and crashes the launch.
            throw new RuntimeException("PermissionsActivity需要使用静态startActivityForResult方法启动!");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed, so the user cannot leave before the permission dialog has answered.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Finishes whether the permissions were granted or denied; grantResults is not read.
        if (requestCode == 101) {
            finish();
            overridePendingTransition(0, 0);
        }
    }
}
