/*
 * Binds each DataBean of a single execution record as a row with its time and the nurse name
 * joined to the done text by one space. The last row shows split2 and every other row shows
 * split1.
 */
package com.alleno.zdyy_hospital.module.doctor_advice.long_advice;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.module.doctor_advice.model.LongAdviceDetail;

import java.util.List;

/**
 * 执行记录适配器
 */
public class ExecuteRecordAdapter extends BaseQuickAdapter<LongAdviceDetail.DataBean, BaseViewHolder> {
    /**
     * Holds the parent advice's finished value as text. It is set through setFinished, which
     * LongAdviceAdapter.bindChild calls before attaching this adapter.
     */
    private String finished;

    public ExecuteRecordAdapter(int layoutResId, List<LongAdviceDetail.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LongAdviceDetail.DataBean item) {
        // The two setText calls are chained because each returns the holder.
        helper.setText(R.id.tv_advice_explv2_time, item.getTime())
                .setText(R.id.tv_advice_done, item.getNurse_name() + " " + item.getDone());

        // Exactly one of the two split views is visible per row. split2 shows only where
        // getAdapterPosition() equals getItemCount() - 1, and split1 shows everywhere else.
        if (helper.getAdapterPosition() == getItemCount() - 1) {
            helper.setGone(R.id.view_advice_split2, true);
            helper.setGone(R.id.view_advice_split1, false);
        } else {
            helper.setGone(R.id.view_advice_split2, false);
            helper.setGone(R.id.view_advice_split1, true);
        }
    }

    public void setFinished(String finished) {
        this.finished = finished;
    }
}
