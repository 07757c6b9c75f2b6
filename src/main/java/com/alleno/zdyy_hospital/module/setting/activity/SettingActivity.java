/*
 * Settings screen that routes taps on its rows to other screens or actions. onCreate binds the
 * views and opens the "zdyy" preferences. onResume resets the hidden-tap counter and sets the lock
 * switch from whether a "lock" value is stored. onViewClicked dispatches by view id: most rows
 * start an activity, and clear cache asks for confirmation first. Logout shows a bottom popup, and
 * choosing its item calls the server, opens the login screen and clears the local session. Every
 * fifth tap on the hidden view opens the developer page.
 */
package com.alleno.zdyy_hospital.module.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.SessionManager;
import com.alleno.txutils.log.LogManager;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.util.SharedPrefsUtils;
import com.alleno.zdyy_hospital.AboutActivity;
import com.alleno.zdyy_hospital.api.AccountManager;
import com.alleno.zdyy_hospital.common.base.BaseTitleActivity;
import com.alleno.zdyy_hospital.module.function.MiddlerWareActivity;
import com.alleno.zdyy_hospital.module.login.LoginActivity;
import com.alleno.zdyy_hospital.module.personal.activity.PrivateActivity;
import com.alleno.zdyy_hospital.module.security_verify.LockActivity;
import com.alleno.zdyy_hospital.network.callback.BaseCallback;
import com.alleno.zdyy_hospital.widget.MessageDialog;
import com.alleno.zdyy_hospital.widget.dialog.BottomListPopup;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseTitleActivity {
    @Bind(R.id.sc_lock_view)
    SwitchCompat scLockView;
    @Bind(R.id.tv_about_app)
    TextView tvAboutApp;

    /**
     * Hidden-view taps since the last create or resume; both reset it to 0.
     */
    int clickCount;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private void onHiddenViewTapped(){
        // The developer page for opening H5 pages.
        startActivity(new Intent(this, MiddlerWareActivity.class));
    }

    private void showLogoutDialog() {
        BottomListPopup popup = new BottomListPopup(this);
        popup.setTitle("确定退出此账号吗");
        // The popup has one item, the red 退出 text, and the click handler ignores which item was
        // tapped, so any item click logs out.
        popup.setItems(new CharSequence[]{Html.fromHtml("<font color='#ff3b3b'>退出</font>")});
        popup.show();
        popup.setItemClick(new BottomListPopup.BottomItemClickListener() {
            @Override
            public void onClick(View itemView, CharSequence data) {
                // The server call's result is only logged, and the local logout below runs at once
                // without waiting for it.
                AccountManager.logout(new BaseCallback<HttpResultNew>() {
                    @Override
                    public void onSuccess(HttpResultNew data) {
                        LogManager.log(SessionManager.TAG, "logout success");
                    }

                    @Override
                    public void onError(TxException e) {
                        LogManager.log(SessionManager.TAG, "logout remote error: " + e.getDetailMessage());
                    }
                });

                // The login screen opens and local state is cleared even if the remote logout
                // later fails.
                startActivity(new Intent(SettingActivity.this, LoginActivity.class));
                logout();
            }
        });
    }

    /**
     * Clears the stored session locally, then posts the plain string "logout" on the default
     * EventBus for String subscribers.
     */
    private void logout() {
        AccountManager.logoutLocally(this);
        EventBus.getDefault().post("logout");
    }

    @Override
    protected void onTitleViewReady(TextView titleView) {
        titleView.setText("设置");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        tvAboutApp.setText("关于" + getString(R.string.app_name));
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be bound here because scLockView is used at the end of this method.
        ButterKnife.bind(this);
        prefs = getSharedPreferences("zdyy", Context.MODE_PRIVATE);
        editor = prefs.edit();
        clickCount = 0;
        // The switch only shows state. Taps on the surrounding ll_lock_view row open LockActivity
        // instead of toggling it.
        scLockView.setClickable(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        clickCount = 0;
        // Re-read on every resume so a change made in LockActivity shows on return. The switch is
        // checked when a non-empty "lock" value is stored.
        String handPassWord = (String) SharedPrefsUtils.get(this, "lock", "");
        scLockView.setChecked(!TextUtils.isEmpty(handPassWord));
    }

    @OnClick({R.id.ll_private, R.id.ll_setting_about_us, R.id.ll_device_list,R.id.ll_clear_cache, R.id.ll_lock_view, R.id.ll_about, R.id.tv_logout, R.id.hideView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_private://私密设置
                startActivity(new Intent(this, PrivateActivity.class));
                break;
            case R.id.ll_setting_about_us:
                startIntent(new Intent(SettingActivity.this, AboutActivity.class));
                break;
            case R.id.ll_device_list:
                startActivity(new Intent(this,DeviceListActivity.class));
                break;
            case R.id.ll_clear_cache:
                // The cache is cleared and a toast shown only on 确定; 取消 has no listener.
                new MessageDialog(SettingActivity.this).setTitle("提示").setMessage("清除缓存？").setPositiveButton("确定", new MessageDialog.DialogClickListener() {
                    @Override
                    public void onClick(MessageDialog dialog, View view) {
                        AccountManager.clearWebCache(SettingActivity.this);
                        showToast("缓存清除成功");
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", null).show();
                break;
            case R.id.ll_lock_view:
                LockActivity.start(this, true);
                break;
            case R.id.ll_about:
                startActivity(new Intent(SettingActivity.this, AboutActivity.class));
                break;
            case R.id.tv_logout:
                showLogoutDialog();
                break;
            // The hidden view reaches the developer page only through repeated taps.
            case R.id.hideView:
                // every fifth tap on the hidden view
                clickCount++;
                // Fires on taps 5, 10, 15 and so on: at clickCount 4, 4 % 5 is 4 and nothing
                // happens; at 5 it is 0 and the page opens.
                if (clickCount % 5 == 0) {
                    onHiddenViewTapped();
                }
                break;
        }
    }
}
