/*
 * Screen where the user enters a four-digit SMS code for a phone passed in the starting Intent.
 * initView starts the resend countdown at once, shows the phone with its middle digits masked, and
 * reads an optional target class. Tapping resend restarts the countdown and asks for a new code,
 * and the countdown callbacks disable the resend view while it counts and enable it when it
 * finishes. Submitting a four-character code logs in by SMS and stores the access and refresh
 * tokens. It then either posts LoginOptions or opens the target screen, and closes.
 */
package com.alleno.zdyy_hospital.module.security_verify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.NetworkManager;
import com.alleno.txutils.SessionManager;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.network.model.SessionResult;
import com.alleno.zdyy_hospital.api.AccountManager;
import com.alleno.zdyy_hospital.common.base.BaseTitleActivity;
import com.alleno.zdyy_hospital.module.login.ResetNewPwdActivity;
import com.alleno.zdyy_hospital.module.login.model.LoginOptions;
import com.alleno.zdyy_hospital.network.callback.BaseCallback;
import com.alleno.zdyy_hospital.utils.ToastUtils;
import com.alleno.zdyy_hospital.widget.TimeCountDown;

import org.greenrobot.eventbus.EventBus;

public class VerifyCodeActivity extends BaseTitleActivity implements TimeCountDown.CountDownListener {

    @Bind(R.id.tv_phone)
    TextView tvPhone;
    @Bind(R.id.tv_activity_next)
    TextView tvActivityNext;

    @Bind(R.id.tv_resend)
    TimeCountDown tvResend;
    @Bind(R.id.edit_code)
    EditText editCode;

    private String phone;
    /**
     * Read from the "target_class" extra. A null value falls back to ResetNewPwdActivity after
     * login, and a class whose simple name is LoginActivity posts LoginOptions instead of opening
     * a screen.
     */
    private Class<?> targetClass;

    /**
     * 启动 VerifyCodeActivity
     */
    public static void start(Context context, Bundle bundle) {
        // The bundle must carry "phone" and may carry "target_class" and "mima", which are read
        // later in initView and onViewClicked.
        Intent intent = new Intent(context, VerifyCodeActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onTitleViewReady(TextView titleView) {
        titleView.setText("填写验证码");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_verifycode;
    }

    @Override
    public void initView() {
        // The resend timer runs from the moment the screen opens.
        tvResend.start();
        tvResend.setOnTimerCountDownListener(this);
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        // mask the middle digits of the phone number
        StringBuilder sb = new StringBuilder(phone);
        // replace(3, 7) swaps characters 3 to 6, so "13812345678" becomes "138****5678". A null
        // phone, or one shorter than three characters, throws here.
        sb.replace(3, 7, "****");
        tvPhone.setText(sb.toString());
        // Null when the caller put no "target_class" extra.
        targetClass = (Class<?>) intent.getSerializableExtra("target_class");
    }

    @Override
    public void initData() {

    }

    @Override
    public void onCountDownTick(int seconds) {

    }

    @Override
    public void onCountDownStart() {
        // Blocks repeated resend taps while counting down; onCountDownFinish makes the view
        // clickable again.
        tvResend.setClickable(false);
    }

    @Override
    public void onCountDownStop() {

    }

    @Override
    public void onCountDownFinish() {
        tvResend.setClickable(true);
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer before the activity is torn down so it does not keep ticking.
        tvResend.cancel();
        super.onDestroy();
    }

    @OnClick({R.id.tv_resend, R.id.tv_activity_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_resend:
                // The countdown restarts before the request, whether or not sending the code
                // succeeds.
                tvResend.start();
                Log.d("TimeCountDown", "点击");
                AccountManager.sendVerifyCode(phone, new BaseCallback<HttpResultNew>(this) {
                    @Override
                    public void onSuccess(HttpResultNew data) {
                        // A non-zero server code counts as a failure and is shown as a toast
                        // through onError.
                        if (data.getCode() != 0) {
                            onError(new TxException(data));
                        }
                    }

                    @Override
                    public void onError(TxException e) {
                        ToastUtils.show(e.getDetailMessage());
                    }
                });
                break;
            case R.id.tv_activity_next:
                // Only the length is checked, so any four characters are sent. Other lengths show
                // the format toast and make no request.
                if (editCode.getText().length() == 4) {
                    AccountManager.loginBySms(phone, editCode.getText().toString(), new BaseCallback<HttpResultNew<SessionResult>>(this) {
                        @Override
                        public void onSuccess(HttpResultNew<SessionResult> data) {
                            if (data.getCode() == 0) {
                                // Both tokens are stored in SessionManager before any event post
                                // or navigation.
                                SessionManager.getInstance().setAccessToken(NetworkManager.getInstance().getContext(), data.getData().getAccess_token());
                                SessionManager.getInstance().setRefreshToken(NetworkManager.getInstance().getContext(), data.getData().getRefresh_token());
                                // The match is by simple name. For password login no screen is
                                // opened; instead the password passed under "mima" is posted as
                                // LoginOptions. An absent password posts "".
                                if (targetClass != null && targetClass.getSimpleName().equals("LoginActivity")) {//涉及用户名密码登录
                                    String password = getIntent().getExtras().getString("mima", "");
                                    EventBus.getDefault().post(new LoginOptions(password));
                                } else
                                    startIntent(new Intent(VerifyCodeActivity.this, targetClass == null ? ResetNewPwdActivity.class : targetClass));
                                // Reached only when the server code is 0; the verify screen closes
                                // in both branches.
                                finish();
                            } else {
                                // A non-zero login code is turned into a TxException and shown as
                                // a toast.
                                onError(new TxException(data));
                            }
                        }

                        @Override
                        public void onError(TxException e) {
                            ToastUtils.show(e.getDetailMessage());
                        }
                    });
                } else {
                    showToast("验证码格式不正确");
                }
                break;
        }
    }
}
