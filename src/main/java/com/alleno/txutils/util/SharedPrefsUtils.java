/*
 * Reads and writes one private preference file through the application context. put picks the
 * editor call from the runtime class of the value, and get picks the getter from the runtime class
 * of the default, so a key should be read with a default of the type it was written with.
 */
package com.alleno.txutils.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to the library's preference file. The type of the default value decides how a
 * key is read.
 */
public class SharedPrefsUtils {
    public static final String PREFS_NAME = "tx_shared_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        // A null value deletes the key instead of storing anything.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Other types are stored as their toString, e.g. a Double 2.5 as the string "2.5", and
            // can be read back only as strings.
            editor.putString(key, value.toString());
        }
        // apply updates the in-memory values at once and writes to disk in the background.
        editor.apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // A String default, a default of any other type, or a null default all read the key as a
        // string. Every result comes back as an Object for the caller to cast.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }
}
