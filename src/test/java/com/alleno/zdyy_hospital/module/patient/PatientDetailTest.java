/*
 * Drives the patient detail screen against the test backend. A helper signs in, opens the screen
 * for an in-hospital serial and waits for the load to settle; each test then checks the header,
 * the tags, the record menu, the admission search or sharing. Every menu tap is followed by
 * started(), which takes the next started intent, so each tap must be checked before the next one.
 * Sharing posts a sticky PatientMessage on the default EventBus, which outlives one test, so the
 * share test removes it and another test expects none. The last test exercises PatientActionMenu
 * on its own, hosted by a plain Activity.
 */
package com.alleno.zdyy_hospital.module.patient;

import static com.alleno.zdyy_hospital.module.patient.PatientScreens.login;
import static com.alleno.zdyy_hospital.module.patient.PatientScreens.open;
import static com.alleno.zdyy_hospital.module.patient.PatientScreens.started;
import static com.alleno.zdyy_hospital.module.patient.PatientScreens.tapRow;
import static com.alleno.zdyy_hospital.module.patient.PatientScreens.shown;
import static com.alleno.zdyy_hospital.testing.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.rongcloud.contactcard.patient.PatientMessage;

import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.module.case_history.activity.CaseListActivity;
import com.alleno.zdyy_hospital.module.case_history.activity.MedicalRecordsActivity;
import com.alleno.zdyy_hospital.module.case_history.activity.OperationRecordsActivity;
import com.alleno.zdyy_hospital.module.contacts.activity.ShareListActivity;
import com.alleno.zdyy_hospital.module.doctor_advice.activity.DoctorAdviceActivity;
import com.alleno.zdyy_hospital.module.examine_check.activity.CheckListActivity;
import com.alleno.zdyy_hospital.module.examine_check.activity.ExamineListActivity;
import com.alleno.zdyy_hospital.module.examine_check.activity.PathologicalReportActivity;
import com.alleno.zdyy_hospital.module.patient.activity.PatientDetailActivity;
import com.alleno.zdyy_hospital.module.patient.activity.SearchResultAcitivity;
import com.alleno.zdyy_hospital.module.patient.helper.PatientActionMenu;
import com.alleno.zdyy_hospital.module.patient.model.Patient;
import com.alleno.zdyy_hospital.testing.Backend;
import com.alleno.zdyy_hospital.testing.Ui;
import com.alleno.zdyy_hospital.utils.DateUtils;
import com.alleno.zdyy_hospital.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The patient detail hub: header, tags, the record menu, the admission list and sharing.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientDetailTest {

    @BeforeClass
    public static void startBackend() {
        // Runs once before any test in the class, so every screen opened here talks to the test
        // backend.
        Backend.start();
    }

    /**
     * Opens the detail screen for the serial after signing in. The wait also accepts the scroll
     * view being absent, so a load that ends in the error view ends the wait as well as one that
     * shows the content.
     */
    private static PatientDetailActivity detail(String sn) {
        login();
        final PatientDetailActivity screen = open(PatientDetailActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), PatientDetailActivity.class).putExtra("in_hospital_sn", sn));
        waitFor(() -> screen.findViewById(R.id.nsv_patient_detail) == null
                || screen.findViewById(R.id.nsv_patient_detail).getVisibility() == View.VISIBLE);
        return screen;
    }

    /**
     * Taps the menu row with this title and returns the intent it started, failing if nothing
     * started or a different activity did; each call consumes one started intent.
     */
    private static Intent menu(PatientDetailActivity screen, String title, Class<?> target) {
        tapRow((RecyclerView) screen.findViewById(R.id.rv), R.id.tv_title, title);
        return started(screen, target);
    }

    @Test
    public void headerShowsTheAdmissionAndTheMenuOpensItsRecords() {
        // The header shows the serial without its two-letter prefix, and the doctor and nurse
        // joined by " / ".
        PatientDetailActivity screen = detail("ZY020000100001");
        assertEquals("陈一", shown(screen, R.id.tv_patient_detail_name));
        assertEquals("020000100001", shown(screen, R.id.tv_patient_in_hospital_sn));
        assertTrue(shown(screen, R.id.tv_patient_detail_in_time).startsWith("2026-12-08   入院 ("));
        assertEquals("张三 / 刘护士", shown(screen, R.id.tv_patient_detail_attend_doctor));
        assertEquals("病危", shown(screen, R.id.tv_patient_detail_shape1));
        assertEquals("特级护理", shown(screen, R.id.tv_patient_detail_shape2));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_patient_detail_shape3).getVisibility());
        // A positive measured height shows the view was laid out with content rather than left
        // empty.
        assertTrue(screen.findViewById(R.id.gpb_patient_detail).getMeasuredHeight() > 0);

        // Some records receive the whole Patient as key1 and others only the serial string; the
        // lab and imaging lists also get the admission day shown in the header as start time and
        // today as end time.
        Patient patient = (Patient) menu(screen, "医嘱执行", DoctorAdviceActivity.class).getSerializableExtra("key1");
        assertEquals("ZY020000100001", patient.getIn_hospital_sn());
        assertEquals("ZY020000100001", menu(screen, "病程记录", CaseListActivity.class).getStringExtra("key1"));
        Intent lab = menu(screen, "检验报告", ExamineListActivity.class);
        assertEquals("陈一", ((Patient) lab.getSerializableExtra("key1")).getName());
        assertEquals("2026-12-08", lab.getStringExtra("start_time"));
        assertEquals(DateUtils.getCurrentTime("yyyy-MM-dd"), lab.getStringExtra("end_time"));
        assertEquals("2026-12-08", menu(screen, "检查报告", CheckListActivity.class).getStringExtra("start_time"));
        assertEquals("陈一", ((Patient) menu(screen, "病案首页", MedicalRecordsActivity.class).getSerializableExtra("key1")).getName());
        assertEquals("ZY020000100001", menu(screen, "病理报告", PathologicalReportActivity.class).getStringExtra("key1"));
        assertEquals("ZY020000100001", menu(screen, "手术记录", OperationRecordsActivity.class).getStringExtra("key1"));
        // This row opens no screen; it only shows the function_building toast.
        tapRow((RecyclerView) screen.findViewById(R.id.rv), R.id.tv_title, "护理记录");
        assertEquals(screen.getString(R.string.function_building), ShadowToast.getTextOfLatestToast());

        // The right title icon opens the admission search for the serial's last ten characters
        // (ZY020000100001 gives 0000100001), with showtag set to hidden.
        Ui.tap(screen.findViewById(R.id.iv_right));
        Intent admissions = started(screen, SearchResultAcitivity.class);
        assertEquals("0000100001", admissions.getStringExtra("key1"));
        assertEquals("hidden", admissions.getStringExtra("showtag"));
    }

    @Test
    public void aPatientWithoutClinicPathShowsNoPathTag() {
        // For this patient the third tag is GONE, so it takes no space, rather than merely
        // invisible.
        PatientDetailActivity screen = detail("ZY010000100002");
        assertEquals("林二", shown(screen, R.id.tv_patient_detail_name));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_patient_detail_shape3).getVisibility());
    }

    @Test
    public void shareWaitsForTheContactsThenHandsTheCardToTheShareList() {
        PatientDetailActivity screen = detail("ZY020000100001");
        // With the loading flag set, the share icon only toasts that contacts are still loading
        // and starts nothing; clearing the flag lets the same tap open the share list.
        SpUtils.putLoading(screen, true);
        Ui.tap(screen.findViewById(R.id.iv_right2));
        assertEquals("通讯录尚未加载完成，请稍后", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(screen).getNextStartedActivity() == null);

        SpUtils.putLoading(screen, false);
        Ui.tap(screen.findViewById(R.id.iv_right2));
        assertTrue(started(screen, ShareListActivity.class).getBooleanExtra("is_share_to", false));
        // Removing the sticky card reads it and also keeps it off the shared default bus, where
        // another test in this class expects no card.
        PatientMessage card = EventBus.getDefault().removeStickyEvent(PatientMessage.class);
        assertEquals("陈一", card.getName());
        assertTrue(card.getExtra().contains("ZY020000100001"));
    }

    @Test
    public void anUnknownNumberShowsTheServersMessage() {
        // An unknown serial ends in the error view showing the backend's message.
        PatientDetailActivity screen = detail("ZY990000000000");
        assertEquals("未找到该患者", shown(screen, R.id.tv_error));
    }

    @Test
    public void titleIconsTappedBeforeThePatientArrivesShareNoCard() {
        login();
        // Only create() runs, so both title icons are tapped before the patient has arrived; even
        // with contacts loaded, no card may be posted.
        PatientDetailActivity screen = Robolectric.buildActivity(PatientDetailActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), PatientDetailActivity.class).putExtra("in_hospital_sn", "ZY020000100001")).create().get();
        SpUtils.putLoading(screen, false);
        screen.findViewById(R.id.iv_right).performClick();
        screen.findViewById(R.id.iv_right2).performClick();
        assertNull(EventBus.getDefault().getStickyEvent(PatientMessage.class));
    }

    @Test
    public void admissionSwitcherShowsForSeveralAdmissionsAndRewritesTheNumber() {
        // A plain Activity hosts an ImageView as the menu's anchor; the callback copies getSn()
        // into a one-element array because the lambda can only capture effectively final locals.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView more = new ImageView(activity);
        activity.setContentView(more);
        Patient second = new Patient();
        second.setIn_hospital_sn("ZY020000100001");
        second.setIn_days(1);
        final String[] chosen = new String[1];
        final PatientActionMenu menu = new PatientActionMenu();
        menu.bind(activity, second, more, () -> chosen[0] = menu.getSn());
        // This patient's serial has 02 after the prefix, and the anchor is expected visible.
        assertEquals(View.VISIBLE, more.getVisibility());

        Ui.tap(more);
        // Tapping the anchor opens a PopupWindow; the latest one on the application shadow holds
        // the admission list.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tapRow((RecyclerView) popup.getContentView().findViewById(R.id.rv_top_recyclerview), R.id.tv_item_list_top, "第1次住院");
        // Choosing the first admission turns the 02 after the prefix into 01, and the callback
        // sees the new serial.
        assertEquals("ZY010000100001", chosen[0]);

        Patient first = new Patient();
        first.setIn_hospital_sn("ZY010000100002");
        first.setIn_days(5);
        ImageView other = new ImageView(activity);
        new PatientActionMenu().bind(activity, first, other, () -> { });
        // For a serial with 01 after the prefix the anchor is INVISIBLE, keeping its layout space
        // unlike GONE.
        assertEquals(View.INVISIBLE, other.getVisibility());
    }
}
