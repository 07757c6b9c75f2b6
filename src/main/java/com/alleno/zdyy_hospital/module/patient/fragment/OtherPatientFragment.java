/*
 * Fills a refreshable patient list screen that has no remote source. getPageSource supplies the
 * row adapter. initData switches off pull-to-refresh, adds a header built by createErrorView and
 * refreshes the adapter. load sends no request and returns without touching its callback.
 */
package com.alleno.zdyy_hospital.module.patient.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.zdyy_hospital.common.base.BaseNewRefreshListFragment;
import com.alleno.zdyy_hospital.layout.adapter.BaseRecyclerAdapter;
import com.alleno.zdyy_hospital.module.patient.adapter.LeavePatientAdapter;
import com.alleno.zdyy_hospital.module.patient.model.Patient;
import com.alleno.zdyy_hospital.network.callback.BaseCallback;

import java.util.List;

public class OtherPatientFragment extends BaseNewRefreshListFragment<MultiItemEntity, Patient> {

    @Override
    public BaseRecyclerAdapter<MultiItemEntity> getPageSource() {
        // Passes the base class's dataList and xrv list view to the adapter, so its rows come from
        // that shared list.
        return new LeavePatientAdapter(dataList, xrv);
    }

    @Override
    public List<MultiItemEntity> convert(List<Patient> data) {
        return null;
    }

    @Override
    public void load(BaseCallback<HttpResultNew<List<Patient>>> callback) {

    }

    @Override
    public void onItemClick(BaseRecyclerAdapter recyclerAdapter, View view, int position) {

    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    @Override
    public void initData() {
        // no data source here: only an empty-state header is shown
        xrv.setPullRefreshEnabled(false);
        xrv.addSingleHeaderView(createErrorView("暂无相关数据"));
        adapter.notifyDataSetChanged();
    }
}
