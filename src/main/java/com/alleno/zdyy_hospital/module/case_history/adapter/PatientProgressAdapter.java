/*
 * Fills each progress-record row with its time, title and doctor name, and sets the row's divider
 * visibility from its adapter position.
 */
package com.alleno.zdyy_hospital.module.case_history.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.layout.adapter.BaseRecyclerAdapter;
import com.alleno.zdyy_hospital.module.case_history.model.PatientProgressResult;

import java.util.List;

public class PatientProgressAdapter extends BaseRecyclerAdapter<PatientProgressResult> {

    public PatientProgressAdapter(int layoutResId, List<PatientProgressResult> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PatientProgressResult item) {
        // The title appears in the type slot and the doctor name in the detail slot.
        helper.setText(R.id.tv_list_case_time, item.getTime())
                .setText(R.id.tv_list_case_type, item.getTitle())
                .setText(R.id.tv_list_case_detail, item.getDoctor_name());
        // view_div gets false when getAdapterPosition() reaches getItemCount(), and true otherwise.
        if (helper.getAdapterPosition() >= getItemCount()) {
            // With this library's setGone, false sets the view to GONE and true makes it VISIBLE.
            helper.setGone(R.id.view_div, false);
        } else {
            helper.setGone(R.id.view_div, true);
        }
    }
}
