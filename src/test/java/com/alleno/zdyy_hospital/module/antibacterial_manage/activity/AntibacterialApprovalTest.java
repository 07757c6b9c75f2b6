/*
 * Signs in and opens the antibacterial detail screen with the intent that the home apps menu
 * produces. It then checks approve, refuse with a reason, and the move to the history list. The
 * screen picks its tab state each time it is created, so the test rebuilds it up to 100 times
 * until a 拒绝 tab appears. Backend is started in a static block so it is running before any
 * activity is built.
 */
package com.alleno.zdyy_hospital.module.antibacterial_manage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.alleno.zdyy_hospital.testing.Ui.tap;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.testing.Backend;
import com.alleno.zdyy_hospital.testing.HomeApps;
import com.alleno.zdyy_hospital.testing.Screens;
import com.alleno.zdyy_hospital.widget.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The authorization approval screen (opened from 首页 → 医务管理) and its history list.
 */
@RunWith(RobolectricTestRunner.class)
public class AntibacterialApprovalTest {
    static {
        Backend.start();
    }

    /**
     * Scans only the TabLayout's direct children for a TextView whose text equals the label; it
     * returns null when none does, which the retry loop treats as a state without that tab.
     */
    private static TextView tab(TabLayout tabs, String label) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View child = tabs.getChildAt(i);
            if (child instanceof TextView && label.equals(((TextView) child).getText().toString())) {
                return (TextView) child;
            }
        }
        return null;
    }

    @Test
    public void approveRefuseWithReasonAndOpenHistory() {
        // the screen shows one of three sample tab states at random; open it until 拒绝 is offered
        Screens.signIn("zhangsan", "zhang2024", "zhangsan-phone");
        Intent app = HomeApps.open("医务管理", "抗菌药物管理");
        AntibacterialDetailActivity screen = null;
        TabLayout tabs = null;
        // The loop stops as soon as a screen is found; after 100 misses screen stays null and the
        // assertNotNull fails.
        for (int i = 0; i < 100 && screen == null; i++) {
            AntibacterialDetailActivity opened = Robolectric.buildActivity(AntibacterialDetailActivity.class, app).setup().get();
            TabLayout shown = (TabLayout) opened.findViewById(R.id.tl_antibiotic_detail);
            if (tab(shown, "拒绝") != null) {
                screen = opened;
                tabs = shown;
            }
        }
        assertNotNull(screen);
        assertEquals("授权审批", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());

        tap(tab(tabs, "批准"));
        assertEquals("批准", ShadowToast.getTextOfLatestToast());

        tap(tab(tabs, "拒绝"));
        // Refuse opens a PopupWindow rather than a dialog, so it is taken from the application's
        // shadow.
        PopupWindow refuse = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(refuse.isShowing());
        ((TextView) refuse.getContentView().findViewById(R.id.et_refuse_dialog_reason)).setText("无指征");
        // Confirming with a reason shows the 拒绝 toast and dismisses the popup.
        tap(refuse.getContentView().findViewById(R.id.et_refuse_dialog_confirm));
        assertEquals("拒绝", ShadowToast.getTextOfLatestToast());
        assertFalse(refuse.isShowing());

        tap(screen.findViewById(R.id.tv_right));
        // The right title button starts the history screen; Robolectric only records the intent,
        // so a new activity is built from it.
        Intent history = shadowOf(screen).getNextStartedActivity();
        AntibacterialHistoryActivity list = Robolectric.buildActivity(AntibacterialHistoryActivity.class, history).setup().get();
        assertEquals("历史", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        // The history list shows ten rows.
        assertEquals(10, Screens.rows((RecyclerView) list.findViewById(R.id.rv)).size());
    }
}
