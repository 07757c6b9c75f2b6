/*
 * Open helper for the greenDAO database. Its upgrade first runs greenDAO's DevOpenHelper upgrade,
 * which drops and recreates all tables, and then records whether the schema version actually
 * changed.
 */
package com.alleno.zdyy_hospital.utils;

import android.content.Context;

import com.alleno.zdyy_hospital.greendao.DaoMaster;

import org.greenrobot.greendao.database.Database;

public class DatabaseHelper extends DaoMaster.DevOpenHelper {
    private boolean upgraded;

    public DatabaseHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        upgraded = oldVersion != newVersion;
    }
}
