/*
 * Lists the pathology reports for the id passed in the "key1" intent extra, and opens a report's
 * details when its row is tapped. The list is fetched through CheckApi.getPathologicalReports and
 * shown on the base refresh-list screen, and PathologicalReportAdapter renders each
 * PathologicalReportBean. initData starts a refresh on xrv while canLoadMore holds. A tapped row
 * opens PathologicalReportDetailActivity with that row's report number and a print-state label.
 */
package com.alleno.zdyy_hospital.module.examine_check.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.ServiceFactory;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.zdyy_hospital.common.base.BaseNewRefreshListTitleActivity;
import com.alleno.zdyy_hospital.layout.adapter.BaseRecyclerAdapter;
import com.alleno.zdyy_hospital.module.examine_check.adapter.PathologicalReportAdapter;
import com.alleno.zdyy_hospital.module.examine_check.api.CheckApi;
import com.alleno.zdyy_hospital.module.examine_check.model.PathologicalReportBean;
import com.alleno.zdyy_hospital.network.callback.BaseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 病理报告
 */

public class PathologicalReportActivity extends BaseNewRefreshListTitleActivity<PathologicalReportBean, PathologicalReportBean> {

    private List<PathologicalReportBean> reports = new ArrayList<>();
    private boolean canLoadMore = true;

    @Override
    public BaseRecyclerAdapter<PathologicalReportBean> getPageSource() {

        // The adapter is built over the inherited dataList, so the position passed to onItemClick
        // indexes the same list the adapter displays.
        return new PathologicalReportAdapter(R.layout.item_pathological_report, dataList);
    }

    @Override
    public List<PathologicalReportBean> convert(List<PathologicalReportBean> value) {
        // Keeps the latest page in reports and returns it unchanged, so the displayed item type
        // equals the response item type.
        reports = value;
        return value;
    }

    @Override
    protected void onTitleViewReady(TextView vMidTitle) {
        vMidTitle.setText("病理报告");
    }

    @Override
    public void load(BaseCallback<HttpResultNew<List<PathologicalReportBean>>> callback) {

        // A missing "key1" extra yields null, which is passed to the request as is.
        String id = getIntent().getStringExtra("key1");
        // The call is kept in the inherited request field before it is enqueued with the caller's
        // callback.
        request = ServiceFactory.create(CheckApi.class, "").getPathologicalReports(id);
        request.enqueue(callback);
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        // Supplies no item decoration for the list.
        return null;
    }

    @Override
    public void initView() {
        super.initView();
        xrv.setBackgroundColor(Color.parseColor("#efefef"));
    }

    @Override
    public void initData() {
        // canLoadMore is initialised to true, so the refresh runs unless something clears it
        // first.
        if (canLoadMore) {
            xrv.refresh();
        }
    }

    @Override
    public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
        // Print status 1 maps to "已打印" and any other value to "未打印", so status 0 sends "未打印". The
        // detail screen reads these extras as "report_no" and "print_state".
        startIntent(new Intent(this, PathologicalReportDetailActivity.class)
                .putExtra("report_no", dataList.get(position).getReport_no())
                .putExtra("print_state", dataList.get(position).getPrint_status() == 1 ? "已打印" : "未打印"));
    }
}
