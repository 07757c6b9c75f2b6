/*
 * Startup screen that gates the app on three permissions before anything else runs. On Android 6.0
 * and later, it shows an explanation dialog when any permission is missing, then asks through
 * PermissionManager. onGranted sets up crash handling, crash reporting and the contact database,
 * then opens MainActivity or LoginActivity depending on SessionManager.isLoggedIn. onDenied offers
 * a dialog that leads to the settings page. Older versions skip the request and do the setup and
 * routing at once; each route ends with finish.
 */
package com.alleno.zdyy_hospital.module.login;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.permission.PermissionCallback;
import com.alleno.txutils.permission.PermissionManager;
import com.alleno.txutils.SessionManager;
import com.alleno.txutils.widget.LoadingDialog;
import com.alleno.zdyy_hospital.module.main.activity.MainActivity;
import com.alleno.zdyy_hospital.permissions.PermissionSettings;
import com.alleno.zdyy_hospital.utils.ContactManager;
import com.alleno.zdyy_hospital.utils.CrashHandler;
import com.alleno.zdyy_hospital.utils.ScreenUtils;
import com.alleno.zdyy_hospital.widget.MessageDialog;
import com.tencent.bugly.crashreport.CrashReport;

public class SplashActivity extends Activity {
    /**
     * Storage read/write and phone state; this array is used both for the up-front check and for
     * the request.
     */
    private String[] requiredPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * Built on the first denial and kept, so later denials reuse the same dialog.
     */
    private MessageDialog permissionDialog;

    /**
     * Called only after permissions are granted or on versions below 6.0, so this setup runs with
     * the permissions already in place.
     */
    private void initSdks() {
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(this);

        //初始化bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        ContactManager.getInstance().initDatabase(this);
    }

    private void requestPermissions(final String flag) {
        PermissionManager.getInstance().requestPermissions(this, requiredPermissions, new PermissionCallback() {
            @Override
            public void onGranted() {
                //权限允许后，才进行初始化一些sdk
                initSdks();
                // flag is null in every call made here, so the session decides the target; a
                // non-null flag would always lead to LoginActivity.
                if (flag == null) {
                    if (SessionManager.isLoggedIn()) {
                        startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    } else {
                        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                    }
                } else {
                    startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                }
                finish();
            }

            @Override
            public void onDenied(String permissionName) {
                if (permissionDialog == null) {
                    permissionDialog = new MessageDialog(SplashActivity.this)
                            .setTitle("提示")
                            .setMessage("所需权限被禁止，请前往设置页面重新打开")
                            .setNegativeButton("取消", new MessageDialog.DialogClickListener() {
                                @Override
                                public void onClick(MessageDialog dialog, View view) {
                                    // Either button closes the splash; the settings button first
                                    // opens the permission settings through PermissionSettings.
                                    finish();
                                }
                            })
                            .setPositiveButton("去设置", new MessageDialog.DialogClickListener() {
                                @Override
                                public void onClick(MessageDialog dialog, View view) {
                                    new PermissionSettings(SplashActivity.this).open();
                                    finish();
                                }
                            });
                }
                // Showing the dialog only when it is not already visible stops repeated denials
                // from opening it again on top of itself.
                if (!permissionDialog.isShowing()) {
                    permissionDialog.show(false);
                }

            }
        });
    }

    /**
     * 查看是否有权限
     * permission，权限名，
     */
    public synchronized boolean hasPermission(@Nullable Context context, @NonNull String permission) {
        // A null context counts as not granted.
        return context != null
                && ActivityCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    public synchronized boolean hasAllPermissions(Context context, String[] permissions) {
        // Uses &= rather than an early return, so every permission is checked. An empty array
        // yields true, and a null context yields false for any non-empty array.
        boolean hasAll = true;
        for (String permission : permissions) {
            hasAll &= hasPermission(context, permission);
        }
        return hasAll;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Even when everything is already granted, the flow goes through requestPermissions,
            // so setup and routing stay in onGranted.
            if (hasAllPermissions(this, requiredPermissions)) {
                requestPermissions(null);
            } else {
                //申请提示
                LoadingDialog loadingDialog = new LoadingDialog(this)
                        .setPositiveButton("下一步", new LoadingDialog.LoadingDialogListener() {
                            @Override
                            public void onClick(LoadingDialog dialog, View view) {
                                dialog.dismiss();
                                requestPermissions(null);
                            }
                        });
                loadingDialog.showDialog(false);
                if (loadingDialog.getWindow() != null) {
                    WindowManager.LayoutParams lp = loadingDialog.getWindow().getAttributes();
                    // The dialog is widened to 95% of the screen after it is shown; on a 1080 px
                    // wide screen that is 1026 px.
                    lp.width = (int) (ScreenUtils.getScreenWidth(SplashActivity.this) * 0.95);
                    loadingDialog.getWindow().setAttributes(lp);
                }
            }
        } else {
            initSdks();
            if (SessionManager.isLoggedIn()) {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
            } else {
                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
            }
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The system's results are handed to PermissionManager; the callback given in
        // requestPermissions is where this activity reacts to them.
        PermissionManager.getInstance().onRequestPermissionsResult(permissions, grantResults);
    }
}
