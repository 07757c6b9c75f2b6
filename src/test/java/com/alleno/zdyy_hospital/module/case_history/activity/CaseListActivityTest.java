package com.alleno.zdyy_hospital.module.case_history.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.module.patient.activity.CommonPdfActivity;
import com.alleno.zdyy_hospital.testing.Backend;
import com.alleno.zdyy_hospital.testing.Screens;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

/**
 * Progress notes as the patient hub opens them (CaseListActivity, "key1" = in_hospital_sn), and
 * the PDF screen a tapped note opens.
 */
@RunWith(RobolectricTestRunner.class)
public class CaseListActivityTest {
    static {
        Backend.start();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() {
        Screens.signIn("zhangsan", "zhang2024", "zhangsan-phone");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private List<View> openNotes(String sn, int count) {
        CaseListActivity list = Robolectric.buildActivity(CaseListActivity.class,
                new Intent(app, CaseListActivity.class).putExtra("key1", sn)).setup().get();
        XRecyclerView xrv = list.findViewById(R.id.xrv);
        Screens.waitFor(() -> Screens.rows(xrv).size() == count);
        return Screens.rows(xrv);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private Intent tap(View row) {
        row.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonPdfActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private static String pageText(CommonPdfActivity pdf) {
        ViewGroup pdfView = pdf.findViewById(R.id.pdfView);
        return ((TextView) pdfView.getChildAt(0)).getText().toString();
    }

    @Test
    public void notesListAndOpenTheirPdfs() {
        List<View> rows = openNotes("ZY010000100002", 3);
        assertEquals("首次病程记录", text(rows.get(0), R.id.tv_list_case_type));
        assertEquals("2026-12-10 11:00:00", text(rows.get(0), R.id.tv_list_case_time));
        assertEquals("张三", text(rows.get(0), R.id.tv_list_case_detail));

        // The first note carries its PDF inline: it is cached before the PDF screen opens, which
        // then shows it from the cache without asking the server.
        Intent first = tap(rows.get(0));
        assertEquals("首次病程记录", first.getStringExtra("title"));
        assertEquals("PG1001", first.getStringExtra("key2"));
        CommonPdfActivity cached = Robolectric.buildActivity(CommonPdfActivity.class, first).create().get();
        assertEquals("1 / 1", pageText(cached));

        // A later note is fetched by its progress id.
        Intent second = tap(rows.get(1));
        assertEquals("PG1002", second.getStringExtra("key2"));
        CommonPdfActivity fetched = Robolectric.buildActivity(CommonPdfActivity.class, second).setup().get();
        Screens.waitFor(() -> "1 / 1".equals(pageText(fetched)));
        assertTrue(new File(fetched.getPdfCacheDir(), "ZY010000100002_PG1002.pdf").exists());
    }

    @Test
    public void aFirstNoteWithoutItsPdfSaysSo() {
        Intent first = tap(openNotes("ZY010000100001", 1).get(0));
        assertTrue(first.getBooleanExtra("isFirstEmpty", false));
        CommonPdfActivity pdf = Robolectric.buildActivity(CommonPdfActivity.class, first).setup().get();
        TextView error = pdf.findViewById(R.id.tv_error);
        assertEquals("暂无相关数据", error.getText().toString());
        assertFalse(pdf.findViewById(R.id.pdfView).getVisibility() == View.VISIBLE);
    }
}
