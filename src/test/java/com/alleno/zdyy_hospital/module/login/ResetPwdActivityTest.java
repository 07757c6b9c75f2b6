/*
 * Opens ResetPwdActivity from the login screen's forgot-password link and walks its checks one
 * message per submit. It then requests a code, tries a wrong code and finally resets with the
 * right one. fill sets all three fields every time, so each check starts from known input. reset
 * is assigned once the screen opens, and both helpers depend on it.
 */
package com.alleno.zdyy_hospital.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.alleno.pkzyy_hospital.R;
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
 * A forgotten password reset by SMS, from the login screen's "forgot password". Changes the
 * password of zhouba, whom no other test signs in as.
 */
@RunWith(RobolectricTestRunner.class)
public class ResetPwdActivityTest {
    static {
        Backend.start();
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private ResetPwdActivity reset;

    @Before
    public void setUp() {
        Ui.freshAccountService();
    }

    @After
    public void tearDown() {
        Ui.closeAll();
    }

    private void fill(String phone, String code, String password) {
        ((EditText) reset.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) reset.findViewById(R.id.edit_code)).setText(code);
        ((EditText) reset.findViewById(R.id.edit_pwd)).setText(password);
    }

    private String submit() {
        Ui.tap(reset.findViewById(R.id.tv_activity_done));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void checksEveryFieldSendsTheCodeAndResetsByPhone() {
        LoginActivity login = Ui.open(LoginActivity.class, new Intent(app, LoginActivity.class));
        Ui.tap(login.findViewById(R.id.tv_forget_passwd));
        reset = Ui.openNext(ResetPwdActivity.class);

        fill("", "", "");
        // Checks in order: empty phone, a ten-digit phone, missing code, missing password, letters
        // only, a four-character password below the six minimum, and finally a submit before any
        // code was requested.
        assertEquals("请输入手机号", submit());
        Ui.tap(reset.findViewById(R.id.tv_resend));
        // Requesting a code with no phone entered is refused with the same message.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        fill("1380000000", "", "");
        assertEquals("请输入正确的手机号", submit());
        fill("13800000006", "", "");
        assertEquals("请输入验证码", submit());
        fill("13800000006", "1234", "");
        assertEquals("请输入新密码", submit());
        fill("13800000006", "1234", "zhouzhou");
        assertEquals("密码须同时包含字母和数字", submit());
        fill("13800000006", "1234", "zh25");
        assertEquals("密码长度须为6到20位", submit());
        fill("13800000006", "1234", "zhou2025");
        assertEquals("请先获取验证码", submit());

        Ui.tap(reset.findViewById(R.id.tv_resend));
        // Tapping resend disables it; the code reaches the backend asynchronously, hence the wait.
        assertFalse(reset.findViewById(R.id.tv_resend).isClickable());
        Screens.waitFor(() -> Backend.start().smsCode("13800000006") != null);
        String code = Backend.start().smsCode("13800000006");

        // Picks a code sure to differ from the issued one: "1111" if the issued code is "0000",
        // otherwise "0000".
        fill("13800000006", code.equals("0000") ? "1111" : "0000", "zhou2025");
        submit();
        Screens.waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));

        fill("13800000006", code, "zhou2025");
        submit();
        Screens.waitFor(reset::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // The new password now signs in.
        Screens.signIn("zhouba", "zhou2025", "zhouba-phone");
    }
}
