/*
 * Robolectric tests for the page that lists one app group's apps. Each test reaches the page
 * through the main screen's group grid, or builds it bare, then taps app cards by label and checks
 * the next started activity and its extras, or the toast shown. The helpers are used in a chain:
 * openGroup reaches a page, tapApp taps a card on it, and expectStarted checks what that tap
 * started. The pattern-lock cases depend on order, because the value stored under the "lock" key
 * is written partway through the first test.
 */
package com.alleno.zdyy_hospital.module.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.util.SharedPrefsUtils;
import com.alleno.zdyy_hospital.module.function.activity.ConversationFragmentActivity;
import com.alleno.zdyy_hospital.module.function.activity.PatientListFragmentActivity;
import com.alleno.zdyy_hospital.module.mdt.MDTWebActivity;
import com.alleno.zdyy_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.zdyy_hospital.module.security_verify.LockActivity;
import com.alleno.zdyy_hospital.testing.Backend;
import com.alleno.zdyy_hospital.testing.HomeApps;
import com.alleno.zdyy_hospital.testing.Routes;
import com.alleno.zdyy_hospital.testing.Screens;
import com.alleno.zdyy_hospital.testing.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * An app group's page, opened from the group grid of the main screen's 首页 tab.
 */
@RunWith(RobolectricTestRunner.class)
public class FunDetailListActivityTest {
    static {
        // Runs once, when the class is loaded, so it comes before every @Before method and every
        // test in this class.
        Backend.start();
    }

    @Before
    public void signIn() {
        // Runs before each test, so every test here starts signed in as zhangsan, including
        // aGroupWithoutAppsSaysSo, which never uses the login.
        Screens.signIn("zhangsan", "zhang2024", "zhangsan-phone");
        Routes.followThisTest();
    }

    @After
    public void tearDown() {
        Ui.closeAll();
    }

    private static FunDetailListActivity openGroup(String name) {
        // Builds a new MainActivity intent on each call, so each call opens the main screen anew
        // before HomeApps.group picks the group by name.
        return HomeApps.group(Ui.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)), name);
    }

    private static void tapApp(FunDetailListActivity page, String name) {
        // Walks the rendered cards of rcvMainOp in order and taps the first card that holds a view
        // with the given text, and only that card.
        for (View card : Screens.rows(page.findViewById(R.id.rcvMainOp))) {
            if (Ui.withText(card, name) != null) {
                Ui.tap(card);
                return;
            }
        }
        // Reached only when no card has that label, so a renamed or missing app fails here, not at
        // a later assertion.
        throw new AssertionError("no app " + name);
    }

    private static Intent expectStarted(Class<?> cls) {
        Intent intent = Ui.nextStarted();
        // Compares fully qualified class names, so an activity with the same simple name in
        // another package would not match.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void secureWebAppGoesThroughThePatternLockAndRouteAppsOpenTheirRoute() {
        FunDetailListActivity page = openGroup("临床工作");
        assertEquals("临床工作", ((TextView) page.findViewById(io.rong.imkit.R.id.tv_title)).getText().toString());
        RecyclerView grid = page.findViewById(R.id.rcvMainOp);
        List<View> cards = Screens.rows(grid);
        // Three cards in two columns: positions 0 and 1 share the first row, and position 2 is
        // left on its own.
        assertEquals(3, cards.size());
        // Two columns; with an odd count the last card takes the whole row.
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup();
        // Position 1 spans one column beside position 0; position 2 is the odd last card and spans
        // both columns.
        assertEquals(1, spans.getSpanSize(1));
        assertEquals(2, spans.getSpanSize(2));

        tapApp(page, "患者列表");
        // A route app starts its activity directly, with no dialog in between.
        expectStarted(PatientListFragmentActivity.class);

        // No pattern set yet: offered to set one, or to go on to the page.
        tapApp(page, "移动查房");
        Ui.tapInDialog("暂不需要");
        // Declining to set a pattern still opens the web page, and its params carry the app's
        // address flagged as external.
        Intent web = expectStarted(MDTWebActivity.class);
        HybridActivityParams params = (HybridActivityParams) web.getSerializableExtra("activity_params");
        assertEquals("https://hospital.example/patientlist/index.html#/patientListHome", params.getUrl());
        assertTrue(params.isExternalUrl());
        // The dialog appears again on the next tap, because declining stored no pattern.
        tapApp(page, "移动查房");
        Ui.tapInDialog("去设置");
        // The default of false means the assertion fails if the extra is missing, not only if it
        // is false.
        assertTrue(expectStarted(LockActivity.class).getBooleanExtra("is_setting", false));

        // With a pattern set, the lock screen comes first and then goes on to the page.
        SharedPrefsUtils.put(RuntimeEnvironment.getApplication(), "lock", "0123");
        // The value stored under "lock" just above makes this tap take the pattern-set branch.
        tapApp(page, "移动查房");
        Intent lock = expectStarted(LockActivity.class);
        // The lock screen carries the web route and the same address as the earlier web intent,
        // whose params are reused for the comparison.
        assertEquals("/hybrid/web_activity", lock.getStringExtra("target_url"));
        assertTrue(lock.getBooleanExtra("show_lock", false));
        assertEquals(params.getUrl(), ((HybridActivityParams) lock.getSerializableExtra("activity_params")).getUrl());
    }

    @Test
    public void plainUnbuiltAndDisabledApps() {
        FunDetailListActivity page = openGroup("行政办公");
        tapApp(page, "排班查询");
        // A plain web app in this group opens its page directly, with no lock dialog.
        Intent web = expectStarted(MDTWebActivity.class);
        assertEquals("https://hospital.example/schedule/index.html",
                ((HybridActivityParams) web.getSerializableExtra("activity_params")).getUrl());

        tapApp(page, "不良事件上报");
        // An app that is not built yet shows a toast instead of starting anything.
        assertEquals("该功能正在建设中，敬请期待", ShadowToast.getTextOfLatestToast());
        tapApp(page, "科研管理");
        assertEquals("该功能未启用", ShadowToast.getTextOfLatestToast());
        // Neither of the last two taps started an activity.
        assertNull(Ui.nextStarted());

        tapApp(page, "消息");
        // Apps in this group can also open the conversation list.
        expectStarted(ConversationFragmentActivity.class);
    }

    @Test
    public void aGroupWithoutAppsSaysSo() {
        // Built directly from an intent with no extras, so there is no title and no app list.
        FunDetailListActivity page = Robolectric.buildActivity(FunDetailListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FunDetailListActivity.class)).setup().get();
        assertEquals("详情", ((TextView) page.findViewById(io.rong.imkit.R.id.tv_title)).getText().toString());
        // With no apps the grid is hidden and the error text shows the empty-state message in its
        // place.
        assertEquals(View.GONE, page.findViewById(R.id.rcvMainOp).getVisibility());
        TextView error = page.findViewById(R.id.tv_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("暂无数据", error.getText().toString());
    }
}
