/*
 * Reads and writes simple values in the private "share_data" SharedPreferences file: arbitrary
 * strings, an is_loading flag, and the last login time stored under the current user's username.
 */
package com.alleno.zdyy_hospital.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alleno.txutils.SessionManager;
import com.alleno.zdyy_hospital.module.personal.model.User;

public class SpUtils {
    public static String getString(Context context, String key) {
        // An empty key throws IllegalArgumentException; a missing key reads as "".
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException();
        }
        SharedPreferences sp = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        // A null context makes the write a no-op, while an empty key still throws.
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException();
        }
        SharedPreferences sp = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        // apply() writes to disk asynchronously, but the new value can be read at once in this
        // process.
        sp.edit().putString(key, value).apply();
    }

    public static void putLoading(Context context, boolean loading) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        sp.edit().putBoolean("is_loading", loading).apply();
    }

    public static boolean isLoading(Context context) {
        // Unlike putLoading, this method has no null check on context.
        SharedPreferences sp = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        return sp.getBoolean("is_loading", false);
    }

    /**
     * 获取最近一次登录的时间
     */
    public static String getLastLoginTime(Context context) {
        if (context == null) {
            return "";
        }
        User user = SessionManager.loadUser(User.class);
        // With no logged-in user, the time is read from a fixed fallback key instead of a
        // username.
        if (user == null) {
            return getString(context, "dk98jkds");
        }
        return getString(context, user.getUsername());
    }

    /**
     * 保存最后一次登录时间
     */
    public static void saveLoginTime(Context context) {
        if (context == null) {
            return;
        }
        // Stored as text in the yyyy-MM-dd HH:mm:ss form and read back unchanged by
        // getLastLoginTime.
        String lastLoginTime = DateUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss");
        User user = SessionManager.loadUser(User.class);
        if (user == null) {
            putString(context, "dk98jkds", lastLoginTime);
        } else {
            // A user with an empty username makes putString throw IllegalArgumentException.
            putString(context, user.getUsername(), lastLoginTime);
        }
    }
}
