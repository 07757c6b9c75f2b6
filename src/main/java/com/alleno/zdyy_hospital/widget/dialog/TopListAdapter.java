/*
 * Binds each CharSequence in the list to tv_item_list_top and shows top_pop_divider on every row
 * except the one at the last adapter position.
 */
package com.alleno.zdyy_hospital.widget.dialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alleno.pkzyy_hospital.R;

import java.util.List;

public class TopListAdapter extends BaseQuickAdapter<CharSequence, BaseViewHolder> {
    public TopListAdapter(int layoutResId, List<CharSequence> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CharSequence item) {
        helper.setText(R.id.tv_item_list_top, item);
        // the last item has no divider below it
        if (helper.getAdapterPosition() == getItemCount() - 1) {
            // BaseViewHolder.setGone takes a visibility flag, so false hides the divider here and
            // true shows it below.
            helper.setGone(R.id.top_pop_divider, false);
        } else {
            helper.setGone(R.id.top_pop_divider, true);
        }
    }
}
