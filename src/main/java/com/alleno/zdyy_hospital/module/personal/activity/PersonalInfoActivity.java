/*
 * Shows the signed-in user's employee id, level, department and avatar, and routes three rows to
 * the avatar picker, the QR code screen and the password change screen. An AvatarPopup built in
 * initView handles the avatar change. This activity passes activity results and permission results
 * on to it, so initView must have run before either callback arrives.
 */
package com.alleno.zdyy_hospital.module.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.SessionManager;
import com.alleno.zdyy_hospital.common.base.BaseTitleActivity;
import com.alleno.zdyy_hospital.module.personal.model.User;
import com.alleno.zdyy_hospital.utils.ImageView.ImageLoader;
import com.alleno.zdyy_hospital.widget.avatar.AvatarPopup;

public class PersonalInfoActivity extends BaseTitleActivity {

    @Bind(R.id.tv_perInfo_employee_id)
    TextView tvPerInfoEmployeeId;
    @Bind(R.id.tv_perInfo_doc_level)
    TextView tvPerInfoDocLevel;
    @Bind(R.id.tv_perInfo_dept_name)
    TextView tvPerInfoDeptName;
    @Bind(R.id.iv_perInfo_avatar)
    ImageView ivPerInfoAvatar;

    /**
     * Created in initView around the avatar view. The click, activity-result and permission
     * handlers all use it.
     */
    AvatarPopup avatarSelector;

    @Override
    protected void onTitleViewReady(TextView tvTitle) {
        tvTitle.setText("个人信息");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_info;
    }

    @Override
    public void initView() {
        avatarSelector = new AvatarPopup(this, ivPerInfoAvatar);
        User user = SessionManager.loadUser(User.class);
        ImageLoader.getInstance().load(this, ivPerInfoAvatar, getAvatarSource(user));
        tvPerInfoEmployeeId.setText(user.getEmployee_id());
        tvPerInfoDocLevel.setText(user.getDocLevel());
        tvPerInfoDeptName.setText(user.getDept_name());
    }

    /**
     * Returns the user's avatar when it is set. Otherwise it returns a bundled image id: female
     * for gender 0 and male for every other value. The return type is Object because the result
     * may be either the avatar value or a resource id.
     */
    private Object getAvatarSource(User user) {
        Object avatarSrc = user.getAvatar();
        if (avatarSrc == null) {
            if (user.getGender() == 0)
                avatarSrc = R.mipmap.ic_female;
            else
                avatarSrc = R.mipmap.ic_male;
        }
        return avatarSrc;
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the avatar picker, whatever the request code.
        avatarSelector.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Calls requestStoragePermissions on every permission result, whatever the request code or
        // grant results are.
        avatarSelector.requestStoragePermissions();
    }

    @OnClick({R.id.ll_chang_avatar, R.id.ll_personal_qrcode, R.id.ll_modify_passwd})
    public void onViewClicked(View view) {
        // Dispatches on the id of the row the binder reported. Ids not listed do nothing.
        switch (view.getId()) {
            case R.id.ll_chang_avatar:
                avatarSelector.showPopup();
                break;
            case R.id.ll_personal_qrcode:
                startIntent(new Intent(this, MyQRcodeActivity.class));
                break;
            case R.id.ll_modify_passwd:
                startIntent(new Intent(this, ModifyPasswdActivity.class));
                break;
            default:
                break;
        }
    }
}
