/*
 * Lists departments in a pull-to-refresh list and opens the patient list of a tapped department.
 * Each refresh clears any error header and reloads the whole list from the server. An empty or
 * failed load empties the list and shows one header with the reason, and every load ends the
 * refresh animation. The search box acts only as a button that opens the patient search screen.
 * When a PatientMessage arrives over EventBus, the activity returns it to its caller as the
 * "patient" extra with RESULT_OK and closes.
 */
package com.alleno.zdyy_hospital.module.patient.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import cn.rongcloud.contactcard.patient.PatientMessage;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.ServiceFactory;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.zdyy_hospital.common.base.BaseTitleActivity;
import com.alleno.zdyy_hospital.layout.DebouncedItemClickListener;
import com.alleno.zdyy_hospital.layout.adapter.BaseRecyclerAdapter;
import com.alleno.zdyy_hospital.module.patient.adapter.DeptAdapter;
import com.alleno.zdyy_hospital.module.patient.api.PatientService;
import com.alleno.zdyy_hospital.module.patient.model.Dept;
import com.alleno.zdyy_hospital.network.callback.ListCallback;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeptListActivity extends BaseTitleActivity{
    private final static String TAG = DeptListActivity.class.getSimpleName();
    @Bind(R.id.xrv)
    XRecyclerView xrv;
    @Bind(R.id.et_search)
    EditText etSearch;

    private ArrayList<Dept> deptList;
    private DeptAdapter deptAdapter;
    /**
     * Read from the "is_share" extra and passed unchanged to each department's patient list.
     */
    private boolean isShare;

    @Override
    protected void onTitleViewReady(TextView titleTextView) {
        titleTextView.setText("科室列表");
        isShare = getIntent().getBooleanExtra("is_share", false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dept_list;
    }

    @Override
    public void initView() {
        deptList = new ArrayList<>();
        deptAdapter = new DeptAdapter(R.layout.item_list_dept, deptList);

        xrv.setLayoutManager(new LinearLayoutManager(this));
        xrv.setAdapter(deptAdapter);
        xrv.setRefreshProgressStyle(7);
        // Only pull-to-refresh is used; the whole list comes in one request, so onLoadMore stays
        // empty.
        xrv.setLoadingMoreEnabled(false);
        xrv.setItemAnimator(null);
        xrv.setArrowImageView(R.drawable.iconfont_downgrey);

        xrv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Removing the header first keeps at most one error header, since each empty or
                // failed load adds a new one.
                xrv.removeSingleHeaderView();
                loadDeptList();
            }

            @Override
            public void onLoadMore() {
            }
        });

        // Called after the listener is set, so the first load goes through onRefresh with the
        // refresh indicator showing.
        xrv.refresh();

        deptAdapter.setAdapterListener(new DebouncedItemClickListener() {
            @Override
            public void onNoDoubleClick(BaseRecyclerAdapter adapter, View itemView, int position) {
                Intent intent = new Intent(DeptListActivity.this, DeptPatientListAcitvity.class);
                // position indexes deptList directly, the same list object the adapter was given.
                intent.putExtra("dept_code", deptList.get(position).getDept_code());
                intent.putExtra("title", deptList.get(position).getDept_name());
                intent.putExtra("is_share", isShare);
                startActivity(intent);
            }
        });

        // Not focusable, so a tap brings up no keyboard and only opens the search screen.
        etSearch.setFocusable(false);
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchPatientAcitivity.start(DeptListActivity.this, true);
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    protected void initComponents() {
        enableEventBus();
        super.initComponents();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPatientMessage(PatientMessage patientMessage) {
        Intent intent = new Intent();
        intent.putExtra("patient", patientMessage);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void loadDeptList() {
        request = ServiceFactory.create(PatientService.class).listDepts();
        request.enqueue(new ListCallback<Dept>() {
            @Override
            protected void onDataLoaded(List<Dept> data) {
                // Refilled in place because the adapter holds this same list object.
                deptList.clear();
                for (Dept item : data) {
                    // Every department is marked shown before it is added, whatever the server
                    // sent.
                    item.setDept_show(true);
                    deptList.add(item);
                }
                deptAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onEmpty() {
                deptList.clear();
                // xrv is checked because the response may arrive after the view fields were
                // cleared.
                if (xrv != null) {
                    xrv.addSingleHeaderView(createErrorView(getResources().getString(R.string.no_data)));
                }
            }

            @Override
            public void onError(TxException e) {
                deptList.clear();
                if (xrv != null) {
                    xrv.addSingleHeaderView(createErrorView(e.getMessage()));
                }
            }

            @Override
            public void onFinish() {
                // refreshComplete ends the pull-to-refresh state on each outcome, whether success,
                // empty or error.
                super.onFinish();
                if (xrv != null) {
                    xrv.refreshComplete();
                }
            }
        });
    }

    protected View createErrorView(String hintText) {
        if (xrv != null) {
            // Inflating against the recycler's parent without attaching gives the view that
            // parent's layout params; null is returned when xrv is null.
            View view = LayoutInflater.from(this).inflate(R.layout.tx_error_view, (ViewGroup) xrv.getParent(), false);
            TextView tvError = (TextView) view.findViewById(R.id.tv_error);
            tvError.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tvError.setBackgroundColor(Color.WHITE);
            tvError.setText(hintText);
            return view;
        }
        return null;
    }
}
