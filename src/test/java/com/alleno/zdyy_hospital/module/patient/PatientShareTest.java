/*
 * Covers both ends of sharing patients in chat. The first test goes from the department list in
 * share mode to the patient picker, toggles rows, confirms, and reads the card set as the
 * department list's result. The second builds a card's items, opens the list that shows them, and
 * follows a row to that patient's web page.
 */
package com.alleno.zdyy_hospital.module.patient;

import static com.alleno.zdyy_hospital.module.patient.PatientScreens.login;
import static com.alleno.zdyy_hospital.module.patient.PatientScreens.open;
import static com.alleno.zdyy_hospital.module.patient.PatientScreens.started;
import static com.alleno.zdyy_hospital.module.patient.PatientScreens.tapRow;
import static com.alleno.zdyy_hospital.module.patient.PatientScreens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import cn.rongcloud.contactcard.patient.PatientMessage;
import cn.rongcloud.contactcard.patient.PatientMsgItem;

import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.module.mdt.MDTWebActivity;
import com.alleno.zdyy_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.zdyy_hospital.module.patient.activity.DeptListActivity;
import com.alleno.zdyy_hospital.module.patient.activity.DeptPatientListAcitvity;
import com.alleno.zdyy_hospital.module.patient.activity.SearchPatientAcitivity;
import com.alleno.zdyy_hospital.module.patient.activity.SimplePatientListActivity;
import com.alleno.zdyy_hospital.testing.Backend;
import com.alleno.zdyy_hospital.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * Picking patients for a chat card (department list → patient picker) and viewing a shared
 * multi-patient card.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientShareTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @Test
    public void pickedPatientsGoBackToTheChatAsOneCard() {
        login();
        DeptListActivity depts = open(DeptListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DeptListActivity.class).putExtra("is_share", true));
        Ui.tap(depts.findViewById(R.id.et_search));
        // In share mode the search box opens the number search and passes the share flag on.
        assertTrue(started(depts, SearchPatientAcitivity.class).getBooleanExtra("is_share", false));

        tapRow((RecyclerView) depts.findViewById(R.id.xrv), R.id.tv_dept0, "心血管内科");
        Intent intent = started(depts, DeptPatientListAcitvity.class);
        // The department row hands its code and the share flag to the picker.
        assertEquals("0101", intent.getStringExtra("dept_code"));
        assertTrue(intent.getBooleanExtra("is_share", false));

        DeptPatientListAcitvity picker = open(DeptPatientListAcitvity.class, intent);
        assertEquals("心血管内科", shown(picker, R.id.tv_title));
        RecyclerView rows = (RecyclerView) picker.findViewById(R.id.recycler_view);
        // Taps toggle selection: the patient tapped twice ends up unselected, and in share mode no
        // tap opens a screen.
        tapRow(rows, R.id.tv_list_my_patient_name, "林二");
        tapRow(rows, R.id.tv_list_my_patient_name, "黄三");
        tapRow(rows, R.id.tv_list_my_patient_name, "林二");
        tapRow(rows, R.id.tv_list_my_patient_name, "陈一");
        assertTrue(shadowOf(picker).getNextStartedActivity() == null);
        assertEquals("确定", shown(picker, R.id.tv_right));
        // Confirming finishes both the picker and the department list and sets RESULT_OK on the
        // list, with the card as its patient extra.
        Ui.tap(picker.findViewById(R.id.tv_right));

        assertTrue(picker.isFinishing());
        assertTrue(depts.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(depts).getResultCode());
        PatientMessage card = shadowOf(depts).getResultIntent().getParcelableExtra("patient");
        // The card's name counts the selected patients, two here, and its extra names only those
        // still selected.
        assertEquals("2个患者", card.getName());
        assertTrue(card.getExtra().contains("黄三") && card.getExtra().contains("陈一"));
        assertFalse(card.getExtra().contains("林二"));
    }

    @Test
    public void aSharedCardListsItsPatientsAndOpensTheirPages() {
        ArrayList<PatientMsgItem> items = new ArrayList<>();
        items.add(new PatientMsgItem().setName("陈一").setHosNo("P0000100001").setGender(1));
        items.add(new PatientMsgItem().setName("林二").setHosNo("P0000100002").setGender(0));
        // A plain Activity stands in for the chat that starts the list.
        Activity chat = open(Activity.class, new Intent());
        // start() starts the list from the chat activity; the test then builds the list from the
        // intent it started.
        SimplePatientListActivity.start(chat, items);
        SimplePatientListActivity list = open(SimplePatientListActivity.class, started(chat, SimplePatientListActivity.class));

        RecyclerView rows = (RecyclerView) list.findViewById(R.id.xrv);
        // Rows show the hospital number after a label; tapping one opens MDTWebActivity with a URL
        // carrying that number as patient_id.
        tapRow(rows, R.id.tv_in_hos_no, "住院号: P0000100002");
        Intent page = started(list, MDTWebActivity.class);
        HybridActivityParams params = (HybridActivityParams) page.getSerializableExtra("activity_params");
        assertTrue(params.getUrl().contains("patient_id=P0000100002"));
    }
}
