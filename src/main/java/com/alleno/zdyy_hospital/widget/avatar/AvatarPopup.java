/*
 * Shows a bottom popup menu for changing the user's avatar and runs the whole flow behind it:
 * re-edit the saved avatar, take a photo, or pick one from the gallery. The host activity must
 * forward its onActivityResult calls to handleActivityResult. Camera and gallery results are sent
 * on to EditPhotoAcitvity under REQUEST_CROP, and that editor's "fileName" result is uploaded
 * through AccountManager. If setUploadCallback has been called, that callback gets the uploaded
 * URL. Otherwise a built-in chain runs: it sends the URL to UserApi.updateAvatar, updates the
 * session user, posts an AvatarEvent on RxBus, reloads avatarView and refreshes RongIM's user
 * cache. Opening the popup needs PERMISSIONS, and dismissing it restores the window alpha.
 */
package com.alleno.zdyy_hospital.widget.avatar;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.ServiceFactory;
import com.alleno.txutils.SessionManager;
import com.alleno.txutils.db.log.DbLogger;
import com.alleno.txutils.network.callback.TxCallback;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.util.FileUtils;
import com.alleno.zdyy_hospital.api.AccountManager;
import com.alleno.zdyy_hospital.bus.RxBus;
import com.alleno.zdyy_hospital.module.personal.activity.EditPhotoAcitvity;
import com.alleno.zdyy_hospital.module.personal.model.User;
import com.alleno.zdyy_hospital.module.personal.network.UserApi;
import com.alleno.zdyy_hospital.module.personal.event.AvatarEvent;
import com.alleno.zdyy_hospital.network.callback.BaseCallback;
import com.alleno.zdyy_hospital.permissions.PermissionCallback;
import com.alleno.zdyy_hospital.permissions.PermissionHelper;
import com.alleno.zdyy_hospital.utils.ToastUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc  :  编辑头像 弹框 popup
 */
public class AvatarPopup implements View.OnClickListener {

    /**
     * Host activity used to inflate the menu, start the camera, gallery and editor screens, and
     * dim its own window; it must call handleActivityResult with their results.
     */
    private Activity activity;

    /**
     * Target that the built-in upload chain loads the new avatar URL into after the server accepts
     * it.
     */
    private ImageView avatarView;

    /**
     * Built once in initPopup and reused for every showPopup call.
     */
    private PopupWindow popupWindow;

    /**
     * Set by openCamera before the camera starts, and read back in the REQUEST_CAMERA branch once
     * the camera returns.
     */
    private File photoFile;//相机拍摄的照片

    /**
     * When non-null, this callback replaces the whole built-in post-upload chain in uploadAvatar.
     */
    private TxCallback<String> uploadCallback;

    public AvatarPopup(Activity activity, ImageView avatarView) {
        this.activity = activity;
        this.avatarView = avatarView;
        initPopup();
    }

    private void initPopup() {
        // The four menu views below all route to this object's onClick.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_upload_avatar, null);
        TextView tvEditPhoto = (TextView) contentView.findViewById(R.id.tvEditPhoto);
        TextView tvTakePhoto = (TextView) contentView.findViewById(R.id.tvTakePhoto);
        TextView tvPickFromGallery = (TextView) contentView.findViewById(R.id.tvPickFromGallery);
        TextView tvCancel = (TextView) contentView.findViewById(R.id.tvCancel);
        tvEditPhoto.setOnClickListener(this);
        tvTakePhoto.setOnClickListener(this);
        tvPickFromGallery.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        // The last argument makes the popup focusable. Together with the empty BitmapDrawable
        // background, this lets outside touches and the back key dismiss it.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.AnimBottom);

        // Only touches that no clickable child consumes reach this listener, so tapping blank
        // areas of the menu dismisses it. Returning false leaves the event unconsumed.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });
        // Every dismissal, whatever its cause, undoes the 0.7 dim applied in showPopup.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
    }

    private boolean isSdCardMounted() {
        // Returns true only for the fully mounted state; read-only or missing storage gives false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Show Popup Menu Window
     */
    public void showPopup() {

        // If any permission in PERMISSIONS is denied, this call only requests them and shows
        // nothing. The popup opens later from the onGranted callbacks in handleActivityResult or
        // requestStoragePermissions.
        if (PermissionHelper.getInstance().hasDeniedPermissions(activity, PERMISSIONS)) {
            PermissionHelper.getInstance().requestPermissions(activity, PERMISSIONS);
        } else {
            // The window is dimmed first, then the menu is anchored to the bottom centre of the
            // activity's content view.
            setWindowAlpha(0.7f);
            popupWindow.showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    public void setWindowAlpha(float alpha) {
        // Sets the alpha of the whole activity window: 1.0 is fully opaque, and 0.7 is the dim
        // used while the menu is open.
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.alpha = alpha;
        activity.getWindow().setAttributes(attributes);
    }

    /**
     * Request codes the host must pass through to handleActivityResult. They are instance fields,
     * not static constants.
     */
    public final int REQUEST_CAMERA = 100;
    public final int REQUEST_GALLERY = 101;
    public final int REQUEST_CROP = 102;
    /**
     * Both permissions are always checked, requested and reported as a single group.
     */
    public final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {

        // Camera and gallery results both lead to the editor with REQUEST_CROP, so each editor
        // result comes back through this same switch.
        switch (requestCode) {
            case REQUEST_CAMERA:
                Log.d("changeheader", hasPhotoFile() + "");
                // Only a photo file that actually exists on disk is handed to the editor, so a
                // capture that wrote nothing stops here.
                if (hasPhotoFile()) {
                    // The photo goes to the editor as a Uri string under "key1", the same extra
                    // the gallery and re-edit paths use.
                    activity.startActivityForResult(new Intent(activity, EditPhotoAcitvity.class)
                            .putExtra("key1", FileUtils.getFileUri(activity, photoFile).toString()), REQUEST_CROP);
                }
                break;
            case REQUEST_GALLERY:
                // No result Intent means nothing was picked; otherwise the picked image's Uri is
                // forwarded as a string.
                if (data != null) {
                    Uri uri = data.getData();

                    activity.startActivityForResult(new Intent(activity, EditPhotoAcitvity.class)
                            .putExtra("key1", uri.toString()), REQUEST_CROP);
                    DbLogger.log("bbb" + uri.toString());
                }
                break;
            case REQUEST_CROP://裁剪完后，得到路径
                // The editor must return RESULT_OK with an absolute path in the "fileName" extra;
                // any other result code skips the upload.
                if (resultCode == Activity.RESULT_OK) {//判断是否得到结果
                    String fileName = data.getStringExtra("fileName");
                    DbLogger.log(fileName);
                    File file = new File(fileName);

                    // The size is logged in whole kilobytes; for example, 153600 bytes logs as
                    // 150.
                    Log.d("size", file.length() / 1024 + "");
                    uploadAvatar(file);
                }
                break;
        }
        // This runs after every result, including the three cases above, and hands
        // PermissionHelper the same requestCode. On a grant the menu is shown again; on a denial a
        // toast asks the user to enable the permissions.
        PermissionHelper.getInstance().onRequestResult(activity, requestCode, PERMISSIONS, new PermissionCallback() {
            @Override
            public void onGranted() {
                showPopup();
            }

            @Override
            public void onDenied() {
                Toast.makeText(activity, "请先开启相关权限后使用头像修改功能！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Must be set before an upload starts to take effect; it replaces the built-in chain.
     */
    public void setUploadCallback(TxCallback<String> uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    public void uploadAvatar(final File file) {
        if (uploadCallback != null) {
            AccountManager.uploadAvatar(Uri.fromFile(file), uploadCallback);
        } else {
            // Built-in chain: a failed upload ends here with no message, and only the later
            // profile update step shows a toast.
            AccountManager.uploadAvatar(Uri.fromFile(file), new TxCallback<String>() {
                @Override
                public void onError(TxException e) {
                }

                @Override
                public void onSuccess(final String avatarUrl) {

                    // The request body is the JSON object {"avatar": <uploaded URL>}.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("avatar", avatarUrl);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    // Sent as a raw application/json body rather than form fields.
                    RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

                    ServiceFactory.create(UserApi.class).updateAvatar(body)
                            .enqueue(new BaseCallback<HttpResultNew>() {
                                @Override
                                public void onSuccess(HttpResultNew s) {
                                    // A non-zero result code is treated as a failure and routed to
                                    // onError, which shows the failure toast.
                                    if (s.getCode() != 0) {
                                        onError(new TxException(s));
                                        return;
                                    }
                                    ToastUtils.show("头像修改成功");
                                    // The stored session user is updated and saved, so later
                                    // loadUser calls return the new avatar.
                                    User user = SessionManager.loadUser(User.class);
                                    user.setAvatar(avatarUrl);
                                    SessionManager.saveUser(user);

                                    // Other screens that listen on RxBus for AvatarEvent receive
                                    // the new URL.
                                    AvatarEvent avatarEvent = new AvatarEvent();
                                    avatarEvent.avatar = avatarUrl;
                                    RxBus.getInstance().post(avatarEvent);

                                    // Glide ties the load to the activity's lifecycle.
                                    Glide.with(activity)
                                            .load(avatarUrl)
                                            .into(avatarView);

                                    // Clears the cache directory, which is where openCamera writes
                                    // its captured photos.
                                    FileUtils.clearCache(FileUtils.getCacheDir(activity));

                                    // Refreshes RongIM's cached info for this user, keyed by
                                    // username, with the display name and new avatar Uri. It is
                                    // skipped when RongIM has no instance.
                                    if (RongIM.getInstance() != null)
                                        RongIM.getInstance().refreshUserInfoCache(new UserInfo(user.getUsername(), user.getName(), Uri.parse(avatarUrl)));
                                }

                                @Override
                                public void onError(TxException e1) {
                                    ToastUtils.show("头像修改失败");
                                }
                            });
                }
            });
        }

    }

    /**
     * 打开本地文件夹——相册
     */
    public void openGallery() {
        // The picked image comes back as a data Uri in the result Intent, under REQUEST_GALLERY.
        Intent intent = new Intent(Intent.ACTION_PICK);
        // 设置数据类型为图片类型
        intent.setType("image/*");
        // 跳转
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    /**
     * 打开相机
     */
    public void openCamera() {
        // The camera path needs mounted external storage; otherwise only a toast is shown.
        if (isSdCardMounted()) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Names follow avatar_yyyyMMdd_HHmmss.jpg, so two captures within the same second
            // reuse one file name.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss",
                    Locale.CHINA);
            String timeStamp = sdf.format(new Date());

            photoFile = new File(FileUtils.getCacheDir(activity) + "/avatar_" + timeStamp + ".jpg");//缓存目录
            // EXTRA_OUTPUT asks the camera to write the full-size image to this Uri rather than
            // return a thumbnail.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getFileUri(activity, photoFile));
            activity.startActivityForResult(intent, REQUEST_CAMERA);//启动相机
        } else {
            Toast.makeText(activity, "SD卡不可用！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 相机拍照后的图片文件是否存在
     */
    public boolean hasPhotoFile() {
        // Returns false both before any capture and when the capture file was never written.
        return photoFile != null && photoFile.exists();
    }

    public void requestStoragePermissions() {
        // Shows the menu once PERMISSIONS are granted; if they are denied, it opens
        // PermissionHelper's settings dialog instead.
        PermissionHelper.getInstance().checkPermissions(activity, PERMISSIONS, new PermissionCallback() {
            @Override
            public void onGranted() {
                showPopup();
            }

            @Override
            public void onDenied() {
                PermissionHelper.showSettingsDialog(activity);
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Every option dismisses the menu first, which also restores the window alpha.
        switch (v.getId()) {
            case R.id.tvEditPhoto:
                popupWindow.dismiss();
                // Re-edit sends the stored avatar value to the editor under "key1". Its result
                // returns as REQUEST_CROP and is uploaded like a new photo.
                User user = SessionManager.loadUser(User.class);
                activity.startActivityForResult(new Intent(activity, EditPhotoAcitvity.class)
                        .putExtra("key1", user.getAvatar()), REQUEST_CROP);
                break;
            case R.id.tvTakePhoto:
                popupWindow.dismiss();
                openCamera();
                break;
            case R.id.tvPickFromGallery:
                popupWindow.dismiss();
                openGallery();
                break;
            case R.id.tvCancel:
                popupWindow.dismiss();
                break;
            default:
                break;
        }
    }
}
