/*
 * Fills one row per pathology report with its time, doctor, content and print state.
 */
package com.alleno.zdyy_hospital.module.examine_check.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.layout.adapter.BaseRecyclerAdapter;
import com.alleno.zdyy_hospital.module.examine_check.model.PathologicalReportBean;

import java.util.List;

public class PathologicalReportAdapter extends BaseRecyclerAdapter<PathologicalReportBean> {

    public PathologicalReportAdapter(int layoutResId, List<PathologicalReportBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, PathologicalReportBean item) {
        String content = item.getReport_content();
        // Empty content, or content made only of spaces such as "   ", is shown as the placeholder
        // meaning none. Other whitespace such as tabs is not stripped.
        if(TextUtils.isEmpty(content) || TextUtils.isEmpty(content.replace(" ", ""))){
            content = "暂无";
        }
        helper.setText(R.id.tv_time, item.getReport_time())
                .setText(R.id.tv_doctor_name, "医生：" + item.getReport_doctor_name())
                .setText(R.id.tv_gather_time, content)
                .setText(R.id.tv_print_state,item.getPrint_status() == 1 ? "已打印" : "未打印");

    }
}
