/*
 * Shows one operation record passed in as JSON and opens its PDF. initData parses the "obj" extra
 * into an OperationRecordsBean and copies its fields into the bound text views; tapping the PDF
 * view starts ORDAndPRDPdfActivity with the record's file name, record number and operation name.
 */
package com.alleno.zdyy_hospital.module.case_history.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.util.JsonUtils;
import com.alleno.zdyy_hospital.common.base.BaseTitleActivity;
import com.alleno.zdyy_hospital.module.case_history.model.OperationRecordsBean;
import com.alleno.zdyy_hospital.utils.StringUtils;

public class OperationRecordDetailActivity extends BaseTitleActivity {

    @Bind(R.id.tv_time)
    TextView mTvTime;
    @Bind(R.id.tv_operation_name)
    TextView mTvOperationName;
    @Bind(R.id.tv_operation_start_time)
    TextView mTvOperationStartTime;
    @Bind(R.id.tv_narcosis_way)
    TextView mTvNarcosisWay;
    @Bind(R.id.tv_operation_process)
    TextView mTvOperationProcess;
    @Bind(R.id.tv_pdf)
    TextView mTvPdf;
    private String reportNo;
    /**
     * Set in initData; onClick reads it, so it must be parsed before any tap.
     */
    private OperationRecordsBean record;

    /**
     * key1 names the cache file, key2 is the report number sent to the server, and from="ord"
     * makes the PDF screen call ExamineApi.getPdfFile.
     */
    private void startPdfActivity(String filename,String reportNo,String operationProcess) {
        // An empty name is replaced by the current time in milliseconds as text, so each such
        // launch passes a different key1.
        if (TextUtils.isEmpty(filename)) {
            filename = System.currentTimeMillis() + "";
        }
        Intent intent = new Intent(this, ORDAndPRDPdfActivity.class);
        intent.putExtra("key1", filename)
                .putExtra("key2",reportNo)
                .putExtra("from","ord")
                .putExtra("title", operationProcess);
        startIntent(intent);
    }

    @Override
    protected void onTitleViewReady(TextView mTitleTextView) {
        mTitleTextView.setText("\u624b\u672f\u8bb0\u5f55\u8be6\u60c5");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_operation_record_detail;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        reportNo = intent.getStringExtra("report_no");
        String objStr = intent.getStringExtra("obj");
        record = JsonUtils.fromJson(objStr,OperationRecordsBean.class);
        showRecord();
    }

    private void showRecord() {
        mTvTime.setText(record.getRecord_time());
        mTvOperationName.setText(record.getOperation_name());
        // Only the start time goes through StringUtils.formatTime; the other values are shown as
        // stored.
        mTvOperationStartTime.setText(StringUtils.formatTime(record.getOperation_time()));
        mTvNarcosisWay.setText(record.getAnes_way());
        mTvOperationProcess.setText(record.getOperation_procedure());
    }

    @OnClick(R.id.tv_pdf)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_pdf:
                // The operation name, not the procedure text, becomes the PDF screen's title.
                startPdfActivity(record.getFilename(),record.getRecord_no(),record.getOperation_name());
                break;
            default:
                break;
        }
    }
}
