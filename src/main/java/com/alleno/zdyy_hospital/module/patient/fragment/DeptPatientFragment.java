/*
 * A department list on BaseNewRefreshListFragment. load requests the departments from
 * PatientService, and convert flags each one as a department row for the DeptAdapter over
 * dataList. initViews also subscribes to PatientEvent on RxBus, and each event replaces dataList's
 * contents with the event's departments, so rows can change without a refresh. onDestroyView
 * releases the subscription, and tapping a row opens that department's patient list.
 */
package com.alleno.zdyy_hospital.module.patient.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.ServiceFactory;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.zdyy_hospital.bus.RxBus;
import com.alleno.zdyy_hospital.common.base.BaseNewRefreshListFragment;
import com.alleno.zdyy_hospital.layout.adapter.BaseRecyclerAdapter;
import com.alleno.zdyy_hospital.module.patient.activity.DeptPatientListAcitvity;
import com.alleno.zdyy_hospital.module.patient.adapter.DeptAdapter;
import com.alleno.zdyy_hospital.module.patient.event.PatientEvent;
import com.alleno.zdyy_hospital.module.patient.service.PatientService;
import com.alleno.zdyy_hospital.module.patient.model.Dept;
import com.alleno.zdyy_hospital.network.callback.BaseCallback;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class DeptPatientFragment extends BaseNewRefreshListFragment<Dept, Dept> {


    /**
     * Set in initViews; onDestroyView dereferences it, so initViews must have run first.
     */
    private Subscription subscription;


    private void subscribeEvents() {
        subscription = RxBus.getInstance().toObservable(PatientEvent.class).subscribe(new Action1<PatientEvent>() {
            @Override
            public void call(PatientEvent patientEvent) {
                // Replaces the contents in place, keeping the list instance the adapter was given.
                // The null check skips the notify if an event arrives before the adapter exists.
                dataList.clear();
                dataList.addAll(patientEvent.getDepts());
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }


    @Override
    public BaseRecyclerAdapter<Dept> getPageSource() {
        return new DeptAdapter(R.layout.item_list_dept, dataList);
    }

    @Override
    public List<Dept> convert(List<Dept> list) {
        // Changes the received items in place and returns the same list.
        for (Dept dept : list) {
            dept.setDept_show(true);
        }
        return list;
    }

    @Override
    public void load(BaseCallback<HttpResultNew<List<Dept>>> subscriber) {
        PatientService service = ServiceFactory.create(PatientService.class);
        request = service.getDepts();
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
    public void initViews() {
        // Subscribing happens before super.initViews, so an early event can find adapter null; the
        // listener allows for that.
        subscribeEvents();
        super.initViews();
    }

    @Override
    public void onDestroyView() {
        // Unsubscribes before the base teardown, so later events no longer touch dataList.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
        // position is used directly as an index into dataList.
        Intent intent = new Intent(getActivity(), DeptPatientListAcitvity.class);
        intent.putExtra("dept_code", dataList.get(position).getDept_code());
        intent.putExtra("title", dataList.get(position).getDept_name());
        startIntent(intent);
    }
}
