/*
 * Binds rows of a single-layout list in which every item is a Dept, shown either as a department
 * header or as one patient's row. convert casts each item to Dept and passes it to bindDept.
 * bindDept picks the mode from isDept_show and toggles the two sub-layouts so only one of them is
 * visible. In patient mode it trims the admission number and date and fills the text fields. It
 * then colours the bed-number circle by gender and styles the state badge by critical level.
 */
package com.alleno.zdyy_hospital.module.patient.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.layout.adapter.BaseRecyclerAdapter;
import com.alleno.zdyy_hospital.module.patient.model.Dept;
import com.alleno.zdyy_hospital.module.patient.model.Patient;
import com.alleno.zdyy_hospital.utils.DensityUtils;
import com.alleno.zdyy_hospital.utils.StringUtils;
import com.alleno.zdyy_hospital.widget.CircularbgOfTextview;

import java.util.List;

public class DeptAdapter extends BaseRecyclerAdapter{
    public DeptAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }
    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Adds nothing to the parent's view holder creation.
        return super.onCreateDefViewHolder(parent, viewType);
    }


    protected void bindDept(BaseViewHolder helper, Dept dept) {
        // setGone's flag means visibility: true shows the view and false removes it, so each
        // branch shows one sub-layout and hides the other.
        if (dept.isDept_show()) {
            helper.setGone(R.id.ll_patient_explv0, true);
            helper.setGone(R.id.ll_list_my_patient, false);
            helper.setText(R.id.tv_dept0, dept.getDept_name())
                    .setText(R.id.tv_dept_count, dept.getPatient_size() + "人")
                    .setImageResource(R.id.iv_patient_arrow0, R.mipmap.ic_collapse)
                    .setBackgroundRes(R.id.ll_patient_explv0, R.drawable.horizontal_line_shape);
        } else {
            helper.setGone(R.id.ll_list_my_patient, true);
            helper.setGone(R.id.ll_patient_explv0, false);
            Patient patient = dept.getPatient();
            String in_hospital_sn = patient.getIn_hospital_sn();
            String sn = "";
            if (!TextUtils.isEmpty(in_hospital_sn)) {
                // Drops the first two characters, e.g. "ZY1234" becomes "1234". A value of exactly
                // two characters becomes empty, and a shorter one leaves sn empty.
                if (in_hospital_sn.length() >= 2) {
                    sn = patient.getIn_hospital_sn().substring(2, patient.getIn_hospital_sn().length());
                }
            }
            String date = patient.getIn_date();
            if (!StringUtils.isBlank(date)) {
                // Keeps only the text before the last space and appends the stay length, so an
                // in-days count of 3 adds " (3天)".
                date = date.substring(0, date.lastIndexOf(" ")) + " (" + patient.getIn_days() + "天)";
            }
            // An empty diagnosis shows as "--" after the fixed prefix.
            String diagno = TextUtils.isEmpty(patient.getDiagnosis()) ? "--" : patient.getDiagnosis();
            helper.setText(R.id.tv_list_my_patient_name, patient.getName())
                    .setText(R.id.tv_list_my_patient_in_hospital_sn, sn)
                    .setText(R.id.tv_list_my_patient_in_time, date)
                    .setText(R.id.tv_list_my_patient_diagnosis, "诊断：" + diagno);
            CircularbgOfTextview bedNoView = helper.getView(R.id.circular);
            bedNoView.setNumber(patient.getBed_no());

            TextView tv_state = helper.getView(R.id.tv_state);
            // mutate gives this badge its own drawable state, so the stroke set below does not
            // spread to other views sharing the same background. The cast requires the badge
            // background to be a GradientDrawable.
            GradientDrawable stateBackground = (GradientDrawable) tv_state.getBackground().mutate();
            stateBackground.setCornerRadius(DensityUtils.dp2px(tv_state.getContext(), 5));
                // Gender values other than 0 and 1 leave the circle colour as it was.
                if (0 == patient.getGender()) {//女
                    bedNoView.setCircleBgColor(Color.parseColor("#fc8080"));
                } else if (1 == patient.getGender()) {//男
                    bedNoView.setCircleBgColor(Color.parseColor("#6baef4"));
                }
            // Only these three exact level strings set the text, stroke and colour; any other
            // value clears the text and the stroke.
            if ("病危".equals(patient.getCritical_level())) {
                helper.setText(R.id.tv_state, "病危");
                stateBackground.setStroke(DensityUtils.dp2px(tv_state.getContext(), 1), Color.parseColor("#ff1515"));
                helper.setTextColor(R.id.tv_state, Color.parseColor("#ff1515"));
            } else if ("病重".equals(patient.getCritical_level())) {
                helper.setText(R.id.tv_state, "病重");
                stateBackground.setStroke(DensityUtils.dp2px(tv_state.getContext(), 1), Color.parseColor("#f6c022"));
                helper.setTextColor(R.id.tv_state, Color.parseColor("#f6c022"));
            } else if ("一般".equals(patient.getCritical_level())) {
                helper.setText(R.id.tv_state, "一般");
                stateBackground.setStroke(DensityUtils.dp2px(tv_state.getContext(), 1), Color.parseColor("#00c4c4"));
                helper.setTextColor(R.id.tv_state, Color.parseColor("#00c4c4"));
            } else {
                helper.setText(R.id.tv_state, "");
                // A zero-width stroke removes any border left on a reused row.
                stateBackground.setStroke(0, Color.TRANSPARENT);
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item is cast to Dept without a check.
        bindDept(helper, (Dept) item);

    }
}
