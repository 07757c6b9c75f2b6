/*
 * Lists one patient's check results in a refreshable list and opens a detail screen for a tapped
 * row. The patient comes from the intent, and PatientActionMenu is bound to the title's right icon
 * with a callback that refreshes the list. load fetches results for the helper's serial number,
 * and dataList, which is shared with the adapter, is what onItemClick reads.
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
import com.alleno.zdyy_hospital.layout.adapter.BaseRecyclerAdapter;
import com.alleno.zdyy_hospital.common.base.BaseNewRefreshListTitleActivity;
import com.alleno.zdyy_hospital.module.examine_check.adapter.CheckResultAdapter;
import com.alleno.zdyy_hospital.module.examine_check.api.CheckApi;
import com.alleno.zdyy_hospital.module.examine_check.model.CheckResult;
import com.alleno.zdyy_hospital.module.patient.helper.PatientActionMenu;
import com.alleno.zdyy_hospital.module.patient.model.Patient;
import com.alleno.zdyy_hospital.network.callback.BaseCallback;

import java.util.List;

public class CheckListActivity extends BaseNewRefreshListTitleActivity<CheckResult,CheckResult> {
    @Override
    public BaseRecyclerAdapter<CheckResult> getPageSource() {
        return new CheckResultAdapter(R.layout.item_list_check,dataList);
    }

    @Override
    public List<CheckResult> convert(List<CheckResult> httpResult) {
        return httpResult;
    }

    @Override
    protected void onTitleViewReady(TextView centerView) {
        centerView.setText(R.string.check_list_title);
    }

    @Override
    public void load(BaseCallback<HttpResultNew<List<CheckResult>>> callback) {
        // Uses patientHelper, so initView must have bound it before the first load runs.
        request= ServiceFactory.create(CheckApi.class).getCheckList(patientHelper.getSn());
        request.enqueue(callback);
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    private PatientActionMenu patientHelper;

    @Override
    public void initView() {
        final Patient patient = (Patient) getIntent().getSerializableExtra("key1");
        patientHelper = new PatientActionMenu();
        // The menu sits on the inherited rightIcon, and its callback triggers a list refresh.
        patientHelper.bind(CheckListActivity.this, patient, rightIcon, new PatientActionMenu.ActionCallback() {
            @Override
            public void onClick() {
                xrv.refresh();
            }
        });


        xrv.setBackgroundColor(Color.parseColor("#efefef"));

        // Called after patientHelper is set, so anything the base setup starts, such as a load,
        // finds the helper ready.
        super.initView();
        
    }

    @Override
    public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
        // The tapped CheckResult is sent under "key1", the key CheckDetailActivity reads.
        startIntent(new Intent(this,CheckDetailActivity.class).putExtra("key1",dataList.get(position)));
    }
}
