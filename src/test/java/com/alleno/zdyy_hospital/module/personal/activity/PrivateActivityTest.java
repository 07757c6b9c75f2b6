package com.alleno.zdyy_hospital.module.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.SwitchCompat;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.SessionManager;
import com.alleno.zdyy_hospital.module.personal.model.User;
import com.alleno.zdyy_hospital.testing.Backend;
import com.alleno.zdyy_hospital.module.setting.activity.SettingActivity;
import com.alleno.zdyy_hospital.testing.Screens;
import com.alleno.zdyy_hospital.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Privacy, from the settings row: tapping the row hides the phone number on the server, and a second tap shows it again.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateActivityTest {
    static {
        Backend.start();
    }

    @Test
    public void rowTogglesHidingThePhone() {
        Screens.signIn("zhouba", "zhou2024", "zhouba-phone");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Ui.tap(settings.findViewById(R.id.ll_private));
        PrivateActivity privacy = Ui.openNext(PrivateActivity.class);
        final SwitchCompat phone = privacy.findViewById(R.id.sc_phone);
        assertFalse(phone.isChecked());

        privacy.findViewById(R.id.ll_private).performClick();
        Screens.waitFor(phone::isChecked);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, SessionManager.loadUser(User.class).getIs_hide());

        // Opened again, the screen shows the stored state; a second tap shows the phone again.
        Ui.tap(settings.findViewById(R.id.ll_private));
        PrivateActivity again = Ui.openNext(PrivateActivity.class);
        final SwitchCompat phoneAgain = again.findViewById(R.id.sc_phone);
        assertTrue(phoneAgain.isChecked());
        again.findViewById(R.id.ll_private).performClick();
        Screens.waitFor(() -> !phoneAgain.isChecked());
        assertEquals(0, SessionManager.loadUser(User.class).getIs_hide());

        // Two taps before the first reply both ask to hide; the switch shows what the server stored.
        final int toasts = ShadowToast.shownToastCount();
        again.findViewById(R.id.ll_private).performClick();
        again.findViewById(R.id.ll_private).performClick();
        Screens.waitFor(() -> ShadowToast.shownToastCount() == toasts + 2);
        assertTrue(phoneAgain.isChecked());
    }
}
