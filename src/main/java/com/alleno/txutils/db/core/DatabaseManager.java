package com.alleno.txutils.db.core;

import android.app.Application;

import org.xutils.x;

/**
 * Sets up xUtils, the database layer the beans' @Table/@Column mapping is written for; x.app()
 * works once init has run.
 */
public class DatabaseManager {

    public static void init(Application application) {
        x.Ext.init(application);
    }

    public static void setDebug(boolean debug) {
        x.Ext.setDebug(debug);
    }
}
