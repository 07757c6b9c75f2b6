/*
 * Lists the doctors of one department and serves three uses chosen by the launch extras. In browse
 * mode a tap opens the doctor's info screen. In select mode taps toggle checks, a select-all
 * button flips every visible row, and the confirm button returns the chosen doctors as the
 * activity result. In share mode a tap opens a forward dialog for a patient message that arrives
 * as a sticky event. onTitleViewReady reads the extras that initView depends on, initView builds
 * the adapters and loads the list, and initData wires up search and back.
 */
package com.alleno.zdyy_hospital.module.contacts.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import cn.rongcloud.contactcard.patient.PatientMessage;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.util.FileUtils;
import com.alleno.txutils.util.JsonUtils;
import com.alleno.zdyy_hospital.common.base.BaseTitleActivity;
import com.alleno.zdyy_hospital.greendao.ContactDoctorDao;
import com.alleno.zdyy_hospital.layout.DebouncedItemClickListener;
import com.alleno.zdyy_hospital.layout.adapter.BaseRecyclerAdapter;
import com.alleno.zdyy_hospital.module.contacts.adapter.ContactDoctorAdapter;
import com.alleno.zdyy_hospital.module.contacts.adapter.SelectUserAdapter;
import com.alleno.zdyy_hospital.module.contacts.model.ContactDept;
import com.alleno.zdyy_hospital.module.contacts.model.ContactDoctor;
import com.alleno.zdyy_hospital.module.message.provider.PatientForwardDialog;
import com.alleno.zdyy_hospital.utils.ActivityUtils;
import com.alleno.zdyy_hospital.utils.ContactManager;
import com.alleno.zdyy_hospital.widget.SimpleSearchView;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import io.rong.imlib.model.Conversation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 科室医生列表
 */
public class ContactDoctorListActivity extends BaseTitleActivity implements ContactDoctorAdapter.OnItemCheckListener {

    @Bind(R.id.recycler_view)
    XRecyclerView xrv;
    @Bind(R.id.rl_select_show)
    View vSelectShow;
    @Bind(R.id.tv_select_count)
    TextView tvSelectCount;
    @Bind(R.id.recycler_select_view)
    RecyclerView rvSelect;
    @Bind(R.id.sv_simple)
    SimpleSearchView searchView;
    /**
     * Visible rows, possibly filtered. The list is handed to the adapter at construction and is
     * only cleared and refilled, never reassigned, so the adapter always sees the current
     * contents.
     */
    private List<ContactDoctor> doctors = new ArrayList<>();
    private ContactDept dept;
    private ContactDoctorDao doctorDao;
    private String deptCode;
    private ContactDoctorAdapter adapter;
    private boolean selectMode;
    private boolean isShareTo;
    private PatientMessage patientMessage;
    /**
     * Created only in select mode and shared with the horizontal strip adapter. Outside select
     * mode it stays null.
     */
    private ArrayList<ContactDoctor> selectedDoctors;
    /**
     * Doctors the caller had already chosen. Rows are pre-checked when hasSelected.contains
     * matches them, so ContactDoctor equality decides which rows match.
     */
    private ArrayList<ContactDoctor> hasSelected;
    private SelectUserAdapter selectAdapter;
    /**
     * Full list from the last load. Search filters from it, and select-all uses it to clear old
     * checks.
     */
    private ArrayList<ContactDoctor> allDoctors;

    /**
     * The caller gets the confirmed doctors back under the "selected" extra with RESULT_OK.
     */
    public static void startForResult(int requestCode, Activity context, ContactDept dept, ArrayList<ContactDoctor> hasSelected, boolean isSelect) {
        Intent intent = new Intent(context, ContactDoctorListActivity.class);
        intent.putExtra("dept", dept);
        intent.putParcelableArrayListExtra("has_selected", hasSelected);
        intent.putExtra("is_select", isSelect);
        context.startActivityForResult(intent, requestCode);
    }

    public static void start(Activity context, ContactDept dept) {
        Intent intent = new Intent(context, ContactDoctorListActivity.class);
        intent.putExtra("dept", dept);
        context.startActivity(intent);
    }

    /**
     * Takes a plain Context because no result is expected. With isShareTo set, the screen
     * registers on the event bus and waits for a sticky PatientMessage.
     */
    public static void startShareTo(Context context, ContactDept dept, boolean isShareTo) {
        Intent intent = new Intent(context, ContactDoctorListActivity.class);
        intent.putExtra("dept", dept);
        intent.putExtra("is_share_to", isShareTo);
        context.startActivity(intent);
    }

    /**
     * Picks a source in order. It starts with the department's embedded users. If the department
     * code carries the cache prefix, the list is replaced by JSON read from the file of that name
     * in the prefix's cache dir. If there is still no list, the local database is queried by
     * department code.
     */
    private void loadDoctors(final ContactDept dept) {
        doctors.clear();

        List<ContactDoctor> doctorList = dept.getUsers();
        if (!TextUtils.isEmpty(dept.getDept_code()) && dept.getDept_code().startsWith("cache_group_cache_")) {
            File cacheDir = FileUtils.getCacheDir(this, "cache_group_cache_");
            File doctorGroup = new File(cacheDir, dept.getDept_code());
            byte[] bytes = FileUtils.readBytes(doctorGroup);
            doctorList = JsonUtils.fromJson(new String(bytes, 0, bytes.length), new TypeToken<List<ContactDoctor>>() {
            });
        }
        if (doctorList == null) {
            doctorList = doctorDao.queryBuilder().where(ContactDoctorDao.Properties.Dept_code.eq(dept.getDept_code())).list();
        }
        // With no source at all, the adapter is only refreshed, so rows cleared above disappear.
        if (doctorList == null) {
            adapter.notifyDataSetChanged();
            return;
        }
        // Every loaded doctor is added, and matches are checked. selectedDoctors takes the whole
        // hasSelected list, including doctors from other departments, so those are returned again
        // on confirm.
        if (hasSelected != null && hasSelected.size() != 0) {
            for (ContactDoctor doctor : doctorList) {
                if (hasSelected.contains(doctor)) {
                    doctor.setChecked(true);
                }
                doctors.add(doctor);
            }
            selectedDoctors.addAll(hasSelected);
            updateConfirmCount();
        } else {
            doctors.addAll(doctorList);
        }
        adapter.notifyDataSetChanged();

        // Snapshot taken after pre-checking, so search results keep the check flags.
        allDoctors = new ArrayList<>();
        allDoctors.addAll(doctors);

        // Stores the loaded doctors locally so the database fallback and username lookups can find
        // them later.
        doctorDao.insertOrReplaceInTx(doctors);

        // When every loaded doctor is already selected, for example 5 of 5, the button starts as
        // "deselect all".
        if (selectMode && selectedDoctors != null) {
            if (selectedDoctors.size() == doctorList.size()) {
                rightText.setText("取消全选");
            }
        }
    }

    /**
     * Keeps selectedDoctors in step with a row's check flag, then refreshes the strip and the
     * confirm label. It is called by the adapter's check listener and by a row tap.
     */
    @Override
    public void onItemChecked(ContactDoctor doctor, boolean checked) {
        if (checked) {
            selectedDoctors.add(doctor);
        } else {
            if (selectedDoctors.contains(doctor)) {
                selectedDoctors.remove(doctor);
            }
        }
        selectAdapter.notifyDataSetChanged();
        updateConfirmCount();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contact;
    }

    /**
     * The adapter must exist before initSelectMode attaches the check listener. loadDoctors runs
     * last because it notifies the adapter and fills selectedDoctors.
     */
    @Override
    public void initView() {
        doctorDao = ContactManager.getInstance().getDaoSession().getContactDoctorDao();
        adapter = new ContactDoctorAdapter(doctors, selectMode);
        initSelectMode();

        adapter.setAdapterListener(new DebouncedItemClickListener() {
            @Override
            public void onNoDoubleClick(final BaseRecyclerAdapter adapter, View view, int position) {
                // Share mode takes priority. If the sticky message has not arrived yet, the tap
                // falls through to select or browse handling.
                if (isShareTo && patientMessage != null) {
                    ContactDoctor doctor = doctors.get(position);

                    PatientForwardDialog.showDialog(ContactDoctorListActivity.this, patientMessage,
                            Conversation.ConversationType.PRIVATE, doctor.getUsername());
                    return;
                }

                // Flips this row's flag, records the change, and redraws the whole list.
                if (selectMode) {
                    ContactDoctor doctor = doctors.get(position);
                    //判断是否已选中
                    boolean doChecked = !doctor.isChecked();
                    //改变勾选状态
                    doctor.setChecked(doChecked);
                    onItemChecked(doctor, doChecked);
                    adapter.notifyDataSetChanged();
                } else {
                    ContactInfoActivity.start(ContactDoctorListActivity.this, doctors.get(position));
                }
            }
        });

        xrv.setLayoutManager(new LinearLayoutManager(this));
        xrv.setAdapter(adapter);
        xrv.setItemAnimator(null);
        xrv.setPullRefreshEnabled(false);

        loadDoctors(dept);
    }

    @Override
    public void initData() {
        // Filters only when the text has at least 3 bytes in the default charset. One Chinese
        // character is 3 bytes in UTF-8 and filters, while "ab" is 2 bytes and shows the full
        // list. A doctor matches on a username prefix, then a pinyin prefix, then a name
        // substring, and is added at most once.
        searchView.setOnTextChangeListener(new SimpleSearchView.OnTextChangeListener() {
            @Override
            public void onTextChanged(CharSequence text) {
                if (!TextUtils.isEmpty(text) && text.toString().getBytes().length >= 3) {
                    ArrayList<ContactDoctor> temps = new ArrayList<>();

                    for (ContactDoctor doctor : allDoctors) {
                        if (doctor.getUsername() != null && doctor.getUsername().startsWith((String) text)) {
                            temps.add(doctor);
                        } else if (doctor.getPinyin() != null && doctor.getPinyin().startsWith((String) text)) {
                            temps.add(doctor);
                        } else if (doctor.getName() != null && doctor.getName().contains(text)) {
                            temps.add(doctor);
                        }
                    }

                    // Refilled in place so the adapter's list reference stays valid.
                    doctors.clear();
                    doctors.addAll(temps);
                    adapter.notifyDataSetChanged();
                } else {
                    doctors.clear();
                    doctors.addAll(allDoctors);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels any pending request held by the base class before closing, and hides the
                // keyboard first.
                if (request != null) {
                    request.cancel();
                }
                ActivityUtils.hideSoftInput(ContactDoctorListActivity.this);
                finish();
            }
        });
    }

    /**
     * The select-all button and the selection strip are shown only in select mode. In that mode
     * the strip adapter is built over selectedDoctors, so both always show the same list.
     */
    private void initSelectMode() {
        rightText.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        vSelectShow.setVisibility(selectMode ? View.VISIBLE : View.GONE);

        if (selectMode) {
            selectedDoctors = new ArrayList<>();
            selectAdapter = new SelectUserAdapter(selectedDoctors);
            rvSelect.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            rvSelect.setItemAnimator(null);
            rvSelect.setAdapter(selectAdapter);

            rightText.setText("全选");
            rightText.setVisibility(View.VISIBLE);
            rightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label text itself records the state. If the list is empty, the label
                    // flips and the method returns before any redraw.
                    if (rightText.getText().equals("全选")) {
                        rightText.setText("取消全选");
                        if (doctors.size() == 0) {
                            return;
                        }
                        // Clears all checks first, then checks only the visible rows. When a
                        // search shows 2 of 10 doctors, exactly those 2 end up selected.
                        for (ContactDoctor doctor : allDoctors) {
                            doctor.setChecked(false);
                        }
                        for (ContactDoctor doctor : doctors) {
                            doctor.setChecked(true);
                        }
                        selectedDoctors.clear();
                        selectedDoctors.addAll(doctors);
                        updateConfirmCount();
                    } else {
                        rightText.setText("全选");
                        // Falls back to doctors when no load has set allDoctors yet.
                        for (ContactDoctor doctor : allDoctors != null ? allDoctors : doctors) {
                            doctor.setChecked(false);
                        }
                        selectedDoctors.clear();
                        updateConfirmCount();
                    }
                    selectAdapter.notifyDataSetChanged();
                    adapter.notifyDataSetChanged();
                }
            });
            adapter.setCheckListener(this);
            // Confirm returns the current selection and closes the screen.
            tvSelectCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    returnSelected();
                    finish();
                }
            });
        }
    }

    /**
     * Shows a bare label when nothing is chosen and the count otherwise, for example 3 selected
     * gives "确定(3)".
     */
    private void updateConfirmCount() {
        if (selectedDoctors.size() == 0) {
            tvSelectCount.setText("确定");
        } else {
            tvSelectCount.setText("确定(" + selectedDoctors.size() + ")");
        }
    }

    /**
     * Reports RESULT_OK even when the selection is empty.
     */
    private void returnSelected() {
        Intent data = new Intent();
        data.putParcelableArrayListExtra("selected", selectedDoctors);
        setResult(RESULT_OK, data);
    }

    /**
     * All three flags default to false, so start() opens browse mode. The event bus is registered
     * only for sharing.
     */
    @Override
    protected void onTitleViewReady(TextView tvTitle) {
        dept = getIntent().getParcelableExtra("dept");
        selectMode = getIntent().getBooleanExtra("is_select", false);
        isShareTo = getIntent().getBooleanExtra("is_share_to", false);
        hasSelected = getIntent().getParcelableArrayListExtra("has_selected");

        if (dept != null) {
            deptCode = dept.getDept_code();
            tvTitle.setText(dept.getDept_name());
        }

        if (isShareTo) {
            enableEventBus();
        }
    }

    /**
     * Sticky delivery hands over a message posted before this screen registered. The message is
     * kept only in share mode.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageSticky(PatientMessage message) {
        if (isShareTo) {
            this.patientMessage = message;
        }
    }

    /**
     * Closes without a transition animation when the matching string event is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareFinish(String event) {
        if ("damowang_h_hh".equals(event)) {
            finish();
            overridePendingTransition(0, 0);
        }
    }
}
