/*
 * Follows a login with a password the server flags as unsafe through VerifyCodeActivity and
 * ResetNewPwdActivity, then back to the login screen, which signs in with the new password.
 * Afterwards the account's first password is restored, so later runs start from the same state.
 * The steps must run in order, because each screen is opened from the intent the previous one
 * started. submit fills both fields, taps done and returns the latest toast.
 */
package com.alleno.zdyy_hospital.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.zdyy_hospital.api.AccountManager;
import com.alleno.zdyy_hospital.module.main.activity.MainActivity;
import com.alleno.zdyy_hospital.module.security_verify.VerifyCodeActivity;
import com.alleno.zdyy_hospital.network.callback.BaseCallback;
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

/**
 * An unsafe password: the login screen sends the doctor through SMS verification to set a new
 * password, then signs in with it. lisi's password is put back afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class ResetNewPwdActivityTest {
    static {
        Backend.start();
    }

    /**
     * The number both the verification and the restore send their codes to.
     */
    private static final String PHONE = "13800000002";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Ui.freshAccountService();
    }

    @After
    public void tearDown() {
        Ui.closeAll();
    }

    private static String submit(ResetNewPwdActivity reset, String password, String confirm) {
        ((EditText) reset.findViewById(R.id.edit_pwd)).setText(password);
        ((EditText) reset.findViewById(R.id.edit_pwdconfirm)).setText(confirm);
        Ui.tap(reset.findViewById(R.id.tv_activity_done));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void unsafePasswordIsReplacedAfterSmsAndTheNewOneSignsIn() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-phone");
        LoginActivity login = Ui.open(LoginActivity.class, new Intent(app, LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_activity_login_username)).setText("lisi");
        ((EditText) login.findViewById(R.id.et_activity_login_passwd)).setText("123456");
        Ui.tap(login.findViewById(R.id.tv_activity_login));
        // Waits for the unsafe-password message, taken from the string resource rather than
        // written out in the test.
        Screens.waitFor(() -> app.getString(R.string.find_pwd_no_safe).equals(ShadowToast.getTextOfLatestToast()));

        VerifyCodeActivity verify = Ui.openNext(VerifyCodeActivity.class);
        ((EditText) verify.findViewById(R.id.edit_code)).setText(Backend.start().smsCode(PHONE));
        Ui.tap(verify.findViewById(R.id.tv_activity_next));
        Screens.waitFor(verify::isFinishing);

        ResetNewPwdActivity reset = Ui.openNext(ResetNewPwdActivity.class);
        // Three refusals in turn: an empty confirmation, letters with no digit, and two entries
        // that differ.
        assertEquals("输入不能为空", submit(reset, "lisi2025", ""));
        assertEquals("密码须同时包含字母和数字", submit(reset, "lisilisi", "lisilisi"));
        assertEquals("两次密码不一致", submit(reset, "lisi2025", "lisi2026"));
        submit(reset, "lisi2025", "lisi2025");
        Screens.waitFor(reset::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        // The login screen takes the new password and signs in with it.
        assertEquals("lisi2025", ((EditText) login.findViewById(R.id.et_activity_login_passwd)).getText().toString());
        // The login screen goes on to MainActivity, and nothing further is started after it.
        Ui.openNext(MainActivity.class);
        assertNull(Ui.nextStarted());

        restorePassword();
    }

    /** Puts lisi's first password back (by SMS reset, which takes any password). */
    private static void restorePassword() {
        // A fresh code is requested, and the test waits for the send to succeed before reading it,
        // so smsCode returns the code for this request.
        final boolean[] sent = new boolean[1];
        AccountManager.sendVerifyCode(PHONE, new BaseCallback<HttpResultNew>() {
            @Override
            public void onSuccess(HttpResultNew result) {
                sent[0] = true;
            }
        });
        Screens.waitFor(() -> sent[0]);
        // -1 marks no answer yet; only a result code of 0 ends the wait.
        final int[] code = {-1};
        AccountManager.resetPassword(PHONE, Backend.start().smsCode(PHONE), "123456", new BaseCallback<HttpResultNew>() {
            @Override
            public void onSuccess(HttpResultNew result) {
                code[0] = result.getCode();
            }
        });
        Screens.waitFor(() -> code[0] == 0);
    }
}
