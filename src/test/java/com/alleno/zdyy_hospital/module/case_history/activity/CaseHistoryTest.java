/*
 * Exercises the case history screens by building each activity with hand-made extras, waiting for
 * Backend's answers, and following the intents those screens start. The helpers work together:
 * open builds a screen with one extra, rows waits for the list to reach a given count, tap clicks
 * and checks which activity was started next, and page reads the PDF view's page line. The PDF
 * screens need storage permission, so each test grants or refuses it before the content loads. The
 * @Before method signs in before every test.
 */
package com.alleno.zdyy_hospital.module.case_history.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.module.case_history.model.CaseHistory;
import com.alleno.zdyy_hospital.module.patient.activity.CommonPdfActivity;
import com.alleno.zdyy_hospital.module.patient.model.Patient;
import com.alleno.zdyy_hospital.testing.Backend;
import com.alleno.zdyy_hospital.testing.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.List;

/**
 * The case history screens, opened with the extras the patient hub gives them ("key1" = the
 * in_hospital_sn, or the Patient for the front page): progress notes and their PDFs, the medical
 * record front page, operation records with their PDF, and the case detail.
 */
@RunWith(RobolectricTestRunner.class)
public class CaseHistoryTest {
    static {
        Backend.start();
    }

    /**
     * Both storage permissions, in the order the PDF screens request them; the result arrays
     * passed below follow the same order.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() {
        Screens.signIn("zhangsan", "zhang2024", "zhangsan-phone");
    }

    /**
     * Builds and fully sets up a screen with a single Serializable extra, the way the patient hub
     * passes it.
     */
    private <A extends Activity> A open(Class<A> screen, String key, java.io.Serializable value) {
        return Robolectric.buildActivity(screen, new Intent(app, screen).putExtra(key, value)).setup().get();
    }

    /**
     * Takes either an Activity or a View, so one helper reads both screen fields and list-row
     * fields.
     */
    private static String text(Object in, int id) {
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /**
     * Waits until the xrv list shows exactly count rows and then returns them; if the list settles
     * at any other count, the wait is never met.
     */
    private static List<View> rows(Activity list, int count) {
        RecyclerView xrv = list.findViewById(R.id.xrv);
        Screens.waitFor(() -> Screens.rows(xrv).size() == count);
        return Screens.rows(xrv);
    }

    /**
     * Returns the started intent so the caller can build the next screen from it, because
     * Robolectric records the start but does not open the activity.
     */
    private Intent tap(View view, Class<?> expected) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets a debounced click listener take clicks again
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The "page / count" line of the PDF view. */
    private static String page(Activity pdf) {
        // The page line is the first child of the pdfView group.
        return ((TextView) ((ViewGroup) pdf.findViewById(R.id.pdfView)).getChildAt(0)).getText().toString();
    }

    @Test
    public void progressNotesOpenTheirPdfs() {
        shadowOf(app).grantPermissions(STORAGE);
        List<View> notes = rows(open(CaseListActivity.class, "key1", "ZY010000100002"), 3);
        assertEquals("首次病程记录", text(notes.get(0), R.id.tv_list_case_type));
        assertEquals("2026-12-10 11:00:00", text(notes.get(0), R.id.tv_list_case_time));
        assertEquals("张三", text(notes.get(0), R.id.tv_list_case_detail));

        // The first note carries its PDF inline; it is cached before the PDF screen opens, which
        // shows it at once, without asking the server.
        Intent first = tap(notes.get(0), CommonPdfActivity.class);
        assertEquals("首次病程记录", first.getStringExtra("title"));
        // Only create() is run, which is enough for the cached PDF to show 1 / 1.
        assertEquals("1 / 1", page(Robolectric.buildActivity(CommonPdfActivity.class, first).create().get()));

        // A later note is fetched by its progress id.
        Intent second = tap(notes.get(1), CommonPdfActivity.class);
        assertEquals("PG1002", second.getStringExtra("key2"));
        CommonPdfActivity fetched = Robolectric.buildActivity(CommonPdfActivity.class, second).setup().get();
        Screens.waitFor(() -> "1 / 1".equals(page(fetched)));
        // The fetched PDF is saved in the screen's cache directory as the admission number and
        // progress id joined by an underscore, for example ZY010000100002_PG1002.pdf.
        assertTrue(new File(fetched.getPdfCacheDir(), "ZY010000100002_PG1002.pdf").exists());

        // A first note without its PDF is flagged and shown as having none.
        Intent empty = tap(rows(open(CaseListActivity.class, "key1", "ZY010000100001"), 1).get(0), CommonPdfActivity.class);
        assertTrue(empty.getBooleanExtra("isFirstEmpty", false));
        assertEquals("暂无相关数据", text(Robolectric.buildActivity(CommonPdfActivity.class, empty).setup().get(), R.id.tv_error));
    }

    private static Patient patient(String sn) {
        Patient patient = new Patient();
        patient.setIn_hospital_sn(sn);
        return patient;
    }

    /** The id of the child drawn on top in the front page's frame. */
    private static int front(MedicalRecordsActivity page) {
        FrameLayout frame = page.findViewById(R.id.frame_medical);
        // The frame must be visible; its last child is the one drawn above the others.
        assertEquals(View.VISIBLE, frame.getVisibility());
        return frame.getChildAt(frame.getChildCount() - 1).getId();
    }

    @Test
    public void frontPageOfEachAdmission() {
        MedicalRecordsActivity page = open(MedicalRecordsActivity.class, "key1", patient("ZY020000100001"));
        // Waiting on the diagnosis field marks the load as finished before the other fields are
        // read.
        Screens.waitFor(() -> "急性前壁心肌梗死".equals(text(page, R.id.tv_medical_process_diagnosis)));
        assertEquals(R.id.scroll_view, front(page));
        assertEquals("陈一", text(page, R.id.tv_medical_name));
        assertEquals("男", text(page, R.id.tv_medical_gender));
        // An admission with no discharge time shows 暂无.
        assertEquals("暂无", text(page, R.id.tv_medical_out_time));
        assertEquals("35620.8", text(page, R.id.tv_medical_total_fee));

        // The three-dot menu lists the patient's two admissions; choosing the first reloads.
        page.findViewById(R.id.iv_right).performClick();
        RecyclerView times = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rv_top_recyclerview);
        Screens.rows(times).get(0).performClick();
        // The first menu entry is admission ZY010000100001, which, unlike the first one, has a
        // discharge time.
        Screens.waitFor(() -> "ZY010000100001".equals(text(page, R.id.tv_medical_in_hospital_sn)));
        assertEquals("2026-03-15 09:00:00", text(page, R.id.tv_medical_out_time));

        // An admission without a front page puts tv_error on top of the frame.
        MedicalRecordsActivity none = open(MedicalRecordsActivity.class, "key1", patient("ZY010000100003"));
        Screens.waitFor(() -> "没有病案首页".equals(text(none, R.id.tv_error)));
        assertEquals(R.id.tv_error, front(none));
    }

    /** From the hub through an operation record to its PDF screen, created but still asking for storage. */
    private ORDAndPRDPdfActivity operationPdf() {
        View record = rows(open(OperationRecordsActivity.class, "key1", "ZY010000200001"), 1).get(0);
        assertEquals("腹腔镜胆囊切除术", text(record, R.id.tv_operation_name));
        assertEquals("2026-12-13 09:00", text(record, R.id.tv_operation_start_time));
        assertEquals("全身麻醉", text(record, R.id.tv_narcosis_way));

        Intent detail = tap(record, OperationRecordDetailActivity.class);
        OperationRecordDetailActivity shown = Robolectric.buildActivity(OperationRecordDetailActivity.class, detail).setup().get();
        assertEquals("2026-12-13 11:40:00", text(shown, R.id.tv_time));
        assertEquals("建立气腹，三孔法切除胆囊", text(shown, R.id.tv_operation_process));

        Intent pdf = tap(shown.findViewById(R.id.tv_pdf), ORDAndPRDPdfActivity.class);
        // The detail screen marks the request as an operation record with "ord" and passes
        // operation id OP2001 as key2.
        assertEquals("ord", pdf.getStringExtra("from"));
        assertEquals("OP2001", pdf.getStringExtra("key2"));
        ORDAndPRDPdfActivity screen = Robolectric.buildActivity(ORDAndPRDPdfActivity.class, pdf).setup().get();
        // Nothing is granted yet, so the screen's first request is for read storage and no PDF is
        // loaded.
        assertEquals(STORAGE[0], shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        return screen;
    }

    @Test
    public void operationRecordPdfOnceStorageIsGranted() {
        ORDAndPRDPdfActivity pdf = operationPdf();
        shadowOf(app).grantPermissions(STORAGE);
        // 0 is PackageManager.PERMISSION_GRANTED, one entry for each permission in STORAGE.
        pdf.onRequestPermissionsResult(0, STORAGE, new int[]{0, 0});
        Screens.waitFor(() -> "1 / 1".equals(page(pdf)));
        assertFalse(pdf.isFinishing());
        // The report is kept in the app's own files, out of other apps' reach.
        assertTrue(pdf.getPdfCacheDir().getPath().startsWith(app.getFilesDir().getPath()));
    }

    @Test
    public void refusingStorageOffersTheSettingsAndClosesThePdf() {
        ORDAndPRDPdfActivity pdf = operationPdf();
        // -1 is PackageManager.PERMISSION_DENIED; the screen then shows an alert whose negative
        // button closes the PDF screen.
        pdf.onRequestPermissionsResult(0, STORAGE, new int[]{-1, -1});
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling runs the work posted by the click, so the finish can be seen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pdf.isFinishing());
    }

    /**
     * Opens the PDF screen directly: key1 is the file name, the number plus .pdf, key2 is the
     * number, and from gives the kind.
     */
    private ORDAndPRDPdfActivity pdf(String from, String no) {
        return Robolectric.buildActivity(ORDAndPRDPdfActivity.class, new Intent(app, ORDAndPRDPdfActivity.class)
                .putExtra("key1", no + ".pdf").putExtra("key2", no).putExtra("from", from)).setup().get();
    }

    @Test
    public void pdfScreenAsksByKindAndSaysWhenThereIsNone() {
        shadowOf(app).grantPermissions(STORAGE);
        // "prd" is how the pathology report detail opens this screen.
        ORDAndPRDPdfActivity report = pdf("prd", "BL2026001");
        Screens.waitFor(() -> "1 / 1".equals(page(report)));
        // OP9999 has no report, so the error text is shown and the PDF view is hidden.
        ORDAndPRDPdfActivity none = pdf("ord", "OP9999");
        Screens.waitFor(() -> "暂无相关数据".equals(text(none, R.id.tv_error)));
        assertEquals(View.GONE, none.findViewById(R.id.pdfView).getVisibility());
    }

    @Test
    public void caseDetailShowsTheCaseItWasGiven() {
        // Only the time is set on the case; the screen shows the title extra together with that
        // time.
        CaseHistory item = new CaseHistory();
        item.setTime("2026-12-11 09:00:00");
        CaseDetailActivity page = Robolectric.buildActivity(CaseDetailActivity.class, new Intent(app, CaseDetailActivity.class)
                .putExtra("title", "病例详情").putExtra("key1", item)).setup().get();
        // The title view id comes from the IM library's R class, which the screen's layout uses.
        assertEquals("病例详情", text(page, io.rong.imkit.R.id.tv_title));
        assertEquals("2026-12-11 09:00:00", text(page, R.id.tv_case_detail_time));
    }
}
