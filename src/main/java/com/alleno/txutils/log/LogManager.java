package com.alleno.txutils.log;

import android.util.Log;

/**
 * The library's logger. Every static log call writes to logcat only while the level is FULL;
 * NetworkManager.init sets FULL for debug configs and NONE otherwise.
 */
public class LogManager {
    private static final String TAG = "TxUtils";

    private static volatile LogManager instance;

    private volatile LogLevel logLevel = LogLevel.NONE;

    public static LogManager getInstance() {
        if (instance == null) {
            synchronized (LogManager.class) {
                if (instance == null) {
                    instance = new LogManager();
                }
            }
        }
        return instance;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    private static boolean enabled() {
        return getInstance().logLevel == LogLevel.FULL;
    }

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        if (enabled()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug(String msg) {
        log(TAG, msg);
    }

    /**
     * Logs an IM message; taken as Object so the library needs no IM classes.
     */
    public static void logMessage(Object message) {
        log("TxMessage", String.valueOf(message));
    }

    /**
     * Logs an IM error code; taken as Object so the library needs no IM classes.
     */
    public static void logError(Object errorCode) {
        if (enabled()) {
            Log.e("TxMessage", String.valueOf(errorCode));
        }
    }
}
