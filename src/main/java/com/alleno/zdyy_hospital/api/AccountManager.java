/*
 * Wraps the account endpoints of AccountService and UserApi. Each request method builds a JSON or
 * parameter payload, encrypting any password with PasswordUtils, then enqueues the call and passes
 * results to the caller's callback. Six request methods share one lazily created AccountService in
 * apiService, while fetchSession, resetPassword and updatePassword build a fresh service on each
 * call. Sign-out is split: logout tells the server, while logoutLocally and logoutSilently wipe
 * the stored session, the IM login state, cached contacts and WebView data through clearWebCache.
 * isLoggedIn and saveUsername compare the stored user with a username kept in shared preferences.
 */
package com.alleno.zdyy_hospital.api;

import android.content.Context;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.alleno.txutils.FileTransfer;
import com.alleno.txutils.NetworkManager;
import com.alleno.txutils.ServiceFactory;
import com.alleno.txutils.SessionManager;
import com.alleno.txutils.TokenInterceptor;
import com.alleno.txutils.network.ApiCall;
import com.alleno.txutils.network.callback.ResultCallback;
import com.alleno.txutils.network.callback.UploadCallback;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.network.model.ResetPwdResult;
import com.alleno.txutils.network.model.SessionResult;
import com.alleno.txutils.network.service.AccountService;
import com.alleno.txutils.util.ActivityStack;
import com.alleno.txutils.util.FileUtils;
import com.alleno.txutils.util.PasswordUtils;
import com.alleno.txutils.util.SharedPrefsUtils;
import com.alleno.txutils.util.ToastUtils;
import com.alleno.zdyy_hospital.module.mdt.MdtUrlBuilder;
import com.alleno.zdyy_hospital.module.personal.model.User;
import com.alleno.zdyy_hospital.module.personal.network.UserApi;
import com.alleno.zdyy_hospital.network.callback.BaseCallback;
import com.alleno.zdyy_hospital.utils.ContactManager;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.File;
import java.lang.reflect.Field;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

import wendu.dsbridge.DWebView;

public class AccountManager {

    /**
     * Public and static, so code outside this class can read or replace it; each method that uses
     * it creates it only while it is still null.
     */
    public static AccountService apiService;

    /**
     * 注册设备
     */
    public static ApiCall registerDevice(String deviceId, String deviceName, String deviceVersionName) {
        if (apiService == null) {
            apiService = ServiceFactory.create(AccountService.class);
        }

        // If a put fails, the exception is only printed and the body is still sent with whatever
        // fields were added before the failure.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_id", deviceId);
            jsonObject.put("device_name", deviceName);
            jsonObject.put("device_version", deviceVersionName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        ApiCall call = apiService.registerDevice(requestBody);
        // Both callbacks are empty, so the server's answer and any error are dropped; the returned
        // ApiCall is the caller's only handle on the request.
        call.enqueue(new BaseCallback() {
            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onError(TxException e) {

            }

        });
        return call;
    }

    /**
     * 账号登录
     */
    public static ApiCall login(String grantType, String username, String psw, String deviceId
            , BaseCallback callback) {
        if (apiService == null) {
            apiService = ServiceFactory.create(AccountService.class);
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("grant_type", grantType);
            // The password is sent only in the form PasswordUtils.encrypt returns; the plain text
            // never goes into the body.
            jsonObject.put("password", PasswordUtils.encrypt(psw));
            jsonObject.put("username", username);
            jsonObject.put("device_id", deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

        ApiCall call = apiService.login(requestBody);
        call.enqueue(callback);
        return call;
    }

    /**
     * Ends the session on the server. The local state is cleared separately by logoutLocally.
     */
    public static void logout(BaseCallback<HttpResultNew> callback) {
        if (apiService == null) {
            apiService = ServiceFactory.create(AccountService.class);
        }
        // The token is read with the context held by NetworkManager, not one from the caller, and
        // is sent as TOKEN_PREFIX followed by the token, so this has to run while the token is
        // still stored.
        String token = SessionManager.getInstance().getAccessToken(NetworkManager.getInstance().getContext());
        apiService.logout(TokenInterceptor.TOKEN_PREFIX + token).enqueue(callback);
    }

    /**
     * Does not contact the account server. Because clearWebCache builds a WebView, call this from
     * the main thread.
     */
    public static void logoutLocally(Context context) {
        // 清除session 信息
        SessionManager.getInstance().clearSession(context);

        final RongIMClient rongIMClient = RongIMClient.getInstance();
        //最后一个参数是是否接收推送
        rongIMClient.disconnect(false);

        //反射方法，将融云状态修改掉
        try {
            // Writes DISCONNECTED straight into the client's private mConnectionStatus field; if
            // the field is missing or cannot be set, the exception is only printed and sign-out
            // carries on.
            Field connectionStatus = rongIMClient.getClass().getDeclaredField("mConnectionStatus");
            connectionStatus.setAccessible(true);
            connectionStatus.set(rongIMClient, RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        RongIM.getInstance().logout();
        // 关闭所有界面
        ActivityStack.getInstance().finishAll();

        // Detaches all contact-doctor entities held by the DAO session, so objects cached for the
        // signed-out account are not handed back from memory.
        ContactManager.getInstance().getDaoSession().getContactDoctorDao().detachAll();

        clearWebCache(context);
    }

    /**
     * Upload progress is ignored and success passes the result string through unchanged; on
     * failure a toast is shown on the application context from x.app() before the error is
     * forwarded.
     */
    public static void uploadAvatar(final Uri uri, final ResultCallback<String> callback) {
        FileTransfer.upload(uri, new UploadCallback<String>() {
            @Override
            public void onProgress(int current, long count) {

            }

            @Override
            public void onSuccess(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(TxException ex) {
                Toast.makeText(x.app(), "修改头像失败，请稍后再试", Toast.LENGTH_SHORT).show();
                callback.onError(ex);
            }
        });
    }

    public static void fetchSession(BaseCallback<HttpResultNew> callback) {
        // Builds a new AccountService on every call instead of using apiService.
        ServiceFactory.create(AccountService.class).fetchSession().enqueue(callback);
    }

    /**
     * 发送验证码
     */
    public static void sendVerifyCode(String phone, BaseCallback<HttpResultNew> callback) {
        if (apiService == null) {
            apiService = ServiceFactory.create(AccountService.class);
        }
        apiService.sendVerifyCode(phone).enqueue(callback);
    }

    /**
     * 通过短信登录
     */
    public static void loginBySms(String phone, String code, BaseCallback<HttpResultNew<SessionResult>> callback) {
        if (apiService == null) {
            apiService = ServiceFactory.create(AccountService.class);
        }
        apiService.loginBySms(phone, code).enqueue(callback);
    }

    public static void resetPassword(String phone, String code, String psw, BaseCallback<HttpResultNew> callback) {
        // Goes through UserApi, not AccountService. Building and sending both sit inside the try,
        // so if a put fails the user sees a toast, nothing is sent and the callback is never
        // called.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("phone", phone);
            jsonObject.put("code", code);
            jsonObject.put("new_password", PasswordUtils.encrypt(psw));
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
            ServiceFactory.create(UserApi.class).resetPasswordByPhone(requestBody).enqueue(callback);
        } catch (JSONException e) {
            ToastUtils.show("有数据为空，请核对后再试");
            e.printStackTrace();
        }
    }

    /**
     * Same clean-up as logoutLocally, except the IM client is not disconnected and open activities are
     * left running.
     */
    public static void logoutSilently(Context context) {
        SessionManager.getInstance().clearSession(context);

        final RongIMClient rongIMClient = RongIMClient.getInstance();

        //反射方法，将融云状态修改掉
        try {
            Field connectionStatus = rongIMClient.getClass().getDeclaredField("mConnectionStatus");
            connectionStatus.setAccessible(true);
            connectionStatus.set(rongIMClient, RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        RongIM.getInstance().logout();

        ContactManager.getInstance().getDaoSession().getContactDoctorDao().detachAll();
        clearWebCache(context);
    }

    /**
     * 修改密码
     */
    public static void changePassword(String oldpassword, String newpassword, BaseCallback<HttpResultNew<ResetPwdResult>> callback) {
        // Posts through AccountService and expects a ResetPwdResult, while updatePassword sends
        // the same two fields through UserApi and expects a User.
        if (apiService == null) {
            apiService = ServiceFactory.create(AccountService.class);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("old_password", PasswordUtils.encrypt(oldpassword));
            jsonObject.put("password", PasswordUtils.encrypt(newpassword));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        apiService.changePassword(requestBody).enqueue(callback);
    }

    /**
     * 修改密码
     */
    public static ApiCall updatePassword(String oldPsw, String psw, BaseCallback<HttpResultNew<User>> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("old_password", PasswordUtils.encrypt(oldPsw));
            jsonObject.put("password", PasswordUtils.encrypt(psw));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        ApiCall<HttpResultNew<User>> call = ServiceFactory.create(UserApi.class).updatePassword(requestBody);
        call.enqueue(callback);
        return call;
    }

    /**
     * Returns true only when a user is stored and its username equals the one saved under the
     * preference key. If a user exists but the names differ, the current name is saved and false
     * is returned, so a first check after a new login gives false and an immediate second check
     * gives true; with no stored user nothing is written.
     */
    public static boolean isLoggedIn(Context context) {
        boolean isLogin = false;
        User user = SessionManager.loadUser(User.class);
        if (user == null) {
            isLogin = false;
        } else if (SharedPrefsUtils.get(context, "5bef0efb6c633868", "").equals(user.getUsername())) {
            isLogin = true;
        } else {
            saveUsername(context);
        }
        return isLogin;
    }

    /**
     * Stores an empty string when no user is loaded, so isLoggedIn's comparison then fails for any
     * stored user with a non-empty name.
     */
    public static void saveUsername(Context context) {
        User user = SessionManager.loadUser(User.class);
        SharedPrefsUtils.put(context, "5bef0efb6c633868", user == null ? "" : user.getUsername());
    }

    public static void clearWebCache(Context context) {
        // Only a request to the VM; nothing below depends on it having run.
        System.gc();

        // 清除cookies
        CookieSyncManager.createInstance(context);
        CookieManager cm = CookieManager.getInstance();
        cm.removeAllCookie();
        CookieSyncManager.getInstance().sync();

        // 清除localStorage缓存
        FileUtils.delete(new File(context.getFilesDir().getParent() + "/app_webview" + "/Local Storage"));
        FileUtils.delete(new File("/data/data/" + context.getPackageName() + "/app_webview" + "/Local Storage"));

        // This DWebView exists only to call clearCache(true), which clears the WebView cache the
        // app shares, disk files included. Constructing it is why this method needs the main
        // thread.
        DWebView dwebview = new DWebView(context);
        dwebview.clearCache(true);

        MdtUrlBuilder.clearCache(context);
    }
}
