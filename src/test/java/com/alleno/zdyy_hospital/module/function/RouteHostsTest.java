/*
 * Checks that navigating the router's /fun/... paths opens activities that host the expected page
 * fragment in R.id.container. A second test checks that the hidden view in settings opens
 * MiddlerWareActivity, whose buttons start the hybrid web screen and the lock screen. Each test
 * signs in and calls Routes.followThisTest first. Ui.openNext then takes up the screen the
 * previous step started, so each navigate or tap is followed by the matching openNext before the
 * next step.
 */
package com.alleno.zdyy_hospital.module.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.router.RouteHelper;
import com.alleno.zdyy_hospital.module.contacts.fragment.ContactFragment;
import com.alleno.zdyy_hospital.module.function.activity.ContactFragmentActivity;
import com.alleno.zdyy_hospital.module.function.activity.ConversationFragmentActivity;
import com.alleno.zdyy_hospital.module.function.activity.PatientListFragmentActivity;
import com.alleno.zdyy_hospital.module.main.activity.MainActivity;
import com.alleno.zdyy_hospital.module.mdt.HybridWebFragment;
import com.alleno.zdyy_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.zdyy_hospital.module.message.fragment.ZdConversationListFragment;
import com.alleno.zdyy_hospital.module.security_verify.LockActivity;
import com.alleno.zdyy_hospital.module.setting.activity.SettingActivity;
import com.alleno.zdyy_hospital.testing.Backend;
import com.alleno.zdyy_hospital.testing.Routes;
import com.alleno.zdyy_hospital.testing.Screens;
import com.alleno.zdyy_hospital.testing.Ui;
import com.tencent.smtt.sdk.WebView;

import io.rong.imkit.fragment.ConversationListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * The screens the app routes /fun/... lead to and the H5 test page (reached from the settings'
 * hidden view).
 */
@RunWith(RobolectricTestRunner.class)
public class RouteHostsTest {
    static {
        // Started once per class load, before any sign-in.
        Backend.start();
    }

    @Before
    public void signIn() {
        Screens.signIn("zhangsan", "zhang2024", "zhangsan-phone");
        Routes.followThisTest();
    }

    /** The screen's page of this class in its container (a page may add fragments of its own). */
    private static <T extends Fragment> T hosted(FragmentActivity screen, Class<T> page) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            // Matching both the class and the container id skips fragments of the same class that
            // the page places elsewhere. The first match is returned, and an AssertionError naming
            // the class is thrown when there is none.
            if (page.isInstance(fragment) && fragment.getId() == R.id.container) {
                return page.cast(fragment);
            }
        }
        throw new AssertionError("no " + page.getSimpleName());
    }

    @Test
    public void funRoutesHostTheirPages() {
        RouteHelper.navigate("/fun/addressBook");
        hosted(Ui.openNext(ContactFragmentActivity.class), ContactFragment.class);
        // The message page puts the IM conversation list into its own container.
        RouteHelper.navigate("/fun/function_conversation");
        Fragment messages = hosted(Ui.openNext(ConversationFragmentActivity.class), ZdConversationListFragment.class);
        // The nested list is looked up in the message page's child fragment manager, because it
        // sits in the page's own container and not in the activity's.
        assertTrue(messages.getChildFragmentManager().findFragmentById(R.id.container) instanceof ConversationListFragment);
        RouteHelper.navigate("/fun/function_patient_list");
        // The patient list page is a HybridWebFragment; the test reads the URL last loaded into
        // its bridge web view and checks that the left icon is hidden.
        View page = hosted(Ui.openNext(PatientListFragmentActivity.class), HybridWebFragment.class).getView();
        assertEquals("https://hospital.example/patientlist/index.html#/patientListHome",
                shadowOf(((WebView) page.findViewById(R.id.bridge_view)).getView()).getLastLoadedUrl());
        assertEquals(View.GONE, page.findViewById(R.id.iv_left).getVisibility());
    }

    @Test
    public void h5TestPageOpensPagesAndTheLock() {
        // 我的 → 设置, then every fifth tap on the hidden view.
        MainActivity main = Ui.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Tab index 2 of the strip, then the personal-setting row, opens SettingActivity.
        Ui.tap(((ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(2));
        Ui.tap(main.findViewById(R.id.ll_personal_setting));
        SettingActivity settings = Ui.openNext(SettingActivity.class);
        // Four taps start nothing; only the fifth opens MiddlerWareActivity.
        for (int i = 0; i < 4; i++) {
            Ui.tap(settings.findViewById(R.id.hideView));
        }
        assertNull(Ui.nextStarted());
        Ui.tap(settings.findViewById(R.id.hideView));
        MiddlerWareActivity page = Ui.openNext(MiddlerWareActivity.class);
        View root = page.getWindow().getDecorView();
        Ui.tap(Ui.withText(root, "演示页面"));
        Intent demo = Ui.nextStarted();
        // The demo button passes the bundled jsbridge asset page as the URL in the activity_params
        // extra.
        assertEquals("file:///android_asset/jsbridge.html", ((HybridActivityParams) demo.getSerializableExtra("activity_params")).getUrl());

        Ui.tap(Ui.withText(root, "打开"));
        // Tapping 打开 with the URL field empty starts nothing; once a URL is typed, it is passed in
        // activity_params.
        assertNull(Ui.nextStarted());
        ((EditText) page.findViewById(R.id.et_url)).setText("https://hospital.example/a.html");
        Ui.tap(Ui.withText(root, "打开"));
        assertEquals("https://hospital.example/a.html",
                ((HybridActivityParams) Ui.nextStarted().getSerializableExtra("activity_params")).getUrl());

        Ui.tap(Ui.withText(root, "手势密码"));
        Intent lock = Ui.nextStarted();
        assertEquals(LockActivity.class.getName(), lock.getComponent().getClassName());
        // getBooleanExtra defaults to false here, so this passes whether is_setting is false or
        // absent.
        assertFalse(lock.getBooleanExtra("is_setting", false));
    }
}
