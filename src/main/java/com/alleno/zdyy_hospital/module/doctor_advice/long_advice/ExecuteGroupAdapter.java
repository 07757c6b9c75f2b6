/*
 * Binds each LongAdviceDetail as one row showing the time, nurse name and done text from the first
 * entry of its data list. It also picks which of two split lines the row shows. A record with no
 * data entries or an empty date gets nothing set, so a recycled view keeps whatever it showed
 * before.
 */
package com.alleno.zdyy_hospital.module.doctor_advice.long_advice;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.module.doctor_advice.model.LongAdviceDetail;

import java.util.List;

/**
 * 执行记录适配器
 */
public class ExecuteGroupAdapter extends BaseQuickAdapter<LongAdviceDetail, BaseViewHolder> {
    public ExecuteGroupAdapter(int layoutId, List<LongAdviceDetail> data) {
        super(layoutId, data);
    }

    /**
     * True only for a non-null list with at least one element.
     */
    private boolean hasData(List list) {
        return list != null && list.size() > 0;
    }

    @Override
    protected void convert(BaseViewHolder helper, LongAdviceDetail item) {
        // Both checks must pass before anything is set. For example, a record with data but an
        // empty date is skipped entirely.
        if (hasData(item.getData()) && !TextUtils.isEmpty(item.getDate())) {
            // Only the first entry is shown, and any further entries in the record are ignored.
            LongAdviceDetail.DataBean dataBean = item.getData().get(0);

            helper.setText(R.id.tv_advice_explv2_time, dataBean.getTime())
                    .setText(R.id.tv_advice_done, dataBean.getNurse_name() + " " + dataBean.getDone());
            // Exactly one split view is visible per row: split2 where getAdapterPosition() equals getItemCount() - 1, split1
            // elsewhere.
            if (helper.getAdapterPosition() == getItemCount() - 1) {
                helper.setGone(R.id.view_advice_split2, true);
                helper.setGone(R.id.view_advice_split1, false);
            } else {
                helper.setGone(R.id.view_advice_split2, false);
                helper.setGone(R.id.view_advice_split1, true);
            }
        }


    }
}
