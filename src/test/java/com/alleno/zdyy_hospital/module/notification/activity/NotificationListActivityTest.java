/*
 * Robolectric test of meeting info, opened from the home apps grid. It checks the card list and
 * that a card opens the detail screen. The detail's bottom tabs each answer with a toast of their
 * own label, but "拒绝" first opens a popup asking for a reason. The tabs are random, so the detail
 * is rebuilt until that tab appears.
 */
package com.alleno.zdyy_hospital.module.notification.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Meeting info: the list of meeting cards, a card opening the detail, and the detail's bottom
 * actions ("拒绝" asks for a reason first).
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationListActivityTest {
    static {
        // Started once when the class loads.
        Backend.start();
    }

    /**
     * Reads the title bar label the screens share.
     */
    private static String title(android.app.Activity activity) {
        return ((TextView) activity.findViewById(io.rong.imkit.R.id.tv_title)).getText().toString();
    }

    @Test
    public void listOpensDetailWhoseActionsAnswer() {
        Screens.signIn("zhangsan", "zhang2024", "zhangsan-phone");
        // HomeApps.open yields the intent of the named tile in the named section.
        NotificationListActivity list = Robolectric.buildActivity(NotificationListActivity.class, HomeApps.open("医务管理", "会议信息")).setup().get();
        assertEquals("消息列表", title(list));
        List<View> rows = new ArrayList<>();
        // Keeps only rows holding a card view, so other row types are not counted; ten cards are
        // expected.
        for (View row : Screens.rows((RecyclerView) list.findViewById(R.id.rv))) {
            if (row.findViewById(R.id.cv_item_list_notification) != null) {
                rows.add(row);
            }
        }
        assertEquals(10, rows.size());

        // Clicking the fourth card must start the detail screen.
        rows.get(3).performClick();
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(NotificationDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

        // The detail's bottom bar is drawn at random; open it until it offers "拒绝".
        for (int attempt = 0; attempt < 40; attempt++) {
            NotificationDetailActivity detail = Robolectric.buildActivity(NotificationDetailActivity.class, detailIntent).setup().get();
            assertEquals("会议信息", title(detail));
            TabLayout tabs = detail.findViewById(R.id.tl_notification_detail);
            // Every drawn bar has at least one tab.
            assertTrue(tabs.getChildCount() >= 1);
            for (int i = 0; i < tabs.getChildCount(); i++) {
                TextView tab = (TextView) tabs.getChildAt(i);
                String label = tab.getText().toString();
                tab.performClick();
                if ("拒绝".equals(label)) {
                    // The refuse popup is the latest popup the application showed; confirming it
                    // gives the "拒绝" toast.
                    PopupWindow refuse = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                    assertTrue(refuse.isShowing());
                    refuse.getContentView().findViewById(R.id.et_refuse_dialog_confirm).performClick();
                    assertEquals("拒绝", ShadowToast.getTextOfLatestToast());
                    return;
                }
                // Any other tab toasts its own label straight away.
                assertEquals(label, ShadowToast.getTextOfLatestToast());
            }
        }
        throw new AssertionError("no detail offered 拒绝");
    }
}
