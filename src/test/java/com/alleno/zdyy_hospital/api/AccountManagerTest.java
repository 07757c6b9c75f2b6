/*
 * Tests AccountManager's login check and local logout against SessionManager. signIn stores a
 * token and a user JSON for a username. isLoggedIn is called twice per user: it is false the first
 * time a username is seen and true once the same username is seen again. The logout test fills the
 * session, the MDT session data and the ActivityStack. It then checks that logoutLocally empties
 * all three.
 */
package com.alleno.zdyy_hospital.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.alleno.txutils.SessionManager;
import com.alleno.txutils.util.ActivityStack;
import com.alleno.zdyy_hospital.module.mdt.MdtUrlBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Login state as AccountManager keeps it: the "same user as before" check and the full logout.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {

    private static void signIn(Context context, String username) {
        SessionManager.getInstance().setAccessToken(context, "token-" + username);
        SessionManager.getInstance().setUserJson("{\"username\":\"" + username + "\",\"name\":\"张三\",\"gender\":\"1\"}");
    }

    @Test
    public void isLoggedInIsTrueOnlyOnceTheSameUserWasSeenBefore() {
        Context context = RuntimeEnvironment.getApplication();
        // With no token or user stored the check is false.
        assertFalse(AccountManager.isLoggedIn(context));

        signIn(context, "zhangsan");
        // The calls have side effects: "zhangsan" gives false first and true on the repeat;
        // switching to "lisi" gives false again, then true.
        assertFalse(AccountManager.isLoggedIn(context));
        assertTrue(AccountManager.isLoggedIn(context));

        signIn(context, "lisi");
        assertFalse(AccountManager.isLoggedIn(context));
        assertTrue(AccountManager.isLoggedIn(context));
    }

    @Test
    public void logoutClearsTheSessionAndClosesEveryScreen() {
        Context context = RuntimeEnvironment.getApplication();
        signIn(context, "zhangsan");
        // Stored so the logout can be seen clearing MDT session data too.
        MdtUrlBuilder.putSessionData(context, "patient", "P1");
        Activity open = Robolectric.buildActivity(Activity.class).create().get();
        // Only activities in ActivityStack are finished by logout, so the plain activity is added
        // by hand.
        ActivityStack.getInstance().add(open);
        assertTrue(SessionManager.isLoggedIn());

        AccountManager.logoutLocally(context);

        assertFalse(SessionManager.isLoggedIn());
        assertNull(SessionManager.getInstance().getAccessToken(context));
        assertTrue(open.isFinishing());
        assertEquals(0, MdtUrlBuilder.getAllSessionData(context).size());
    }
}
