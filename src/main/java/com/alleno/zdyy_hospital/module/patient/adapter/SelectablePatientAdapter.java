/*
 * Binds patient rows that can show a selection marker. The selectable flag is fixed at
 * construction; when set, each row shows rbt_select and mirrors the patient's isSelect state in
 * it. The rest of the row comes from the patient id, admit date, bed number, gender and critical
 * level. The id is trimmed, the date gets a day count, the bed circle is coloured by gender, and
 * the state image and badge stroke follow the level.
 */
package com.alleno.zdyy_hospital.module.patient.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.layout.adapter.BaseRecyclerAdapter;
import com.alleno.zdyy_hospital.module.patient.model.Patient;
import com.alleno.zdyy_hospital.utils.DensityUtils;
import com.alleno.zdyy_hospital.utils.StringUtils;
import com.alleno.zdyy_hospital.widget.CircularbgOfTextview;

import java.util.List;

public class SelectablePatientAdapter extends BaseRecyclerAdapter<Patient> {
    /**
     * Decides for every row whether the select marker is shown. There is no setter, so only the
     * constructor sets it.
     */
    private boolean selectable;


    public SelectablePatientAdapter(int layoutResId, List<Patient> data) {
        // Defaults to a list without the select marker.
        this(layoutResId, data, false);
    }

    public SelectablePatientAdapter(int layoutResId, List<Patient> data, boolean selectable) {
        super(layoutResId, data);
        this.selectable = selectable;
    }

    @Override
    protected void convert(BaseViewHolder helper, Patient patient) {
        // With setGone, true shows the marker and false removes it.
        helper.setGone(R.id.rbt_select, selectable);
        if (selectable) {
            ImageView rbtSelect = helper.getView(R.id.rbt_select);
            rbtSelect.setSelected(patient.isSelect());
        }
        String patient_id = patient.getPatient_id();
        String sn = "";
        if (!TextUtils.isEmpty(patient_id)) {
            // Drops the first four characters, e.g. "ZY001234" becomes "1234". An id of exactly
            // four characters gives an empty string, and shorter ids leave sn empty.
            if (patient_id.length() >= 4) {
                sn = patient_id.substring(4, patient_id.length());
            }
        }
        String date = patient.getAdmit_date();
        if (!StringUtils.isBlank(date)) {
            // Keeps the text before the last space and appends the in-days count, so 3 adds "
            // (3天)".
            date = date.substring(0, date.lastIndexOf(" ")) + " (" + patient.getIn_days() + "天)";
        }
        String diagno = TextUtils.isEmpty(patient.getDiagnosis()) ? "--" : patient.getDiagnosis();
        helper.setText(R.id.tv_list_my_patient_name, patient.getName())
                .setText(R.id.tv_list_my_patient_in_hospital_sn, sn)
                .setText(R.id.tv_list_my_patient_in_time, date)
                .setText(R.id.tv_list_my_patient_diagnosis, "诊断：" + diagno);
        CircularbgOfTextview bedNoView = helper.getView(R.id.circular);
        bedNoView.setNumber(patient.getBed_no());

        TextView tv_state = helper.getView(R.id.tv_state);
        // mutate keeps stroke changes on this row's badge from affecting other views that share
        // the drawable. The background must be a GradientDrawable for the cast.
        GradientDrawable stateBackground = (GradientDrawable) tv_state.getBackground().mutate();
        stateBackground.setCornerRadius(DensityUtils.dp2px(tv_state.getContext(), 5));
        // Gender values other than 0 and 1 leave the bed circle colour unchanged.
        if (0 == patient.getGender()) {//女
            bedNoView.setCircleBgColor(Color.parseColor("#B03A33"));
        } else if (1 == patient.getGender()) {//男
            bedNoView.setCircleBgColor(Color.parseColor("#2E949B"));
        }
        // Only the three exact level strings pick a state image and stroke colour. Other values
        // clear both.
        if ("病危".equals(patient.getCritical_level())) {
            // tv_state's text is never set here; the level shows only through the iv_state image,
            // the stroke and the text colour.
            helper.setBackgroundRes(R.id.iv_state, R.mipmap.bg_patient_state_level_2);
            stateBackground.setStroke(DensityUtils.dp2px(tv_state.getContext(), 1), Color.parseColor("#ff1515"));
            helper.setTextColor(R.id.tv_state, Color.parseColor("#ff1515"));
        } else if ("病重".equals(patient.getCritical_level())) {
            helper.setBackgroundRes(R.id.iv_state, R.mipmap.bg_patient_state_level_1);
            stateBackground.setStroke(DensityUtils.dp2px(tv_state.getContext(), 1), Color.parseColor("#f6c022"));
            helper.setTextColor(R.id.tv_state, Color.parseColor("#f6c022"));
        } else if ("一般".equals(patient.getCritical_level())) {
            helper.setBackgroundRes(R.id.iv_state, R.mipmap.bg_patient_state_level_0);
            stateBackground.setStroke(DensityUtils.dp2px(tv_state.getContext(), 1), Color.parseColor("#00c4c4"));
            helper.setTextColor(R.id.tv_state, Color.parseColor("#00c4c4"));
        } else {
            // Resource 0 removes the iv_state background, and a zero stroke width clears the badge
            // border.
            helper.setBackgroundRes(R.id.iv_state, 0);
            stateBackground.setStroke(0, Color.TRANSPARENT);
        }
    }
}
