package com.alleno.zdyy_hospital.module.case_history.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.testing.Backend;
import com.alleno.zdyy_hospital.testing.Screens;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Operation records as the patient hub opens them ("key1" = in_hospital_sn): the list, a record's
 * detail and the record's PDF, including the storage permission the PDF screen asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class OperationRecordsActivityTest {
    static {
        Backend.start();
    }

    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() {
        Screens.signIn("zhangsan", "zhang2024", "zhangsan-phone");
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String pageText(ORDAndPRDPdfActivity pdf) {
        ViewGroup pdfView = pdf.findViewById(R.id.pdfView);
        return ((TextView) pdfView.getChildAt(0)).getText().toString();
    }

    private Intent next(Class<?> expected) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** From the hub to a record's PDF screen, which is created but not yet past its permission check. */
    private ORDAndPRDPdfActivity openRecordPdf() {
        OperationRecordsActivity list = Robolectric.buildActivity(OperationRecordsActivity.class,
                new Intent(app, OperationRecordsActivity.class).putExtra("key1", "ZY010000200001")).setup().get();
        XRecyclerView xrv = list.findViewById(R.id.xrv);
        Screens.waitFor(() -> Screens.rows(xrv).size() == 1);
        View row = Screens.rows(xrv).get(0);
        assertEquals("腹腔镜胆囊切除术", text(row, R.id.tv_operation_name));
        assertEquals("2026-12-13 09:00", text(row, R.id.tv_operation_start_time));
        assertEquals("全身麻醉", text(row, R.id.tv_narcosis_way));

        row.performClick();
        OperationRecordDetailActivity detail = Robolectric.buildActivity(OperationRecordDetailActivity.class,
                next(OperationRecordDetailActivity.class)).setup().get();
        assertEquals("2026-12-13 11:40:00", text(detail.getWindow().getDecorView(), R.id.tv_time));
        assertEquals("建立气腹，三孔法切除胆囊", text(detail.getWindow().getDecorView(), R.id.tv_operation_process));

        detail.findViewById(R.id.tv_pdf).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets the debounced click listener take clicks again
        Intent pdf = next(ORDAndPRDPdfActivity.class);
        assertEquals("ord", pdf.getStringExtra("from"));
        assertEquals("OP2001", pdf.getStringExtra("key2"));
        return Robolectric.buildActivity(ORDAndPRDPdfActivity.class, pdf).setup().get();
    }

    @Test
    public void aRecordOpensItsPdfOnceStorageIsGranted() {
        ORDAndPRDPdfActivity pdf = openRecordPdf();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(pdf).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(app).grantPermissions(STORAGE);
        pdf.onRequestPermissionsResult(0, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Screens.waitFor(() -> "1 / 1".equals(pageText(pdf)));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(pdf.isFinishing());
    }

    @Test
    public void refusingStorageOffersTheSettingsAndClosesThePdf() {
        ORDAndPRDPdfActivity pdf = openRecordPdf();
        pdf.onRequestPermissionsResult(0, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        settings.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pdf.isFinishing());
    }

    @Test
    public void thePdfScreenAsksByKindAndSaysWhenThereIsNone() {
        shadowOf(app).grantPermissions(STORAGE);
        // "prd" is how the pathology report detail opens this screen.
        ORDAndPRDPdfActivity report = Robolectric.buildActivity(ORDAndPRDPdfActivity.class, new Intent(app, ORDAndPRDPdfActivity.class)
                .putExtra("key1", "BL2026001.pdf").putExtra("key2", "BL2026001").putExtra("from", "prd")).setup().get();
        Screens.waitFor(() -> "1 / 1".equals(pageText(report)));

        ORDAndPRDPdfActivity none = Robolectric.buildActivity(ORDAndPRDPdfActivity.class, new Intent(app, ORDAndPRDPdfActivity.class)
                .putExtra("key1", "OP9999.pdf").putExtra("key2", "OP9999").putExtra("from", "ord")).setup().get();
        Screens.waitFor(() -> "暂无相关数据".equals(text(none.getWindow().getDecorView(), R.id.tv_error)));
        assertEquals(View.GONE, none.findViewById(R.id.pdfView).getVisibility());
    }
}
