/*
 * Shows the login form, checks the entered credentials and signs the user in through
 * AccountManager. onCreate binds the views, initView fills in the saved username, plays the entry
 * animation and closes other screens, and initData picks backgrounds. A login tap runs checkInput,
 * which copies both fields into username and password, and then login. login's callback stores
 * tokens and user data and moves on to the main screen or a verification screen based on the
 * result code. A LoginOptions event can fill in the password and trigger the same login tap.
 */
package com.alleno.zdyy_hospital.module.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.NetworkManager;
import com.alleno.txutils.SessionManager;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.network.model.SessionResult;
import com.alleno.txutils.util.ActivityStack;
import com.alleno.txutils.util.DeviceUtils;
import com.alleno.txutils.util.JsonUtils;
import com.alleno.txutils.util.SharedPrefsUtils;
import com.alleno.txutils.util.ToastUtils;
import com.alleno.txutils.widget.CleanableEditText;
import com.alleno.zdyy_hospital.api.AccountManager;
import com.alleno.zdyy_hospital.api.AppUpdater;
import com.alleno.zdyy_hospital.common.base.BaseActivity;
import com.alleno.zdyy_hospital.module.contacts.ContactDoctorService;
import com.alleno.zdyy_hospital.module.login.model.LoginOptions;
import com.alleno.zdyy_hospital.module.main.activity.MainActivity;
import com.alleno.zdyy_hospital.module.mdt.MDTWebActivity;
import com.alleno.zdyy_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.zdyy_hospital.module.security_verify.VerifyCodeActivity;
import com.alleno.zdyy_hospital.network.callback.BaseCallback;
import com.alleno.zdyy_hospital.utils.ActivityUtils;
import com.alleno.zdyy_hospital.utils.AvatarUtils;

import io.rong.imkit.RongIM;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/login/activity")
public class LoginActivity extends BaseActivity {
    /**
     * The grant type sent with every login call, fixed to password credentials.
     */
    final private String grantType = "password";
    /**
     * Filled by checkInput and read later inside the login callback, so checkInput must run before
     * login.
     */
    String username;
    String password;

    @Bind(R.id.et_activity_login_username)
    CleanableEditText etActivityLoginUsername;
    @Bind(R.id.et_activity_login_passwd)
    CleanableEditText etActivityLoginPasswd;
    @Bind(R.id.tv_activity_login)
    TextView tvActivityLogin;
    @Bind(R.id.ll_anim)
    LinearLayout llAnim;
    @Bind(R.id.imageView)
    ImageView imageView;
    @Bind(R.id.tv_forget_passwd)
    TextView tvForgetPasswd;
    @Bind(R.id.tv_help)
    TextView tvHelp;
    @Bind(R.id.ll_root)
    LinearLayout llRoot;

    @SuppressLint("WrongConstant")
    private void shakeView(View view, float fromYDelta) {
        // Toggling visibility leaves the view shown, even if it started hidden, before the
        // animation starts.
        view.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
        // Slides the view vertically from fromYDelta times its own height back to its place over
        // 600 ms. For example, -0.5 starts half a height above and 0.5 starts half a height below.
        TranslateAnimation mShakeAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, fromYDelta, Animation.RELATIVE_TO_SELF, 0);
        mShakeAnimation.setDuration(600);
        view.startAnimation(mShakeAnimation);
    }

    private boolean checkInput() {

        username = etActivityLoginUsername.getText().toString();
        password = etActivityLoginPasswd.getText().toString();
        // An empty username is reported first, and the password is checked only once a username is
        // present, so each tap shows at most one prompt.
        if (TextUtils.isEmpty(username)) {
            ToastUtils.show("请输入用户名");
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show("请输入密码");
            return false;
        }
        return true;
    }

    private void login() {
        // The returned call is kept in request, and the device id is sent along with the
        // credentials.
        request = AccountManager.login(grantType, username, password, DeviceUtils.getDeviceId(this), new BaseCallback<HttpResultNew<SessionResult>>(this) {
            @Override
            public void onSuccess(HttpResultNew<SessionResult> hrn) {
                // Code 0 is the success path. The username and tokens are stored before the user
                // check, so they are saved even when the response has no user.
                if (hrn.getCode() == 0) {
                    SharedPrefsUtils.put(NetworkManager.getInstance().getContext(), "user_name", username);
                    SessionManager.getInstance().setAccessToken(NetworkManager.getInstance().getContext(), hrn.getData().getAccess_token());
                    SessionManager.getInstance().setRefreshToken(NetworkManager.getInstance().getContext(), hrn.getData().getRefresh_token());
                    SessionResult.UserBean userBean = hrn.getData().getUser();
                    if (userBean != null) {
                        String avatar = userBean.getAvatar();
                        // With no avatar set, a default avatar is derived from the user's name and
                        // gender, and the gender is parsed as an integer.
                        String avatarUrl = TextUtils.isEmpty(avatar) ? AvatarUtils.getDefaultAvatar(userBean.getName(), Integer.valueOf(userBean.getGender())) : avatar;
                        // The IM user cache entry uses the account username as its id, with the
                        // display name and avatar.
                        io.rong.imlib.model.UserInfo userInfo = new io.rong.imlib.model.UserInfo(userBean.getUsername(), userBean.getName(), Uri.parse(avatarUrl));
                        RongIM.getInstance().refreshUserInfoCache(userInfo);
                        //登录成功之后缓存用户信息
                        SessionManager.getInstance().setUserJson(JsonUtils.toJson(userBean));
                        //缓存医生信息
                        ContactDoctorService.cacheDoctorInfo(userBean.getUsername());

                        // Navigation to MainActivity happens only inside the user check, so with a
                        // null user the screen stays on the login form. show_lock is passed as
                        // true.
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        intent.putExtra("show_lock", true);
                        startIntent(intent);
                        // Finishing removes the login screen, so Back from the main screen does
                        // not return here.
                        finish();
                    }
                } else if (hrn.getCode() == 30020) {//密码不安全
                    ToastUtils.show(getResources().getString(R.string.find_pwd_no_safe));
                    SharedPrefsUtils.put(NetworkManager.getInstance().getContext(), "user_name", username);
                    // The username is saved, which initView reads to fill in the form next time,
                    // and the verification screen receives the phone number from the returned
                    // user.
                    startActivity(new Intent(LoginActivity.this, VerifyCodeActivity.class)
                            .putExtra("phone", hrn.getData().getUser().getPhone()));
                } else if (hrn.getCode() == 30400) {
                    // The phone number and new_device are added only when the response carries a
                    // user. The target class and the entered password are always passed on to
                    // VerifyCodeActivity.
                    Bundle bundle = new Bundle();
                    if (hrn.getData() != null && hrn.getData().getUser() != null) {
                        bundle.putString("phone", hrn.getData().getUser().getPhone());
                        bundle.putBoolean("new_device", true);
                    }
                    bundle.putSerializable("target_class", LoginActivity.class);
                    bundle.putString("mima", password);
                    VerifyCodeActivity.start(LoginActivity.this, bundle);
                } else {
                    // Any other code is wrapped in a TxException and sent to onError, which shows
                    // its detail message.
                    onError(new TxException(hrn));
                }
            }

            @Override
            public void onError(TxException e) {
                com.alleno.zdyy_hospital.utils.ToastUtils.show(e.getDetailMessage());
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        // The username saved by an earlier login attempt, or an empty string when none is stored.
        String userName = (String) SharedPrefsUtils.get(LoginActivity.this, "user_name", "");
        if (!TextUtils.isEmpty(userName)) {
            etActivityLoginUsername.setText(userName);
        }
        // Posted so the slide-in runs after llAnim is attached and laid out. The image starts
        // above and the form starts below, and both move to their rest positions.
        llAnim.post(new Runnable() {
            @Override
            public void run() {
                shakeView(imageView, -0.5f);
                shakeView(llAnim, 0.5f);
            }
        });
        AppUpdater.checkUpdate(this);
        // Finishes the other activities held by ActivityStack and keeps this class.
        ActivityStack.getInstance().finishAllExcept(LoginActivity.class);
    }

    @Override
    public void initData() {
        // The large background images are set only when not in low-memory mode; otherwise the
        // layout's own backgrounds stay.
        if (!NetworkManager.getInstance().isLowMemory()) {
            llRoot.setBackgroundResource(R.mipmap.login_background);
            tvActivityLogin.setBackgroundResource(R.drawable.bt_def_bg);
        }
    }

    @Override
    protected void initComponents() {
        // EventBus delivery is needed for onResetPwdLoginEvent to receive LoginOptions, and it is
        // enabled before the base initialization runs.
        enableEventBus();
        super.initComponents();
    }

    @Override
    public int getTitleBarId() {
        return R.id.ll_transBarId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must already be in the content view at this point, since every required lookup
        // fails otherwise.
        ButterKnife.bind(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResetPwdLoginEvent(LoginOptions loginOptions) {
        Log.d("ResetPwdLoginEvent", "received");
        etActivityLoginPasswd.setText(loginOptions.password);
        if (loginOptions.isRemember()) {
            // When remember is set, the login tap is simulated. It goes through onViewClicked and
            // checkInput, so it uses whatever username is currently in the field.
            tvActivityLogin.performClick();
        }
        // Clears the saved mima value, then registers this device, with the request tracked
        // through addRequest.
        SharedPrefsUtils.put(this, "mima", "");
        addRequest(AccountManager.registerDevice(DeviceUtils.getDeviceId(this), DeviceUtils.getDeviceModel(), DeviceUtils.getSystemVersion()));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick({R.id.tv_activity_login, R.id.tv_help, R.id.tv_forget_passwd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_activity_login:
                if (checkInput()) {
                    // The keyboard is hidden only after the input passes checks, just before the
                    // network call.
                    ActivityUtils.hideSoftInput(this, getCurrentFocus());
                    login();
                }
                break;
            case R.id.tv_help:
                // Opens the help page in the hybrid web screen.
                MDTWebActivity.start(this, new HybridActivityParams().setUrl("https://portal.example:18082/front/problem/problem.html"));
                break;
            case R.id.tv_forget_passwd:
                // Opens the password reset screen.
                startIntent(new Intent(this, ResetPwdActivity.class));
                break;
        }
    }
}
