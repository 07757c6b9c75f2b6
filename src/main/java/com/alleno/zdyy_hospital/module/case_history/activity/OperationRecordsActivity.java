/*
 * Lists the operation records of the case whose number comes in the "key1" extra, and opens a
 * detail screen for the tapped one. load sends the request and hands the reply to the given
 * callback; convert keeps a reference to the received list and returns it unchanged; getPageSource
 * wraps dataList in an OperationRecordAdapter. onItemClick serializes the tapped entry to JSON,
 * which OperationRecordDetailActivity parses back from "obj".
 */
package com.alleno.zdyy_hospital.module.case_history.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.ServiceFactory;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.util.JsonUtils;
import com.alleno.zdyy_hospital.common.base.BaseNewRefreshListTitleActivity;
import com.alleno.zdyy_hospital.layout.adapter.BaseRecyclerAdapter;
import com.alleno.zdyy_hospital.module.case_history.adapter.OperationRecordAdapter;
import com.alleno.zdyy_hospital.module.case_history.api.CaseHistoryApi;
import com.alleno.zdyy_hospital.module.case_history.model.OperationRecordsBean;
import com.alleno.zdyy_hospital.network.callback.BaseCallback;

import java.util.ArrayList;
import java.util.List;

public class OperationRecordsActivity extends BaseNewRefreshListTitleActivity<OperationRecordsBean,OperationRecordsBean> {
    /**
     * Reassigned by convert to the list last received from the server.
     */
    private List<OperationRecordsBean> records = new ArrayList<>();
    private boolean shouldRefresh = true;

    @Override
    public BaseRecyclerAdapter<OperationRecordsBean> getPageSource() {
        return new OperationRecordAdapter(R.layout.item_operation_record,dataList);
    }

    @Override
    public List<OperationRecordsBean> convert(List<OperationRecordsBean> data) {
        records = data;
        return data;
    }

    @Override
    protected void onTitleViewReady(TextView mTitleTextView) {
        mTitleTextView.setText("\u624b\u672f\u8bb0\u5f55");
    }

    @Override
    public void load(BaseCallback<HttpResultNew<List<OperationRecordsBean>>> callback) {
        String caseNo = getIntent().getStringExtra("key1");
        // The call is stored in the inherited request field and run asynchronously by enqueue;
        // success or failure reaches the callback passed to load.
        request = ServiceFactory.create(CaseHistoryApi.class,"")
                .getOperationRecords(caseNo);
        request.enqueue(callback);

    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    @Override
    public void initView() {
        super.initView();
        xrv.setBackgroundColor(Color.parseColor("#efefef"));
    }

    @Override
    public void initData() {
        // shouldRefresh starts true, so the list refreshes when initData runs.
        if (shouldRefresh){
            xrv.refresh();
        }
    }

    @Override
    public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
        // The record goes out both as its record number and as full JSON; the detail screen takes
        // the record number for its PDF from the JSON.
        Intent intent = new Intent(OperationRecordsActivity.this, OperationRecordDetailActivity.class)
                .putExtra("report_no", dataList.get(position).getRecord_no())
                .putExtra("obj", JsonUtils.toJson(dataList.get(position)));
        startIntent(intent);
    }
}
