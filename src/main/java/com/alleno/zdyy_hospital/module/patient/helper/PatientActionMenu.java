/*
 * Puts a more button next to a patient and lets the user pick one admission from a popup. The pick
 * changes the stored in-hospital number, and the caller reads it through getSn. bind must run
 * before any popup, since it sets the activity, patient, button and starting sn. Each pick runs
 * the caller's callback after sn is updated.
 */
package com.alleno.zdyy_hospital.module.patient.helper;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.module.patient.model.Patient;
import com.alleno.zdyy_hospital.widget.dialog.TopListPopup;

import java.text.DecimalFormat;

public class PatientActionMenu {

    private Activity activity;
    private Patient patient;

    private ImageView moreButton;

    /**
     * Starts as the patient's in_hospital_sn in bind. Each popup pick rewrites it starting from
     * its current value, not from the patient's original number.
     */
    private String sn;

    public interface ActionCallback {
        void onClick();
    }


    private void showTimesPopup(final ActionCallback callback) {
        TopListPopup popup = new TopListPopup(activity);
        popup.setItems(patient.getTimesArray());
        popup.setItemClick(new TopListPopup.TopItemClickListener() {
            @Override
            public void onClick(View view, int index) {
                // 用所选次数替换住院号第3、4位
                String times = new DecimalFormat("00").format(index + 1);
                // Example: index 2 formats as "03", so an sn of "AB12CDE" becomes "AB03CDE". sn
                // must be at least 4 characters for these substrings.
                sn = sn.substring(0, 2) + times + sn.substring(4, sn.length());
                // Runs after sn is updated, so getSn in the callback already returns the new
                // value.
                callback.onClick();
            }
        });
        popup.show(moreButton);
    }


    /**
     * 获取住院号
     */
    public String getSn() {
        return sn;
    }

    /**
     * 监听住院次数变化
     */
    public void bind(Activity activity, final Patient patient, ImageView moreButton, final ActionCallback callback) {
        this.activity = activity;
        this.patient = patient;
        this.moreButton = moreButton;

        // With a null patient nothing is set up: sn keeps its previous value, and the button keeps
        // its earlier visibility and listener.
        if (patient != null) {
            sn = patient.getIn_hospital_sn();
            // INVISIBLE keeps the button's layout space; the popup is only reachable when the
            // patient has more than one admission to choose from.
            moreButton.setVisibility(patient.getTimesArray().size() > 1 ? View.VISIBLE : View.INVISIBLE);
            // The icon and click listener are set even when the button is invisible.
            moreButton.setImageResource(R.mipmap.ic_three_dot);
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTimesPopup(callback);
                }
            });
        }
    }


}
