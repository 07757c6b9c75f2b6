/*
 * Walks the password form through its local checks and two server round trips. submit() fills the
 * three fields, clears the toasts and taps save, then returns the latest toast, so each validation
 * case takes one call and one assertion. The test signs in and reaches the form from the personal
 * info row. It then shows that a wrong old password keeps the session, while the right one ends it
 * and starts login. Finally it changes the password back through AccountManager.
 */
package com.alleno.zdyy_hospital.module.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.SessionManager;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.zdyy_hospital.api.AccountManager;
import com.alleno.zdyy_hospital.module.login.LoginActivity;
import com.alleno.zdyy_hospital.module.personal.model.User;
import com.alleno.zdyy_hospital.network.callback.BaseCallback;
import com.alleno.zdyy_hospital.testing.Backend;
import com.alleno.zdyy_hospital.testing.Screens;
import com.alleno.zdyy_hospital.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Changing the password from personal info (as sunqi): each check of the form, a wrong old
 * password, then the change, after which the app signs out and the new password signs in.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyPasswdActivityTest {
    static {
        // The static initializer runs when the class loads, so the backend is started before any
        // test method.
        Backend.start();
    }

    /**
     * Set by the test once the form has opened; submit() reads it, so submit() must not run before
     * that.
     */
    private ModifyPasswdActivity form;

    private String submit(String oldPasswd, String newPasswd, String confirm) {
        ((EditText) form.findViewById(R.id.et_oldPasswd)).setText(oldPasswd);
        ((EditText) form.findViewById(R.id.et_newPasswd)).setText(newPasswd);
        ((EditText) form.findViewById(R.id.et_newPasswd2)).setText(confirm);
        // Resetting first means a stale message from an earlier submit cannot pass for this one.
        ShadowToast.reset();
        form.findViewById(R.id.tv_right).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void checksTheFormThenChangesThePassword() {
        Screens.signIn("sunqi", "sun2024", "sunqi-phone");
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        Ui.tap(info.findViewById(R.id.ll_modify_passwd));
        form = Ui.openNext(ModifyPasswdActivity.class);

        // Each case fills every field that the earlier checks read, so the message names the first
        // rule broken. The order is: empty old password, empty new password, empty confirmation, a
        // space, Chinese characters, a length outside 6–20 (5 and 21 characters below), the same
        // as the old password, and last a mismatch.
        assertEquals("请输入原密码", submit("", "", ""));
        assertEquals("请输入新密码", submit("sun2024", "", ""));
        assertEquals("请再次输入新密码", submit("sun2024", "Sun 2025", ""));
        assertEquals("密码不能包含空格", submit("sun2024", "Sun 2025", "Sun 2025"));
        assertEquals("密码不能包含中文", submit("sun2024", "孙Sun2025", "孙Sun2025"));
        assertEquals("密码长度须为6到20位", submit("sun2024", "Sun25", "Sun25"));
        assertEquals("密码长度须为6到20位", submit("sun2024", "Sun2025Sun2025Sun2025", "Sun2025Sun2025Sun2025"));
        assertEquals("新密码不能与原密码相同", submit("sun2024", "sun2024", "sun2024"));
        assertEquals("两次输入的新密码不一致", submit("sun2024", "Sun2025x", "Sun2025y"));

        // This one passes every local check and goes to the server, so the test waits for the
        // toast instead of reading it at once.
        submit("wrong2024", "Sun2025x", "Sun2025x");
        Screens.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(SessionManager.isLoggedIn());

        submit("sun2024", "Sun2025x", "Sun2025x");
        Screens.waitFor(() -> "密码修改成功，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // A successful change starts login with extra_token_expires set to true and leaves no
        // session.
        Intent login = shadowOf(form).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("extra_token_expires", false));
        assertFalse(SessionManager.isLoggedIn());

        // The new password signs in; other tests sign in as sunqi, so it is set back.
        Screens.signIn("sunqi", "Sun2025x", "sunqi-phone");
        // A one-element array lets the anonymous callback write a result; the -1 start means the
        // wait below passes only after the server answers with code 0.
        final int[] restored = {-1};
        AccountManager.updatePassword("Sun2025x", "sun2024", new BaseCallback<HttpResultNew<User>>() {
            @Override
            public void onSuccess(HttpResultNew<User> result) {
                restored[0] = result.getCode();
            }
        });
        Screens.waitFor(() -> restored[0] == 0);
    }
}
