/*
 * Lists the patients found for the "key1" extra, built on the refreshing-list base class. load
 * creates the search request and enqueues it with the base class's callback. convert takes the
 * returned patient list and getPageSource wraps dataList in the row adapter. Tapping a row opens
 * PatientDetailActivity with that patient's in_hospital_sn and passes along any "showtag" extra.
 */
package com.alleno.zdyy_hospital.module.patient.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.ServiceFactory;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.zdyy_hospital.common.base.BaseNewRefreshListTitleActivity;
import com.alleno.zdyy_hospital.layout.adapter.BaseRecyclerAdapter;
import com.alleno.zdyy_hospital.module.patient.adapter.SearchPatientAdapter;
import com.alleno.zdyy_hospital.module.patient.api.PatientService;
import com.alleno.zdyy_hospital.module.patient.model.Patient;
import com.alleno.zdyy_hospital.network.callback.BaseCallback;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAcitivity extends BaseNewRefreshListTitleActivity<Patient, Patient> {

    /**
     * This keeps the last list passed to convert, so onItemClick can turn a row position into a
     * patient.
     */
    private List<Patient> results = new ArrayList<>();

    @Override
    public List<Patient> convert(List<Patient> data) {
        // The title set in onTitleViewReady ("搜索结果") is replaced by the first returned patient's
        // name.
        titleText.setText(data.get(0).getName());
        results = data;
        return data;
    }

    @Override
    public BaseRecyclerAdapter<Patient> getPageSource() {
        return new SearchPatientAdapter(R.layout.item_list_search_result, dataList);
    }

    @Override
    protected void onTitleViewReady(TextView titleView) {
        titleView.setText("搜索结果");
    }

    @Override
    public void load(BaseCallback<HttpResultNew<List<Patient>>> callback) {
        PatientService patientService = ServiceFactory.create(PatientService.class);
        String key = getIntent().getStringExtra("key1");
        // only the last 10 characters form the in-hospital number
        if (!TextUtils.isEmpty(key) && key.length() >= 10) {
            // For example, the 12-character key "AB1234567890" becomes "1234567890". Empty keys
            // and keys shorter than 10 characters pass through unchanged.
            key = key.substring(key.length() - 10);
        }
        // The call is kept in the base class's request field before it is enqueued with the
        // callback.
        request = patientService.searchPatientsByInHospitalNo(key);
        request.enqueue(callback);
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    @Override
    public void initView() {
        xrv.setBackgroundColor(Color.parseColor("#efefef"));
        super.initView();
    }

    @Override
    public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
        Intent intent = new Intent(this, PatientDetailActivity.class);
        // position indexes into results, the list most recently returned by convert.
        intent.putExtra("in_hospital_sn", results.get(position).getIn_hospital_sn());
        String showTag = getIntent().getStringExtra("showtag");
        // "showtag" is copied to the detail screen only when the extra is present and not empty.
        if(!TextUtils.isEmpty(showTag)){
            intent.putExtra("showtag", showTag);
        }
        startIntent(intent);
    }
}
