/*
 * Shows the signed-in user's profile card with a QR code. initData loads the User from the
 * session, renders selected profile fields into a QR bitmap, and fills the avatar, name,
 * department and level views. The user field must be set before showQrCode runs, because
 * buildQrContent reads from it. The bitmap is kept in a field so that onDestroy can recycle it.
 */
package com.alleno.zdyy_hospital.module.personal.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.SessionManager;
import com.alleno.txutils.db.log.DbLogger;
import com.alleno.txutils.util.EncodeUtils;
import com.alleno.txutils.util.JsonUtils;
import com.alleno.zdyy_hospital.common.base.BaseTitleActivity;
import com.alleno.zdyy_hospital.module.personal.model.User;
import com.alleno.zdyy_hospital.utils.ImageView.ImageLoader;
import com.alleno.zdyy_hospital.utils.QrCodeUtils;

import java.util.HashMap;
import java.util.Map;

public class MyQRcodeActivity extends BaseTitleActivity{
    @Bind(R.id.iv_zxing_avatar)
    ImageView ivZxingAvatar;
    @Bind(R.id.tv_zxing_username)
    TextView tvZxingUsername;
    @Bind(R.id.tv_zxing_dept_name)
    TextView tvZxingDeptName;
    @Bind(R.id.tv_zxing_doc_level)
    TextView tvZxingDocLevel;
    @Bind(R.id.iv_zxing_image)
    ImageView ivZxingImage;

    private User user;

    /**
     * Owned by this activity, and recycled and set to null in onDestroy.
     */
    Bitmap qrBitmap;

    @Override
    protected void onTitleViewReady(TextView tvTitle) {
        tvTitle.setText("我的二维码");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_zxing;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        user =SessionManager.loadUser(User.class);
        showQrCode();

        // A null avatar falls back to a bundled image: gender 0 gives the female image, and any
        // other value gives the male one.
        Object avatar = user.getAvatar();
        if(avatar == null){
            if (user.getGender() == 0){
                avatar = R.mipmap.ic_female;
            }else{
                avatar = R.mipmap.ic_male;
            }
        }
        ImageLoader.getInstance().load(MyQRcodeActivity.this, ivZxingAvatar,avatar);
        tvZxingUsername.setText(user.getName());
        tvZxingDeptName.setText(user.getDept_name());
        tvZxingDocLevel.setText(user.getDocLevel());

        // 这里把图片资源转为Drawable,并且设置宽、高，
        Drawable drawable = getResources().getDrawable(user.getGender()==0?R.mipmap.sex_woman:R.mipmap.sex_man);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        tvZxingUsername.setCompoundDrawables(null,null,drawable,null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    private void showQrCode() {
        // buildQrContent runs twice here, once for the log line and once for the QR, so the map is
        // built and encoded twice.
        DbLogger.log("+++++"+buildQrContent());
        // Renders the QR at 600 by 600 pixels in dark grey #333333.
        qrBitmap = QrCodeUtils.createQrCode(buildQrContent(), 600, 600, null, Color.parseColor("#333333"));
        ivZxingImage.setImageBitmap(qrBitmap);
    }

    /**
     * Puts id, avatar, name, level (under the key title) and department into a map. It turns the
     * map into JSON and returns the result of EncodeUtils.encode on that JSON.
     */
    private String buildQrContent(){
        Map<String,Object> map = new HashMap<>();
        map.put("uid",user.getId());
        map.put("avatar",user.getAvatar());
        map.put("name",user.getName());
        map.put("title",user.getDocLevel());
        map.put("dept_name",user.getDept_name());
        DbLogger.log("----" + JsonUtils.toJson(map));
        return EncodeUtils.encode(JsonUtils.toJson(map));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check skips a bitmap that was never created or was already recycled.
        if (qrBitmap != null && !qrBitmap.isRecycled()) {
            qrBitmap.recycle();
            qrBitmap = null;
        }
    }
}
