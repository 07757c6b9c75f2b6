/*
 * Shows one check result passed in by the list screen and offers a link to its images. initView
 * reads the CheckResult from the intent, fills six text views and keeps the check serial number.
 * It then turns the inherited right-hand title text into a button that opens
 * CheckImageWebviewActivity with that number.
 */
package com.alleno.zdyy_hospital.module.examine_check.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.db.log.DbLogger;
import com.alleno.zdyy_hospital.common.base.BaseTitleActivity;
import com.alleno.zdyy_hospital.module.examine_check.model.CheckResult;

public class CheckDetailActivity extends BaseTitleActivity {

    @Bind(R.id.tv_check_time)
    TextView tvCheckTime;
    @Bind(R.id.tv_check_doctor)
    TextView tvCheckDoctor;
    @Bind(R.id.tv_check_name)
    TextView tvCheckName;
    @Bind(R.id.tv_check_point)
    TextView tvCheckPoint;
    @Bind(R.id.tv_check_diagnosis)
    TextView tvCheckDiagnosis;
    @Bind(R.id.tv_check_desc)
    TextView tvCheckDesc;

    CheckResult checkResult;
    private String checkSn;
    @Override
    protected void onTitleViewReady(TextView centerView) {
        centerView.setText(R.string.check_detail_title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_check_detail;
    }

    @Override
    public void initView() {
        // The CheckResult must arrive under "key1"; if it is missing, getSerializableExtra returns
        // null and the next line throws a NullPointerException.
        checkResult = (CheckResult) getIntent().getSerializableExtra("key1");
        DbLogger.log(checkResult.getItem_name());
        tvCheckTime.setText(checkResult.getTime());
        // The doctor line is prefixed with the Chinese label for "Doctor:", the same format the
        // list rows use.
        tvCheckDoctor.setText("医生：" + checkResult.getDoctor_name());
        tvCheckName.setText(checkResult.getItem_name());
        tvCheckPoint.setText(checkResult.getCheck_point());
        tvCheckDiagnosis.setText(checkResult.getDiagnosis());
        tvCheckDesc.setText(checkResult.getDesc());
        // Stored in a field so the click listener below can still read it after initView returns.
        checkSn = checkResult.getCheck_sn();
        rightText.setText("影像");
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(CheckDetailActivity.this,CheckImageWebviewActivity.class);
                // CheckImageWebviewActivity shows "key1" as its title and sends "checkserialnum"
                // to its image request, so both keys must match what it reads.
                intent.putExtra("key1","影像");
                intent.putExtra("checkserialnum",checkSn);
                startIntent(intent);
            }
        });
    }

    @Override
    public void initData() {

    }
}
