package com.alleno.zdyy_hospital.module.antibacterial_manage.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.common.base.BaseListTitleActivity;
import com.alleno.zdyy_hospital.layout.DividerItemDecoration;
import com.alleno.zdyy_hospital.module.antibacterial_manage.adapter.AntibacterialHistoryAdapter;
import com.alleno.zdyy_hospital.module.antibacterial_manage.model.AntibacterialHistory;
import com.alleno.zdyy_hospital.network.callback.ListCallback;

import java.util.ArrayList;
import java.util.List;

public class AntibacterialHistoryActivity extends BaseListTitleActivity<AntibacterialHistory, AntibacterialHistory> {
    @Override
    protected String getListTitle() {
        // The returned text becomes the screen title.
        return "历史";
    }

    @Override
    public BaseQuickAdapter<AntibacterialHistory, BaseViewHolder> getAdapter() {
        // Ten empty AntibacterialHistory objects fill the list, so ten rows appear without any
        // data being loaded.
        List<AntibacterialHistory> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            list.add(new AntibacterialHistory());
        }
        return new AntibacterialHistoryAdapter(R.layout.item_list_antibacterial_history, list);

    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return new DividerItemDecoration(this);
    }

    @Override
    public void load(ListCallback<AntibacterialHistory> callback) {

    }

    @Override
    public List<AntibacterialHistory> convert(List<AntibacterialHistory> list) {
        return null;
    }

    @Override
    public void bindAdapter(BaseQuickAdapter<AntibacterialHistory, BaseViewHolder> adapter, RecyclerView view) {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }
}
