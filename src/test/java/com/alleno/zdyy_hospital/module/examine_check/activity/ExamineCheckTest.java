/*
 * Exercises the lab, check, pathology and report-query screens with Robolectric, with one backend
 * started for the class and a sign-in before each test. Most tests enter through fromHub, which
 * opens a patient's detail hub, taps an entry by its title and returns the intent that tap
 * started. Each later screen is built from the intent the previous screen started, so the tests
 * follow the real navigation chain. rowsOf and listMessage wait for an asynchronous list to settle
 * into rows or into its message. The pathology test writes a fetched PDF into the cache folder
 * before opening the viewer, and the error test covers missing data, a missing file and refused
 * storage.
 */
package com.alleno.zdyy_hospital.module.examine_check.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.alleno.zdyy_hospital.testing.Ui.tap;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.zdyy_hospital.api.ExamineApi;
import com.alleno.zdyy_hospital.module.case_history.activity.ORDAndPRDPdfActivity;
import com.alleno.zdyy_hospital.module.case_history.model.PdfBean;
import com.alleno.zdyy_hospital.module.patient.activity.PatientDetailActivity;
import com.alleno.zdyy_hospital.network.callback.BaseCallback;
import com.alleno.zdyy_hospital.testing.Backend;
import com.alleno.zdyy_hospital.testing.HomeApps;
import com.alleno.zdyy_hospital.testing.Screens;
import com.alleno.zdyy_hospital.utils.DateUtils;
import com.alleno.zdyy_hospital.utils.StringUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Lab results, check results and images, pathology reports and the report query, against the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamineCheckTest {
    static {
        // Static, so the backend is running before the first @Before method.
        Backend.start();
    }

    /**
     * Each test starts signed in, because every screen below requests data for that session.
     */
    @Before
    public void signIn() {
        Screens.signIn("wangwu", "wang2024", "wangwu-pad");
    }

    /** Opens the patient's detail hub and taps its entry with this title; returns what that starts. */
    private static Intent fromHub(String inHospitalSn, String entry) {
        // The hub reads the admission number from the "in_hospital_sn" extra. The scroll view
        // becoming visible is the sign that the patient has loaded and the entries are listed.
        PatientDetailActivity hub = open(PatientDetailActivity.class, new Intent().putExtra("in_hospital_sn", inHospitalSn));
        View page = hub.findViewById(R.id.nsv_patient_detail);
        Screens.waitFor(() -> page.getVisibility() == View.VISIBLE);
        // Entries are matched by their displayed title. The first match is tapped, and the
        // activity it started is returned so the caller can build it.
        for (View item : Screens.rows((RecyclerView) hub.findViewById(R.id.rv))) {
            if (entry.equals(text(item, R.id.tv_title))) {
                tap(item);
                return shadowOf(hub).getNextStartedActivity();
            }
        }
        throw new AssertionError("no entry " + entry);
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start and resume, so any request started there
        // is already under way when this returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static List<View> rowsOf(Activity activity, int count) {
        final XRecyclerView xrv = (XRecyclerView) activity.findViewById(R.id.xrv);
        // Besides the exact count, the wait requires that the list is not in the middle of a
        // layout pass, so the returned rows are settled.
        Screens.waitFor(() -> Screens.rows(xrv).size() == count && !xrv.isComputingLayout());
        return Screens.rows(xrv);
    }

    /** The message the list shows in place of rows. */
    private static String listMessage(Activity activity) {
        final XRecyclerView xrv = (XRecyclerView) activity.findViewById(R.id.xrv);
        // Each poll calls Screens.rows and ignores the result, then succeeds once the list
        // contains a tv_error view.
        Screens.waitFor(() -> {
            Screens.rows(xrv);
            return xrv.findViewById(R.id.tv_error) != null;
        });
        return text(xrv, R.id.tv_error);
    }

    @Test
    public void labResultsListAndDetailPage() throws Exception {
        // The hub's intent is turned straight into the list screen, so the list runs with exactly
        // the extras the hub put there.
        ExamineListActivity list = open(ExamineListActivity.class, fromHub("ZY010000100002", "检验报告"));
        assertEquals("检验报告", text(list, R.id.tv_title));
        List<View> rows = rowsOf(list, 2);
        assertEquals("血常规", text(rows.get(0), R.id.tv_jianyan_adapter_desc));
        assertEquals("2026-12-10 10:30:00", text(rows.get(0), R.id.tv_jianyan_adapter_time));
        assertEquals("肝功能", text(rows.get(1), R.id.tv_jianyan_adapter_desc));

        tap(rows.get(1));
        // The detail screen is built from the intent that the row tap started.
        ExamineDetailActivity detail = open(ExamineDetailActivity.class, shadowOf(list).getNextStartedActivity());
        assertEquals("肝功能", text(detail, R.id.tv_title));
        WebView web = (WebView) detail.findViewById(R.id.web_exam);
        assertEquals("file:///android_asset/exam_detail_new.html", shadowOf(web).getLastLoadedUrl());
        // Robolectric does not run the page, so the test calls onPageFinished itself. The screen
        // answers by loading a javascript: URL that hands the result items to the page.
        web.getWebViewClient().onPageFinished(web, "file:///android_asset/exam_detail_new.html");
        Screens.waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:"));
        String call = shadowOf(web).getLastLoadedUrl();
        // The call must pass a JSON array of objects to onDataReceived.
        assertTrue(call, call.startsWith("javascript:onDataReceived([{"));
        // One item must carry these name, result, unit, reference and flag fields, in this order
        // and with these exact values.
        assertTrue(call, call.contains("\"item_name\":\"天门冬氨酸氨基转移酶\",\"result\":\"52\",\"unit\":\"U/L\",\"reference\":\"13-35\",\"flag\":\"H\""));

        // the page the screen loads is shipped and defines the function it calls
        try (InputStream in = detail.getAssets().open("exam_detail_new.html")) {
            // The "\\A" delimiter makes next() return the whole stream as a single token.
            String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertTrue(page.contains("function onDataReceived(data)"));
        }
    }

    @Test
    public void resultListsShowTheServersMessageWhenThereIsNothing() {
        // the first admission of 陈一 has no lab results, 林二 has no pathology report
        assertEquals("暂无数据", listMessage(open(ExamineListActivity.class, fromHub("ZY010000100001", "检验报告"))));
        // Both list screens report an empty result through the same message, read by listMessage.
        assertEquals("暂无数据", listMessage(open(PathologicalReportActivity.class, fromHub("ZY010000100002", "病理报告"))));
    }

    @Test
    public void checkResultsListDetailAndImagePage() throws Exception {
        CheckListActivity list = open(CheckListActivity.class, fromHub("ZY010000100002", "检查报告"));
        // The check list for this admission holds two reports.
        List<View> rows = rowsOf(list, 2);
        assertEquals("胸部CT平扫", text(rows.get(0), R.id.tv_check_name));
        assertEquals("医生：影像科 周医生", text(rows.get(0), R.id.tv_check_doctor));
        assertEquals("[胸部]", text(rows.get(0), R.id.tv_check_point));
        assertEquals("双肺未见明显异常", text(rows.get(0), R.id.tv_check_diagnosis));

        tap(rows.get(0));
        CheckDetailActivity detail = open(CheckDetailActivity.class, shadowOf(list).getNextStartedActivity());
        assertEquals("检查报告详情", text(detail, R.id.tv_title));
        assertEquals("2026-12-10 14:20:00", text(detail, R.id.tv_check_time));
        assertEquals("【胸部】", text(detail, R.id.tv_check_point));
        assertEquals("双肺纹理增多，未见明确实变影。", text(detail, R.id.tv_check_desc));

        // The right title-bar button opens the images screen, and its intent must carry the
        // report's serial number in "checkserialnum".
        tap(detail.findViewById(R.id.tv_right));
        Intent imageIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals("CK100201", imageIntent.getStringExtra("checkserialnum"));
        CheckImageWebviewActivity images = open(CheckImageWebviewActivity.class, imageIntent);
        assertEquals("影像", text(images, R.id.tv_title));
        WebView web = (WebView) images.findViewById(R.id.webview_common);
        // The expected viewer URL is the API base from the "api.base.url" system property,
        // followed by the image path that ends in the serial number.
        String viewer = System.getProperty("api.base.url") + "check/image/view/CK100201";
        Screens.waitFor(() -> viewer.equals(shadowOf(web).getLastLoadedUrl()));

        // the viewer page calls question.onClick(text): the text is shown and the page closes
        Object bridge = shadowOf(web).getJavascriptInterface("question");
        // setAccessible lets the reflective call go through even if the bridge's class is not
        // public.
        Method onClick = bridge.getClass().getMethod("onClick", String.class);
        onClick.setAccessible(true);
        onClick.invoke(bridge, "影像已关闭");
        // Waits until the screen is finishing, then checks that the toast shows the text passed to
        // onClick.
        Screens.waitFor(images::isFinishing);
        assertEquals("影像已关闭", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pathologyListDetailAndCachedPdf() throws Exception {
        // This admission has two pathology reports: the first is printed and the second is not.
        PathologicalReportActivity list = open(PathologicalReportActivity.class, fromHub("ZY010000200001", "病理报告"));
        List<View> rows = rowsOf(list, 2);
        assertEquals("2026-12-15 16:00:00", text(rows.get(0), R.id.tv_time));
        assertEquals("医生：病理科 郭医生", text(rows.get(0), R.id.tv_doctor_name));
        assertEquals("（胆囊）慢性胆囊炎伴胆固醇沉积", text(rows.get(0), R.id.tv_gather_time));
        assertEquals("已打印", text(rows.get(0), R.id.tv_print_state));
        assertEquals("未打印", text(rows.get(1), R.id.tv_print_state));

        tap(rows.get(0));
        PathologicalReportDetailActivity detail = open(PathologicalReportDetailActivity.class, shadowOf(list).getNextStartedActivity());
        View root = detail.findViewById(R.id.fl_root);
        // The detail root stays hidden until the report arrives, so its becoming visible marks the
        // end of loading.
        Screens.waitFor(() -> root.getVisibility() == View.VISIBLE);
        assertEquals("2026-12-15", text(detail, R.id.tv_time));
        assertEquals("已打印", text(detail, R.id.tv_print_state));
        assertEquals("2026-12-13 11:30", text(detail, R.id.tv_gather_time));
        assertEquals("（胆囊）慢性胆囊炎，胆囊结石", text(detail, R.id.tv_tips));
        assertEquals("病理科 马主任", text(detail, R.id.tv_check_doctor_name));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_pdf).getVisibility());

        // The PDF link starts the shared PDF activity. It passes the file name in "key1", the
        // report number in "key2" and "prd" in "from".
        tap(detail.findViewById(R.id.tv_pdf));
        Intent pdf = shadowOf(detail).getNextStartedActivity();
        assertEquals(ORDAndPRDPdfActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("BL2026001_病理报告.pdf", pdf.getStringExtra("key1"));
        assertEquals("BL2026001", pdf.getStringExtra("key2"));
        assertEquals("prd", pdf.getStringExtra("from"));

        // the report's PDF, once in the pdf_cache folder, is shown by PRDPdfActivity
        final List<PdfBean> got = new ArrayList<>();
        // Fetches the report directly through the API and keeps the payload from the success
        // callback. The wait below ends once that payload has arrived.
        ExamineApi.getPdfReport("BL2026001", new BaseCallback<HttpResultNew<PdfBean>>() {
            @Override
            public void onSuccess(HttpResultNew<PdfBean> result) {
                got.add(result.getData());
            }
        });
        Screens.waitFor(() -> !got.isEmpty());
        // The cache folder sits under the app's files directory: the package name without its
        // "com.alleno." prefix, then "pdf_cache". For example, package "com.alleno.x" gives
        // files/x/pdf_cache.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(),
                RuntimeEnvironment.getApplication().getPackageName().replace("com.alleno.", "") + "/pdf_cache");
        dir.mkdirs();
        // The file name goes through StringUtils.getPdfFileName, the same name the viewer looks
        // up, and the base64 payload is decoded to raw PDF bytes.
        try (FileOutputStream out = new FileOutputStream(new File(dir, StringUtils.getPdfFileName("BL2026001_病理报告.pdf")))) {
            out.write(Base64.decode(got.get(0).getPdf_base64(), Base64.DEFAULT));
        }
        // Both storage permissions are granted, so the viewer opens the file without asking for
        // them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PRDPdfActivity viewer = open(PRDPdfActivity.class, new Intent().putExtra("key1", "BL2026001_病理报告.pdf").putExtra("title", "病理报告"));
        assertEquals("病理报告", text(viewer, R.id.tv_title));
        View pdfView = viewer.findViewById(R.id.pdfView);
        assertEquals(View.VISIBLE, pdfView.getVisibility());
        // The PDF view's first child is its page indicator, which must show page 1 of some total.
        assertTrue(((TextView) ((ViewGroup) pdfView).getChildAt(0)).getText().toString().startsWith("1 / "));
    }

    @Test
    public void pathologyDetailAndPdfErrors() {
        // The report number is one the backend does not know, and the print state is "not
        // printed".
        PathologicalReportDetailActivity detail = open(PathologicalReportDetailActivity.class,
                new Intent().putExtra("report_no", "BL0000000").putExtra("print_state", "未打印"));
        View root = detail.findViewById(R.id.fl_root);
        Screens.waitFor(() -> root.getVisibility() == View.VISIBLE);
        // an unknown report comes back without data, shown as no data in front of the report
        assertEquals("暂无数据", text(detail, R.id.tv_error));
        ViewGroup frame = (ViewGroup) root;
        // The error view must be the root frame's last child, so it is drawn on top of the report
        // fields.
        assertEquals(R.id.tv_error, frame.getChildAt(frame.getChildCount() - 1).getId());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_pdf).getVisibility());

        // storage granted but nothing cached: the message instead of the PDF
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // No file with this name was written, so the viewer shows its message instead of a
        // document.
        PRDPdfActivity viewer = open(PRDPdfActivity.class, new Intent().putExtra("key1", "nothing.pdf"));
        assertEquals("暂无相关数据", text(viewer, R.id.tv_error));
        assertEquals(View.GONE, viewer.findViewById(R.id.pdfView).getVisibility());

        // storage refused: asked for, then the settings dialog whose cancel closes the screen
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With both permissions denied, opening the viewer makes it request them, and the request
        // is read back from the activity shadow.
        PRDPdfActivity refused = open(PRDPdfActivity.class, new Intent().putExtra("key1", "BL2026001_病理报告.pdf"));
        String[] asked = shadowOf(refused).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked[0]);
        // Robolectric does not answer the request, so the test delivers two denials itself with
        // request code 0. The screen responds by showing the settings dialog.
        refused.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        tap(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(refused.isFinishing());
    }

    @Test
    public void reportQueryOpensTheListForTheTypedNumber() {
        // HomeApps.open returns the intent that this group's report-query tile starts.
        ReportQueryActivity menu = open(ReportQueryActivity.class, HomeApps.open("医务管理", "报告查询"));
        // The lab query row starts the query form, with the form's title in "key1".
        tap(menu.findViewById(R.id.ll_examine_query));
        Intent formIntent = shadowOf(menu).getNextStartedActivity();
        assertEquals("检验查询", formIntent.getStringExtra("key1"));
        CheckQueryActivity form = open(CheckQueryActivity.class, formIntent);
        assertEquals("检验查询", text(form, R.id.tv_title));

        // range mode starts at 2013-01-01 and ends today
        tap(form.findViewById(R.id.tv_right));
        // After the tap, the start field shows the beginning of the range.
        assertEquals("2013-01-01", text(form, R.id.tv_start_time));
        ((TextView) form.findViewById(R.id.et_num)).setText("ZY010000100002");
        // Searching from the lab form starts the lab list with start and end times, where the end
        // time is today's date in yyyy-MM-dd format.
        tap(form.findViewById(R.id.btn_search));
        Intent listIntent = shadowOf(form).getNextStartedActivity();
        assertEquals(ExamineListActivity.class.getName(), listIntent.getComponent().getClassName());
        assertEquals("2013-01-01", listIntent.getStringExtra("start_time"));
        assertEquals(DateUtils.getCurrentTime("yyyy-MM-dd"), listIntent.getStringExtra("end_time"));
        assertEquals("血常规", text(rowsOf(open(ExamineListActivity.class, listIntent), 2).get(0), R.id.tv_jianyan_adapter_desc));

        tap(menu.findViewById(R.id.ll_check_query));
        // The check form is left in its initial mode, and in that mode it sends the same start and
        // end time.
        CheckQueryActivity checkForm = open(CheckQueryActivity.class, shadowOf(menu).getNextStartedActivity());
        ((TextView) checkForm.findViewById(R.id.et_num)).setText("ZY010000200001");
        tap(checkForm.findViewById(R.id.btn_search));
        Intent checkIntent = shadowOf(checkForm).getNextStartedActivity();
        assertEquals(CheckListActivity.class.getName(), checkIntent.getComponent().getClassName());
        assertEquals(checkIntent.getStringExtra("start_time"), checkIntent.getStringExtra("end_time"));
        // For this number the check list holds one report.
        assertEquals("腹部B超", text(rowsOf(open(CheckListActivity.class, checkIntent), 1).get(0), R.id.tv_check_name));

        // an empty number is only pointed out; the search still goes ahead
        ((TextView) checkForm.findViewById(R.id.et_num)).setText("");
        // An empty number only raises a toast; the form still starts an activity, which the last
        // assertion checks.
        tap(checkForm.findViewById(R.id.btn_search));
        assertEquals("住院号不能为空", ShadowToast.getTextOfLatestToast());
        assertNotNull(shadowOf(checkForm).getNextStartedActivity());
    }
}
