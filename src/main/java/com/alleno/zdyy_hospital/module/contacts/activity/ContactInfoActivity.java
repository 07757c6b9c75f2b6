/*
 * Shows one doctor's profile and offers calling and chatting. initView resolves the doctor from a
 * UserInfo extra, a doctor extra, or a username extra looked up in the local database, and binds
 * whatever it finds. It then fetches fresh data from the server, stores it locally and binds
 * again. isSelf compares the doctor's username with the cached logged-in user; it shows the user's
 * own phone and hides the call icon.
 */
package com.alleno.zdyy_hospital.module.contacts.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.ObjectCache;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.permission.PermissionCallback;
import com.alleno.txutils.permission.PermissionManager;
import com.alleno.zdyy_hospital.common.base.BaseTitleActivity;
import com.alleno.zdyy_hospital.module.contacts.ContactDoctorService;
import com.alleno.zdyy_hospital.module.contacts.model.ContactDoctor;
import com.alleno.zdyy_hospital.module.personal.model.User;
import com.alleno.zdyy_hospital.network.callback.BaseCallback;
import com.alleno.zdyy_hospital.utils.AvatarUtils;
import com.alleno.zdyy_hospital.utils.ContactManager;
import com.alleno.zdyy_hospital.utils.ImageView.ImageLoader;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生信息页
 */
public class ContactInfoActivity extends BaseTitleActivity {

    @Bind(R.id.tv_contact_name)
    TextView tvName;
    @Bind(R.id.tv_contact_phone)
    TextView tvPhone;
    @Bind(R.id.tv_contact_level)
    TextView tvLevel;
    @Bind(R.id.tv_contact_dept)
    TextView tvDept;
    @Bind(R.id.iv_contact_avatar)
    ImageView ivAvatar;
    @Bind(R.id.iv_contact_phone)
    View view;
    @Bind(R.id.rl_phone)
    View phoneView;
    @Bind(R.id.rl_dept)
    View deptView;
    @Bind(R.id.rl_level)
    View levelView;
    private ContactDoctor doctor;
    private String name;
    private String username;
    /**
     * Shown in place of the number when the server marks the phone as hidden.
     */
    private String hiddenPhoneText = "手机号已被隐藏";
    private boolean  isSelf = false;
    /**
     * Browses from a ContactDoctor the caller already holds.
     */
    public static void start(Context context, ContactDoctor doctor) {
        Intent intent = new Intent(context, ContactInfoActivity.class);
        intent.putExtra("doctor", doctor);
        context.startActivity(intent);
    }

    /**
     * Only a username is passed. It is resolved from the local database and then from the server.
     */
    public static void startByUsername(Context context, String username) {
        Intent intent = new Intent(context, ContactInfoActivity.class);
        intent.putExtra("username", username);
        context.startActivity(intent);
    }

    /**
     * The phone argument is used only for the user's own profile. The department, call icon and
     * level rows are hidden when their values are empty, and the call icon is also hidden on the
     * user's own profile.
     */
    private void bindDoctor(String phone) {
        if (doctor == null) {
            return;
        }
        tvDept.setText(doctor.getDept_name());
        name = doctor.getName();
        tvName.setText(name);
        tvLevel.setText(doctor.getDoc_level());
        ImageLoader.getInstance().loadImage(this, ivAvatar, doctor.getBitmapAvatar(), AvatarUtils.getDefaultAvatar(doctor.getName(), doctor.getGender()));
        if(isSelf){
            phoneView.setVisibility(View.VISIBLE);
            tvPhone.setText(phone);
            view.setVisibility(View.GONE);
        }
        deptView.setVisibility(TextUtils.isEmpty(doctor.getDept_name()) ? View.GONE : View.VISIBLE);
        view.setVisibility(isSelf || TextUtils.isEmpty(doctor.getPhone()) ? View.GONE : View.VISIBLE);
        levelView.setVisibility(TextUtils.isEmpty(doctor.getDoc_level()) ? View.GONE : View.VISIBLE);
    }


    @Override
    protected void onTitleViewReady(TextView tvTitle) {
        tvTitle.setText("医生信息");
    }

    /**
     * Does nothing when there is no number or when is_hide is 1. Otherwise it requests CALL_PHONE
     * and opens the dialer prefilled through ACTION_DIAL, which lets the user place the call.
     */
    @OnClick(R.id.iv_contact_phone)
    public void callPhone(View view) {
        if (TextUtils.isEmpty(doctor.getPhone())) {
            //电话为空不让其点击
            return;
        }
        if(doctor.getIs_hide()==1){  // 手机号已被隐藏
            return;
        }
        PermissionManager.getInstance().requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, new PermissionCallback() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + doctor.getPhone()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            @Override
            public void onDenied(String refusedPermission) {
                showToast("权限被禁止");
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_info;
    }

    @Override
    public void initView() {
        // A "userInfo" extra takes priority over "doctor". Its id is looked up as a username key,
        // and if that fails a minimal doctor is built from the chat profile.
        final UserInfo userInfo = getIntent().getParcelableExtra("userInfo");
        if (userInfo == null) {
            doctor = getIntent().getParcelableExtra("doctor");
        }else{
            doctor = ContactManager.getInstance().getDaoSession().getContactDoctorDao()
                    .load(userInfo.getUserId());
            if (doctor == null) {
                doctor = new ContactDoctor()
                        .setUsername(userInfo.getUserId())
                        .setName(userInfo.getName())
                        .setAvatar(String.valueOf(userInfo.getPortraitUri()));
            }
        }
        // The cached logged-in user decides isSelf and supplies the user's own phone.
        final User user = ObjectCache.get(User.class);
        if (doctor != null) {
            username = doctor.getUsername();
            isSelf = username.equals(user.getUsername());
            bindDoctor(user.getPhone());
        } else {
            // A failed local lookup only shows a toast. The server fetch below still runs.
            username = getIntent().getStringExtra("username");
            isSelf = user.getUsername().equals(username);
            if (!TextUtils.isEmpty(username)) {
                doctor = ContactManager.getInstance().getDaoSession().getContactDoctorDao()
                        .load(username);
                if (doctor != null) {
                    bindDoctor(doctor.getPhone());
                } else {
                    showToast("未检索到信息");
                }
            }
        }

        // Without a username there is nothing to fetch.
        if (TextUtils.isEmpty(username)) {
            return;
        }

        ArrayList<String> usernameList = new ArrayList<>();
        usernameList.add(username);
        // Requests info for a one-name list and uses the first result.
        ContactDoctorService.loadDoctorInfos(usernameList, new BaseCallback<HttpResultNew<List<ContactDoctor>>>() {

            @Override
            public void onSuccess(HttpResultNew<List<ContactDoctor>> result) {
                if (result.getData() != null && result.getData().size() > 0) {
                    doctor = result.getData().get(0);
                    if (doctor == null) {
                        return;
                    }
                    // Caches the fresh record so later username lookups hit the database.
                    ContactManager.getInstance().getDaoSession().getContactDoctorDao().insertOrReplaceInTx(doctor);

                    bindDoctor(user.getPhone());
                    // For another doctor there are three cases. An empty phone with is_hide 1
                    // shows the row with the hidden text. Any other empty or null phone hides the
                    // row. Otherwise the icon and number are shown. For example, a null phone with
                    // is_hide 1 takes the second branch, because "".equals(null) is false.
                    if(!isSelf){
                        if("".equals(doctor.getPhone()) && doctor.getIs_hide()==1){// 手机号已被隐藏
                            phoneView.setVisibility(View.VISIBLE);
                            tvPhone.setText(hiddenPhoneText);
                        }else if(TextUtils.isEmpty(doctor.getPhone())){
                            if(phoneView!=null) {
                                phoneView.setVisibility(View.GONE);
                            }
                        }else{
                            if(view!=null) {
                                view.setVisibility(View.VISIBLE);
                            }
                            tvPhone.setText(doctor.getPhone());
                        }
                    }
                    if (TextUtils.isEmpty(doctor.getDoc_level())) {
                        findViewById(R.id.rl_level).setVisibility(View.GONE);
                    }
                    // A non-empty phone keeps the row visible whether or not this is the user's
                    // own profile.
                    if(!TextUtils.isEmpty(doctor.getPhone())) {
                        if (phoneView != null) {
                            phoneView.setVisibility(View.VISIBLE);
                        }
                    }

                }
            }

            // On error the phone row is hidden for other doctors. The user's own profile keeps the
            // phone row.
            @Override
            public void onError(TxException e) {
                showToast(e.getDetailMessage());
                if (!username.equals(user.getUsername())) {
                    phoneView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * Forwards the results so the PermissionCallback in callPhone fires.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionManager.getInstance().onRequestPermissionsResult(permissions, grantResults);
    }

    /**
     * Opens a private chat keyed by username. The title is the name from the last bindDoctor call.
     */
    @OnClick(R.id.tv_contact_message)
    public void sendMessage(View view) {
        if (!TextUtils.isEmpty(username)) {
            RongIM.getInstance().startPrivateChat(this, username, name);
        }
    }
}
