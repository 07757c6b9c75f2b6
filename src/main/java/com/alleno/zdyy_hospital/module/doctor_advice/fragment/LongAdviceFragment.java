/*
 * Lists one patient's orders of a single type, long or temp, as expandable rows. Arguments from
 * newInstance set the type and the in-hospital number. load sends both to AdviceApi.getOrders, and
 * convert turns each result into a LongAdviceBean for the adapter. A String posted on RxBus
 * replaces the number, empties the list and refreshes it, so every live instance follows a patient
 * switch.
 */
package com.alleno.zdyy_hospital.module.doctor_advice.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.alleno.txutils.ServiceFactory;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.zdyy_hospital.bus.RxBus;
import com.alleno.zdyy_hospital.common.base.BaseRefreshListFragment;
import com.alleno.zdyy_hospital.layout.adapter.BaseRecyclerAdapter;
import com.alleno.zdyy_hospital.module.doctor_advice.api.AdviceApi;
import com.alleno.zdyy_hospital.module.doctor_advice.long_advice.LongAdviceAdapter;
import com.alleno.zdyy_hospital.module.doctor_advice.model.DoctorOrderResult;
import com.alleno.zdyy_hospital.module.doctor_advice.model.LongAdviceBean;
import com.alleno.zdyy_hospital.network.callback.BaseCallback;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 医嘱列表，按类型加载长期或临时医嘱
 */
public class LongAdviceFragment extends BaseRefreshListFragment<MultiItemEntity, DoctorOrderResult>{

    /**
     * Static, so every LongAdviceFragment shares one value: the long and temp tabs query the same
     * patient, and whichever instance last runs onCreate or handles an event sets it for all.
     */
    public static String currentInHospitalSn;
    /**
     * Stays long only when no arguments bundle is set; with arguments, a missing key2 gives null.
     */
    private String adviceType = "long";
    private Subscription subscription;

    /**
     * Puts the number under key1 and the type under key2; onCreate reads these same keys back, so
     * the two places must stay in step.
     */
    public static LongAdviceFragment newInstance(String in_hospital_sn, String adviceType) {
        Bundle args = new Bundle();
        LongAdviceFragment fragment = new LongAdviceFragment();
        args.putString("key1", in_hospital_sn);
        args.putString("key2", adviceType);
        fragment.setArguments(args);
        return fragment;
    }

    private void subscribeEvents() {
        // Any String on the bus is taken as the new in-hospital number, whatever posted it.
        subscription = RxBus.getInstance().toObservable(String.class)
                .subscribe(new Action1() {

                    public void onInHospitalSnChanged(String s) {   // 切换患者后重新请求
                        currentInHospitalSn = s;
                        xrv.scrollToPosition(0);
                        // The clear and refresh are posted so they run on a later pass of the
                        // view's message queue, after the scroll to the top has been requested.
                        xrv.post(new Runnable() {

                            @Override
                            public void run() {
                                // Clearing and notifying before refresh takes the old patient's
                                // rows off screen while the new request runs.
                                dataList.clear();
                                adapter.notifyDataSetChanged();

                                xrv.refresh();
                            }
                        });
                    }

                    @Override
                    public void call(Object o) {
                        onInHospitalSnChanged((String) o);
                    }
                });
    }

    @Override
    public BaseRecyclerAdapter<MultiItemEntity> getPageSource() {
        // Hands adviceType to the adapter and binds the adapter to xrv before returning it.
        LongAdviceAdapter adapter = new LongAdviceAdapter(getActivity(), dataList, xrv,adviceType);
        adapter.bindToRecyclerView(xrv);
        return adapter;
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    @Override
    public void load(BaseCallback<HttpResultNew<List<DoctorOrderResult>>> callback) {
        // Cancels and drops any request this fragment still holds before issuing a new one for the
        // current number and type.
        if (request != null) {
            request.cancel();
            request = null;
        }
        request = ServiceFactory.create(AdviceApi.class).getOrders(currentInHospitalSn, adviceType);
        request.enqueue(callback);
    }

    @Override
    public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {

    }

    @Override
    public void initViews() {
        // Subscribes before the base setup runs; onDestroyView unsubscribes and expects this call
        // to have set subscription.
        subscribeEvents();
        super.initViews();
    }

    @Override
    public List<MultiItemEntity> convert(List<DoctorOrderResult> data) {
        List<MultiItemEntity> temp = new ArrayList<>();
        for (DoctorOrderResult dataBean : data) {
            temp.add(new LongAdviceBean(dataBean));
        }
        return temp;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, the static number keeps its earlier value and the type stays long.
        if (bundle != null) {
            currentInHospitalSn = bundle.getString("key1");     // 当前患者住院号
            adviceType = bundle.getString("key2");            // 当前界面是长期还是临时
        }
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing here stops a destroyed view from reacting to later patient switches.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }
}
