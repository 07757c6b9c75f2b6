/*
 * Binds patient search results, each row showing admission number, department, in and out times,
 * and diagnosis. Both times are cut at their last colon, and an empty out time shows as 在院.
 */
package com.alleno.zdyy_hospital.module.patient.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.layout.adapter.BaseRecyclerAdapter;
import com.alleno.zdyy_hospital.module.patient.model.Patient;

import java.util.List;

public class SearchPatientAdapter extends BaseRecyclerAdapter<Patient> {
    public SearchPatientAdapter(int layoutResId, List<Patient> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Patient patient) {

        String out_time = patient.getOut_time();
        if (!TextUtils.isEmpty(out_time)) {
            try {
                // Drops the seconds, e.g. "08:30:15" becomes "08:30". With no colon, lastIndexOf
                // gives -1 and substring throws; the catch then keeps the value unchanged.
                out_time = out_time.substring(0, out_time.lastIndexOf(":"));
            } catch (Exception e) {

            }
        }
        String in_time = patient.getIn_date();
        if (!TextUtils.isEmpty(in_time)) {
            try {
                in_time = in_time.substring(0, in_time.lastIndexOf(":"));
            } catch (Exception e) {

            }
        }
        // split_item_search is visible only on the row at position 0.
        helper.setGone(R.id.split_item_search, helper.getLayoutPosition() == 0)
                .setText(R.id.tv_search_in_hospital_sn, patient.getIn_hospital_sn())
                .setText(R.id.tv_search_dept_name, patient.getDept_name())
                .setText(R.id.tv_search_in_time, in_time)
                .setText(R.id.tv_search_out_time, TextUtils.isEmpty(out_time) ? "在院" : out_time)
                .setText(R.id.tv_search_diagnosis, patient.getDiagnosis());
        if (helper.getLayoutPosition() >= getItemCount()) {
            helper.setGone(R.id.view_div, false);
        } else {
            helper.setGone(R.id.view_div, true);
        }
    }
}
