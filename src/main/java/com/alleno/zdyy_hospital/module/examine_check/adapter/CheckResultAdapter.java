/*
 * Fills one list row per CheckResult with its time, doctor, item name, check point, description
 * and diagnosis.
 */
package com.alleno.zdyy_hospital.module.examine_check.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.layout.adapter.BaseRecyclerAdapter;
import com.alleno.zdyy_hospital.module.examine_check.model.CheckResult;

import java.util.List;

public class CheckResultAdapter extends BaseRecyclerAdapter<CheckResult> {
    public CheckResultAdapter(int layoutResId, List<CheckResult> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CheckResult item) {
        helper.setText(R.id.tv_check_time, item.getTime());
        helper.setText(R.id.tv_check_doctor, "医生：" + item.getDoctor_name());
        helper.setText(R.id.tv_check_name, item.getItem_name());
        // Full-width brackets in the check point become ASCII brackets, so "【CT】" shows as "[CT]".
        // A null check point would throw here.
        helper.setText(R.id.tv_check_point, item.getCheck_point().replace("【","[").replace("】","]"));
        helper.setText(R.id.tv_check_desc, item.getDesc());
        helper.setText(R.id.tv_check_diagnosis, item.getDiagnosis());

        // The header view's visibility depends on whether this row is at adapter position 1, which
        // sets that one row apart from the rest.
        helper.setGone(R.id.view_check_header, helper.getAdapterPosition() == 1);
    }
}
