/*
 * Binds each CharSequence in its list to the tv_item_list_bottom text of every row inflated from
 * the given item layout.
 */
package com.alleno.zdyy_hospital.widget.dialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alleno.pkzyy_hospital.R;

import java.util.List;

public class BottomListAdapter extends BaseQuickAdapter<CharSequence, BaseViewHolder> {
    public BottomListAdapter(int layoutResId, List<CharSequence> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CharSequence item) {
        helper.setText(R.id.tv_item_list_bottom, item);
    }
}
