/*
 * Takes a login through to the SMS step and checks the resend countdown and the code field. The
 * device id is set before login, so the login goes down the new-device path. The intent that login
 * then starts is used to open the verify screen. The test waits out the 60-second countdown,
 * resends and waits for the backend's code to change. It then checks that a too-short code fails
 * locally and that a well-formed wrong code fails on the server.
 */
package com.alleno.zdyy_hospital.module.security_verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.module.login.LoginActivity;
import com.alleno.zdyy_hospital.testing.Backend;
import com.alleno.zdyy_hospital.testing.Screens;
import com.alleno.zdyy_hospital.testing.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The SMS step as a login from a new device opens it: the resend countdown, resending, and the
 * checks of the typed code.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyCodeActivityTest {
    static {
        Backend.start();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Ui.freshAccountService();
    }

    @After
    public void tearDown() {
        Ui.closeAll();
    }

    @Test
    public void countsDownResendsAndChecksTheCode() {
        // Set before the login screen is built, so the sign-in request carries this device id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-unknown");
        LoginActivity login = Ui.open(LoginActivity.class, new Intent(app, LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_activity_login_username)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.et_activity_login_passwd)).setText("zhang2024");
        Ui.tap(login.findViewById(R.id.tv_activity_login));
        final Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the intent that ends the wait, so it can be
        // used afterwards.
        Screens.waitFor(() -> (next[0] = Ui.nextStarted()) != null);
        VerifyCodeActivity verify = Ui.open(VerifyCodeActivity.class, next[0]);

        TextView resend = (TextView) verify.findViewById(R.id.tv_resend);
        // The phone number is shown masked: 13800000001 keeps its first three and last four
        // digits, giving 138****0001.
        assertEquals("138****0001", ((TextView) verify.findViewById(R.id.tv_phone)).getText().toString());
        assertFalse(resend.isClickable());
        assertEquals("60s", resend.getText().toString());
        // Idling 61 seconds runs the whole 60-second countdown plus one tick, after which resend
        // becomes clickable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(resend.isClickable());

        // The code sent first is saved so the wait below can tell when the resend has produced a
        // new one.
        String first = Backend.start().smsCode("13800000001");
        Ui.tap(resend);
        // Tapping resend makes it unclickable again at once, before the server replies.
        assertFalse(resend.isClickable());
        Screens.waitFor(() -> !first.equals(Backend.start().smsCode("13800000001")));

        EditText code = (EditText) verify.findViewById(R.id.edit_code);
        // Three digits fail the local format check, so no request is sent and the toast is
        // immediate.
        code.setText("123");
        Ui.tap(verify.findViewById(R.id.tv_activity_next));
        assertEquals("验证码格式不正确", ShadowToast.getTextOfLatestToast());
        // Picks a four-digit code that must differ from the current one: if the current code is
        // 0000 it uses 1111, otherwise 0000. The code passes the format check and fails only on
        // the server.
        code.setText(Backend.start().smsCode("13800000001").equals("0000") ? "1111" : "0000");
        Ui.tap(verify.findViewById(R.id.tv_activity_next));
        Screens.waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected code leaves the verify screen open for another try.
        assertFalse(verify.isFinishing());
    }
}
