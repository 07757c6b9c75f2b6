/*
 * Covers two screens opened with extras. The date query's search button starts the lab or imaging
 * list with the patient and a start and end date. The PDF viewer is first given a small file
 * written into the pdf_cache directory under the name StringUtils.getPdfFileName returns, so it
 * can show pages without the backend. It is then asked for a document only the backend has, which
 * must end up stored in that directory. The missing-PDF test checks the flag that skips loading
 * and an unknown id, both ending in the no-data message.
 */
package com.alleno.zdyy_hospital.module.patient;

import static com.alleno.zdyy_hospital.module.patient.PatientScreens.login;
import static com.alleno.zdyy_hospital.module.patient.PatientScreens.open;
import static com.alleno.zdyy_hospital.module.patient.PatientScreens.started;
import static com.alleno.zdyy_hospital.module.patient.PatientScreens.shown;
import static com.alleno.zdyy_hospital.testing.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.util.FileUtils;
import com.alleno.zdyy_hospital.module.examine_check.activity.CheckListActivity;
import com.alleno.zdyy_hospital.module.examine_check.activity.ExamineListActivity;
import com.alleno.zdyy_hospital.module.patient.activity.CommonPdfActivity;
import com.alleno.zdyy_hospital.module.patient.activity.CommonQueryActivity;
import com.alleno.zdyy_hospital.module.patient.model.Patient;
import com.alleno.zdyy_hospital.testing.Backend;
import com.alleno.zdyy_hospital.testing.Ui;
import com.alleno.zdyy_hospital.utils.DateUtils;
import com.alleno.zdyy_hospital.utils.StringUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The date query that opens the lab / imaging lists, and the PDF screen of the progress notes.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientQueryPdfTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    private static void tap(CommonQueryActivity screen, int id) {
        Ui.tap(screen.findViewById(id));
    }

    @Test
    public void dateQueryHandsThePatientAndTheDatesToTheResultLists() {
        Patient patient = new Patient();
        patient.setIn_hospital_sn("ZY010000100002");
        Application app = RuntimeEnvironment.getApplication();
        String today = DateUtils.getCurrentTime("yyyy-MM-dd");

        // key1 is the screen title and also picks the target: the lab query starts
        // ExamineListActivity and the imaging query starts CheckListActivity.
        CommonQueryActivity lab = open(CommonQueryActivity.class, new Intent(app, CommonQueryActivity.class)
                .putExtra("key1", "检验查询").putExtra("key2", patient));
        assertEquals("检验查询", shown(lab, R.id.tv_title));
        // With the dates left untouched, start and end are both today.
        tap(lab, R.id.btn_search);
        Intent day = started(lab, ExamineListActivity.class);
        assertEquals("ZY010000100002", ((Patient) day.getSerializableExtra("key1")).getIn_hospital_sn());
        assertEquals(today, day.getStringExtra("start_time"));
        assertEquals(today, day.getStringExtra("end_time"));

        // tv_right switches the query to a range from a fixed earliest start date, still ending
        // today.
        tap(lab, R.id.tv_right);
        tap(lab, R.id.btn_search);
        Intent range = started(lab, ExamineListActivity.class);
        assertEquals("2013-01-01", range.getStringExtra("start_time"));
        assertEquals(today, range.getStringExtra("end_time"));

        CommonQueryActivity imaging = open(CommonQueryActivity.class, new Intent(app, CommonQueryActivity.class)
                .putExtra("key1", "检查查询").putExtra("key2", patient));
        tap(imaging, R.id.btn_search);
        assertTrue(started(imaging, CheckListActivity.class).getSerializableExtra("key1") instanceof Patient);
    }

    /**
     * Grants the two storage permissions on the application shadow, signs in, then opens the
     * viewer with the given extras, their class set to CommonPdfActivity and a fixed title added.
     */
    private static CommonPdfActivity pdf(Intent extras) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        login();
        return open(CommonPdfActivity.class, extras.setClass(app, CommonPdfActivity.class).putExtra("title", "病程记录"));
    }

    /**
     * Asserts the PDF view is visible and returns the text of its first child, which reads as
     * current page " / " page count.
     */
    private static String page(CommonPdfActivity screen) {
        View view = screen.findViewById(R.id.pdfView);
        assertEquals(View.VISIBLE, view.getVisibility());
        return ((android.widget.TextView) ((android.view.ViewGroup) view).getChildAt(0)).getText().toString();
    }

    @Test
    public void pdfComesFromTheCacheOrFromTheServer() throws IOException {
        File cached = new File(FileUtils.getCacheDir(RuntimeEnvironment.getApplication(), "pdf_cache"),
                StringUtils.getPdfFileName("cached.pdf"));
        FileOutputStream out = new FileOutputStream(cached);
        // Two page objects make a two-page document, hence "1 / 2"; ISO-8859-1 writes each
        // character as one byte.
        out.write("%PDF-1.4\n1 0 obj << /Type /Page >> endobj\n2 0 obj << /Type /Page >> endobj\n".getBytes("ISO-8859-1"));
        out.close();
        // key2 names no document on the backend, so the pages shown can only come from the cached
        // file.
        CommonPdfActivity fromCache = pdf(new Intent().putExtra("key1", "cached.pdf").putExtra("key2", "PG-none"));
        assertEquals("1 / 2", page(fromCache));

        final CommonPdfActivity fromServer = pdf(new Intent().putExtra("key1", "ZY010000100002_PG1002.pdf")
                .putExtra("key2", "PG1002"));
        // The backend load is asynchronous, so this waits until either the PDF view or the error
        // view shows.
        waitFor(() -> fromServer.findViewById(R.id.pdfView).getVisibility() == View.VISIBLE
                || fromServer.findViewById(R.id.tv_error).getVisibility() == View.VISIBLE);
        assertTrue(page(fromServer).endsWith(" / 1"));
        // The downloaded file is kept in the same cache directory under the name getPdfFileName
        // gives it.
        assertTrue(new File(cached.getParentFile(), StringUtils.getPdfFileName("ZY010000100002_PG1002.pdf")).length() > 0);
    }

    @Test
    public void missingPdfsShowWhyNothingIsShown() {
        // With isFirstEmpty the no-data message is shown right after setup, with no wait.
        CommonPdfActivity firstEmpty = pdf(new Intent().putExtra("key1", "x.pdf").putExtra("isFirstEmpty", true));
        assertEquals("暂无相关数据", shown(firstEmpty, R.id.tv_error));

        final CommonPdfActivity unknown = pdf(new Intent().putExtra("key1", "gone.pdf").putExtra("key2", "PG9999"));
        // An id the backend does not know ends in the error view, with the PDF view gone.
        waitFor(() -> unknown.findViewById(R.id.tv_error).getVisibility() == View.VISIBLE);
        assertEquals("暂无相关数据", shown(unknown, R.id.tv_error));
        assertEquals(View.GONE, unknown.findViewById(R.id.pdfView).getVisibility());
    }
}
