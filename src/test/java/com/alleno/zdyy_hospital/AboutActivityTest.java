/*
 * Opens SettingActivity, taps its about row and checks the title, app name, version and launcher
 * icon on the AboutActivity it starts.
 */
package com.alleno.zdyy_hospital;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.module.setting.activity.SettingActivity;
import com.alleno.zdyy_hospital.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The About page as the settings open it.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void settingsOpenTheAboutPageWithTheAppsNameAndVersion() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Ui.tap(settings.findViewById(R.id.ll_about));
        AboutActivity about = Ui.openNext(AboutActivity.class);
        assertEquals("关于我们", about.getSupportActionBar().getTitle().toString());
        assertEquals("掌上医院", ((TextView) about.findViewById(R.id.tv_app_name)).getText().toString());
        assertEquals("1.0.0", ((TextView) about.findViewById(R.id.tv_version_name)).getText().toString());
        // The logo's background drawable must have been created from the launcher mipmap.
        assertEquals(R.mipmap.ic_launcher, org.robolectric.Shadows.shadowOf(about.findViewById(R.id.iv_logo).getBackground())
                .getCreatedFromResId());
    }
}
