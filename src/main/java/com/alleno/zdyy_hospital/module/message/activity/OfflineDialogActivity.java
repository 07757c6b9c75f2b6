/*
 * Shows a title-less, transparent activity whose only content is a dialog telling the user that
 * the account has signed in on another device. "退出登录" logs out silently, opens the login screen
 * and closes. "重新登录" reconnects RongIM with the stored token and closes at once. connectRong
 * connects only when running in the app's main process, and syncs the system users once the
 * connection succeeds.
 */
package com.alleno.zdyy_hospital.module.message.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.alleno.txutils.SessionManager;
import com.alleno.zdyy_hospital.CustomApplication;
import com.alleno.zdyy_hospital.api.AccountManager;
import com.alleno.zdyy_hospital.module.login.LoginActivity;
import com.alleno.zdyy_hospital.utils.ContactManager;
import com.alleno.zdyy_hospital.widget.MessageDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class OfflineDialogActivity extends Activity {

    private static final String TAG = OfflineDialogActivity.class.getSimpleName();

    private void connectRong(String token) {
        // The connection is made only when the current process name equals the package name, i.e.
        // the main process; in other processes the call does nothing.
        if (getApplicationInfo().packageName.equals(CustomApplication.getProcessName(getApplicationContext()))) {
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    Log.d("rongyun-debug", "--token错误");
                }

                @Override
                public void onSuccess(String s) {
                    Log.d("rongyun-debug", "--连接成功" + s);
                    // Syncing contacts uses the application context because the activity has
                    // usually finished by the time this callback fires.
                    ContactManager.getInstance().syncSysUsers(getApplicationContext());
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Log.d("rongyun-debug", "--连接onError" + errorCode);
                }
            });
        }
    }

    void showOfflineDialog() {
        new MessageDialog(this).setTitle("提示").setMessage("该帐号已在其他设备登录").setNegativeButton
                ("退出登录", new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(MessageDialog dialog, View view) {
                dialog.dismiss();
                AccountManager.logoutSilently(OfflineDialogActivity.this);
                startActivity(new Intent(OfflineDialogActivity.this, LoginActivity.class));
                finish();

            }
        }).setPositiveButton("重新登录", new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(MessageDialog dialog, View view) {
                dialog.dismiss();
                String token = SessionManager.getInstance().getRongToken(getApplicationContext());
                // finish runs right after the connection is requested, so the callbacks only log
                // their result and the user sees no outcome.
                connectRong(token);
                finish();
            }
        }).show(false);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Fully transparent ARGB background, so only the dialog appears over the screen
        // underneath.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        showOfflineDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
