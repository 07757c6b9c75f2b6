/*
 * Drives LoginActivity with a chosen ANDROID_ID and typed credentials, then reads the outcome from
 * toasts, the next started intent, SessionManager and shared preferences. Each test gets a fresh
 * account service first and closes all screens afterwards. The new-device test runs three steps in
 * order: the first login routes to VerifyCodeActivity; the verified code hands the password back
 * to the login screen, which registers the device; and only then does a second tap reach
 * MainActivity. devices() calls the device-list API directly to confirm the registration.
 */
package com.alleno.zdyy_hospital.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.ServiceFactory;
import com.alleno.txutils.SessionManager;
import com.alleno.txutils.network.model.DeviceInfo;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.network.service.ApiService;
import com.alleno.txutils.util.SharedPrefsUtils;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Password login as the splash screen opens it: refused input, success, other codes, and a new
 * device verified by SMS and registered.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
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

    /** Opens the login screen on a device with this id and types the account in. */
    private LoginActivity loginAs(String deviceId, String username, String password) {
        // The device id is written before the screen opens; in these tests one id goes straight to
        // the main tabs and the other is sent to SMS verification.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        LoginActivity login = Ui.open(LoginActivity.class, new Intent(app, LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_activity_login_username)).setText(username);
        ((EditText) login.findViewById(R.id.et_activity_login_passwd)).setText(password);
        return login;
    }

    private static Intent tapLoginAndWaitForNextScreen(LoginActivity login) {
        Ui.tap(login.findViewById(R.id.tv_activity_login));
        // The one-element array lets the lambda pass out the non-null intent that ended the wait.
        final Intent[] next = new Intent[1];
        Screens.waitFor(() -> (next[0] = Ui.nextStarted()) != null);
        return next[0];
    }

    @Test
    public void refusesEmptyFieldsAndShowsTheServersMessage() {
        // Empty username and empty password are refused with their own toasts before any request
        // is sent; only the wrong password reaches the server, which answers with its message and
        // starts no screen.
        LoginActivity login = loginAs("sunqi-phone", "", "sun2024");
        Ui.tap(login.findViewById(R.id.tv_activity_login));
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.et_activity_login_username)).setText("sunqi");
        ((EditText) login.findViewById(R.id.et_activity_login_passwd)).setText("");
        Ui.tap(login.findViewById(R.id.tv_activity_login));
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.et_activity_login_passwd)).setText("sun2025");
        Ui.tap(login.findViewById(R.id.tv_activity_login));
        Screens.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, Ui.nextStarted());
    }

    @Test
    public void successStoresTheSessionAndOpensTheTabsOfferingTheLock() {
        LoginActivity login = loginAs("sunqi-phone", "sunqi", "sun2024");
        Intent next = tapLoginAndWaitForNextScreen(login);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A successful login asks the main tabs to offer the lock, marks the session logged in,
        // stores the user name and finishes the login screen.
        assertTrue(next.getBooleanExtra("show_lock", false));
        assertTrue(SessionManager.isLoggedIn());
        assertEquals("sunqi", SharedPrefsUtils.get(app, "user_name", ""));
        assertTrue(login.isFinishing());
    }

    @Test
    public void newDeviceIsVerifiedBySmsThenRegisteredForTheNextLogin() {
        LoginActivity login = loginAs("robolectric-tablet", "wangwu", "wang2024");
        Intent next = tapLoginAndWaitForNextScreen(login);
        assertEquals(VerifyCodeActivity.class.getName(), next.getComponent().getClassName());
        // The password waits in the screen's extras, not in the stored preferences.
        assertEquals("", SharedPrefsUtils.get(app, "mima", ""));

        // The verify screen is opened with the very intent the login started, extras included.
        VerifyCodeActivity verify = Ui.open(VerifyCodeActivity.class, next);
        // The phone number is shown masked, keeping only its first three and last four digits.
        assertEquals("138****0003", ((TextView) verify.findViewById(R.id.tv_phone)).getText().toString());
        ((EditText) verify.findViewById(R.id.edit_code)).setText(Backend.start().smsCode("13800000003"));
        Ui.tap(verify.findViewById(R.id.tv_activity_next));
        Screens.waitFor(verify::isFinishing);

        // The login screen gets the password back and registers this device.
        assertEquals("wang2024", ((EditText) login.findViewById(R.id.et_activity_login_passwd)).getText().toString());
        // Registration is asynchronous, so the device list is fetched again on each poll until the
        // id appears.
        Screens.waitFor(() -> devices().contains("robolectric-tablet"));
        assertEquals(MainActivity.class.getName(), tapLoginAndWaitForNextScreen(login).getComponent().getClassName());
    }

    /** The device ids of the signed-in account, as the device list screen loads them. */
    private static List<String> devices() {
        final List<String> ids = new ArrayList<>();
        // done is set only in onSuccess, so the wait below ends only after a successful response.
        final boolean[] done = new boolean[1];
        ServiceFactory.create(ApiService.class).getDeviceList().enqueue(new BaseCallback<HttpResultNew<List<DeviceInfo>>>() {
            @Override
            public void onSuccess(HttpResultNew<List<DeviceInfo>> result) {
                // An empty data list leaves ids empty.
                for (DeviceInfo device : result.getData()) {
                    ids.add(device.getDevice_id());
                }
                done[0] = true;
            }
        });
        Screens.waitFor(() -> done[0]);
        return ids;
    }
}
