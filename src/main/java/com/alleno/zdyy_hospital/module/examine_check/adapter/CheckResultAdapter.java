package com.alleno.zdyy_hospital.module.examine_check.adapter;

import com.chad.library.adapter.base.b_2;
import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.base.adapter.BaseRecyclerAdapter;
import com.alleno.zdyy_hospital.module.examine_check.model.CheckResult;

import java.util.List;

/**
 * Row binder for check results; the layout passed in must contain every view id that convert()
 * sets.
 */
public class CheckResultAdapter extends BaseRecyclerAdapter<CheckResult> {
    public CheckResultAdapter(int layoutResId, List<CheckResult> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(b_2 helper, CheckResult item) {
        helper.a(R.id.tv_check_time, item.getTime());
        helper.a(R.id.tv_check_doctor, "医生：" + item.getDoctor_name());
        helper.a(R.id.tv_check_name, item.getItem_name());
        // Full-width 【】 become ASCII []. getCheck_point() must not be null, since replace() is
        // called on it directly.
        helper.a(R.id.tv_check_point, item.getCheck_point().replace("【","[").replace("】","]"));
        helper.a(R.id.tv_check_desc, item.getDesc());
        helper.a(R.id.tv_check_diagnosis, item.getDiagnosis());

        helper.b(R.id.view_check_header, helper.e() == 1);
    }
}
