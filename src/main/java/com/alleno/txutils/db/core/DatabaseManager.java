package com.alleno.txutils.db.core;

import android.app.Application;

/**
 * Keeps the Application and the debug flag for the database layer.
 */
public class DatabaseManager {
    private static Application application;
    private static boolean debug;

    public static void init(Application app) {
        application = app;
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }
}
