/*
 * Lets the signed-in user change their password from a title-bar "完成" button, which validates the
 * three inputs, hides the keyboard and sends the old and new password to the server.
 * validateInputs writes the oldPasswd and newPasswd fields that the request and its success
 * handler read later, so it must run first. On result code 0 the new password is posted on
 * EventBus as remembered LoginOptions. The RongIM state, session and cached contacts are then torn
 * down, every activity in the stack is finished and LoginActivity is started. Any other code is
 * shown as a toast.
 */
package com.alleno.zdyy_hospital.module.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.SessionManager;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.util.ActivityStack;
import com.alleno.txutils.widget.CleanableEditText;
import com.alleno.zdyy_hospital.api.AccountManager;
import com.alleno.zdyy_hospital.common.base.BaseTitleActivity;
import com.alleno.zdyy_hospital.module.login.LoginActivity;
import com.alleno.zdyy_hospital.module.login.model.LoginOptions;
import com.alleno.zdyy_hospital.module.personal.model.User;
import com.alleno.zdyy_hospital.network.callback.BaseCallback;
import com.alleno.zdyy_hospital.utils.ActivityUtils;
import com.alleno.zdyy_hospital.utils.ContactManager;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.lang.reflect.Field;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class ModifyPasswdActivity extends BaseTitleActivity {

    @Bind(R.id.et_oldPasswd)
    CleanableEditText etOldPasswd;
    @Bind(R.id.et_newPasswd)
    CleanableEditText etNewPasswd;
    @Bind(R.id.et_newPasswd2)
    CleanableEditText etNewPasswd2;

    /**
     * Filled by validateInputs and read by submitChangePassword and, once the response arrives, by
     * its success handler.
     */
    String oldPasswd;

    String newPasswd;

    @Override
    protected void onTitleViewReady(TextView tvTitle) {
        tvTitle.setText("修改密码");
        initRightButton();
    }

    private void initRightButton() {
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("完成");
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent unless every check passes. When validateInputs returns false it
                // has already shown the reason as a toast.
                if (validateInputs()) {
                    ActivityUtils.hideSoftInput(ModifyPasswdActivity.this, getCurrentFocus());
                    submitChangePassword();
                }
            }
        });
    }

    private void submitChangePassword() {
        // The call is kept in the inherited request field. The callback is built with this
        // activity.
        this.request = AccountManager.updatePassword(oldPasswd, newPasswd, new BaseCallback<HttpResultNew<User>>(this) {
            @Override
            public void onSuccess(HttpResultNew<User> hrn) {
                // Code 0 is the only success case. Anything else is wrapped in a TxException and
                // shown through onError as its detail message.
                if (hrn.getCode() == 0) {
                    // Posts the new password inside LoginOptions with remember set, before the
                    // session is cleared below.
                    EventBus.getDefault().post(new LoginOptions(newPasswd).setRemember(true));
                    com.alleno.zdyy_hospital.utils.ToastUtils.show("密码修改成功，请重新登录");
                    logoutAll();
                    // Finishes every tracked activity and then starts LoginActivity with
                    // extra_token_expires set to true, so the password screen does not stay behind
                    // the login screen.
                    ActivityStack.getInstance().finishAll();
                    Intent intent = new Intent(ModifyPasswdActivity.this, LoginActivity.class);
                    intent.putExtra("extra_token_expires", true);
                    startActivity(intent);
                } else {
                    onError(new TxException(hrn));
                }

            }

            @Override
            public void onError(TxException e) {
                com.alleno.zdyy_hospital.utils.ToastUtils.show(e.getDetailMessage());
            }
        });

    }

    /**
     * Tears down the signed-in state in a fixed order. It forces the private mConnectionStatus
     * field of RongIMClient to DISCONNECTED by reflection, logs out of RongIM, clears the stored
     * session, then detaches all cached contact-doctor entities from the DAO. If the field is
     * missing or cannot be written, the stack trace is printed and the remaining steps still run.
     */
    private void logoutAll() {
        RongIMClient mIMClient = RongIMClient.getInstance();
        //反射修改私有变量
        try {
            Field mConnectionStatus = mIMClient.getClass().getDeclaredField("mConnectionStatus");
            mConnectionStatus.setAccessible(true);
            mConnectionStatus.set(mIMClient, RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        RongIM.getInstance().logout();
        SessionManager.getInstance().clearSession(this);
        ContactManager.getInstance().getDaoSession().getContactDoctorDao().detachAll();
    }

    private boolean validateInputs() {
        oldPasswd = etOldPasswd.getText().toString();
        newPasswd = etNewPasswd.getText().toString();
        String confirmPasswd = etNewPasswd2.getText().toString();

        if (TextUtils.isEmpty(oldPasswd)) {
            com.alleno.txutils.util.ToastUtils.show(getString(R.string.modify_passwd_empty_old));
        }
        //校验新密码
        else if (TextUtils.isEmpty(newPasswd)) {
            com.alleno.txutils.util.ToastUtils.show(getString(R.string.modify_passwd_empty_new));
        } else if (TextUtils.isEmpty(confirmPasswd)) {
            com.alleno.txutils.util.ToastUtils.show(this, R.string.hint_surepasswd);
        } else if (newPasswd.contains(" ")) {
            com.alleno.txutils.util.ToastUtils.show(getString(R.string.modify_passwd_contain_blank));
        } else if (!Pattern.matches("[^\\u4e00-\\u9fa5]+", newPasswd)) {
            com.alleno.txutils.util.ToastUtils.show(getString(R.string.modify_passwd_chinese_pwd));
        } else if (newPasswd.length() < 6 || newPasswd.length() > 20) {
            com.alleno.txutils.util.ToastUtils.show(getString(R.string.modify_passwd_length_pwd));
        } else if (oldPasswd.equals(newPasswd)) {
            com.alleno.txutils.util.ToastUtils.show(this, R.string.modify_passwd_same);
        } else if (!newPasswd.equals(confirmPasswd)) {
            com.alleno.txutils.util.ToastUtils.show(this, R.string.modify_passwd_check_confirm);
        } else {
            return true;
        }
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_passwd;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the three input fields through the generated binder. They stay null until this
        // runs after the base onCreate.
        ButterKnife.bind(this);
    }
}
