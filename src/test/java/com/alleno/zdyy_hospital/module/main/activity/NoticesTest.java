/*
 * Tests the notices list and detail screens against the backend started at class load. The
 * signed-in test opens the list and checks two rows, then opens the first notice's detail and
 * checks its title, HTML body and attachments. It starts a preview for one attachment, waits
 * through readOnServer until the server counts notice 5001 as read, and refreshes the list to see
 * that. The other test never signs in and expects the session-expired message with no rows.
 */
package com.alleno.zdyy_hospital.module.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.activity.TxFileDownloadPreviewActivity;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.network.model.NotifyBean;
import com.alleno.zdyy_hospital.api.NoticeApi;
import com.alleno.zdyy_hospital.network.callback.BaseCallback;
import com.alleno.zdyy_hospital.testing.Backend;
import com.alleno.zdyy_hospital.testing.Routes;
import com.alleno.zdyy_hospital.testing.Screens;
import com.alleno.zdyy_hospital.testing.Ui;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The notices list (院内通知) and a notice's detail with its read receipt and attachments.
 * Signed in as zhaoliu, whom no other test signs in as, since reading a notice changes the server.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticesTest {
    static {
        Backend.start();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Routes.followThisTest();
    }

    static String text(View parent, int id) {
        // Reads a TextView's text by id under a row or window; a wrong id or a view that is not a
        // TextView throws.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Whether the server counts the notice as read, asked until it does or the tries run out. */
    private static boolean readOnServer(int noticeId) {
        // Tries up to 20 rounds, and each round waits for a full response before checking it, so a
        // read receipt that lands late is still seen.
        for (int i = 0; i < 20; i++) {
            // Made fresh each round, so rows from an earlier response never count.
            final List<NotifyBean> notices = new ArrayList<>();
            final boolean[] done = {false};
            NoticeApi.getNotices(new BaseCallback<HttpResultNew<List<NotifyBean>>>() {
                @Override
                public void onSuccess(HttpResultNew<List<NotifyBean>> response) {
                    notices.addAll(response.getData());
                    done[0] = true;
                }
            });
            Screens.waitFor(() -> done[0]);
            for (NotifyBean notice : notices) {
                // Both the id and an is_read of exactly 1 must match; any other is_read value
                // counts as unread.
                if (notice.getNotice_id() == noticeId && notice.getIs_read() == 1) {
                    return true;
                }
            }
        }
        // All 20 rounds were answered and none showed the notice as read.
        return false;
    }

    @Test
    public void listOpensADetailThatIsMarkedReadAndOpensItsAttachment() {
        // Signs in inside this test only, so the other test in the class runs signed out.
        Screens.signIn("zhaoliu", "zhao2024", "zhaoliu-phone");
        NewsNotifyListActivity list = Robolectric.buildActivity(NewsNotifyListActivity.class).setup().get();
        assertEquals("院内通知", ((TextView) list.findViewById(io.rong.imkit.R.id.tv_title)).getText().toString());
        XRecyclerView xrv = list.findViewById(R.id.xrv);
        // Waits for exactly two rows before reading them.
        Screens.waitFor(() -> Screens.rows(xrv).size() == 2);
        List<View> rows = Screens.rows(xrv);
        assertEquals("关于元旦假期排班的通知", text(rows.get(0), R.id.tvTitle));
        assertEquals("2026-12-16 09:00:00", text(rows.get(0), R.id.tvTime));
        // tvAuthor holds the read state here, and it shows unread before the notice is opened.
        assertEquals("未读", text(rows.get(0), R.id.tvAuthor));
        assertEquals("信息系统升级维护通知", text(rows.get(1), R.id.tvTitle));

        rows.get(0).performClick();
        // The tap's intent is taken from the application shadow and used to build the detail
        // screen by hand.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(NotifyDetailActivity.class.getName(), open.getComponent().getClassName());
        NotifyDetailActivity detail = Robolectric.buildActivity(NotifyDetailActivity.class, open).setup().get();
        RecyclerView attachments = detail.findViewById(R.id.rcvAttach);
        // Waiting for the attachment list to become visible lets the detail load before the checks
        // below.
        Screens.waitFor(() -> attachments.getVisibility() == View.VISIBLE);
        assertEquals("通知详情", ((TextView) detail.findViewById(io.rong.imkit.R.id.tv_title)).getText().toString());
        assertEquals("关于元旦假期排班的通知", text(detail.getWindow().getDecorView(), R.id.tvTitle));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tvAttach).getVisibility());
        // The body is loaded into the WebView as data with a base URL, and the shadow keeps the
        // last such call.
        String html = shadowOf((WebView) detail.findViewById(R.id.wvContent)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("请各科室于12月25日前提交元旦假期排班表。"));

        List<View> files = Screens.rows(attachments);
        assertEquals(2, files.size());
        assertEquals("notice-1.pdf", text(files.get(0), R.id.tvAttachTitle));
        assertEquals("notice-5001-schedule.doc", text(files.get(1), R.id.tvAttachTitle));
        files.get(1).performClick();
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(TxFileDownloadPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview address is the api.base.url system property followed by "files/" and the
        // attachment name.
        assertEquals(System.getProperty("api.base.url") + "files/notice-5001-schedule.doc", preview.getStringExtra("file_url"));

        // The read receipt reaches the server; the list shows it once refreshed.
        assertTrue(readOnServer(5001));
        // The refresh reloads from the server: row 0 turns read while row 1 stays unread.
        xrv.refresh();
        Screens.waitFor(() -> "已读".equals(text(Screens.rows(xrv).get(0), R.id.tvAuthor)));
        assertEquals("未读", text(Screens.rows(xrv).get(1), R.id.tvAuthor));
    }

    @Test
    public void signedOutTheListSaysWhy() {
        // No sign-in here, so the list shows the session-expired message inside itself and renders
        // no rows.
        NewsNotifyListActivity list = Robolectric.buildActivity(NewsNotifyListActivity.class).setup().get();
        XRecyclerView xrv = list.findViewById(R.id.xrv);
        Screens.waitFor(() -> Ui.withText(xrv, "登录已失效，请重新登录") != null);
        assertTrue(Screens.rows(xrv).isEmpty());
    }
}
