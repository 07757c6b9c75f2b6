package com.alleno.txutils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alleno.txutils.network.callback.ApiCallback;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.network.model.RongResult;
import com.alleno.txutils.network.model.SysUserResult;
import com.alleno.txutils.network.model.TxUser;
import com.alleno.txutils.network.service.ApiService;
import com.alleno.txutils.util.JsonUtils;

import java.util.List;

/**
 * The login session, kept in its own preference file: access, refresh and IM tokens and the
 * current user as JSON. Logged in means an access token and a user are stored. The methods
 * without a Context use the application context given to NetworkManager.init.
 */
public class SessionManager {
    public static final String TAG = SessionManager.class.getSimpleName();

    private static final String PREFS_NAME = "tx_session";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    private static final String KEY_RONG_TOKEN = "rong_token";
    private static final String KEY_USER = "user_json";

    private static volatile SessionManager instance;

    public static SessionManager getInstance() {
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) {
                    instance = new SessionManager();
                }
            }
        }
        return instance;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs() {
        return prefs(NetworkManager.getInstance().getContext());
    }

    public void setAccessToken(Context context, String token) {
        prefs(context).edit().putString(KEY_ACCESS_TOKEN, token).apply();
    }

    public String getAccessToken(Context context) {
        return prefs(context).getString(KEY_ACCESS_TOKEN, null);
    }

    public void setRefreshToken(Context context, String token) {
        prefs(context).edit().putString(KEY_REFRESH_TOKEN, token).apply();
    }

    public String getRefreshToken(Context context) {
        return prefs(context).getString(KEY_REFRESH_TOKEN, null);
    }

    public void setRongToken(Context context, String token) {
        prefs(context).edit().putString(KEY_RONG_TOKEN, token).apply();
    }

    public String getRongToken(Context context) {
        return prefs(context).getString(KEY_RONG_TOKEN, null);
    }

    /**
     * Stores the user's JSON; the next loadUser parses it again.
     */
    public void setUserJson(String json) {
        prefs().edit().putString(KEY_USER, json).apply();
        ObjectCache.clear();
    }

    public void setUser(TxUser user) {
        setUserJson(JsonUtils.toJson(user));
        if (user != null) {
            ObjectCache.put(user.getClass(), user);
        }
    }

    public static void saveUser(TxUser user) {
        getInstance().setUser(user);
    }

    /**
     * The stored user as the given class, or null when none is stored.
     */
    public static <T extends TxUser> T loadUser(Class<T> cls) {
        String json = prefs().getString(KEY_USER, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        T user = JsonUtils.fromJson(json, cls);
        if (user != null) {
            ObjectCache.put(cls, user);
        }
        return user;
    }

    /**
     * Forgets tokens and user (logout).
     */
    public void clearSession(Context context) {
        prefs(context).edit().clear().apply();
        ObjectCache.clear();
    }

    public static boolean isLoggedIn() {
        SharedPreferences sp = prefs();
        return !TextUtils.isEmpty(sp.getString(KEY_ACCESS_TOKEN, null))
                && !TextUtils.isEmpty(sp.getString(KEY_USER, null));
    }

    /**
     * Asks the server for the IM token of the user.
     */
    public static void fetchRongToken(String userName, ApiCallback<HttpResultNew<RongResult>> callback) {
        ServiceFactory.create(ApiService.class).fetchRongToken(userName).enqueue(callback);
    }

    public static void requestSysUsers(ApiCallback<HttpResultNew<List<SysUserResult>>> callback) {
        ServiceFactory.create(ApiService.class).requestSysUsers().enqueue(callback);
    }
}
