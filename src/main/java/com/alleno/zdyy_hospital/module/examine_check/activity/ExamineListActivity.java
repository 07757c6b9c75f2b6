/*
 * Lists one patient's results through the shared refreshing-list base class. initView takes the
 * Patient from "key1" and binds the patient menu to the title bar's right icon before letting the
 * base class finish setup. load asks CheckApi for results by the menu's sn, and tapping an item
 * opens ExamineDetailActivity with that result.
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
import com.alleno.zdyy_hospital.module.examine_check.adapter.ExamineResultAdapter;
import com.alleno.zdyy_hospital.module.examine_check.api.CheckApi;
import com.alleno.zdyy_hospital.module.examine_check.model.ExamineResult;
import com.alleno.zdyy_hospital.module.patient.helper.PatientActionMenu;
import com.alleno.zdyy_hospital.module.patient.model.Patient;
import com.alleno.zdyy_hospital.network.callback.BaseCallback;

import java.util.List;

/**
 * Description:检验列表
 */

public class ExamineListActivity extends BaseNewRefreshListTitleActivity<ExamineResult, ExamineResult> implements BaseRecyclerAdapter.AdapterListener{

    @Override
    public BaseRecyclerAdapter<ExamineResult> getPageSource() {
        return new ExamineResultAdapter(R.layout.item_list_examine,dataList);
    }

    @Override
    public List<ExamineResult> convert(List<ExamineResult> responseData) {
        // Items from the server are shown as they arrive, with no mapping.
        return responseData;
    }

    @Override
    protected void onTitleViewReady(TextView titleView) {
        titleView.setText(R.string.examine_list_title);
    }

    @Override
    public void load(BaseCallback<HttpResultNew<List<ExamineResult>>> callback) {
        // The call is kept in request, a base-class field, before it is queued with the base
        // class's callback.
        request = ServiceFactory.create(CheckApi.class).getExamineResults(patientMenu.getSn());
        request.enqueue(callback);
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    private PatientActionMenu patientMenu;
    @Override
    public void initView() {
        Patient patient = (Patient) getIntent().getSerializableExtra("key1");
        patientMenu = new PatientActionMenu();
        // Any action chosen from the patient menu refreshes the list.
        patientMenu.bind(this, patient, rightIcon, new PatientActionMenu.ActionCallback() {
            @Override
            public void onClick() {
                xrv.refresh();
            }
        });
        xrv.setBackgroundColor(Color.parseColor("#efefef"));
        super.initView();
    }

    @Override
    public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
        // position indexes dataList directly. The item goes out as "key1", which
        // ExamineDetailActivity reads back as an ExamineResult.
        startIntent(new Intent(this, ExamineDetailActivity.class).putExtra("key1",dataList.get(position)));
    }
}
