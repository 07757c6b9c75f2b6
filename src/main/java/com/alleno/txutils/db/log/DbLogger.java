package com.alleno.txutils.db.log;

import com.alleno.txutils.log.LogManager;

/**
 * Logger for data and request traces; writes through LogManager, so it is silent unless the log
 * level is FULL.
 */
public class DbLogger {
    private static final String TAG = "DbLogger";

    public static void log(String msg) {
        LogManager.log(TAG, msg);
    }

    public static void debug(String msg) {
        LogManager.log(TAG, msg);
    }

    public static void info(String msg) {
        LogManager.log(TAG, msg);
    }
}
