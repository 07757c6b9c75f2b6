/*
 * Robolectric tests for the settings screen, run against the local test backend. The about rows
 * open the about screen, and clearing the cache is confirmed in a dialog and then shown as a
 * toast. The lock row starts the lock screen in setting mode, and its switch follows the stored
 * "lock" preference whenever the screen resumes. The device screen lists the devices of the doctor
 * signed in before it opens.
 */
package com.alleno.zdyy_hospital.module.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.util.SharedPrefsUtils;
import com.alleno.zdyy_hospital.AboutActivity;
import com.alleno.zdyy_hospital.module.security_verify.LockActivity;
import com.alleno.zdyy_hospital.testing.Backend;
import com.alleno.zdyy_hospital.testing.Screens;
import com.alleno.zdyy_hospital.testing.Ui;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Settings: about, clearing the web cache, the pattern lock row and its switch, and the list of
 * the doctor's devices.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    static {
        // Runs once when the class loads, so the server and its base URL are in place before
        // either test builds a screen or sends a request.
        Backend.start();
    }

    @Test
    public void aboutCacheAndLockRows() {
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity settings = controller.get();
        assertEquals("关于掌上医院", ((TextView) settings.findViewById(R.id.tv_about_app)).getText().toString());

        // Two different rows lead to the same about screen; openNext fails unless the intent
        // started next names AboutActivity.
        Ui.tap(settings.findViewById(R.id.ll_about));
        Ui.openNext(AboutActivity.class);
        Ui.tap(settings.findViewById(R.id.ll_setting_about_us));
        Ui.openNext(AboutActivity.class);

        Ui.tap(settings.findViewById(R.id.ll_clear_cache));
        // Nothing is cleared until the dialog's confirm button is tapped, so the toast is only
        // checked after that tap.
        Ui.tapInDialog("确定");
        assertEquals("缓存清除成功", ShadowToast.getTextOfLatestToast());

        // The switch only mirrors whether a pattern is stored; the row opens the lock in setting mode.
        SwitchCompat lock = settings.findViewById(R.id.sc_lock_view);
        assertFalse(lock.isChecked());
        Ui.tap(settings.findViewById(R.id.ll_lock_view));
        // The lock row starts an activity instead of flipping the switch; the intent is taken from
        // what the application recorded as started.
        Intent lockIntent = Ui.nextStarted();
        assertEquals(LockActivity.class.getName(), lockIntent.getComponent().getClassName());
        assertTrue(lockIntent.getBooleanExtra("is_setting", false));
        // The screen re-reads the preference only when it comes back to the foreground, so the
        // pause and resume below are what move the same switch view to checked.
        SharedPrefsUtils.put(settings, "lock", "0123");
        controller.pause().resume();
        assertTrue(lock.isChecked());
        // Storing an empty value turns the switch off again on the next resume, the same as having
        // no pattern.
        SharedPrefsUtils.put(settings, "lock", "");
        controller.pause().resume();
        assertFalse(lock.isChecked());
    }

    @Test
    public void deviceListShowsTheDoctorsDevices() {
        // The device list belongs to the signed-in session, so the sign-in must come before the
        // settings screen is built.
        Screens.signIn("zhouba", "zhou2024", "zhouba-phone");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Ui.tap(settings.findViewById(R.id.ll_device_list));
        DeviceListActivity devices = Ui.openNext(DeviceListActivity.class);
        // The title view's id comes from the io.rong.imkit resources, not from the app's own R.
        assertEquals("我的设备", ((TextView) devices.findViewById(io.rong.imkit.R.id.tv_title)).getText().toString());

        XRecyclerView list = devices.findViewById(R.id.xrv);
        // The rows arrive from a network reply on another thread. Screens.rows counts only adapter
        // rows, not the list's header or footer rows, so this waits until exactly one device row
        // is laid out.
        Screens.waitFor(() -> Screens.rows(list).size() == 1);
        List<View> rows = Screens.rows(list);
        assertEquals("Pixel 6:13", ((TextView) rows.get(0).findViewById(R.id.tv_device)).getText().toString());
    }
}
