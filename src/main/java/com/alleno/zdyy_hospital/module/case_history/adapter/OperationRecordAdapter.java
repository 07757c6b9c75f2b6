/*
 * Fills one operation record row: the record time, operation name, formatted operation start time,
 * anesthesia method and procedure text are each written into their views.
 */
package com.alleno.zdyy_hospital.module.case_history.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.layout.adapter.BaseRecyclerAdapter;
import com.alleno.zdyy_hospital.module.case_history.model.OperationRecordsBean;
import com.alleno.zdyy_hospital.utils.StringUtils;

import java.util.List;

public class OperationRecordAdapter extends BaseRecyclerAdapter<OperationRecordsBean>{

    public OperationRecordAdapter(int layoutResId, List<OperationRecordsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OperationRecordsBean item) {
        helper.setText(R.id.tv_time, item.getRecord_time())
                .setText(R.id.tv_operation_name, item.getOperation_name())
                .setText(R.id.tv_operation_start_time, StringUtils.formatTime(item.getOperation_time()))
                .setText(R.id.tv_narcosis_way, item.getAnes_way())
                .setText(R.id.tv_operation_process, item.getOperation_procedure())
                ;
    }
}
