package com.alleno.zdyy_hospital.module.antibacterial_manage.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alleno.zdyy_hospital.module.antibacterial_manage.model.AntibacterialHistory;

import java.util.List;

/**
 * convert writes nothing, so each row shows item_list_antibacterial_history exactly as the layout
 * defines it.
 */
public class AntibacterialHistoryAdapter extends BaseQuickAdapter<AntibacterialHistory, BaseViewHolder> {
    public AntibacterialHistoryAdapter(int layoutResId, List<AntibacterialHistory> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AntibacterialHistory item) {

    }
}
