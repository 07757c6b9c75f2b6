/*
 * Shows a pull-to-refresh list of patients, loaded by department code or, when a key is supplied,
 * by searching with its last ten characters. Each successful load replaces both allPatients, the
 * full result, and patients, the list the adapter draws, so the search box can filter patients by
 * name from allPatients. In share mode, tapping a row toggles its selection and records a
 * PatientMsgItem, and the 确定 button packs the recorded items into one PatientMessage posted on
 * EventBus before closing. Outside share mode, tapping a row opens PatientDetailActivity for that
 * patient's in_hospital_sn.
 */
package com.alleno.zdyy_hospital.module.patient.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import cn.rongcloud.contactcard.patient.PatientMessage;
import cn.rongcloud.contactcard.patient.PatientMsgItem;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.ServiceFactory;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.util.ActivityStack;
import com.alleno.txutils.util.JsonUtils;
import com.alleno.zdyy_hospital.common.base.BaseTitleActivity;
import com.alleno.zdyy_hospital.layout.DebouncedItemClickListener;
import com.alleno.zdyy_hospital.layout.adapter.BaseRecyclerAdapter;
import com.alleno.zdyy_hospital.module.patient.adapter.SelectablePatientAdapter;
import com.alleno.zdyy_hospital.module.patient.api.PatientService;
import com.alleno.zdyy_hospital.module.patient.model.Dept;
import com.alleno.zdyy_hospital.module.patient.model.Patient;
import com.alleno.zdyy_hospital.network.callback.ListCallback;
import com.alleno.zdyy_hospital.widget.SimpleSearchView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择科室病人
 */
public class DeptPatientListAcitvity extends BaseTitleActivity {
    @Bind(R.id.recycler_view)
    XRecyclerView xrv;
    @Bind(R.id.sv_simple)
    SimpleSearchView searchView;

    private SelectablePatientAdapter adapter;
    /**
     * Read from the "dept_code" extra; used for the department query only when key is empty.
     */
    private String deptCode;
    /**
     * True turns on the search box, the selection toggling and the 确定 button.
     */
    private boolean isShare;
    /**
     * Created only in initData when isShare is true, and read only on share-mode paths.
     */
    private ArrayList<PatientMsgItem> selectedItems;
    /**
     * Full result of the last successful load, kept so the search filter can rebuild patients from
     * it.
     */
    private List<Patient> allPatients = new ArrayList<Patient>();
    /**
     * The same list instance is handed to the adapter, so it is always cleared and refilled in
     * place, never reassigned.
     */
    private List<Patient> patients = new ArrayList<Patient>();
    private List<Dept> depts = new ArrayList<Dept>();
    private boolean initialLoad = true;
    /**
     * Holds the "key1" extra, cut to at most its last ten characters; when it is non-empty,
     * loading searches by this value instead of by department.
     */
    private String key;

    /**
     * Puts only is_share and key1 in the intent, so an activity started here has no title or
     * dept_code extra.
     */
    public static void start(Context context, boolean isShare, String key) {
        Intent starter = new Intent(context, DeptPatientListAcitvity.class);
        starter.putExtra("is_share", isShare);
        starter.putExtra("key1", key);
        context.startActivity(starter);
    }

    @Override
    protected void onTitleViewReady(TextView titleView) {
        String title = getIntent().getStringExtra("title");
        deptCode = getIntent().getStringExtra("dept_code");
        isShare = getIntent().getBooleanExtra("is_share", false);
        key = getIntent().getStringExtra("key1");
        // Keeps only the tail: a 12-character key "AB1234567890" becomes "1234567890"; keys
        // shorter than ten characters stay as they are.
        if (!TextUtils.isEmpty(key) && key.length() >= 10) {
            key = key.substring(key.length() - 10);
        }
        // With no title extra but a key present, this is a search, so a fixed "search results"
        // title is shown.
        if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(key)) {
            titleView.setText("搜索结果");
        } else {
            titleView.setText(title);
        }
    }

    //初始化搜索框
    private void initSearchView() {
        searchView.setVisibility(isShare ? View.VISIBLE : View.GONE);
        searchView.setOnTextChangeListener(new SimpleSearchView.OnTextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s) {
                // The threshold counts bytes in the platform charset, UTF-8 on Android, so one
                // Chinese character (3 bytes) starts filtering, while Latin text needs three
                // characters.
                if (!TextUtils.isEmpty(s) && s.toString().getBytes().length >= 3) {
                    List<Patient> newPatients = new ArrayList<Patient>();
                    // Case-sensitive substring match on the name; patients without a name never
                    // match.
                    for (Patient p : allPatients) {
                        if (p.getName() != null && p.getName().contains(s)) {
                            newPatients.add(p);
                        }
                    }
                    patients.clear();
                    patients.addAll(newPatients);
                    adapter.notifyDataSetChanged();
                } else {
                    patients.clear();
                    patients.addAll(allPatients);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dept_patient;
    }

    @Override
    public void initView() {
        // The adapter is given the patients list itself, so later changes to it only need a notify
        // call.
        adapter = new SelectablePatientAdapter(R.layout.item_list_my_patient, patients, isShare);
        //设置布局管理器
        xrv.setLayoutManager(new LinearLayoutManager(this));
        xrv.setAdapter(adapter);
        xrv.setRefreshProgressStyle(7);//刷新动画样式
        xrv.setLoadingMoreEnabled(false);
        // No item animator, so a notifyDataSetChanged after a selection toggle redraws rows
        // without change animations.
        xrv.setItemAnimator(null);
        xrv.setArrowImageView(R.drawable.iconfont_downgrey);//下拉箭头图标
        //下拉刷新监听
        xrv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Drops any error or empty header from the previous load before asking for data
                // again.
                xrv.removeSingleHeaderView();
                loadPatients();
            }

            @Override
            public void onLoadMore() {
            }
        });
        // Starts the first load through the refresh listener, which calls loadPatients.
        xrv.refresh();
        adapter.setAdapterListener(new DebouncedItemClickListener() {
            @Override
            public void onNoDoubleClick(BaseRecyclerAdapter adapter, View view, int position) {
                if (isShare) {
                    // The position is used directly as an index into patients, the list currently
                    // on screen, so selection follows the filtered list.
                    Patient patient = patients.get(position);
                    patient.setSelect(!patient.isSelect());
                    adapter.notifyDataSetChanged();
                    PatientMsgItem msgItem = new PatientMsgItem().setHosNo(patient.getPatient_id())
                            .setName(patient.getName()).setGender(patient.getGender())
                            .setInpatientId(patient.getInpatient_id()).setDiagnosis(patient.getDiagnosis());
                    if (patient.isSelect()) {
                        // Selecting the same patient twice adds a new item each time it is
                        // switched on.
                        selectedItems.add(msgItem);
                    } else {
                        // Deselecting removes a freshly built item, so removal goes by
                        // PatientMsgItem's own equality.
                        if (selectedItems.contains(msgItem)) {
                            selectedItems.remove(msgItem);
                        }
                    }
                } else {
                    startIntent(new Intent(DeptPatientListAcitvity.this, PatientDetailActivity.class)
                            .putExtra("in_hospital_sn", patients.get(position).getIn_hospital_sn()));
                }
            }
        });

        initSearchView();
    }

    @Override
    public void initData() {
        if (isShare) {
            selectedItems = new ArrayList<>();
            rightText.setVisibility(View.VISIBLE);
            rightText.setText("确定");

            rightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With nothing selected, the button does nothing and the activity stays open.
                    if (selectedItems.size() != 0) {
                        PatientMessage message = new PatientMessage();
                        message.setExtra(JsonUtils.toJson(selectedItems));
                        if (selectedItems.size() == 1) {
                            message.setName(selectedItems.get(0).getName());
                        } else {
                            // More than one selection is labelled with the count, e.g. 3 items
                            // give "3个患者".
                            message.setName(selectedItems.size() + "个患者");
                        }
                        // The current time in milliseconds, as text, serves as the message id.
                        message.setId(System.currentTimeMillis() + "");
                        // A non-empty key means the list was reached from a search, so
                        // SearchPatientAcitivity is closed as well.
                        if (!TextUtils.isEmpty(key)) {
                            ActivityStack.getInstance().finishActivity(SearchPatientAcitivity.class);
                        }
                        EventBus.getDefault().post(message);
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Empty; row taps are handled by the DebouncedItemClickListener set in initView.
     */
    public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {

    }

    /**
     * Both branches use callbacks with identical handling; only the request differs. onFinish ends
     * the refresh animation, and the other callbacks either fill both lists or clear patients and
     * add a header with the error text or the no_data string.
     */
    private void loadPatients() {
        PatientService patientService = ServiceFactory.create(PatientService.class);
        // An empty key selects the department query with deptCode; otherwise the
        // in-hospital-number search with key is used.
        if (TextUtils.isEmpty(key)) {
            patientService.listPatientsByDept(deptCode).enqueue(new ListCallback<Patient>() {
                @Override
                public void onFinish() {
                    super.onFinish();
                    // Callbacks may arrive after the view fields are cleared, so each view access
                    // is guarded.
                    if (xrv != null) {
                        xrv.refreshComplete();
                    }
                }

                @Override
                protected void onDataLoaded(List<Patient> data) {
                    patients.clear();
                    patients.addAll(data);
                    allPatients.clear();
                    allPatients.addAll(patients);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onError(TxException e) {
                    // allPatients is left untouched here, so a later search filter still works
                    // from the last successful result.
                    patients.clear();
                    if (xrv != null) {
                        xrv.addSingleHeaderView(createErrorView(e.getDetailMessage()));
                    }
                }

                @Override
                protected void onEmpty() {
                    patients.clear();
                    if (xrv != null) {
                        xrv.addSingleHeaderView(createErrorView(getResources().getString(R.string.no_data)));
                    }
                }
            });
        } else {
            patientService.searchPatientsByInHospitalNo(key).enqueue(new ListCallback<Patient>() {
                @Override
                public void onFinish() {
                    super.onFinish();
                    if (xrv != null) {
                        xrv.refreshComplete();
                    }
                }

                @Override
                protected void onDataLoaded(List<Patient> data) {
                    patients.clear();
                    patients.addAll(data);
                    allPatients.clear();
                    allPatients.addAll(patients);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onError(TxException e) {
                    patients.clear();
                    if (xrv != null) {
                        xrv.addSingleHeaderView(createErrorView(e.getDetailMessage()));
                    }
                }

                @Override
                protected void onEmpty() {
                    patients.clear();
                    if (xrv != null) {
                        xrv.addSingleHeaderView(createErrorView(getResources().getString(R.string.no_data)));
                    }
                }
            });
        }
    }

    /**
     * 创建错误提示界面。
     * 2种情况会使用。1、网络请求失败。2、网络请求成功，但是没有数据。
     */
    protected View createErrorView(String errorStr) {
        if (xrv == null)
            return null;
        // The list's parent is passed only so the inflated view gets layout params; with
        // attachToRoot false, nothing is attached here.
        View view = LayoutInflater.from(this).inflate(R.layout.tx_error_view, (ViewGroup) (xrv.getParent()), false);
        TextView tv_error = (TextView) view.findViewById(R.id.tv_error);
        tv_error.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv_error.setBackgroundColor(Color.WHITE);
        tv_error.setText(errorStr);
        return view;
    }
}
