/*
 * Signs in as sunqi, logs out through the personal tab's bottom popup, and then checks both sides.
 * On the device, the login screen starts, the session is gone and the main screen is finishing. On
 * the server, the saved token is put back and sent to the session endpoint, and the endpoint must
 * refuse it.
 */
package com.alleno.zdyy_hospital.module.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.SessionManager;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.zdyy_hospital.api.AccountManager;
import com.alleno.zdyy_hospital.module.login.LoginActivity;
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

/**
 * Logging out from the personal tab of the main screen: the session ends on the server and on the
 * device, and the login screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    static {
        Backend.start();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs before the test's own sign-in.
        Ui.freshAccountService();
    }

    @After
    public void tearDown() {
        Ui.closeAll();
    }

    @Test
    public void logoutFromThePersonalTabEndsTheSession() {
        Screens.signIn("sunqi", "sun2024", "sunqi-phone");
        // Read before logout so it can be put back afterwards to ask the server about it.
        String token = SessionManager.getInstance().getAccessToken(app);
        MainActivity main = Ui.open(MainActivity.class, new Intent(app, MainActivity.class));

        Ui.tap(main.findViewById(R.id.tv_logout));
        // The logout tap opens a popup window, so the list is found through that window; row 0 is
        // the item tapped to confirm.
        RecyclerView items = (RecyclerView) Ui.windowWith(R.id.rv_bottom_list_pop).findViewById(R.id.rv_bottom_list_pop);
        Ui.tap(Screens.rows(items).get(0));

        assertEquals(LoginActivity.class.getName(), Ui.nextStarted().getComponent().getClassName());
        assertFalse(SessionManager.isLoggedIn());
        assertTrue(main.isFinishing());

        // The server no longer takes the old token.
        SessionManager.getInstance().setAccessToken(app, token);
        // -1 means no answer yet. Either callback overwrites it, so a code that comes back as a
        // result and one that comes back as an error both count.
        final int[] code = {-1};
        AccountManager.fetchSession(new BaseCallback<HttpResultNew>() {
            @Override
            public void onSuccess(HttpResultNew result) {
                code[0] = result.getCode();
            }

            @Override
            public void onError(com.alleno.txutils.network.exception.TxException e) {
                code[0] = e.getResultCode();
            }
        });
        // Waits until one of the two callbacks has run.
        Screens.waitFor(() -> code[0] != -1);
        assertEquals(20004, code[0]);
    }
}
