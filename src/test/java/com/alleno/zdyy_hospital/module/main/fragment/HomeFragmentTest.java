/*
 * Tests the home dashboard fragment inside the main screen: banner slides, app groups, the list of
 * five notices, the more link and pull to refresh. One refresh test runs after the token is
 * revoked. signInAndOpen signs in as zhouba and opens MainActivity. It then waits until there are
 * 5 notice rows, 3 group rows, a banner and no refresh still running, and stops the banner's auto
 * cycle so slide positions hold while they are tapped. The fragment's fields are read directly,
 * which works because this test shares HomeFragment's package.
 */
package com.alleno.zdyy_hospital.module.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.SessionManager;
import com.alleno.txutils.network.model.HomeAppsBean;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.zdyy_hospital.api.NoticeApi;
import com.alleno.zdyy_hospital.module.main.activity.FunDetailListActivity;
import com.alleno.zdyy_hospital.module.main.activity.MainActivity;
import com.alleno.zdyy_hospital.module.main.activity.NewsDetailActivity;
import com.alleno.zdyy_hospital.module.main.activity.NewsNotifyListActivity;
import com.alleno.zdyy_hospital.module.main.activity.NotifyDetailActivity;
import com.alleno.zdyy_hospital.network.callback.BaseCallback;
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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The home dashboard (the main screen's 首页 tab), signed in as zhouba, to whom six notices are
 * addressed.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    static {
        Backend.start();
    }

    /**
     * Set by open and null until then, so each test calls signInAndOpen first.
     */
    private HomeFragment home;

    @Before
    public void setUp() {
        Routes.followThisTest();
    }

    @After
    public void tearDown() {
        Ui.closeAll();
    }

    private void open() {
        // Opens a new MainActivity on each call and takes its home fragment through HomeApps.home.
        home = HomeApps.home(Ui.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)));
    }

    private void signInAndOpen() {
        Screens.signIn("zhouba", "zhou2024", "zhouba-phone");
        open();
        // All four conditions must hold at once, so every part of the first load has arrived
        // before a test reads anything.
        Screens.waitFor(() -> Screens.rows(home.rcvOther).size() == 5 && Screens.rows(home.rcvMainOp).size() == 3
                && home.bannerSlider != null && !home.refreshLayout.isRefreshing());
        // Stops automatic sliding so the position set in tapSlide cannot change before the click.
        home.bannerSlider.stopAutoCycle();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps the slide at index (the banner's own view of that slide). */
    private void tapSlide(int index) {
        // Moves to the index first, then clicks the current slide's own view, so the click lands
        // on that slide.
        home.bannerSlider.setCurrentPosition(index, false);
        home.bannerSlider.getCurrentSlider().getView().performClick();
    }

    @Test
    public void bannerOpensNewsUnlessNoRedirect() {
        signInAndOpen();
        assertEquals(View.VISIBLE, home.sliderHolder.getVisibility());
        tapSlide(0);
        // Slide 0 opens the news detail; the detail screen is then built by hand from the intent.
        Intent news = Ui.nextStarted();
        assertEquals(NewsDetailActivity.class.getName(), news.getComponent().getClassName());
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, news).setup().get();
        // Waits until the WebView has received its HTML, since the body arrives after the screen
        // is set up.
        Screens.waitFor(() -> shadowOf((WebView) detail.findViewById(R.id.wvContent)).getLastLoadDataWithBaseURL() != null);
        assertEquals("新闻详情", text(detail.getWindow().getDecorView(), io.rong.imkit.R.id.tv_title));
        assertEquals("我院成功开展首例经导管主动脉瓣置换术", text(detail.getWindow().getDecorView(), R.id.tvTitle));
        String html = shadowOf((WebView) detail.findViewById(R.id.wvContent)).getLastLoadDataWithBaseURL().data;
        // The image tag is checked word for word, full-width style included.
        assertTrue(html, html.contains("<img style=\"width: 100%;\" src=\"http://news.portal.example/uploads/2026/12/tavr.png\">"));

        // The third news item is marked "no_redirect": its slide opens nothing.
        tapSlide(2);
        assertNull(Ui.nextStarted());
    }

    @Test
    public void appGroupsNoticesAndMore() {
        signInAndOpen();
        // Groups appear in order: clinical work first, then administrative office.
        List<View> groups = Screens.rows(home.rcvMainOp);
        assertEquals("临床工作", text(groups.get(0), R.id.tv_name));
        assertEquals("行政办公", text(groups.get(1), R.id.tv_name));
        Ui.tap(groups.get(1));
        Intent group = Ui.nextStarted();
        assertEquals(FunDetailListActivity.class.getName(), group.getComponent().getClassName());
        // The group intent carries the title and that group's apps: four for this group, with the
        // schedule query first.
        assertEquals("行政办公", group.getStringExtra("title"));
        ArrayList<HomeAppsBean.AppsBean> apps = group.getParcelableArrayListExtra("appList");
        assertEquals(4, apps.size());
        assertEquals("排班查询", apps.get(0).getName());

        // Six notices are addressed to zhouba; the first five show.
        List<View> notices = Screens.rows(home.rcvOther);
        // The first and fifth of the five rows shown.
        assertEquals("关于元旦假期排班的通知", text(notices.get(0), R.id.tvTitle));
        assertEquals("院感防控培训安排", text(notices.get(4), R.id.tvTitle));
        Ui.tap(notices.get(1));
        Intent notice = Ui.nextStarted();
        assertEquals(NotifyDetailActivity.class.getName(), notice.getComponent().getClassName());
        // The second row opens the detail for notice 5003, whose id travels inside the
        // router_param string.
        assertTrue(notice.getStringExtra("router_param").contains("\"notice_id\":5003"));

        // The more link opens the full notices list.
        Ui.tap(home.tvMore);
        assertEquals(NewsNotifyListActivity.class.getName(), Ui.nextStarted().getComponent().getClassName());
    }

    /** Pulls the dashboard down. */
    private void refresh() throws ReflectiveOperationException {
        // Gets SwipeRefreshLayout's private mListener by reflection and calls it directly, the
        // same listener a pull calls. setRefreshing(true) comes first, so waiting later for the
        // spinner to stop means the reload has ended.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        home.refreshLayout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(home.refreshLayout)).onRefresh();
    }

    @Test
    public void pullToRefreshReloadsEverything() throws Exception {
        signInAndOpen();
        // Meanwhile a notice is read elsewhere (the read receipt of another device).
        final boolean[] read = {false};
        // Marks notice 5004 read through the API, as another device would, without touching the
        // dashboard.
        NoticeApi.getNoticeResult("5004", "1202", "zhouba", new BaseCallback<HttpResultNew>() {
            @Override
            public void onSuccess(HttpResultNew response) {
                read[0] = true;
            }
        });
        Screens.waitFor(() -> read[0]);
        // Before the refresh, row 2 still shows the old unread state.
        assertEquals("未读", text(Screens.rows(home.rcvOther).get(2), R.id.tvAuthor));

        refresh();
        Screens.waitFor(() -> !home.refreshLayout.isRefreshing());
        Screens.waitFor(() -> "已读".equals(text(Screens.rows(home.rcvOther).get(2), R.id.tvAuthor)));
        // Row counts are the same after the reload: five notices and three groups.
        assertEquals(5, Screens.rows(home.rcvOther).size());
        assertEquals(3, Screens.rows(home.rcvMainOp).size());

        // The banner shown is refilled in place, and its slides still open their news.
        Screens.waitFor(() -> home.bannerSlider.getCurrentSlider() != null);
        // The holder still has one child and it is the same slider object, so the refresh refilled
        // it rather than adding a second one.
        assertEquals(1, home.sliderHolder.getChildCount());
        assertTrue(home.sliderHolder.getChildAt(0) == home.bannerSlider);
        home.bannerSlider.stopAutoCycle();
        // After the refresh, slide 1 opens news 1002.
        tapSlide(1);
        assertTrue(Ui.nextStarted().getStringExtra("router_param").contains("\"id\":1002"));
    }

    @Test
    public void aRefreshAfterTheSessionEndedSaysWhyAndKeepsTheApps() throws Exception {
        signInAndOpen();
        // The server no longer takes the token (signed out elsewhere).
        SessionManager.getInstance().setAccessToken(RuntimeEnvironment.getApplication(), "revoked");
        refresh();
        // Waits for both the toast and the spinner stopping, so a failed refresh must still clear
        // the refreshing state.
        Screens.waitFor(() -> ShadowToast.showedToast("登录已失效，请重新登录") && !home.refreshLayout.isRefreshing());
        // The three groups from the first load stay on screen after the failed refresh.
        assertEquals(3, Screens.rows(home.rcvMainOp).size());
    }
}
