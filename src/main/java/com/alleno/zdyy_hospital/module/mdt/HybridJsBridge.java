/*
 * Exposes native Android features to web pages through a JavaScript bridge. Each
 * @JavascriptInterface method takes a params object (usually JSON text parsed into a model by
 * JsonUtils) and a CompletionHandler, and posts UI work through mainHandler, because WebView calls
 * these methods off the main thread. Most calls answer at once through the handler. Image picking,
 * camera, scanning, contact selection and patient sending instead store the handler in
 * pendingCallbacks under the same request code used to launch the activity, so the code that
 * receives the activity result can look it up with getCallback and drop it with removeCallback.
 * Loading, toast, menu and title calls draw on a TitleBarHost, which must be set first with
 * setTitleBarHost. State kept across calls is photoPath, extra, loadingView and the pending
 * handlers.
 */
package com.alleno.zdyy_hospital.module.mdt;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.rongcloud.contactcard.patient.PatientMessage;
import cn.rongcloud.contactcard.patient.PatientMsgItem;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.ServiceFactory;
import com.alleno.txutils.SessionManager;
import com.alleno.txutils.activity.TxImagePickerActivity;
import com.alleno.txutils.log.LogManager;
import com.alleno.txutils.network.api.TokenApi;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.network.model.NewTokenResult;
import com.alleno.txutils.network.model.TxUser;
import com.alleno.txutils.permission.PermissionCallback;
import com.alleno.txutils.permission.PermissionManager;
import com.alleno.txutils.receiver.NetStateReceiver;
import com.alleno.txutils.router.RouteHelper;
import com.alleno.txutils.util.ActivityStack;
import com.alleno.txutils.util.FileUtils;
import com.alleno.txutils.util.JsonUtils;
import com.alleno.txutils.util.SharedPrefsUtils;
import com.alleno.txutils.util.ToastUtils;
import com.alleno.zdyy_hospital.greendao.localDataDao;
import com.alleno.zdyy_hospital.module.contacts.activity.ContactInfoActivity;
import com.alleno.zdyy_hospital.module.contacts.activity.ShareListActivity;
import com.alleno.zdyy_hospital.module.local.LocalData;
import com.alleno.zdyy_hospital.module.mdt.model.AMapLocationInfoBean;
import com.alleno.zdyy_hospital.module.mdt.model.ActionSheet;
import com.alleno.zdyy_hospital.module.mdt.model.BarTitle;
import com.alleno.zdyy_hospital.module.mdt.model.BridgeConversation;
import com.alleno.zdyy_hospital.module.mdt.model.ContactParams;
import com.alleno.zdyy_hospital.module.mdt.model.DialogParams;
import com.alleno.zdyy_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.zdyy_hospital.module.mdt.model.HybridDoctorInfo;
import com.alleno.zdyy_hospital.module.mdt.model.LoadingParams;
import com.alleno.zdyy_hospital.module.mdt.model.MakePhoneCallParams;
import com.alleno.zdyy_hospital.module.mdt.model.OptionMenu;
import com.alleno.zdyy_hospital.module.mdt.model.PhotoParams;
import com.alleno.zdyy_hospital.module.mdt.model.PicViewParams;
import com.alleno.zdyy_hospital.module.mdt.model.SendPatientParamsBean;
import com.alleno.zdyy_hospital.module.mdt.model.TimePickerBean;
import com.alleno.zdyy_hospital.module.personal.ScannerActivity;
import com.alleno.zdyy_hospital.module.personal.model.User;
import com.alleno.zdyy_hospital.network.callback.BaseCallback;
import com.alleno.zdyy_hospital.utils.ActivityUtils;
import com.alleno.zdyy_hospital.utils.ContactManager;
import com.alleno.zdyy_hospital.utils.ImageView.ImageLoader;
import com.alleno.zdyy_hospital.utils.DatePickerHelper;
import com.alleno.zdyy_hospital.utils.SpUtils;
import com.alleno.zdyy_hospital.widget.ImageViewerDialog;
import com.alleno.zdyy_hospital.widget.MessageDialog;
import com.alleno.zdyy_hospital.widget.dialog.BottomListPopup;

import io.rong.common.RLog;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.location.ZdAMapLocationActivity;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

/**
 * @description : web与Native交互类
 */

public class HybridJsBridge {

    /**
     * Host activity that every call uses for dialogs, permission requests, launching activities
     * and as the context for session and preference storage.
     */
    Activity activity;
    /**
     * Bound to the main looper, so every runnable posted here runs on the UI thread whatever
     * thread the bridge call arrived on.
     */
    private Handler mainHandler;

    /**
     * Stays null until setTitleBarHost is called. While it is null, loadingShow, setOptionMenu,
     * setTitle, setTitleBar and toast do nothing. loadingHide touches it only when loadingView is
     * non-null, and only loadingShow sets that after checking the host.
     */
    private TitleBarHost titleBarHost;

    /**
     * Maps request codes to waiting JS handlers: 19191 album, 19192 camera, 19193 contact
     * selector, 19194 patient sending, 19196 scanner. A second put under the same code replaces
     * the first handler, so only the newest request of each kind can be answered.
     */
    private HashMap<Integer, CompletionHandler> pendingCallbacks = new HashMap<>();

    /**
     * Fetched from titleBarHost on the first loadingShow and set back to null by loadingHide, so
     * the next show asks the host for the view again.
     */
    private View loadingView;
    /**
     * Any value the page hands over through setGoBack, or native code through setExtra. It is read
     * back with getExtra.
     */
    private Object extra;
    /**
     * Absolute path of the file the camera is told to write to. takePhoto sets it before the
     * camera starts, so it always points at the latest capture target.
     */
    private String photoPath;

    /**
     * The handler is built from the activity's main looper rather than the calling thread's
     * looper, because bridge calls have no looper of their own.
     */
    public HybridJsBridge(Activity activity) {
        this.activity = activity;
        this.mainHandler = new Handler(activity.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message code 1 hides the loading view. It passes a null callback, so no
                // completion is sent to the page.
                if (msg.what == 1) { // 关闭loading动画
                    loadingHide(null, null);
                }
            }
        };
    }

    /**
     * 选择图片来源对话框(拍照，从相册选择)
     */
    private void showPickSourceDialog(final int count, final CompletionHandler callback) {
        // Lets the user choose between camera and album. Only the chosen branch registers the
        // callback. If the popup is closed without a choice, the handler is never stored and never
        // completed.
        BottomListPopup bottomListPopup = new BottomListPopup(activity);
        bottomListPopup.setTitle("");
        bottomListPopup.setItems(new CharSequence[]{"拍照", "从相册选择"});
        bottomListPopup.show();
        bottomListPopup.setItemClick(new BottomListPopup.BottomItemClickListener() {

            @Override
            public void onClick(View v, CharSequence titleText) {

                // The items are the two String literals set above, so the cast is safe for any
                // click this popup reports.
                switch ((String) titleText) {
                    case "拍照":
                        takePhoto(activity);
                        // The camera result is matched under 19192, the code takePhoto passes to
                        // startActivityForResult.
                        pendingCallbacks.put(19192, callback);
                        break;
                    case "从相册选择":
                        // count reaches pickImages unchanged, and pickImages turns a value of 0 or
                        // less into 9.
                        pickImages(count);
                        pendingCallbacks.put(19191, callback);
                        break;
                }
            }
        });
    }

    /**
     * 判断sdcard是否存在[当没有外挂SD卡时，内置ROM也被识别为存在sd卡]
     */
    private boolean isSdCardMounted() {
        // True only for the MEDIA_MOUNTED state. A read-only mount or any other state counts as
        // unavailable.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //内置ROM也被识别为存在sd卡
            return true;
        } else {
            return false;
        }
    }

    /**
     * Fluent setters return this, so a host can chain setTitleBarHost, setExtra and setPhotoPath
     * on one line.
     */
    public HybridJsBridge setTitleBarHost(TitleBarHost titleBarHost) {
        this.titleBarHost = titleBarHost;
        return this;
    }

    public HybridJsBridge setExtra(Object extra) {
        this.extra = extra;
        return this;
    }

    public HybridJsBridge setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
        return this;
    }

    public Object getExtra() {
        return extra;
    }

    /**
     * Opens a multi-image picker capped at count images, with the result coming back to the
     * activity under code 19191. It stores no callback itself, so each caller puts its handler
     * under 19191. Example: count 0 or -1 allows up to 9 images, count 3 allows 3.
     */
    public void pickImages(int count) {
        if (count <= 0) {
            count = 9;
        }

        BoxingConfig multiImgConfig = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG)
                .withMediaPlaceHolderRes(R.drawable.ic_boxing_default_image)
                .withMaxCount(count);

        Boxing.of(multiImgConfig)
                .withIntent(activity, TxImagePickerActivity.class)
                .start(activity, 19191);
    }

    /**
     * Asks for camera permission first. Only when permission is granted and storage is mounted
     * does it create the target file and start the camera. Denial or missing storage shows a toast
     * and starts nothing.
     */
    public void takePhoto(final Activity activity) {


        PermissionManager.getInstance().requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, new PermissionCallback() {
            @Override
            public void onGranted() {
                if (isSdCardMounted()) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    // The file name comes from the current time to the second, so two photos taken
                    // in the same second get the same path and the second overwrites the first.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
                    Date date = new Date(System.currentTimeMillis());
                    String dateStr = simpleDateFormat.format(date);

                    File file = new File(FileUtils.getPhotoDir(activity) + "/" + dateStr + ".jpg");
                    // photoPath must be set before the camera starts, because the capture intent
                    // writes the image to the EXTRA_OUTPUT uri, and the file path has to be
                    // recovered from here afterwards.
                    photoPath = file.getAbsolutePath();
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getFileUri(activity, file));
                    activity.startActivityForResult(intent, 19192);
                } else {
                    Toast.makeText(activity, "SD卡不可用！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onDenied(String s) {
                // Uses the bridge's own activity, not the parameter. The two are the same object
                // when the call comes from inside this class.
                Toast.makeText(HybridJsBridge.this.activity, "调用系统相机被禁止", Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Shows the options' text in a bottom list. A tap answers with the whole tapped option as
     * JSON, not just its text. Params that parse to null or have no options show nothing and never
     * complete.
     */
    @JavascriptInterface
    public void actionSheet(final Object params, final CompletionHandler callback) {
        if (params != null) {
            final ActionSheet actionSheet = JsonUtils.fromJson(params.toString(), ActionSheet.class);
            if (actionSheet != null && actionSheet.getOptions() != null) {

                final BottomListPopup bottomListPopup = new BottomListPopup(activity);
                bottomListPopup.setTitle(actionSheet.getTitle());

                final List<String> titles = new ArrayList<>();
                for (ActionSheet.OptionValue optionValue : actionSheet.getOptions()) {
                    titles.add(optionValue.getText());
                }

                bottomListPopup.setItems(titles);

                bottomListPopup.setItemClick(new BottomListPopup.BottomItemClickListener() {

                    @Override
                    public void onClick(View v, CharSequence titleText) {

                        if (callback != null) {
                            // The option is found again by its text through indexOf. If two
                            // options share the same text, the first one is always returned.
                            callback.complete(JsonUtils.toJson(actionSheet.getOptions().get(titles.indexOf(titleText))));
                        }
                    }
                });

                // 展示
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        bottomListPopup.show();
                    }
                });
            }
        }
    }

    /**
     * Registers the shared network state receiver for this activity. removeNetworkChangeListener
     * undoes this by unregistering it.
     */
    @JavascriptInterface
    public void addNetworkChangeListener(Object params, CompletionHandler callback) {

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                NetStateReceiver.getInstance(activity).register();
            }
        });

    }

    /**
     * A dialog with one button, styled from DialogParams. The page gets "ok" only after the button
     * is tapped. Null params show nothing.
     */
    @JavascriptInterface
    public void alert(Object params, final CompletionHandler callback) {
        if (params != null) {
            final DialogParams dialogParams = JsonUtils.fromJson(params.toString(), DialogParams.class);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    new MessageDialog(activity)
                            .setMessage(dialogParams.getMessage())
                            .setTitle(dialogParams.getTitle())
                            .setMessageGravity(dialogParams.getAlign())
                            .setPositiveButton(dialogParams.getButton(), new MessageDialog.DialogClickListener() {
                                @Override
                                public void onClick(MessageDialog dialog, View v) {
                                    dialog.dismiss();

                                    if (callback != null) {
                                        callback.complete("ok");
                                    }
                                }
                            })
                            .setPositiveColor(dialogParams.getButtonColor())
                            .setNegativeButtonVisibility(View.GONE)
                            .show(false);
                }
            });
        }
    }

    public String getPhotoPath() {
        return photoPath;
    }

    /**
     * Returns null when no handler is waiting under that code, for example after removeCallback or
     * when the bridge never launched that request.
     */
    public CompletionHandler getCallback(int requestCode) {
        return pendingCallbacks.get(requestCode);
    }

    public void removeCallback(int requestCode) {
        pendingCallbacks.remove(requestCode);
    }

    /**
     * Picks the image source from PhotoParams. No params, or params that do not parse, open the
     * source chooser with a limit of 9. An empty sourceType list also opens the chooser. If the
     * list holds both "album" and "camera", the chooser opens. If it holds only one of them, that
     * source starts directly. A list with neither value starts nothing and stores no handler.
     * Example: {"count":3,"sourceType":["album"]} opens the album picker capped at 3, with the
     * handler stored under 19191.
     */
    @JavascriptInterface
    public void chooseImage(final Object params, final CompletionHandler callback) {

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Hides the soft keyboard before any picker or chooser appears over the page.
                ActivityUtils.hideSoftInput(activity);

                if (params != null) {
                    PhotoParams photoParams = JsonUtils.fromJson(params.toString(), PhotoParams.class);

                    if (photoParams == null) { // 拍照和相册内选
                        showPickSourceDialog(9, callback);
                        return;
                    } else {
                        int count = photoParams.getCount();

                        if (count <= 0) {
                            count = 9;
                        }

                        if (photoParams.getSourceType() == null || photoParams.getSourceType().size() == 0) {
                            showPickSourceDialog(count, callback);
                            return;
                        }

                        List<String> sourceTypes = new ArrayList<>();
                        sourceTypes.add("album");
                        sourceTypes.add("camera");

                        final List<String> mSourceTypes = photoParams.getSourceType();

                        if (mSourceTypes.containsAll(sourceTypes)) { //相册选取和相机拍摄
                            // The raw count is passed here, not the adjusted one. The result is
                            // the same, because pickImages again turns 0 or less into 9.
                            showPickSourceDialog(photoParams.getCount(), callback);
                        } else if (mSourceTypes.contains("album")) { //相册选取
                            pickImages(count);
                            pendingCallbacks.put(19191, callback);
                        } else if (mSourceTypes.contains("camera")) { //相机拍摄
                            takePhoto(activity);
                            pendingCallbacks.put(19192, callback);
                        }
                    }
                } else { // 选择拍照和相册内选
                    showPickSourceDialog(9, callback);
                }
            }
        });

    }

    /**
     * Uses the params text as a single key. Null or empty params delete every row in the local
     * data table, and any other key deletes just that row. The page gets "success", or "error" if
     * the delete throws.
     */
    @JavascriptInterface
    public void clearLocalData(final Object params, final CompletionHandler callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                final localDataDao dao = ContactManager.getInstance().getDaoSession().getLocalDataDao();
                final String key = params == null ? "" : params.toString();
                try {
                    if (TextUtils.isEmpty(key)) {
                        dao.deleteAll();
                    } else {
                        dao.deleteByKey(key);
                    }
                    callback.complete("success");
                } catch (Exception e) {
                    callback.complete("error");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs on the calling bridge thread, without posting, and answers "success" right after the
     * session data is cleared.
     */
    @JavascriptInterface
    public void clearSessionData(Object object, CompletionHandler<String> callback) {
        // 清除本地sessionData
        MdtUrlBuilder.clearSessionData(activity);

        if (callback != null) {
            callback.complete("success");
        }
    }

    /**
     * A two-button dialog. The page gets "ok" from the positive button or "cancel" from the
     * negative one. Closing the dialog any other way sends no answer.
     */
    @JavascriptInterface
    public void confirm(Object params, final CompletionHandler callback) {
        if (params != null) {
            final DialogParams dialogParams = JsonUtils.fromJson(params.toString(), DialogParams.class);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    new MessageDialog(activity)
                            .setMessage(dialogParams.getMessage())
                            .setTitle(dialogParams.getTitle())
                            .setMessageGravity(dialogParams.getAlign())
                            .setPositiveColor(dialogParams.getOkColor())
                            .setNegativeColor(dialogParams.getCancelColor())
                            .setPositiveButton(dialogParams.getOkButton(), new MessageDialog.DialogClickListener() {
                                @Override
                                public void onClick(MessageDialog dialog, View v) {
                                    dialog.dismiss();

                                    if (callback != null) {
                                        callback.complete("ok");
                                    }
                                }
                            })
                            .setNegativeButton(dialogParams.getCancelButton(), new MessageDialog.DialogClickListener() {
                                @Override
                                public void onClick(MessageDialog dialog, View v) {
                                    dialog.dismiss();

                                    if (callback != null) {
                                        callback.complete("cancel");
                                    }
                                }
                            })
                            .show(false);
                }
            });
        }
    }

    /**
     * 关闭web页面
     */
    @JavascriptInterface
    public void finishBrowser(Object params, CompletionHandler callback) {

        // Closes MDTWebActivity through ActivityStack, while popWindow finishes only this bridge's
        // own activity.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ActivityStack.getInstance().finishActivity(MDTWebActivity.class);
            }
        });
    }

    /**
     * Needs coarse and fine location permission. A new client is created for each call, in
     * high-accuracy mode with address lookup. On denial only a toast is shown and the page gets no
     * answer.
     */
    @JavascriptInterface
    public void getCurrentLocation(Object params, final CompletionHandler callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

                PermissionManager.getInstance().requestPermissions(activity, permissions, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        //声明AMapLocationClient类对象
                        final AMapLocationClient aMapLocationClient = new AMapLocationClient(activity);
                        //声明定位参数
                        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();

                        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                        //设置是否返回地址信息（默认返回地址信息）
                        mLocationOption.setNeedAddress(true);
                        aMapLocationClient.setLocationOption(mLocationOption);
                        AMapLocationClient.setApiKey("YOUR_AMAP_API_KEY");
                        aMapLocationClient.setLocationListener(new AMapLocationListener() {
                            @Override
                            public void onLocationChanged(AMapLocation aMapLocation) {
                                // The client's own string form is parsed into AMapLocationInfoBean
                                // and serialized again, so the page receives only the fields that
                                // bean declares.
                                String str = aMapLocation.toStr();
                                RLog.d("ZdLocationManager", "MyLocationThread location: " + str);
                                AMapLocationInfoBean aMapLocationInfoBean = JsonUtils.fromJson(str, AMapLocationInfoBean.class);
                                String result = JsonUtils.toJson(aMapLocationInfoBean);
                                callback.complete(result);
                                // The client is destroyed after the first fix, so each call
                                // answers at most once and no listener is left running.
                                aMapLocationClient.onDestroy();
                            }
                        });
                        aMapLocationClient.stopLocation();
                        aMapLocationClient.startLocation();
                    }

                    @Override
                    public void onDenied(String s) {
                        Toast.makeText(activity, "调用位置被禁止", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

    }

    /**
     * With an empty or null key, returns every stored pair as one JSON object. Otherwise it
     * returns only the matching pair. When nothing matches it answers an empty string. Example:
     * with only {"a":"1"} stored, key "b" gives "" and key "a" gives {"a":"1"}.
     */
    @JavascriptInterface
    public void getLocalData(final Object params, final CompletionHandler callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                final String key = params == null ? "" : params.toString();
                final localDataDao dao = ContactManager.getInstance().getDaoSession().getLocalDataDao();
                final Map<String, String> map = new HashMap<>();

                if (TextUtils.isEmpty(key)) {
                    List<LocalData> datas = dao.loadAll();
                    for (LocalData item : datas) {
                        map.put(item.getKey(), item.getValue());
                    }
                } else {
                    LocalData localData = dao.load(key);
                    if (localData != null) {
                        map.put(localData.getKey(), localData.getValue());
                    }
                }
                try {
                    // map is created above and never reassigned, so only the size check decides
                    // between the JSON answer and the empty string.
                    if (map != null && map.size() != 0) {
                        callback.complete(JsonUtils.toJson(map));
                    } else {
                        callback.complete("");
                    }
                } catch (Exception e) {
                    callback.complete("error");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Answers with the receiver's text description of the network, not the numeric netType.
     */
    @JavascriptInterface
    public void getNetworkType(Object params, final CompletionHandler callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                NetStateReceiver.getInstance(activity).requestNetworkType(new NetStateReceiver.NetStateListener() {
                    @Override
                    public void onNetChanged(int netType, String netDesc) {
                        // The answer comes when the receiver reports a state, so it arrives
                        // asynchronously after this runnable finishes.
                        callback.complete(netDesc);
                    }
                });
            }
        });
    }

    /**
     * A String param is treated as one key and answered with that value alone. Anything else,
     * including null or a JSON object, returns all session data serialized as JSON.
     */
    @JavascriptInterface
    public void getSessionData(Object object, CompletionHandler callback) {
        if (object != null && object instanceof String) {
            callback.complete(MdtUrlBuilder.getSessionData(activity, object.toString()));
        } else {
            callback.complete(JsonUtils.toJson(MdtUrlBuilder.getAllSessionData(activity)));
        }
    }

    @JavascriptInterface
    public void getToken(Object object, CompletionHandler callback) {
        if (callback != null) {
            callback.complete(SessionManager.getInstance().getAccessToken(activity));
        }
    }

    @JavascriptInterface
    public void getUserInfo(Object object, CompletionHandler callback) {
        // The stored user is loaded as User and sent as JSON. The handler is not null-checked
        // before the load, only before completing.
        TxUser user = SessionManager.loadUser(User.class);
        if (callback != null) {
            callback.complete(JsonUtils.toJson(user));
        }
    }

    /**
     * Opens a full-screen viewer over the given images, starting at the position getInit returns.
     * The page gets no answer.
     */
    @JavascriptInterface
    public void imageViewer(Object params, CompletionHandler callback) {
        if (params != null) {
            final PicViewParams picViewParams = JsonUtils.fromJson(params.toString(), PicViewParams.class);
            if (picViewParams != null && picViewParams.getImages() != null && mainHandler != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        new ImageViewerDialog(activity, picViewParams.getImages(), picViewParams.getInit()).show();
                    }
                });
            }
        }
    }

    /**
     * Acts only when a loading view exists and is visible. It then restores clickability on the
     * title text, menu icon and menu text that loadingShow turned off. It answers "hide" even if
     * nothing was showing.
     */
    @JavascriptInterface
    public void loadingHide(Object params, CompletionHandler callback) {

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (loadingView != null) {
                    if (loadingView.getVisibility() == View.VISIBLE) {
                        titleBarHost.getTitleText().setClickable(true);
                        titleBarHost.getMenuIcon().setClickable(true);
                        titleBarHost.getMenuText().setClickable(true);
                        loadingView.setVisibility(View.GONE);
                        // Clearing the cached view means a later hide with no show in between
                        // skips the visibility block.
                        loadingView = null;
                    }

                }

                if (callback != null) {
                    callback.complete("hide");
                }
            }
        });
    }

    /**
     * Ignored entirely when no TitleBarHost is set. It answers "show" only when the host actually
     * returns a loading view. If params are missing or do not parse, the message text is left
     * blank.
     */
    @JavascriptInterface
    public void loadingShow(final Object params, final CompletionHandler callback) {

        if (titleBarHost != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {


                    if (loadingView == null) {
                        loadingView = titleBarHost.getLoadingView();
                    }

                    if (loadingView != null) {
                        // The title and menu stop reacting to taps while loading is visible.
                        // loadingHide turns them back on.
                        titleBarHost.getTitleText().setClickable(false);
                        titleBarHost.getMenuIcon().setClickable(false);
                        titleBarHost.getMenuText().setClickable(false);
                        // The host's loading view has to contain a TextView with id message, or
                        // the setText calls below fail.
                        TextView textView = loadingView.findViewById(R.id.message);

                        if (params == null) {
                            textView.setText("");
                        } else {
                            LoadingParams loadingParams = JsonUtils.fromJson(params.toString(), LoadingParams.class);
                            if (loadingParams == null) {
                                textView.setText("");
                            } else {
                                textView.setText(loadingParams.getMsg());
                            }
                        }

                        loadingView.setVisibility(View.VISIBLE);

                        if (callback != null) {
                            callback.complete("show");
                        }
                    }
                }
            });

        }
    }

    /**
     * Requests CALL_PHONE, but ACTION_DIAL only opens the dialer with the number filled in. The
     * user still has to place the call.
     */
    @JavascriptInterface
    public void makePhoneCall(Object params, CompletionHandler callback) {
        if (params != null) {
            final MakePhoneCallParams phoneCallParams = JsonUtils.fromJson(params.toString(), MakePhoneCallParams.class);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    PermissionManager.getInstance().requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, new PermissionCallback() {
                        @Override
                        public void onGranted() {

                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneCallParams.phone));
                            // The NEW_TASK flag lets the dialer start in its own task.
                            intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);

                        }

                        @Override
                        public void onDenied(String s) {
                            Toast.makeText(activity, "调用系统电话被禁止", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });

        }
    }

    /**
     * 打开通讯录
     */
    @JavascriptInterface
    public void openDoctor(Object params, CompletionHandler<String> callback) {
        // Opens the contact detail screen for the given username. Missing params or an empty
        // username do nothing, and the page never gets an answer.
        if (params != null) {
            final HybridDoctorInfo hybridDoctorInfo = JsonUtils.fromJson(params.toString(), HybridDoctorInfo.class);

            if (hybridDoctorInfo != null && !TextUtils.isEmpty(hybridDoctorInfo.getUsername())) {
                ContactInfoActivity.startByUsername(activity, hybridDoctorInfo.getUsername());
            }
        }
    }

    /**
     * Shows a single-choice dialog with the option at getInit already checked. Each tap answers
     * with that option's full JSON, so tapping again before the dialog closes sends another
     * answer.
     */
    @JavascriptInterface
    public void optionPicker(Object params, final CompletionHandler callback) {
        if (params != null) {

            final ActionSheet actionSheet = JsonUtils.fromJson(params.toString(), ActionSheet.class);
            if (actionSheet != null && actionSheet.getOptions() != null) {

                final String[] items = new String[actionSheet.getOptions().size()];

                for (int i = 0; i < actionSheet.getOptions().size(); i++) {
                    items[i] = actionSheet.getOptions().get(i).getText();
                }

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        AlertDialog dialog = new AlertDialog.Builder(activity)
                                .setSingleChoiceItems(items, actionSheet.getInit(), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, int which) {

                                        if (callback != null) {
                                            callback.complete(JsonUtils.toJson(actionSheet.getOptions().get(which)));
                                        }

                                        // Dismissal waits 500 ms, so the newly checked item stays
                                        // visible for half a second before the dialog closes.
                                        mainHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                dialog.dismiss();
                                            }
                                        }, 500);

                                    }
                                }).create();

                        if (!TextUtils.isEmpty(actionSheet.getTitle())) {
                            dialog.setTitle(actionSheet.getTitle());
                        }
                        // A tap outside the dialog closes it without answering the page.
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                    }
                });

            }
        }
    }

    /**
     * 关闭当前网页接口方法
     */
    @JavascriptInterface
    public void popWindow(Object params, CompletionHandler callback) {
        // Finishes the activity that owns this bridge right away. The page gets no answer.
        activity.finish();
    }

    /**
     * 打开另一个网页
     */
    @JavascriptInterface
    public void pushWindow(Object params, CompletionHandler callback) {
        // Opens another MDTWebActivity configured by the parsed params. Null params open nothing.
        if (params != null) {
            HybridActivityParams hybridActivityParams = JsonUtils.fromJson(params.toString(), HybridActivityParams.class);
            MDTWebActivity.start(activity, hybridActivityParams);
        }
    }

    /**
     * Sends the stored refresh token to the token API. On success the page gets the NewTokenResult
     * as JSON, and on failure it gets the serialized exception, so the page tells the two apart by
     * content. This method itself stores none of the returned tokens.
     */
    @JavascriptInterface
    public void refreshToken(Object object, final CompletionHandler handler) {
        final TokenApi tokenApi = ServiceFactory.create(TokenApi.class);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                tokenApi.refreshToken(SessionManager.getInstance().getRefreshToken(activity))
                        .enqueue(new BaseCallback<HttpResultNew<NewTokenResult>>() {
                            @Override
                            public void onSuccess(HttpResultNew<NewTokenResult> result) {
                                if (handler != null) {
                                    NewTokenResult newTokenResult = result.getData();
                                    handler.complete(JsonUtils.toJson(newTokenResult));
                                }
                            }

                            @Override
                            public void onError(TxException exception) {
                                if (handler != null) {
                                    handler.complete(JsonUtils.toJson(exception));
                                }
                            }
                        });
            }
        });
    }

    /**
     * Unregisters the same shared receiver that addNetworkChangeListener registered.
     */
    @JavascriptInterface
    public void removeNetworkChangeListener(Object params, CompletionHandler callback) {

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                NetStateReceiver.getInstance(activity).unregister();
            }
        });
    }

    /**
     * The handler is stored under 19196 only after camera permission is granted, just before the
     * scanner starts with that same code. On denial only a toast appears.
     */
    @JavascriptInterface
    public void scan(Object params, final CompletionHandler callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                PermissionManager.getInstance().requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        pendingCallbacks.put(19196, callback);
                        ScannerActivity.start(activity, 19196);
                    }

                    @Override
                    public void onDenied(String s) {
                        Toast.makeText(activity, "调用系统相机被禁止", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Opens the department or contact selector with the IDs the page wants preselected. Missing or
     * unparsable params start it with nothing selected. The handler is stored under 19193 for the
     * result.
     */
    @JavascriptInterface
    public void selectContact(Object object, CompletionHandler<String> callback) {
        ArrayList<String> selectedUserIds = new ArrayList<>();

        if (object != null) {
            ContactParams contactParams = JsonUtils.fromJson(object.toString(), ContactParams.class);
            if (contactParams != null && contactParams.getSelectedUserIds() != null) {
                selectedUserIds.addAll(contactParams.getSelectedUserIds());
            }
        }

        RouteHelper.openDeptSelector(activity, 19193, selectedUserIds);
        pendingCallbacks.put(19193, callback);
    }

    /**
     * Returns at once, storing no handler, when params are null or SpUtils reports loading. An
     * empty patient list skips the share step, but the handler is still stored under 19194.
     */
    @JavascriptInterface
    public void sendPatients(Object object, CompletionHandler callback) {
        if (object == null || SpUtils.isLoading(activity)) {
            return;
        }
        SendPatientParamsBean paramsBean = JsonUtils.fromJson(object.toString(), SendPatientParamsBean.class);
        List<PatientMsgItem> patients = paramsBean.getPatients();
        int type = paramsBean.getType();
        if (patients != null && patients.size() > 0) {
            PatientMessage patientMessage = new PatientMessage();
            // The sender's id and name come from the IM user cache for the current user. When the
            // cache has no entry, empty strings are used.
            UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(RongIMClient.getInstance().getCurrentUserId());
            patientMessage.setSendUserId(userInfo == null ? "" : userInfo.getUserId());
            patientMessage.setSendUserName(userInfo == null ? "" : userInfo.getName());
            // The message's name field holds only the first patient's name, while extra carries
            // the whole list as JSON.
            patientMessage.setName(patients.get(0).getName());
            patientMessage.setExtra(JsonUtils.toJson(patients));
            // Posted sticky, so the share screen started just below still receives it even if it
            // subscribes after the post.
            EventBus.getDefault().postSticky(patientMessage);
            //  判断紧急推送还是普通推送
            if (1 == type) {
                // type 1 marks an urgent push. Any other value, including 0, stores false, so the
                // flag never carries over from an earlier call.
                SharedPrefsUtils.putBoolean(activity, "isDangerPush", true);
            } else {
                SharedPrefsUtils.putBoolean(activity, "isDangerPush", false);
            }
            ShareListActivity.start(true, activity);
        }

        pendingCallbacks.put(19194, callback);
    }

    /**
     * Keeps the page's value in extra for native code to read through getExtra. Null params leave
     * the previous value in place.
     */
    @JavascriptInterface
    public void setGoBack(Object params, CompletionHandler callback) {
        if (params != null) {
            this.extra = params;
        }
    }

    /**
     * Expects a JSON object and writes each entry with insertOrReplace, so an existing key is
     * overwritten. Example: {"a":"1","b":"2"} stores two rows, and a later {"a":"3"} changes only
     * a. It answers "success" after the loop.
     */
    @JavascriptInterface
    public void setLocalData(final Object params, final CompletionHandler callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                final localDataDao dao = ContactManager.getInstance().getDaoSession().getLocalDataDao();
                Map<String, String> map = JsonUtils.fromJson(params.toString(), Map.class);
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    LogManager.debug(key + "--->" + value);
                    dao.insertOrReplace(new LocalData(key, value));
                }
                callback.complete("success");
            }
        });

    }

    /**
     * Text takes priority over icon. A non-empty text shows the text and hides the icon. Otherwise
     * a non-empty icon is loaded into the image view. With neither, both are hidden. Example:
     * {"text":"Save","icon":"x"} shows only "Save".
     */
    @JavascriptInterface
    public void setOptionMenu(Object params, CompletionHandler callback) {
        if (params != null) {
            final OptionMenu optionMenu = JsonUtils.fromJson(params.toString(), OptionMenu.class);

            if (titleBarHost != null && optionMenu != null) {

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        // isDestroyed exists only from API 17. On older devices the check is
                        // skipped and the views are updated anyway.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            if (activity.isDestroyed()) {
                                return;
                            }
                        }

                        String text = optionMenu.getText();
                        String icon = optionMenu.getIcon();
                        optionMenu.getType();
                        if (!TextUtils.isEmpty(text)) {
                            titleBarHost.getMenuText().setText(text);
                            titleBarHost.getMenuText().setVisibility(View.VISIBLE);
                            titleBarHost.getMenuIcon().setVisibility(View.GONE);
                        } else if (!TextUtils.isEmpty(icon)) {

                            ImageView imageView = titleBarHost.getMenuIcon();

                            // The icon string is handed to ImageLoader as a source to load into
                            // the menu image view.
                            ImageLoader.getInstance().load(activity, imageView, icon);

                            imageView.setVisibility(View.VISIBLE);
                            titleBarHost.getMenuText().setVisibility(View.GONE);

                        } else {
                            titleBarHost.getMenuText().setVisibility(View.GONE);
                            titleBarHost.getMenuIcon().setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
    }

    @JavascriptInterface
    public void setSessionData(Object params, CompletionHandler callback) {
        // params must already be a JSONObject, not JSON text. Each key is stored through
        // getString, which also turns numbers and booleans into their text form. Keys that throw
        // are logged and skipped while the rest are still saved. The page gets no answer.
        JSONObject jsonObject = (JSONObject) params;

        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            try {
                MdtUrlBuilder.putSessionData(activity, key, jsonObject.getString(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parsing happens inside the posted runnable. Unparsable params, or a missing host, leave the
     * title unchanged.
     */
    @JavascriptInterface
    public void setTitle(final Object params, CompletionHandler callback) {
        if (params != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    BarTitle barTitle = JsonUtils.fromJson(params.toString(), BarTitle.class);
                    if (titleBarHost != null && barTitle != null) {
                        titleBarHost.getTitleText().setText(barTitle.getTitle());
                    }
                }
            });

        }
    }

    @JavascriptInterface
    public void setTitleBar(final Object params, CompletionHandler callback) {
        if (params != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (titleBarHost != null) {
                        try {
                            // The params text goes straight to Color.parseColor, so values such as
                            // "#FF0000" or "red" work. An unknown format throws and is caught,
                            // leaving the bar's color unchanged.
                            int color = Color.parseColor(params.toString());
                            titleBarHost.getTitleBar().setBackgroundColor(color);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

        }
    }

    /**
     * Starts the map location screen in its "show" mode. The page gets no answer.
     */
    @JavascriptInterface
    public void showCurrentLocationWithMap(Object object, CompletionHandler callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ZdAMapLocationActivity.start(activity, "show");
            }
        });
    }

    @JavascriptInterface
    public void showToast(final Object params, final CompletionHandler callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                localDataDao dao = ContactManager.getInstance().getDaoSession().getLocalDataDao();
                // The params text is shown as is. Null params show an empty toast.
                String s = params == null ? "" : params.toString();
                ToastUtils.show(s);
            }
        });
    }

    /**
     * Type 0 opens a private chat, and every other type value opens a group chat, both with the
     * given id and title. Params that do not parse open nothing.
     */
    @JavascriptInterface
    public void startConversation(Object params, CompletionHandler<String> callback) {
        if (params != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    BridgeConversation conversation = JsonUtils.fromJson(params.toString(), BridgeConversation.class);
                    if (conversation != null) {
                        if (conversation.getType() == 0) {
                            RongIM.getInstance().startConversation(activity, Conversation.ConversationType.PRIVATE, conversation.getId(), conversation.getTitle());
                        } else {
                            RongIM.getInstance().startConversation(activity, Conversation.ConversationType.GROUP, conversation.getId(), conversation.getTitle());
                        }
                    }
                }
            });
        }
    }

    /**
     * Hands mode, minimum, maximum and starting date to DatePickerHelper. Each selection answers
     * the page with the formatted date string. Closing the picker without a choice sends nothing.
     */
    @JavascriptInterface
    public void timePicker(Object params, CompletionHandler callback) {
        if (params != null) {
            final TimePickerBean timePickerBean = JsonUtils.fromJson(params.toString(), TimePickerBean.class);
            if (timePickerBean != null && mainHandler != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        DatePickerHelper datePicker = new DatePickerHelper(activity);
                        datePicker.showTimePicker(timePickerBean.getMode(), timePickerBean.getMinDate(), timePickerBean.getMaxDate(), timePickerBean.getBeginDate(), new DatePickerHelper.OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(String date, View view) {
                                if (callback != null) {
                                    callback.complete(date);
                                }
                            }
                        }).setOnDismissListener(new OnDismissListener() {
                            @Override
                            public void onDismiss(Object o) {

                            }
                        });

                    }
                });
            }
        }
    }

    /**
     * Shows the message in the host's toast view and hides it after getDuration milliseconds.
     * Example: duration 0 or below uses 1500 ms, and 3000 keeps it on screen for 3 seconds.
     * Without a host or toast view nothing is shown.
     */
    @JavascriptInterface
    public void toast(Object params, CompletionHandler callback) {
        if (params != null) {
            final LoadingParams loadingParams = JsonUtils.fromJson(params.toString(), LoadingParams.class);
            if (loadingParams != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (titleBarHost != null && titleBarHost.getToastView() != null) {
                            final View view = titleBarHost.getToastView();
                            // Like the loading view, the toast view has to contain a TextView with
                            // id message.
                            TextView textView = view.findViewById(R.id.message);
                            textView.setText(loadingParams.getMsg());
                            view.setVisibility(View.VISIBLE);

                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    view.setVisibility(View.GONE);
                                }
                            }, loadingParams.getDuration() <= 0 ? 1500 : loadingParams.getDuration());
                        }
                    }
                });
            }
        }
    }

    /**
     * Supplies the title bar views this bridge changes. getLoadingView and getToastView may return
     * null, and the bridge then skips those features. The views they return each need a message
     * TextView inside. The title text and both menu views must not be null whenever loading is
     * shown or hidden.
     */
    public interface TitleBarHost {
        TextView getTitleText();

        TextView getMenuText();

        ImageView getMenuIcon();

        View getLoadingView();

        View getToastView();

        View getTitleBar();
    }
}
