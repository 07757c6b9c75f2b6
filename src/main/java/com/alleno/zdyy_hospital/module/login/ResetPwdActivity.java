/*
 * Resets a forgotten password using a phone number, an SMS verification code and a new password.
 * The resend view is a countdown timer that also triggers sending the code, and its listener
 * callbacks lock it while counting. The done view runs submit, where validateInput copies the
 * three inputs into fields that resetPassword then sends. The codeSent flag links the two flows:
 * validation passes only after a send request has reached onSuccess.
 */
package com.alleno.zdyy_hospital.module.login;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.log.LogManager;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.zdyy_hospital.api.AccountManager;
import com.alleno.zdyy_hospital.common.base.BaseTitleActivity;
import com.alleno.zdyy_hospital.network.callback.BaseCallback;
import com.alleno.zdyy_hospital.utils.StringUtils;
import com.alleno.zdyy_hospital.utils.ToastUtils;
import com.alleno.zdyy_hospital.widget.TimeCountDown;

public class ResetPwdActivity extends BaseTitleActivity implements TimeCountDown.CountDownListener {

    @Bind(R.id.edit_pwd)
    EditText editPwd;
    @Bind(R.id.tv_activity_done)
    TextView tvActivityDone;
    @Bind(R.id.tv_resend)
    TimeCountDown tvResend;
    @Bind(R.id.et_phone)
    EditText mEtPhone;
    @Bind(R.id.edit_code)
    EditText mEditCode;
    @Bind(R.id.ll_anim)
    LinearLayout llAnim;
    @Bind(R.id.imageView)
    ImageView imageView;
    /**
     * Set by the send-code callback and checked last in validateInput; nothing in this class sets
     * it back to false.
     */
    private boolean codeSent = false;

    //手机号、验证码、新密码
    private String phone, verifyCode, newPwd;

    //控件从纵向偏移位置平移回原位
    @SuppressLint("WrongConstant")
    private void shakeView(View view, float fromYDelta) {
        view.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
        // Offsets are fractions of the view's own height. With fromYDelta -0.5, a 200 px tall view
        // starts 100 px above its place and slides down to it over 600 ms.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, fromYDelta, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(600);
        view.startAnimation(animation);
    }

    @Override
    protected void onTitleViewReady(TextView titleView) {
        titleView.setText("重置密码");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_resetpwd;
    }

    @Override
    public void initView() {
        tvResend.setOnTimerCountDownListener(this);
        // The animations run in a posted task rather than immediately. The image comes in from
        // above and the input panel from below at the same time.
        llAnim.post(new Runnable() {
            @Override
            public void run() {
                shakeView(imageView, -0.5f);
                shakeView(llAnim, 0.5f);
            }
        });
    }

    @Override
    public void initData() {
        // This local variable shadows the phone field, which stays null until validateInput fills
        // it; the extra only seeds the visible text through StringUtils.formatPhone.
        String phone = getIntent().getStringExtra("phone");
        mEtPhone.setText(StringUtils.formatPhone(phone));
    }

    @Override
    public void onCountDownStart() {
        // The view is made unclickable while counting, so the code cannot be requested again until
        // onCountDownFinish re-enables it.
        tvResend.setClickable(false);
    }

    @Override
    public void onCountDownTick(int secUntilFinished) {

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
        tvResend.cancel();
        super.onDestroy();
    }

    @OnClick({R.id.tv_activity_done, R.id.tv_resend})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_activity_done:
                submit();
                break;
            case R.id.tv_resend:
                sendVerifyCode();
                break;
        }
    }

    private void sendVerifyCode() {
        String phoneText = mEtPhone.getText().toString();
        if (TextUtils.isEmpty(phoneText)) {
            com.alleno.txutils.util.ToastUtils.show("请输入手机号");
        } else if (!StringUtils.isValidPhone(phoneText)) {
            com.alleno.txutils.util.ToastUtils.show(R.string.find_pwd_error_phone);
        } else {
            // The countdown starts before the request, so the button stays locked for the full
            // count even if the request fails.
            tvResend.start();
            LogManager.log("TimeCountDown", "点击");
            AccountManager.sendVerifyCode(mEtPhone.getText().toString(), new BaseCallback<HttpResultNew>(this) {
                @Override
                public void onSuccess(HttpResultNew hrn) {
                    codeSent = true;
                    // codeSent is set before this check, so a non-zero reply still counts as sent
                    // for validateInput; that failure only shows as a toast.
                    if (hrn.getCode() != 0) {
                        onError(new TxException(hrn));
                    }
                }

                @Override
                public void onError(TxException exception) {
                    ToastUtils.show(exception.getDetailMessage());
                }
            });
        }
    }

    private void submit() {
        // validateInput also stores phone, verifyCode and newPwd, which resetPassword reads, so
        // this call order is required.
        if (validateInput())
            resetPassword();
    }

    private void resetPassword() {
        AccountManager.resetPassword(phone, verifyCode, newPwd, new BaseCallback<HttpResultNew>(this) {

            @Override
            public void onSuccess(HttpResultNew hrn) {
                if (hrn.getCode() == 0) {
                    ToastUtils.show("密码修改成功");
                    finish();
                } else {
                    onError(new TxException(hrn));
                }
            }

            @Override
            public void onError(TxException exception) {
                // Result code 30012 gets a fixed message saying the phone number does not exist.
                // Every other code shows the exception's detail message, including non-zero
                // replies forwarded from onSuccess.
                switch (exception.getResultCode()) {
                    case 30012:
                        ToastUtils.show("该手机号不存在");
                        break;
                    default:
                        ToastUtils.show(exception.getDetailMessage());
                }
            }
        });
    }


    private boolean validateInput() {
        phone = mEtPhone.getText().toString();
        verifyCode = mEditCode.getText().toString();
        newPwd = editPwd.getText().toString();
        // The first failing check shows its toast and returns false. The missing-code error
        // appears only once all typed input is valid.
        if (TextUtils.isEmpty(phone)) {
            com.alleno.txutils.util.ToastUtils.show(R.string.find_pwd_empty_phone);
            return false;
        } else if (!StringUtils.isValidPhone(phone)) {
            com.alleno.txutils.util.ToastUtils.show(R.string.find_pwd_error_phone);
            return false;
        } else if (TextUtils.isEmpty(verifyCode)) {
            com.alleno.txutils.util.ToastUtils.show(R.string.find_pwd_empty_verify_code);
            return false;
        } else if (TextUtils.isEmpty(newPwd)) {
            com.alleno.txutils.util.ToastUtils.show(R.string.find_pwd_empty_new_pwd);
            return false;
        } else if (!StringUtils.isValidPassword(newPwd)) {
            com.alleno.txutils.util.ToastUtils.show(getString(R.string.find_pwd_error_pwd));
            return false;
        } else if (newPwd.length() < 6 || newPwd.length() > 20) {
            com.alleno.txutils.util.ToastUtils.show(getString(R.string.modify_passwd_length_pwd));
            return false;
        } else if (!codeSent) {
            com.alleno.txutils.util.ToastUtils.show(R.string.find_error_verify_code);
            return false;
        }
        return true;
    }
}
