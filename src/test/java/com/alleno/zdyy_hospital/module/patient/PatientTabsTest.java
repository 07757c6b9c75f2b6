/*
 * Before each test, signs in and opens the patient tab host from the home dashboard, then walks
 * its four tabs. page() selects a tab, runs the main looper so the pager attaches the fragment,
 * and finds it among the child fragments of the host's fragments, one level down. Each test taps a
 * row before reading the list's texts, because tapRow waits for that row and so for the list to
 * load. It then checks the screen the tap started.
 */
package com.alleno.zdyy_hospital.module.patient;

import static com.alleno.zdyy_hospital.module.patient.PatientScreens.login;
import static com.alleno.zdyy_hospital.module.patient.PatientScreens.open;
import static com.alleno.zdyy_hospital.module.patient.PatientScreens.started;
import static com.alleno.zdyy_hospital.module.patient.PatientScreens.tapRow;
import static com.alleno.zdyy_hospital.module.patient.PatientScreens.texts;
import static com.alleno.zdyy_hospital.testing.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.module.function.activity.PatientFragmentActivity;
import com.alleno.zdyy_hospital.module.patient.activity.DeptPatientListAcitvity;
import com.alleno.zdyy_hospital.module.patient.activity.PatientDetailActivity;
import com.alleno.zdyy_hospital.module.patient.fragment.DeptPatientFrag;
import com.alleno.zdyy_hospital.module.patient.fragment.LeavePatientFragment;
import com.alleno.zdyy_hospital.module.patient.fragment.MyPatientFragment;
import com.alleno.zdyy_hospital.module.patient.fragment.OtherPatientFragment;
import com.alleno.zdyy_hospital.testing.Backend;
import com.alleno.zdyy_hospital.testing.HomeApps;
import com.alleno.zdyy_hospital.testing.Ui;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The patient tabs (我的 / 科室 / 出院 / 其他), the home dashboard's 患者管理 app.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientTabsTest {
    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    /**
     * Set anew by showTabs before every test.
     */
    private FragmentActivity host;
    private ViewPager pager;

    @Before
    public void showTabs() {
        login();
        host = Ui.open(PatientFragmentActivity.class, HomeApps.open("医务管理", "患者管理"));
        pager = (ViewPager) host.findViewById(R.id.vp_patient);
    }

    /** Selects the tab and returns the list of the fragment shown there. */
    private RecyclerView page(int index, Class<? extends Fragment> cls) {
        pager.setCurrentItem(index);
        // Idling the main looper runs the pending fragment work, so the selected page's fragment
        // exists before the search below.
        shadowOf(Looper.getMainLooper()).idle();
        // Tab fragments are children of the host's fragments, so both levels are searched and the
        // first fragment of the asked class is used.
        for (Fragment tabs : host.getSupportFragmentManager().getFragments()) {
            for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
                if (cls.isInstance(f)) {
                    return (RecyclerView) f.getView().findViewById(R.id.xrv);
                }
            }
        }
        // No fragment of that class on either level fails the test with the class name.
        throw new AssertionError(cls.getSimpleName() + " not shown");
    }

    @Test
    public void myTabListsTheDoctorsPatientsAndOpensOne() {
        RecyclerView list = page(0, MyPatientFragment.class);
        tapRow(list, R.id.tv_list_my_patient_name, "林二");
        assertEquals("陈一|林二|黄三", texts(list, R.id.tv_list_my_patient_name));
        Intent detail = started(host, PatientDetailActivity.class);
        assertEquals("ZY010000100002", detail.getStringExtra("in_hospital_sn"));
    }

    @Test
    public void deptTabListsDepartmentsThenTheirPatients() {
        RecyclerView list = page(1, DeptPatientFrag.class);
        tapRow(list, R.id.tv_dept0, "普通外科");
        // Each department row shows its patient count followed by 人.
        assertEquals("3人|2人|1人", texts(list, R.id.tv_dept_count));
        Intent intent = started(host, DeptPatientListAcitvity.class);
        assertEquals("0201", intent.getStringExtra("dept_code"));

        // The intent carries the department code; opening it lists that department's patients.
        DeptPatientListAcitvity patients = open(DeptPatientListAcitvity.class, intent);
        RecyclerView rows = (RecyclerView) patients.findViewById(R.id.recycler_view);
        tapRow(rows, R.id.tv_list_my_patient_name, "冯六");
        assertEquals("郑五|冯六", texts(rows, R.id.tv_list_my_patient_name));
        assertEquals("ZY010000200002", started(patients, PatientDetailActivity.class).getStringExtra("in_hospital_sn"));
    }

    @Test
    public void leaveTabShowsDischargedPatientsAndOtherTabShowsNoData() {
        RecyclerView list = page(2, LeavePatientFragment.class);
        tapRow(list, R.id.tv_list_leave_patient_name, "吴四");
        assertEquals("吴四|陈一", texts(list, R.id.tv_list_leave_patient_name));
        // Only one group header is shown, so both discharged patients fall under the same 今天
        // group.
        assertEquals("今天", texts(list, R.id.tv_patient_title));
        assertEquals("ZY010000100004", started(host, PatientDetailActivity.class).getStringExtra("in_hospital_sn"));

        RecyclerView other = page(3, OtherPatientFragment.class);
        // The other tab has no patients for this login and shows the no-data row.
        waitFor(() -> Ui.withText(other, "暂无相关数据") != null);
    }
}
