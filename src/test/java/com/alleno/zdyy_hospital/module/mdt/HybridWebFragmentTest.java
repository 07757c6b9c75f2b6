/*
 * Checks how MDTWebActivity and its HybridWebFragment present a page: opening by start or through
 * the router, the title bar, the external-link menu, back handling, load progress and errors, and
 * what the app tells the page on network changes and lifecycle steps. Each page is built from the
 * intent a plain caller activity would start, then wrapped in HybridPage. The WebView's clients
 * are driven by hand through ShadowWebView to play out loading, titles and errors. open is shared
 * with HybridJsBridgeTest.
 */
package com.alleno.zdyy_hospital.module.mdt;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.receiver.NetStateReceiver;
import com.alleno.txutils.util.JsonUtils;
import com.alleno.txutils.util.SharedPrefsUtils;
import com.alleno.zdyy_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.zdyy_hospital.testing.Backend;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HybridWebFragmentTest {
    static {
        // Started once when the class loads, as in HybridJsBridgeTest, so either class can run on
        // its own.
        Backend.start();
    }

    /** Opens the page the way the app does: MDTWebActivity.start from the current screen. */
    static HybridPage open(String paramsJson) {
        // A plain activity acts as the current screen. The intent it would start is taken from its
        // shadow, checked to target MDTWebActivity, and then used to build the page.
        Activity caller = Robolectric.setupActivity(Activity.class);
        MDTWebActivity.start(caller, JsonUtils.fromJson(paramsJson, HybridActivityParams.class));
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(MDTWebActivity.class.getName(), intent.getComponent().getClassName());
        return new HybridPage(intent);
    }

    @Test
    public void pageOpensWithItsTitleBarUrlAndBridge() throws Exception {
        Activity caller = Robolectric.setupActivity(Activity.class);
        MDTWebActivity.start(caller, JsonUtils.fromJson("{\"url\":\"http://127.0.0.1/mdt/index.html\",\"title\":\"会诊\","
                + "\"params\":{\"closeCurrentWindow\":true}}", HybridActivityParams.class));
        // closeCurrentWindow in params makes start finish the calling activity.
        assertTrue(caller.isFinishing());
        HybridPage page = new HybridPage(shadowOf(caller).getNextStartedActivity());
        assertEquals("会诊", ((TextView) page.view(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, page.view(R.id.rl_title).getVisibility());
        assertEquals(View.VISIBLE, page.view(R.id.iv_left).getVisibility());
        assertEquals("http://127.0.0.1/mdt/index.html", shadowOf(page.web).getLastLoadedUrl());
        // The loaded URL is also saved under webview_current_url in shared preferences.
        assertEquals("http://127.0.0.1/mdt/index.html", SharedPrefsUtils.get(page.activity, "webview_current_url", ""));
        // The user agent gets ";alleno" appended, and DOM storage is turned on.
        assertTrue(page.web.getSettings().getUserAgentString().endsWith(";alleno"));
        assertTrue(page.web.getSettings().getDomStorageEnabled());

        // Through the route (as after the lock screen). Without a title the page's <title> is shown;
        // without a title bar and back icon both are hidden.
        Bundle extras = new Bundle();
        extras.putSerializable("activity_params", JsonUtils.fromJson(
                "{\"url\":\"http://127.0.0.1/a.html\",\"hasTitleBar\":false,\"hasBackIcon\":false}", HybridActivityParams.class));
        caller = Robolectric.setupActivity(Activity.class);
        // The /hybrid/web_activity route with the params in the activity_params extra reaches the
        // same activity.
        ARouter.getInstance().build("/hybrid/web_activity").with(extras).navigation(caller);
        page = new HybridPage(shadowOf(caller).getNextStartedActivity());
        // onReceivedTitle is called by hand to play out the document title arriving, which fills
        // the title view when no title was given.
        shadowOf(page.web).getWebChromeClient().onReceivedTitle(page.web, "病历");
        assertEquals("病历", ((TextView) page.view(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, page.view(R.id.rl_title).getVisibility());
        assertEquals(View.GONE, page.view(R.id.iv_left).getVisibility());
    }

    @Test
    public void externalLinkMenuOpensTheBrowserButNotForAppLinks() throws Exception {
        // With externalUrl set, the right menu reads 浏览器. Clicking it tells the page's
        // optionMenuClick handler and opens the URL in the browser.
        HybridPage page = open("{\"url\":\"http://127.0.0.1/news.html\",\"externalUrl\":true}");
        TextView menu = (TextView) page.view(R.id.tv_right);
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals("浏览器", menu.getText().toString());
        menu.performClick();
        assertTrue(page.script().contains("[\"optionMenuClick\"]"));
        Intent browser = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1/news.html", browser.getDataString());

        // This URL, under the alleno path, gets no browser menu even with externalUrl set.
        page = open("{\"url\":\"http://127.0.0.1/alleno/news.html\",\"externalUrl\":true}");
        assertEquals(View.GONE, page.view(R.id.tv_right).getVisibility());
    }

    @Test
    public void backAsksThePageThenGoesBackInHistoryThenCloses() throws Exception {
        HybridPage page = open("{\"url\":\"http://127.0.0.1/form.html\"}");
        // setGoBack leaves a marker. Back then calls the page's goBack handler with that marker
        // instead of leaving the page.
        page.call("setGoBack", "\"step2\"");
        page.activity.onBackPressed();
        assertTrue(page.script().contains("[\"goBack\"]") && page.script().contains("[\"step2\"]"));
        assertFalse(page.activity.isFinishing());

        // A new page load forgets the marker.
        page.call("setGoBack", "\"step3\"");
        // onPageStarted for a new URL clears the marker, so back falls through to the WebView
        // history. With canGoBack true it goes back exactly once and the activity stays open.
        shadowOf(page.web).getWebViewClient().onPageStarted(page.web, "http://127.0.0.1/form2.html", null);
        ShadowWebView web = shadowOf(page.web);
        web.setCanGoBack(true);
        page.activity.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(page.activity.isFinishing());

        web.setCanGoBack(false);
        // With no history left, the back icon finishes the activity.
        page.view(R.id.iv_left).performClick();
        assertTrue(page.activity.isFinishing());
    }

    @Test
    public void progressErrorNetworkAndLifecycleReachThePage() throws Exception {
        HybridPage page = open("{\"url\":\"http://127.0.0.1/down.html\"}");
        ShadowWebView web = shadowOf(page.web);
        // The progress bar is the second child of the fragment's web container.
        ProgressBar progress = (ProgressBar) page.fragment.webView.getChildAt(1);
        web.getWebChromeClient().onProgressChanged(page.web, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        // The error is reported before progress reaches 100. At 100 the bar hides and the error
        // view shows.
        web.getWebViewClient().onReceivedError(page.web, -2, "down", "http://127.0.0.1/down.html");
        web.getWebChromeClient().onProgressChanged(page.web, 100);
        View error = page.view(R.id.rl_error);
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(View.VISIBLE, error.getVisibility());
        int reloads = web.getReloadInvocations();
        // Tapping the error view reloads the page, counted by the shadow's reload invocations.
        error.performClick();
        assertEquals(reloads + 1, web.getReloadInvocations());

        Application app = RuntimeEnvironment.getApplication();
        // A connectivity broadcast through the shared receiver reaches the open page as a
        // netWorkChangeListener call.
        NetStateReceiver.getInstance(app).onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(page.script().contains("[\"netWorkChangeListener\"]"));

        // Activity pause and resume are forwarded to the page as pause and resume handler calls.
        page.controller.pause();
        assertTrue(page.script().contains("[\"pause\"]"));
        page.controller.resume();
        assertTrue(page.script().contains("[\"resume\"]"));

        // A page method the app lacks is reported to the user.
        page.call("noSuchMethod", null);
        // The bridge has no noSuchMethod, so the app shows its upgrade toast rather than
        // answering.
        assertEquals("版本不兼容，请升级到最新版本", ShadowToast.getTextOfLatestToast());

        // After the page is closed a network change no longer reaches it (and does not crash),
        page.controller.pause().stop().destroy();
        NetStateReceiver.getInstance(app).onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // nor is the shared receiver left listening for it.
        Field registered = NetStateReceiver.class.getDeclaredField("registered");
        registered.setAccessible(true);
        // registered is read by reflection, and false means destroying the page unregistered the
        // shared receiver.
        assertFalse(registered.getBoolean(NetStateReceiver.getInstance(app)));
    }
}
