/*
 * Tests search by in-hospital number: one helper opens the search screen with or without share
 * mode, another types a number and taps the search icon. A number needs ten digits before anything
 * starts. In normal mode the search opens the admission list, whose rows open the detail screen;
 * in share mode it opens the department patient picker instead.
 */
package com.alleno.zdyy_hospital.module.patient;

import static com.alleno.zdyy_hospital.module.patient.PatientScreens.login;
import static com.alleno.zdyy_hospital.module.patient.PatientScreens.open;
import static com.alleno.zdyy_hospital.module.patient.PatientScreens.started;
import static com.alleno.zdyy_hospital.testing.Screens.waitFor;
import static com.alleno.zdyy_hospital.module.patient.PatientScreens.tapRow;
import static com.alleno.zdyy_hospital.module.patient.PatientScreens.shown;
import static com.alleno.zdyy_hospital.module.patient.PatientScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.module.patient.activity.DeptPatientListAcitvity;
import com.alleno.zdyy_hospital.module.patient.activity.PatientDetailActivity;
import com.alleno.zdyy_hospital.module.patient.activity.SearchPatientAcitivity;
import com.alleno.zdyy_hospital.module.patient.activity.SearchResultAcitivity;
import com.alleno.zdyy_hospital.testing.Backend;
import com.alleno.zdyy_hospital.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Searching a patient by the 10-digit in-hospital number and the list of their admissions.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientSearchTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    private static SearchPatientAcitivity searchScreen(boolean share) {
        return open(SearchPatientAcitivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SearchPatientAcitivity.class).putExtra("is_share", share));
    }

    private static void search(SearchPatientAcitivity screen, String number) {
        ((EditText) screen.findViewById(R.id.tv_search_in_hospital_no)).setText(number);
        Ui.tap(screen.findViewById(R.id.iv_search));
    }

    @Test
    public void searchNeedsTenDigitsAndListsTheAdmissions() {
        login();
        SearchPatientAcitivity screen = searchScreen(false);
        // Only nine digits: the screen toasts and starts nothing.
        search(screen, "000010000");
        assertEquals("请输入10位住院号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        search(screen, "0000100001");
        Intent intent = started(screen, SearchResultAcitivity.class);
        assertEquals("0000100001", intent.getStringExtra("key1"));

        // The search's own intent is opened with showtag added, and the list passes showtag on to
        // the detail screen.
        SearchResultAcitivity results = open(SearchResultAcitivity.class, intent.putExtra("showtag", "hidden"));
        RecyclerView list = (RecyclerView) results.findViewById(R.id.xrv);
        // Tapping first also waits for the row, so the list has loaded before the title and texts
        // are read.
        tapRow(list, R.id.tv_search_in_hospital_sn, "ZY010000100001");
        assertEquals("陈一", shown(results, R.id.tv_title));
        // The second admission is listed before the first, and the current one shows 在院 in place
        // of a discharge time.
        assertEquals("ZY020000100001|ZY010000100001", texts(list, R.id.tv_search_in_hospital_sn));
        assertEquals("在院|2026-03-15 09:00", texts(list, R.id.tv_search_out_time));
        Intent detail = started(results, PatientDetailActivity.class);
        assertEquals("ZY010000100001", detail.getStringExtra("in_hospital_sn"));
        assertEquals("hidden", detail.getStringExtra("showtag"));
    }

    @Test
    public void shareModeSearchOpensThePickerAndAnUnknownNumberShowsNoData() {
        login();
        SearchPatientAcitivity screen = searchScreen(true);
        // In share mode even a number the backend does not know opens the picker; the empty result
        // shows only there.
        search(screen, "0000999999");
        Intent intent = started(screen, DeptPatientListAcitvity.class);
        assertTrue(intent.getBooleanExtra("is_share", false));
        assertEquals("0000999999", intent.getStringExtra("key1"));

        DeptPatientListAcitvity picker = open(DeptPatientListAcitvity.class, intent);
        assertEquals("搜索结果", shown(picker, R.id.tv_title));
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.recycler_view);
        // Waits for a row showing the no_data string, the picker's empty result.
        waitFor(() -> Ui.withText(list, picker.getString(R.string.no_data)) != null);
    }
}
