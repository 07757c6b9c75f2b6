/*
 * Shows the signed-in user's profile page, with the avatar, name and employee number taken from
 * the user stored by SessionManager. Its entries open personal info, settings or a help web page,
 * show a placeholder toast, or start logout. initViews fills the views and opens an RxBus
 * subscription so that a later AvatarEvent reloads the avatar, and onDestroyView cancels it.
 * Logout fires a server request without waiting for the reply, opens the login screen, clears the
 * local account and posts a plain "logout" string on EventBus.
 */
package com.alleno.zdyy_hospital.module.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.NetworkManager;
import com.alleno.txutils.SessionManager;
import com.alleno.txutils.log.LogManager;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.zdyy_hospital.api.AccountManager;
import com.alleno.zdyy_hospital.bus.RxBus;
import com.alleno.zdyy_hospital.common.base.BaseTitleFragment;
import com.alleno.zdyy_hospital.module.login.LoginActivity;
import com.alleno.zdyy_hospital.module.mdt.MDTWebActivity;
import com.alleno.zdyy_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.zdyy_hospital.module.personal.event.AvatarEvent;
import com.alleno.zdyy_hospital.module.personal.activity.PersonalInfoActivity;
import com.alleno.zdyy_hospital.module.personal.model.User;
import com.alleno.zdyy_hospital.module.setting.activity.SettingActivity;
import com.alleno.zdyy_hospital.network.callback.BaseCallback;
import com.alleno.zdyy_hospital.utils.ImageView.ImageLoader;
import com.alleno.zdyy_hospital.utils.ViewUtils;
import com.alleno.zdyy_hospital.widget.dialog.BottomListPopup;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 个人中心
 */
public class PersonalFragment extends BaseTitleFragment {

    @Bind(R.id.iv_avatar)
    ImageView ivAvatar;
    @Bind(R.id.tv_fm_personal_name)
    TextView tvFmPersonalName;
    @Bind(R.id.tv_fm_personal_employee_id)
    TextView tvFmPersonalEmployeeId;
    @Bind(R.id.sl_root)
    ScrollView slRoot;
    @Bind(R.id.tv_logout)
    TextView tvLogout;
    @Bind(R.id.linearLayout)
    LinearLayout linearLayout;
    @Bind(R.id.ll_root)
    LinearLayout llRoot;

    @Bind(R.id.ll_personal_info)
    LinearLayout llPersonalInfo;
    @Bind(R.id.ll_personal_setting)
    LinearLayout llPersonalSetting;
    @Bind(R.id.ll_personal_help)
    LinearLayout llPersonalHelp;

    private User user;
    private Subscription subscription;


    public static PersonalFragment newInstance() {
        return new PersonalFragment();
    }


    /**
     * Returns the stored avatar when present, else a bundled drawable id chosen by gender: 0 gives
     * ic_female and any other value, such as 1, gives ic_male. The return type is Object because
     * the result is either the avatar value or an Integer resource id, and ImageLoader.load takes
     * both.
     */
    private Object getAvatarResource(User user) {
        Object o = user.getAvatar();
        if (o == null) {
            if (user.getGender() == 0) {
                o = R.mipmap.ic_female;
            } else {
                o = R.mipmap.ic_male;
            }
        }
        return o;
    }

    /**
     * Every AvatarEvent posted after this call reloads ivAvatar from the event's avatar; the
     * Subscription is kept so onDestroyView can stop delivery.
     */
    private void subscribeAvatarEvent() {
        subscription = RxBus.getInstance().toObservable(AvatarEvent.class)
                .subscribe(new Action1<AvatarEvent>() {
                    @Override
                    public void call(AvatarEvent avatarEvent) {
                        ImageLoader.init();
                        ImageLoader.load(getActivity(), ivAvatar, avatarEvent.avatar);
                    }
                });
    }

    private void showLogoutDialog() {
        BottomListPopup mBottomListPopup = new BottomListPopup(getActivity());
        mBottomListPopup.setTitle("确定退出此账号吗");
        mBottomListPopup.setItems(new CharSequence[]{Html.fromHtml("<font color='#ff3b3b'>退出</font>")});
        mBottomListPopup.show();
        mBottomListPopup.setItemClick(new BottomListPopup.BottomItemClickListener() {
            @Override
            public void onClick(View v, CharSequence text) {
                // The remote logout runs in the background and its outcome is only logged, so a
                // failed request does not stop the local logout below; the request is sent before
                // the local session is cleared.
                AccountManager.logout(new BaseCallback<HttpResultNew>() {
                    @Override
                    public void onSuccess(HttpResultNew result) {
                        LogManager.log(SessionManager.TAG, "logout success");
                    }

                    @Override
                    public void onError(TxException e) {
                        LogManager.log(SessionManager.TAG, "logout remote error: " + e.getDetailMessage());
                    }
                });
                startActivity(new Intent(getActivity(), LoginActivity.class));
                logout();
            }
        });
    }

    /**
     * Clears the stored account through AccountManager, then posts the event as a String, so
     * subscribers recognise it by that value rather than by an event class.
     */
    private void logout() {
        AccountManager.logoutLocally(getActivity());
        // 发送登出事件
        EventBus.getDefault().post("logout");
    }


    @Override
    protected void onTitleViewReady(TextView titleView) {
        titleView.setText("个人");

        // The icon is hidden here, yet it still gets the settings image and a click handler, so
        // showing it later would open SettingActivity.
        rightIcon.setVisibility(View.GONE);

        rightIcon.setImageResource(R.drawable.ic_personal_setting_w);
        rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openActivity(SettingActivity.class);
            }
        });
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_personal;
    }

    @Override
    public void initViews() {


        leftIcon.setVisibility(View.GONE);

        this.user = SessionManager.loadUser(User.class);

        //头像相关事件订阅
        subscribeAvatarEvent();

        User user = SessionManager.loadUser(User.class);
        ImageLoader.init();

        // Loads the stored avatar, or the gender default from getAvatarResource when none is
        // stored.
        ImageLoader.load(getActivity(), ivAvatar, getAvatarResource(user));

        // Sizes the avatar as a square whose side equals the measured height of linearLayout: a
        // layout 120px high gives a 120 by 120 avatar.
        ViewUtils.setSquareSize(ivAvatar, ViewUtils.measureHeight(linearLayout));

        tvFmPersonalName.setText(user.getName());
        // The employee id follows the label 工号：, so an id of 1024 reads 工号：1024.
        tvFmPersonalEmployeeId.setText("工号：" + user.getEmployee_id());

        // On a low-memory device the background image, button background and alpha settings are
        // skipped; otherwise the three entry rows are drawn at 80% opacity over the background
        // image.
        if (!NetworkManager.getInstance().isLowMemory()) {
            slRoot.setBackgroundResource(R.mipmap.bg_personal_center);
            tvLogout.setBackgroundResource(R.drawable.bt_def_bg);
            llRoot.setAlpha(1);

            llPersonalHelp.setAlpha(0.8f);
            llPersonalInfo.setAlpha(0.8f);
            llPersonalSetting.setAlpha(0.8f);
        }
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.tv_logout, R.id.ll_personal_info,
            R.id.ll_personal_schedule, R.id.ll_personal_appointment, R.id.ll_personal_toolkit,
            R.id.ll_personal_setting, R.id.ll_personal_help})
    public void onClick(View view) {
        // Branches on the id of the view the binder's listener passes in; schedule, appointment
        // and toolkit only show an under-construction toast.
        switch (view.getId()) {
            case R.id.tv_logout:
                showLogoutDialog();
                break;
            case R.id.ll_personal_info:

                startIntent(new Intent(getActivity(), PersonalInfoActivity.class));
                break;
            case R.id.ll_personal_schedule:
                showToast("功能正在建设中");
                break;
            case R.id.ll_personal_appointment:
                showToast("功能正在建设中");
                break;
            case R.id.ll_personal_toolkit:
                showToast("功能正在建设中");
                break;
            case R.id.ll_personal_setting:
                openActivity(SettingActivity.class);
                break;
            case R.id.ll_personal_help:
                MDTWebActivity.start(getActivity(), new HybridActivityParams().setUrl("https://app.example:18082/front/problem/problem.html"));
                break;


        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding runs on the view the base class returns, so the @Bind fields stay null until
        // this method returns.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing comes before ButterKnife.unbind so that no AvatarEvent reaches the
        // callback after ivAvatar has been set to null.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
