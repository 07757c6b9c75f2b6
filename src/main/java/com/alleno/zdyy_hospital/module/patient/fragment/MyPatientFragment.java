/*
 * Loads patients through getMyPatients and shows them in a SelectablePatientAdapter over dataList.
 * convert passes the list through unchanged but also keeps it in patients. Tapping a row opens
 * PatientDetailActivity with the in_hospital_sn of the entry at that position in patients.
 */
package com.alleno.zdyy_hospital.module.patient.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.ServiceFactory;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.zdyy_hospital.common.base.BaseNewRefreshListFragment;
import com.alleno.zdyy_hospital.layout.adapter.BaseRecyclerAdapter;
import com.alleno.zdyy_hospital.module.patient.adapter.SelectablePatientAdapter;
import com.alleno.zdyy_hospital.module.patient.activity.PatientDetailActivity;
import com.alleno.zdyy_hospital.module.patient.service.PatientService;
import com.alleno.zdyy_hospital.module.patient.model.Patient;
import com.alleno.zdyy_hospital.network.callback.BaseCallback;

import java.util.ArrayList;
import java.util.List;

public class MyPatientFragment extends BaseNewRefreshListFragment<Patient, Patient> {

    /**
     * Replaced on every convert call by the latest loaded list. It is empty until the first load,
     * and onItemClick indexes into it.
     */
    private List<Patient> patients = new ArrayList<>();

    @Override
    public BaseRecyclerAdapter getPageSource() {
        return new SelectablePatientAdapter(R.layout.item_list_my_patient, dataList);
    }

    @Override
    public List<Patient> convert(List<Patient> list) {
        // Keeps a reference to the same list that is returned, not a copy.
        patients = list;
        return list;
    }

    @Override
    public void load(BaseCallback<HttpResultNew<List<Patient>>> subscriber) {

        PatientService service = ServiceFactory.create(PatientService.class);
        // request holds the pending call, which is enqueued with the subscriber passed in by the
        // base list.
        request = service.getMyPatients();
        request.enqueue(subscriber);
    }

    /**
     * @return 为null时不添加到列表
     */
    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    @Override
    public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
        Intent intent = new Intent(getActivity(), PatientDetailActivity.class);
        // position indexes patients, the list kept by the last convert call.
        intent.putExtra("in_hospital_sn", patients.get(position).getIn_hospital_sn());
        startIntent(intent);
    }
}
