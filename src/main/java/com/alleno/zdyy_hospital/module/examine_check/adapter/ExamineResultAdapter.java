/*
 * Fills one row per ExamineResult with its execution date and name.
 */
package com.alleno.zdyy_hospital.module.examine_check.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.layout.adapter.BaseRecyclerAdapter;
import com.alleno.zdyy_hospital.module.examine_check.model.ExamineResult;

import java.util.List;

public class ExamineResultAdapter extends BaseRecyclerAdapter<ExamineResult> {
    public ExamineResultAdapter(int layoutResId, List<ExamineResult> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamineResult item) {
        // The split_list_examine view's visibility depends on whether the row is at adapter
        // position 1, so that row differs from the others.
        helper.setGone(R.id.split_list_examine,helper.getAdapterPosition() == 1);
        // setText returns the holder, which lets the two calls chain.
        helper.setText(R.id.tv_jianyan_adapter_time, item.getExecute_date())
                .setText(R.id.tv_jianyan_adapter_desc,item.getName());

    }
}
