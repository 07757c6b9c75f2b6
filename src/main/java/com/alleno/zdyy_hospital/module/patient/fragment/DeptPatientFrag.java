/*
 * Loads the department list and shows either the departments or the patients of the only
 * department. initViews sets up the XRecyclerView, creates a DeptAdapter over depts and adds a
 * refresh listener; initData starts a refresh, and onRefresh calls requestDepts. requestDepts
 * builds a ListCallback and hands it to load; its onDataLoaded then calls setDepts or
 * loadPatients. Both paths write into depts, the list given to the adapter, by clearing and
 * refilling it. Errors and empty results appear as a single header view built by createEmptyView.
 */
package com.alleno.zdyy_hospital.module.patient.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.ServiceFactory;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.zdyy_hospital.api.PatientApi;
import com.alleno.zdyy_hospital.common.base.BaseLazyFragment;
import com.alleno.zdyy_hospital.common.contract.RefreshListDelegate;
import com.alleno.zdyy_hospital.layout.adapter.BaseRecyclerAdapter;
import com.alleno.zdyy_hospital.module.patient.activity.DeptPatientListAcitvity;
import com.alleno.zdyy_hospital.module.patient.activity.PatientDetailActivity;
import com.alleno.zdyy_hospital.module.patient.adapter.DeptAdapter;
import com.alleno.zdyy_hospital.module.patient.service.PatientService;
import com.alleno.zdyy_hospital.module.patient.model.Dept;
import com.alleno.zdyy_hospital.module.patient.model.Patient;
import com.alleno.zdyy_hospital.network.callback.BaseCallback;
import com.alleno.zdyy_hospital.network.callback.ListCallback;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 本科
 */
public class DeptPatientFrag extends BaseLazyFragment implements BaseRecyclerAdapter.AdapterListener, RefreshListDelegate<Dept, Dept> {

    /**
     * Filled by the generated view binder from R.id.xrv; it is null after unbind.
     */
    @Bind(R.id.xrv)
    protected XRecyclerView xrv;
    @Bind(R.id.fl_base_refresh)
    protected FrameLayout flBaseRefresh;

    /**
     * Created once in initViews by getPageSource. setDepts calls notifyDataSetChanged on it, so
     * initViews must run before any load result arrives.
     */
    protected BaseRecyclerAdapter adapter;
    /**
     * A new callback is built on every requestDepts call, and only the latest one is kept.
     */
    protected ListCallback<Dept> deptRequest;

    /**
     * Backing rows handed to the adapter. Its contents are changed in place with clear and addAll,
     * and the field is never reassigned.
     */
    protected List<Dept> depts = new ArrayList<>();


    /**
     * Used when the department response has exactly one entry. Each returned patient is wrapped in
     * a Dept with dept_show false, so onItemClick treats that row as a patient. An empty result
     * still replaces depts, leaving it empty under a no-data header; on error the old rows stay.
     */
    private void loadPatients(String dept_code) {

        // The callback captures this empty accumulator, so an empty response still reaches
        // setDepts as an empty list.
        final List<Dept> list = new ArrayList<>();

        request = PatientApi.getPatientList(dept_code, new BaseCallback<HttpResultNew<List<Patient>>>() {
            @Override
            public void onResult(HttpResultNew<List<Patient>> listHttpResultNew) {
                List<Patient> patients = listHttpResultNew.getData();
                if (patients != null && patients.size() > 0) {
                    for (Patient patient : patients) {
                        Dept dept = new Dept();
                        dept.setDept_show(false);
                        dept.setPatient(patient);
                        list.add(dept);
                    }
                } else {
                    // The header is added before setDepts runs with the empty list.
                    xrv.addSingleHeaderView(createEmptyView(getResources().getString(R.string.no_data)));
                }
                setDepts(list);
            }

            @Override
            public void onError(TxException e) {
                // On failure the error text becomes the header, and depts keeps its current rows.
                xrv.addSingleHeaderView(createEmptyView(e.getMessage()));
            }
        });

    }

    /**
     * Copies the elements into the field list instead of assigning the argument, so the adapter
     * keeps working on the same list instance.
     */
    private void setDepts(List<Dept> depts) {
        this.depts.clear();
        this.depts.addAll(depts);
        adapter.notifyDataSetChanged();
    }

    /**
     * 创建错误页面
     */
    protected View createEmptyView(String msg) {
        // Stays null when the fragment has no activity, so callers can receive null.
        View emptyView = null;
        if (getActivity() != null) {
            // Inflated against xrv's parent for layout params but not attached (attachToRoot
            // false); the caller adds it as a header.
            emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.tx_error_view, (ViewGroup) xrv.getParent(), false);
            TextView tvError = (TextView) emptyView.findViewById(R.id.tv_error);
            // Text size is 16 in scaled pixels on a white background, set in code over the
            // inflated layout's values.
            tvError.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tvError.setBackgroundColor(Color.WHITE);
            tvError.setText(msg);
        }
        return emptyView;
    }

    @Override
    public BaseRecyclerAdapter<Dept> getPageSource() {
        // Returns a new adapter on each call; initViews calls it once.
        return new DeptAdapter(R.layout.item_list_dept, depts);
    }

    @Override
    public List<Dept> convert(List<Dept> list) {
        // Identity conversion: requestDepts sets dept_show on these items before passing them
        // here.
        return list;
    }

    /**
     * Both hooks are empty here. onDataLoaded calls onAdapterAttached before updating the rows and
     * onAdapterReady after.
     */
    public void onAdapterReady(BaseRecyclerAdapter adapter) {
    }

    public void onAdapterAttached(BaseRecyclerAdapter adapter, XRecyclerView mRecyclerView) {
    }

    @Override
    public void load(BaseCallback<HttpResultNew<List<Dept>>> subscriber) {
        // Stores the department call in request, then enqueues it with the subscriber supplied by
        // requestDepts.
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

    /**
     * @return 布局资源
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_refresh;
    }

    @Override
    public void initViews() {
        xrv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // getItemDecoration returns null in this class, so no decoration is added unless a
        // subclass returns one.
        if (getItemDecoration() != null) {
            xrv.addItemDecoration(getItemDecoration());
        }
        xrv.setRefreshProgressStyle(7);

        // Only pull-to-refresh is used, so onLoadMore below is empty.
        xrv.setLoadingMoreEnabled(false);
        xrv.setArrowImageView(R.drawable.iconfont_downgrey);
        xrv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Removes the previous error or no-data header before reloading, so an old message
                // does not stay after a reload.
                xrv.removeSingleHeaderView();
                requestDepts();
            }

            @Override
            public void onLoadMore() {
            }
        });

        // The adapter is created here, before initData's refresh, because load results call
        // notifyDataSetChanged on it.
        adapter = getPageSource();
        adapter.setAdapterListener(this);
        xrv.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // Starts the pull-refresh state, which runs the listener's onRefresh and therefore
        // requestDepts.
        xrv.refresh();
    }

    /**
     * Branches on the number of departments returned. More than one shows them as department rows
     * with dept_show true; exactly one skips that level and loads its patients; zero adds a
     * no-data header. Example: 3 departments give 3 department rows, while 1 department gives its
     * patients as rows.
     */
    protected void requestDepts() {
        deptRequest = new ListCallback<Dept>() {
            @Override
            public void onFinish() {
                // Stops the refresh indicator. xrv is null once the view is unbound, hence the
                // null check.
                super.onFinish();
                if (xrv != null) {
                    xrv.refreshComplete();
                }
            }

            @Override
            protected void onDataLoaded(List<Dept> list) {
                onAdapterAttached(adapter, xrv);
                if (list.size() > 1) {
                    for (Dept dept : list) {
                        dept.setDept_show(true);
                    }
                    // convert returns the same list, so the flagged items are what setDepts
                    // copies.
                    setDepts(convert(list));
                } else if (list.size() == 1) {
                    // depts is not cleared on this path; loadPatients replaces it when the patient
                    // response arrives.
                    loadPatients(list.get(0).getDept_code());
                } else {
                    xrv.addSingleHeaderView(createEmptyView(getResources().getString(R.string.no_data)));
                }
                onAdapterReady(adapter);
            }

            @Override
            public void onError(TxException e) {
                // Drops the old rows and shows the error message as the header.
                depts.clear();
                xrv.addSingleHeaderView(createEmptyView(e.getMessage()));
            }

            @Override
            protected void onEmpty() {
                // An empty response clears the rows and shows the no-data string as the header.
                depts.clear();
                xrv.addSingleHeaderView(createEmptyView(getResources().getString(R.string.no_data)));
            }
        };

        // load issues the department request with this callback.
        load(deptRequest);
    }

    @Override
    public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
        // Department rows (dept_show true) open the department's patient list with its code and
        // name as extras. Other rows wrap a patient and open its detail by in_hospital_sn.
        Dept dept = (Dept) adapter.getItem(position);
        if (dept.isDept_show()) {
            Intent intent = new Intent(getActivity(), DeptPatientListAcitvity.class);
            intent.putExtra("dept_code", depts.get(position).getDept_code());
            intent.putExtra("title", depts.get(position).getDept_name());
            startIntent(intent);
        } else {
            Intent intent = new Intent(getActivity(), PatientDetailActivity.class);
            intent.putExtra("in_hospital_sn", dept.getPatient().getIn_hospital_sn());
            startIntent(intent);
        }
    }
}
