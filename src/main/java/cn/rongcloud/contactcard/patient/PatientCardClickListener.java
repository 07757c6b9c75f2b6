/*
 * Callback for taps on a patient card bubble in a chat.
 */
package cn.rongcloud.contactcard.patient;

import android.view.View;

/**
 * 患者卡片点击事件监听
 */

public interface PatientCardClickListener {

    public void onPatientCardClick(View view, PatientMessage patientMessage);
}
