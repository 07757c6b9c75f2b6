package com.alleno.zdyy_hospital.module.examine_check.adapter;

import com.chad.library.adapter.base.b_2;
import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.base.adapter.BaseRecyclerAdapter;
import com.alleno.zdyy_hospital.module.examine_check.model.ExamineResult;

import java.util.List;

/**
 * Row binder for examine results. Only the execute date and the name are shown for each item.
 */
public class ExamineResultAdapter extends BaseRecyclerAdapter<ExamineResult> {
    public ExamineResultAdapter(int layoutResId, List<ExamineResult> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(b_2 helper, ExamineResult item) {
        helper.b(R.id.split_list_examine,helper.e() == 1);
        // The setters are chained because each call returns the same helper.
        helper.a(R.id.tv_jianyan_adapter_time, item.getExecute_date())
                .a(R.id.tv_jianyan_adapter_desc,item.getName());

    }
}
