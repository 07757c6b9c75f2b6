package com.alleno.zdyy_hospital;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.activity.TxAboutUsActivity;

/**
 * The app's About page, opened from the settings: the library's About screen given the app's
 * logo, name and installed version.
 */
public class AboutActivity extends TxAboutUsActivity {

    @Override
    public void parseIntent(Intent intent) {
        intent.putExtra("extra_logo", R.mipmap.ic_launcher);
        intent.putExtra("extra_app_name", R.string.app_name);
        try {
            intent.putExtra("extra_version_name", getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        super.parseIntent(intent);
    }
}
