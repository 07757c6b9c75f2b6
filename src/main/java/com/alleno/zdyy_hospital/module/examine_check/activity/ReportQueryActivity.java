/*
 * Offers a report query menu, reachable at the route "/fun/report_query", with two entries. Each
 * entry opens CheckQueryActivity, and only the "key1" extra differs between them: "检查查询" for the
 * check entry and "检验查询" for the examine entry.
 */
package com.alleno.zdyy_hospital.module.examine_check.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.common.base.BaseTitleActivity;

/**
 * 检验检查查询
 */

@Route(path = "/fun/report_query")
public class ReportQueryActivity extends BaseTitleActivity {

    @Override
    protected void onTitleViewReady(TextView vMidTitle) {
        vMidTitle.setText("报告查询");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_report_query;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attaches the two entries' click listeners after super.onCreate has run.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.ll_check_query, R.id.ll_examine_query})
    public void onViewClicked(View view) {
        // The two entries differ only in the title placed in "key1". Any other id falls through
        // with no action.
        switch (view.getId()) {
            case R.id.ll_check_query:
                startIntent(new Intent(this, CheckQueryActivity.class).putExtra("key1", "检查查询"));
                break;
            case R.id.ll_examine_query:
                startIntent(new Intent(this, CheckQueryActivity.class).putExtra("key1", "检验查询"));
                break;
        }
    }
}
