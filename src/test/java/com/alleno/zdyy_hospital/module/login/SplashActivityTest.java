/*
 * Builds SplashActivity under Robolectric with its permissions granted, pending or denied, and
 * checks which screen it starts next. With all three granted, it goes straight to LoginActivity,
 * or to MainActivity once SessionManager holds a token and user JSON. Otherwise it first shows an
 * explanation dialog whose 下一步 button requests the permissions. The tests answer that request by
 * calling onRequestPermissionsResult directly. nextScreen maps the started intent to its class
 * name, or to null when nothing was started.
 */
package com.alleno.zdyy_hospital.module.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.alleno.txutils.SessionManager;
import com.alleno.zdyy_hospital.module.main.activity.MainActivity;
import com.alleno.zdyy_hospital.testing.Backend;
import com.alleno.zdyy_hospital.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Starting the program: the launcher screen asks for the permissions, then opens the main tabs
 * when a session exists and the login screen otherwise. Run alone, this starts the app from its
 * launcher against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    static {
        Backend.start();
    }

    /**
     * The three permissions in the order the request must list them, since it is compared with
     * assertArrayEquals.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private static String nextScreen() {
        Intent next = Ui.nextStarted();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void grantedOpensLoginWithoutASessionAndTheTabsWithOne() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(LoginActivity.class.getName(), nextScreen());

        // With a token and user JSON stored, the same splash goes to the main tabs and finishes.
        SessionManager.getInstance().setAccessToken(app, "token");
        SessionManager.getInstance().setUserJson("{\"username\":\"zhangsan\"}");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextScreen());
        assertTrue(splash.isFinishing());
    }

    private SplashActivity explainAndAsk() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Without the permissions, nothing starts until the dialog is answered.
        assertNull(nextScreen());
        Ui.tapInDialog("下一步");
        return splash;
    }

    @Test
    public void notYetGrantedExplainsAsksAndGoesOnWhenGranted() {
        SplashActivity splash = explainAndAsk();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // The test keeps the request so it can reply with its code and permission list.
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);

        shadowOf(app).grantPermissions(PERMISSIONS);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED,
                        PackageManager.PERMISSION_GRANTED});
        assertEquals(LoginActivity.class.getName(), nextScreen());
    }

    @Test
    public void deniedOffersTheSettingsPage() {
        SplashActivity splash = explainAndAsk();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // With two of the three denied, the splash shows a dialog pointing to the settings page
        // instead of moving on.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED,
                        PackageManager.PERMISSION_DENIED});
        assertNotNull(Ui.withText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "所需权限被禁止，请前往设置页面重新打开"));

        Ui.tapInDialog("去设置");
        Intent settings = Ui.nextStarted();
        // 去设置 opens this app's details page in system settings through a package: URI and finishes
        // the splash.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertTrue(splash.isFinishing());
    }
}
