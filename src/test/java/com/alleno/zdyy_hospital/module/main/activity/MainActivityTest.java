/*
 * Robolectric tests for the main tabbed screen, signed in as sunqi. They cover the tabs, the IM
 * connection with a fetched or a stored token, the unread badge, being kicked offline, an expired
 * access token and the double-back exit. Before each test, setUp disconnects the IM client and
 * signs in again, so any IM connection a test sees was made by the screen that test opened.
 * waitForIm polls until that connection reports sunqi as the current user.
 */
package com.alleno.zdyy_hospital.module.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.SessionManager;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.util.SharedPrefsUtils;
import com.alleno.zdyy_hospital.api.AccountManager;
import com.alleno.zdyy_hospital.module.login.LoginActivity;
import com.alleno.zdyy_hospital.module.message.activity.OfflineDialogActivity;
import com.alleno.zdyy_hospital.network.callback.BaseCallback;
import com.alleno.zdyy_hospital.testing.Backend;
import com.alleno.zdyy_hospital.testing.Routes;
import com.alleno.zdyy_hospital.testing.Screens;
import com.alleno.zdyy_hospital.testing.Ui;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The main tabs as the login and splash screens open them, signed in as sunqi: the tabs, the IM
 * connection and unread badge, being signed in elsewhere, an expired token and the two-press exit.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static {
        Backend.start();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Ui.freshAccountService();
        Routes.followThisTest();
        // Disconnecting first means a connection seen in a test was not left over from an earlier
        // test.
        RongIMClient.getInstance().disconnect();
        Screens.signIn("sunqi", "sun2024", "sunqi-phone");
        // Stores the user name to match the account signed in just above.
        SharedPrefsUtils.put(app, "user_name", "sunqi");
    }

    @After
    public void tearDown() {
        Ui.closeAll();
    }

    private MainActivity openMain() {
        MainActivity main = Ui.open(MainActivity.class, new Intent(app, MainActivity.class));
        return main;
    }

    private static void waitForIm() {
        // Polls until the IM client's current user is sunqi, which means the screen's connect has
        // finished.
        Screens.waitFor(() -> "sunqi".equals(RongIMClient.getInstance().getCurrentUserId()));
    }

    @Test
    public void showsTheTabsConnectsWithAFetchedTokenAndBadgesUnread() {
        MainActivity main = openMain();
        View tabs = main.findViewById(R.id.tabs);
        assertNotNull(Ui.withText(tabs, "职能"));
        assertNotNull(Ui.withText(tabs, "消息"));
        assertNotNull(Ui.withText(tabs, "我的"));

        waitForIm();
        // setUp stored no IM token, so the screen fetched one and saved it in the session.
        assertEquals("im:sunqi", SessionManager.getInstance().getRongToken(app));
        // One private text from zhangsan leaves one unread message, so the badge text "1" appears
        // among the tabs.
        RongIMClient.getInstance().deliverMessage(Conversation.ConversationType.PRIVATE, "zhangsan", "zhangsan",
                TextMessage.obtain("查房时间改了"));
        Screens.waitFor(() -> Ui.withText(tabs, "1") != null);
        // Marking that conversation read makes the badge go away.
        RongIM.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, "zhangsan");
        Screens.waitFor(() -> Ui.withText(tabs, "1") == null);
    }

    @Test
    public void connectsWithTheStoredToken() {
        // Stored before the screen opens; the user id is checked right after openMain, with no
        // waiting.
        SessionManager.getInstance().setRongToken(app, "im:sunqi");
        openMain();
        assertEquals("sunqi", RongIMClient.getInstance().getCurrentUserId());
    }

    @Test
    public void signedInElsewhereOffersToReconnectOrLogOut() {
        openMain();
        waitForIm();
        // The kick starts OfflineDialogActivity; choosing to log in again reconnects as sunqi.
        RongIMClient.getInstance().kickOffline();
        Ui.openNext(OfflineDialogActivity.class);
        Ui.tapInDialog("重新登录");
        assertEquals("sunqi", RongIMClient.getInstance().getCurrentUserId());

        // A second kick with the other choice: logging out starts the login screen and ends the
        // session.
        RongIMClient.getInstance().kickOffline();
        Ui.openNext(OfflineDialogActivity.class);
        Ui.tapInDialog("退出登录");
        assertEquals(LoginActivity.class.getName(), Ui.nextStarted().getComponent().getClassName());
        assertFalse(SessionManager.isLoggedIn());
    }

    @Test
    public void anExpiredTokenLogsOutToTheLoginScreen() {
        MainActivity main = openMain();
        SessionManager.getInstance().setAccessToken(app, "expired");
        // The empty onSuccess is enough, because the toast, the login screen and finishing main
        // all happen without the callback doing anything.
        AccountManager.fetchSession(new BaseCallback<HttpResultNew>() {
            @Override
            public void onSuccess(HttpResultNew result) {
            }
        });
        Screens.waitFor(() -> "账户过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(LoginActivity.class.getName(), Ui.nextStarted().getComponent().getClassName());
        assertFalse(SessionManager.isLoggedIn());
        assertTrue(main.isFinishing());
    }

    @Test
    public void backTwiceExits() {
        MainActivity main = openMain();
        // The first press only shows the prompt toast and leaves the screen open.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // The second press finishes the screen and starts nothing, so the app exits rather than
        // moving to another screen.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
        assertNull(Ui.nextStarted());
    }
}
