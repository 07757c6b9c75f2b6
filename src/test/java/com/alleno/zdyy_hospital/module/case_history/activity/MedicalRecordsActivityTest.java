package com.alleno.zdyy_hospital.module.case_history.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.module.patient.model.Patient;
import com.alleno.zdyy_hospital.testing.Backend;
import com.alleno.zdyy_hospital.testing.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The medical record front page as the patient hub opens it ("key1" = the Patient), with the
 * admission switcher and the reply without a record.
 */
@RunWith(RobolectricTestRunner.class)
public class MedicalRecordsActivityTest {
    static {
        Backend.start();
    }

    @Before
    public void signIn() {
        Screens.signIn("zhangsan", "zhang2024", "zhangsan-phone");
    }

    private static MedicalRecordsActivity open(String sn) {
        Patient patient = new Patient();
        patient.setIn_hospital_sn(sn);
        return Robolectric.buildActivity(MedicalRecordsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MedicalRecordsActivity.class).putExtra("key1", patient))
                .setup().get();
    }

    private static String text(MedicalRecordsActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The child of the frame drawn on top. */
    private static int front(MedicalRecordsActivity page) {
        FrameLayout frame = page.findViewById(R.id.frame_medical);
        assertEquals(View.VISIBLE, frame.getVisibility());
        return frame.getChildAt(frame.getChildCount() - 1).getId();
    }

    @Test
    public void showsTheRecordOfTheChosenAdmission() {
        MedicalRecordsActivity page = open("ZY020000100001");
        Screens.waitFor(() -> "急性前壁心肌梗死".equals(text(page, R.id.tv_medical_process_diagnosis)));
        assertEquals(R.id.scroll_view, front(page));
        assertEquals("陈一", text(page, R.id.tv_medical_name));
        assertEquals("男", text(page, R.id.tv_medical_gender));
        assertEquals("暂无", text(page, R.id.tv_medical_out_time));
        assertEquals("35620.8", text(page, R.id.tv_medical_total_fee));

        // The three-dot menu lists the patient's two admissions; the first one is reloaded.
        page.findViewById(R.id.iv_right).performClick();
        RecyclerView times = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.rv_top_recyclerview);
        Screens.rows(times).get(0).performClick();
        Screens.waitFor(() -> "ZY010000100001".equals(text(page, R.id.tv_medical_in_hospital_sn)));
        assertEquals("2026-03-15 09:00:00", text(page, R.id.tv_medical_out_time));
        assertEquals("不稳定型心绞痛", text(page, R.id.tv_medical_diagnosis));
    }

    @Test
    public void anAdmissionWithoutARecordShowsTheServersMessage() {
        MedicalRecordsActivity page = open("ZY010000100003");
        Screens.waitFor(() -> "没有病案首页".equals(text(page, R.id.tv_error)));
        assertEquals(R.id.tv_error, front(page));
    }
}
