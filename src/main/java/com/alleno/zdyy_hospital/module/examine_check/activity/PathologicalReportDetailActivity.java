/*
 * Shows one pathology report, identified by the "report_no" intent extra, and lets the user open
 * its PDF. initView hides the root frame. initData then reads the report number and the
 * print-state label and requests the report through ExamineApi.getPathologicalReport. On success
 * with data, showReport fills the fields and the scroll view is brought to the front of the frame.
 * Null data or a failure writes the error text into tvError and brings that view to the front
 * instead. The fetched report is held in report, which the PDF click reads for its file name.
 */
package com.alleno.zdyy_hospital.module.examine_check.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.zdyy_hospital.api.ExamineApi;
import com.alleno.zdyy_hospital.common.base.BaseTitleActivity;
import com.alleno.zdyy_hospital.module.case_history.activity.ORDAndPRDPdfActivity;
import com.alleno.zdyy_hospital.module.examine_check.model.PathologicalReportDetailBean;
import com.alleno.zdyy_hospital.network.callback.BaseCallback;
import com.alleno.zdyy_hospital.utils.StringUtils;

import retrofit2.Call;

/**
 * 病理报告详情
 */

public class PathologicalReportDetailActivity extends BaseTitleActivity {

    /**
     * These fields are filled by the matching view binder and set back to null when it unbinds,
     * which is why the callbacks null-check some of them.
     */
    @Bind(R.id.tv_time)
    TextView mTvTime;
    @Bind(R.id.tv_doctor_name)
    TextView mTvDoctorName;
    @Bind(R.id.tv_print_state)
    TextView mTvPrintState;
    @Bind(R.id.tv_gather_time)
    TextView mTvGatherTime;
    @Bind(R.id.tv_detail)
    TextView mTvDetail;
    @Bind(R.id.tv_tips)
    TextView mTvTips;
    @Bind(R.id.tv_room)
    TextView mTvRoom;
    @Bind(R.id.tv_check_doctor_name)
    TextView mTvCheckDoctorName;
    @Bind(R.id.tv_apply_doctor_name)
    TextView mTvApplyDoctorName;
    @Bind(R.id.tv_pdf)
    TextView mTvPdf;
    @Bind(R.id.ll_pdf)
    LinearLayout mLlPdf;
    @Bind(R.id.scroll_view)
    ScrollView mScrollView;
    @Bind(R.id.tv_error)
    TextView tvError;
    @Bind(R.id.fl_root)
    FrameLayout mFlRoot;
    /**
     * Null until a load succeeds, and set from the response data, which may itself be null.
     */
    private PathologicalReportDetailBean report;
    /**
     * The label chosen by the list screen, shown as is rather than derived from the report.
     */
    private String printState;
    private String reportNo;

    @OnClick({R.id.tv_pdf})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_pdf:
                // Opens the PDF with the report's file name, the number from the intent and a
                // fixed title.
                openPdf(report.getFilename(), reportNo, "病理报告");
                break;
        }
    }

    private void openPdf(String fileName, String reportNumber, String title) {
        Intent intent = new Intent(this, ORDAndPRDPdfActivity.class);
        // TextUtils.isEmpty treats null and an empty string alike, so either one falls back to the
        // current time in milliseconds as text, keeping key1 non-empty. "from" is fixed to "prd".
        intent.putExtra("key1", TextUtils.isEmpty(fileName) ? System.currentTimeMillis() + "" : fileName)
                .putExtra("key2", reportNumber)
                .putExtra("from", "prd")
                .putExtra("title", title);
        startIntent(intent);
    }

    private void showReport() {
        mTvTime.setText(report.getReport_date());
        // Only the report doctor's name gets the "医生：" prefix. The other names are shown bare.
        mTvDoctorName.setText("医生："+report.getReport_doctor_name());
        mTvPrintState.setText(printState);
        mTvDetail.setText(report.getReport_view());
        mTvTips.setText(report.getDiagnose_prompt());
        mTvRoom.setText(report.getRoom_name());
        mTvCheckDoctorName.setText(report.getReport_audit_doctor_name());
        mTvApplyDoctorName.setText(report.getApply_doctor_name());
        // The sample time goes through StringUtils.formatTime, while report_date is shown raw.
        mTvGatherTime.setText(StringUtils.formatTime(report.getSimple_time()));
        boolean has_pdf = report.isHas_pdf();
        // The PDF row is only ever made visible here and never hidden, so it keeps its layout
        // visibility when has_pdf is false.
        if (mTvPdf != null && has_pdf) {
            mLlPdf.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onTitleViewReady(TextView vMidTitle) {
        vMidTitle.setText("病理报告详情");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pathological_report_detail;
    }

    @Override
    public void initView() {
        // INVISIBLE rather than GONE keeps the frame's size while the request is pending.
        // onCancel2 below shows it again.
        mFlRoot.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initData() {

        Intent intent = getIntent();
        reportNo = intent.getStringExtra("report_no");
        printState = intent.getStringExtra("print_state");
        // The returned call is stored in the inherited request field, and the callback is tied to
        // this activity.
        request = ExamineApi.getPathologicalReport(reportNo, new BaseCallback<HttpResultNew<PathologicalReportDetailBean>>(this) {
            @Override
            public void onStart(Call<HttpResultNew<PathologicalReportDetailBean>> call) {
                // Shows the loading dialog when the request starts. onSuccess dismisses it after
                // handling the result.
                loadingDialog.show();
            }

            @Override
            public void onCancel2() {
                // Runs the base handling first and then reveals the frame. The null check covers a
                // frame that has already been unbound.
                super.onCancel2();
                if (mFlRoot != null) {
                    mFlRoot.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(HttpResultNew<PathologicalReportDetailBean> result) {
                report = result.getData();
                // A successful response without data is sent through onError with the no-data
                // string, so both failure cases end with tvError in front.
                if (null != report) {
                    showReport();
                    mFlRoot.bringChildToFront(mScrollView);
                } else {
                    onError(new TxException(getResources().getString(R.string.tx_no_data)));
                }
                // Dismissed after either branch, including the no-data path.
                loadingDialog.dismiss();
            }

            @Override
            public void onError(TxException e) {
                // Writes the exception's detail message and raises the error view above the scroll
                // view inside the same frame.
                if (tvError != null) {
                    tvError.setText(e.getDetailMessage());
                    mFlRoot.bringChildToFront(tvError);
                }
            }
        });
    }

}
