/*
 * Shows one case history entry: the title comes from the intent's "title" extra and the entry
 * itself from a serialized CaseHistory.
 */
package com.alleno.zdyy_hospital.module.case_history.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.common.base.BaseTitleActivity;
import com.alleno.zdyy_hospital.module.case_history.model.CaseHistory;

public class CaseDetailActivity extends BaseTitleActivity {
    @Bind(R.id.tv_case_detail_time)
    TextView tvCaseDetailTime;
    @Bind(R.id.tv_case_detail_doctor)
    TextView tvCaseDetailDoctor;
    @Bind(R.id.tv_case_detail_type)
    TextView tvCaseDetailType;
    @Bind(R.id.tv_case_detail_detail)
    TextView tvCaseDetailDetail;

    @Override
    protected void onTitleViewReady(TextView textView) {
        // The caller sets the title text; with no "title" extra the title view receives null.
        textView.setText(getIntent().getStringExtra("title"));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_case_detail;
    }

    @Override
    public void initView() {
        // The caller must put a CaseHistory under "key1"; a missing extra leaves item null and the
        // getTime call throws.
        CaseHistory item = (CaseHistory) getIntent().getSerializableExtra("key1");
        tvCaseDetailTime.setText(item.getTime());
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
