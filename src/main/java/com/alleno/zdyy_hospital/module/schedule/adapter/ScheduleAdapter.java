/*
 * Binds each Schedule to one row of the list, filling its date label and its morning and afternoon
 * texts through the quick-adapter base class.
 */
package com.alleno.zdyy_hospital.module.schedule.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.module.schedule.model.Schedule;

import java.util.List;

public class ScheduleAdapter extends BaseQuickAdapter<Schedule,BaseViewHolder> {
    public ScheduleAdapter(int layoutResId, List<Schedule> data) {
        super(layoutResId, data);
    }

    /**
     * The base adapter calls this once for each row it shows. An empty am or pm string leaves that
     * cell blank.
     */
    @Override
    protected void convert(BaseViewHolder helper, Schedule item) {
        helper.setText(R.id.tv_list_schedule_data, item.getDate());
        helper.setText(R.id.tv_list_schedule_am, item.getAm());
        helper.setText(R.id.tv_list_schedule_pm, item.getPm());
    }
}
