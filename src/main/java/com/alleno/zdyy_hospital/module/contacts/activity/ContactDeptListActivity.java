/*
 * Lists departments for picking contacts in three modes: browsing, selecting doctors, and
 * forwarding a patient message. Selection can build a new group chat, add members to an existing
 * group, or return the doctors to the caller. onTitleViewReady reads the intent flags, and
 * initView builds the adapters and starts the first load. loadDeptData fills deptList from the
 * local table or a sync, after which showDepts preselects any passed user ids. Department
 * checkboxes, doctor rows from search, select-all and results from ContactDoctorListActivity all
 * edit the one shared selectedDoctors list and keep department check marks in step with it.
 */
package com.alleno.zdyy_hospital.module.contacts.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.rongcloud.contactcard.patient.PatientMessage;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.ServiceFactory;
import com.alleno.txutils.SessionManager;
import com.alleno.txutils.network.ApiCall;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.util.JsonUtils;
import com.alleno.txutils.widget.SideBar;
import com.alleno.zdyy_hospital.common.base.BaseRxTitleActivity;
import com.alleno.zdyy_hospital.greendao.ContactDeptDao;
import com.alleno.zdyy_hospital.greendao.ContactDoctorDao;
import com.alleno.zdyy_hospital.layout.DebouncedItemClickListener;
import com.alleno.zdyy_hospital.layout.adapter.BaseRecyclerAdapter;
import com.alleno.zdyy_hospital.module.contacts.adapter.ContactDeptAdapter;
import com.alleno.zdyy_hospital.module.contacts.adapter.ContactDoctorAdapter;
import com.alleno.zdyy_hospital.module.contacts.adapter.SelectUserAdapter;
import com.alleno.zdyy_hospital.module.contacts.callback.ContactSyncManager;
import com.alleno.zdyy_hospital.module.contacts.model.ContactDept;
import com.alleno.zdyy_hospital.module.contacts.model.ContactDoctor;
import com.alleno.zdyy_hospital.module.message.GroupRequests;
import com.alleno.zdyy_hospital.module.message.GroupService;
import com.alleno.zdyy_hospital.module.message.activity.GroupListActivity;
import com.alleno.zdyy_hospital.module.message.model.ActionEvent;
import com.alleno.zdyy_hospital.module.message.model.Group;
import com.alleno.zdyy_hospital.module.message.model.GroupCreateRequest;
import com.alleno.zdyy_hospital.module.message.model.GroupDeleteRequest;
import com.alleno.zdyy_hospital.module.message.provider.PatientForwardDialog;
import com.alleno.zdyy_hospital.module.personal.model.User;
import com.alleno.zdyy_hospital.network.callback.BaseCallback;
import com.alleno.zdyy_hospital.utils.AvatarUtils;
import com.alleno.zdyy_hospital.utils.ContactManager;
import com.alleno.zdyy_hospital.utils.StringUtils;
import com.alleno.zdyy_hospital.widget.SimpleSearchView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 按照科室查找联系人
 */

@Route(path = "/contact/dept_list")
public class ContactDeptListActivity extends BaseRxTitleActivity {

    /**
     * Held for the anonymous listeners, which pass it as the context when starting screens and
     * dialogs.
     */
    private Activity activity;
    /**
     * Kept so the side bar can scroll through scrollToPositionWithOffset.
     */
    private LinearLayoutManager layoutManager;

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
    @Bind(R.id.rc_sidebar)
    SideBar sideBar;
    @Bind(R.id.tv_rc_popup_bg)
    TextView tvPopup;

    /**
     * Set from the is_share_to extra; in this mode a patient message arrives by EventBus and a
     * group header row is added.
     */
    private boolean isShareTo;   //是否是转发给
    /**
     * Filled only by onMessageSticky in share mode; doctor clicks forward it only when it is
     * non-null.
     */
    private PatientMessage patientMessage;
    /**
     * Backing list of deptAdapter, refilled in place and sorted by showDepts. It holds the same
     * ContactDept objects as depts, so a check mark set through either list shows in the other.
     */
    private List<ContactDept> deptList = new ArrayList<>();
    /**
     * Departments as loaded, unsorted; null until loadDeptData runs. The doctor check listener
     * uses it to find a doctor's department.
     */
    private List<ContactDept> depts;

    private ContactDeptAdapter deptAdapter;
    private ContactDoctorAdapter doctorAdapter;
    private SelectUserAdapter selectedAdapter;

    /**
     * Both DAOs come from the shared ContactManager session; their cached entities are detached in
     * onDestroy.
     */
    private ContactDoctorDao doctorDao = ContactManager.getInstance().getDaoSession().getContactDoctorDao();
    private ContactDeptDao deptDao = ContactManager.getInstance().getDaoSession().getContactDeptDao();

    /**
     * User ids from the select_user_ids extra, preselected by loadDoctorsByIds once departments
     * are shown.
     */
    private List<String> selectedUserIds;
    /**
     * True when a groupId is given or is_select is set; it turns on checkboxes, the select bar and
     * select-all.
     */
    private boolean isSelectMode;
    /**
     * When true, the confirm button returns the selection to the caller instead of creating or
     * joining a group.
     */
    private boolean forResult;
    /**
     * A non-empty value makes confirm add the chosen members to that group through joinGroup.
     */
    private String groupId;
    /**
     * The single selection list shown by selectedAdapter. It is created by initSelectBar in select
     * mode or by loadDoctorsByIds, and is otherwise null.
     */
    private ArrayList<ContactDoctor> selectedDoctors;
    /**
     * Serves two roles. It holds the search results shown by doctorAdapter, and after a department
     * click it holds that department's already-selected doctors, which go to the doctor screen and
     * are removed from the selection in onActivityResult.
     */
    private ArrayList<ContactDoctor> doctorList = new ArrayList<>();
    /**
     * Index in deptList of the last clicked department, used by onActivityResult to update its
     * check mark.
     */
    private int clickedDeptPosition;
    /**
     * Number of rows XRecyclerView places before the first department; the side bar adds it to a
     * section position.
     */
    private int headerOffset = 1;


    /**
     * @param groupId 如果有这个值，则将选中的联系人加入该群组
     */
    public static void startWithGroupId(Activity activity, String groupId) {
        // The groupId extra also switches on select mode in onTitleViewReady.
        Intent intent = new Intent(activity, ContactDeptListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("groupId", groupId);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * @param isSelect 如果有这个值，则代表为选人模式
     */
    public static void startWithSelectMode(Activity activity, boolean isSelect) {
        Intent intent = new Intent(activity, ContactDeptListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_select", isSelect);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onTitleViewReady(TextView titleTextView) {
        // initView reads the flags set here, so it relies on this having run first.
        groupId = getIntent().getStringExtra("groupId");
        // A non-empty groupId implies select mode even without is_select.
        isSelectMode = !TextUtils.isEmpty(groupId) || getIntent().getBooleanExtra("is_select", false);
        isShareTo = getIntent().getBooleanExtra("is_share_to", false);
        forResult = getIntent().getBooleanExtra("for_result", false);
        // Unchecked cast: the extra is expected to be a serializable list of user id strings, or
        // absent, giving null.
        selectedUserIds = (List<String>) getIntent().getSerializableExtra("select_user_ids");
        if (isShareTo) {
            // enableEventBus is called only in share mode; the @Subscribe methods below serve that
            // mode.
            enableEventBus();
            titleTextView.setText("发送到");
            rightText.setVisibility(View.VISIBLE);
            rightText.setText("取消");
            rightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling removes every sticky event, not only the PatientMessage, once one
                    // is pending.
                    if (EventBus.getDefault().getStickyEvent(PatientMessage.class) != null) {
                        EventBus.getDefault().removeAllStickyEvents();
                    }
                    finish();
                }
            });
        } else {
            titleTextView.setText("科室列表");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contact;
    }

    @Override
    public void initView() {
        activity = this;
        // The group header added in share mode sits above the departments, so the side bar offset
        // grows from 1 to 2.
        if (isShareTo) {
            headerOffset = 2;
        }
        deptAdapter = new ContactDeptAdapter(deptList, isSelectMode);
        deptAdapter.setAdapterListener(new DebouncedItemClickListener() {
            @Override
            public void onNoDoubleClick(BaseRecyclerAdapter adapter, View view, int position) {
                ContactDept clickedDept = deptList.get(position);
                List<ContactDoctor> users = clickedDept.getUsers();
                // Users are loaded from the table by dept_code on first click and cached on the
                // department, so later clicks and select-all reuse them.
                if (users == null || users.size() == 0) {
                    users = doctorDao.queryBuilder().where(ContactDoctorDao.Properties.Dept_code.eq(clickedDept.getDept_code())).list();
                    clickedDept.setUsers(users);
                }
                if (users != null) {
                    clickedDeptPosition = position;
                    if (doctorList == null) {
                        doctorList = new ArrayList<>();
                    }
                    // doctorList is rebuilt to hold only the selected doctors who belong to this
                    // department, and contains relies on ContactDoctor.equals. Example: with 5
                    // doctors selected overall and 2 of them in this department, doctorList gets
                    // those 2.
                    doctorList.clear();
                    if (selectedDoctors != null) {
                        for (ContactDoctor doctor : selectedDoctors) {
                            if (users.contains(doctor)) {
                                doctorList.add(doctor);
                            }
                        }
                    }
                    // onActivityResult checks for this same request code; in plain browse mode
                    // neither branch runs and the click does nothing.
                    if (isSelectMode) {
                        ContactDoctorListActivity.startForResult(23333, activity, deptList.get(position), doctorList, true);
                    } else if (isShareTo) {
                        ContactDoctorListActivity.startShareTo(activity, deptList.get(position), true);
                    }
                }
            }
        });
        // initListeners builds doctorAdapter, the search and the side bar. initSelectBar then
        // creates selectedDoctors and selectedAdapter, which the listeners read only later, at
        // click time.
        initListeners();
        initSelectBar();
        bindSelectCountClick();

        xrv.setLayoutManager(layoutManager = new LinearLayoutManager(this));
        xrv.setAdapter(deptAdapter);
        xrv.setRefreshProgressStyle(7);
        xrv.setLoadingMoreEnabled(false);
        xrv.setItemAnimator(null);
        xrv.setArrowImageView(R.drawable.iconfont_downgrey);
        xrv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Removing the single header first stops showDepts, which adds the group header in
                // share mode, from stacking a second one.
                xrv.removeSingleHeaderView();
                loadDeptData();
            }

            @Override
            public void onLoadMore() {

            }
        });
        // refresh() starts the first load through onRefresh. Pull-to-refresh is then disabled, so
        // the user cannot start further loads by pulling.
        xrv.refresh();
        xrv.setPullRefreshEnabled(false);
    }

    /**
     * Adds memberIds to the group named in groupId through GroupRequests.saveGroup, after checking
     * the size limit. Nothing is sent when groupId does not split into exactly two parts.
     */
    private void joinGroup(ArrayList<String> memberIds) {
        GroupDeleteRequest deleteRequest = new GroupDeleteRequest();

        // groupId 的格式为 "群组ID,现有人数"
        String[] split = groupId.split(",");
        if (split.length == 2) {
            int memberCount = 0;
            // An unparsable count is treated as 0, so only the new members count toward the limit.
            try {
                memberCount = Integer.valueOf(split[1]);
            } catch (NumberFormatException e) {

            }
            // Example: groupId "abc,2995" with 6 new members gives 3001, which is over 3000, so
            // only the toast is shown and nothing is sent.
            if (memberCount + memberIds.size() > 3000) {
                showToast("群组人数超过上限，请重新选择");
            } else {
                final String realGroupId = groupId.split(",")[0];
                deleteRequest.setGroup_id(realGroupId);
                deleteRequest.setUser_ids(memberIds);
                // The request also carries the current user's username, read from SessionManager.
                deleteRequest.setUser_id(SessionManager.loadUser(User.class).getUsername());
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), JsonUtils.toJson(deleteRequest));
                request = GroupRequests.saveGroup(requestBody, new BaseCallback<HttpResultNew>(this) {
                    @Override
                    public void onSuccess(HttpResultNew hrn) {
                        // On code 0 the screen closes and an ActionEvent carrying the bare group
                        // id is posted; any other code shows the server message.
                        if (hrn.getCode() == 0) {
                            ContactDeptListActivity.this.showToast("加入成功");
                            ContactDeptListActivity.this.finish();
                            EventBus.getDefault().post(new ActionEvent("a113e2fe09a26502", realGroupId));
                        } else {
                            ContactDeptListActivity.this.showToast(hrn.getMessage());
                        }
                    }

                    @Override
                    public void onError(TxException error) {
                        ContactDeptListActivity.this.showToast(error.getDetailMessage());
                    }
                });
            }
        }
    }


    private void bindSelectCountClick() {
        tvSelectCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In for_result mode the selection goes back as select_contact exactly as it
                // stands, current user included, with no group request.
                if (forResult) {
                    Intent data = new Intent();
                    data.putParcelableArrayListExtra("select_contact", selectedDoctors);
                    setResult(RESULT_OK, data);
                    finish();
                    return;
                }
                if (selectedDoctors.size() > 0) {
                    ArrayList<String> memberId = new ArrayList<>();
                    String userId = SessionManager.loadUser(User.class).getUsername();
                    // A selection of only the current user is refused. Otherwise the current user
                    // is removed from selectedDoctors itself (the last match only), because a new
                    // group puts the creator at the front of the member list.
                    if (selectedDoctors.size() == 1 && selectedDoctors.get(0).getUsername().equals(userId)) {
                        Toast.makeText(ContactDeptListActivity.this, "请选择其他联系人", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    for (int i = selectedDoctors.size() - 1; i >= 0; i--) {
                        if (userId.equals(selectedDoctors.get(i).getUsername())) {
                            selectedDoctors.remove(i);
                            break;
                        }
                    }
                    // Slot 0 is left free for the current user's name, so doctor names go to slots
                    // 1 to n via ++index. Example: 3 doctors fill slots 1 to 3 of a 4-slot array.
                    String[] groupNames = new String[selectedDoctors.size() + 1];
                    int index = 0;
                    for (ContactDoctor doctor : selectedDoctors) {
                        memberId.add(doctor.getUsername());
                        groupNames[++index] = doctor.getName();
                    }
                    // Joining an existing group sends only the chosen members; the current user
                    // and groupNames are not used on this path.
                    if (!TextUtils.isEmpty(groupId)) {
                        joinGroup(memberId);
                        return;
                    }
                    memberId.add(0, userId);
                    groupNames[0] = SessionManager.loadUser(User.class).getName();
                    String groupName;
                    // The name uses at most four names: the current user plus the first three
                    // doctors. Example: 5 doctors give 6 entries, which are cut to 4 and joined
                    // with 、.
                    if (groupNames.length > 4) {
                        groupName = StringUtils.join("、", Arrays.copyOf(groupNames, 4));
                    } else {
                        groupName = StringUtils.join("、", groupNames);
                    }
                    createGroup(groupName, memberId);
                } else {
                    Toast.makeText(ContactDeptListActivity.this, "请选择联系人", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * @param groupName 群组名（组员的名字组成）
     * @param userIds   组员Id列表
     */
    private void createGroup(String groupName, List<String> userIds) {
        GroupService service = ServiceFactory.create(GroupService.class);
        GroupCreateRequest createAndUpdateRequest = new GroupCreateRequest(groupName, userIds);
        String json = JsonUtils.toJson(createAndUpdateRequest);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        ApiCall<HttpResultNew<Group>> call = service.createGroup(requestBody);
        addRequest(call);
        call.enqueue(new BaseCallback<HttpResultNew<Group>>(this) {
            @Override
            public void onSuccess(HttpResultNew<Group> hrn) {
                // On code 0 a missing avatar gets the default and the group is saved locally,
                // where a failure is only printed. A RongIM group conversation then opens and this
                // screen closes.
                if (hrn.getCode() == 0) {
                    Group data = hrn.getData();
                    Log.e("DeptList", "create group success");
                    if (TextUtils.isEmpty(data.getAvatar())) {
                        data.setAvatar(AvatarUtils.getDefaultAvatar());
                    }
                    try {
                        ContactManager.getInstance().getDaoSession().getGroupDao().insertOrReplaceInTx(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    RongIM.getInstance().startConversation(activity, Conversation.ConversationType.GROUP, data.getId(), data.getName());
                    ContactDeptListActivity.this.finish();
                } else {
                    // Non-zero codes are wrapped in a TxException and sent through onError, so
                    // both kinds of failure show the same toast.
                    onError(new TxException(hrn));
                }
            }

            @Override
            public void onError(TxException error) {
                ContactDeptListActivity.this.showToast(error.getDetailMessage());
                Log.e("DeptList", "create group error");
            }
        });
    }


    private void initListeners() {
        // doctorAdapter is given doctorList itself, so clearing or filling that list changes what
        // it shows.
        doctorAdapter = new ContactDoctorAdapter(doctorList, isSelectMode);
        doctorAdapter.setAdapterListener(new DebouncedItemClickListener() {
            @Override
            public void onNoDoubleClick(BaseRecyclerAdapter adapter, View view, int position) {
                // In share mode a doctor click opens the forward dialog for a private chat with
                // that doctor; it does nothing until the sticky message has arrived.
                if (isShareTo && patientMessage != null) {
                    ContactDoctor doctor = doctorList.get(position);
                    PatientForwardDialog.showDialog(activity, patientMessage, Conversation.ConversationType.PRIVATE, doctor.getUsername());

                } else if (isSelectMode) {
                    ContactDoctor doctor = doctorList.get(position);
                    // Toggling calls the check listener below directly, so row clicks and checkbox
                    // changes share one selection path.
                    boolean isChecked = !doctor.isChecked();
                    doctor.setChecked(isChecked);
                    doctorAdapter.getCheckListener().onItemChecked(doctor, isChecked);
                    doctorAdapter.notifyDataSetChanged();
                }
            }
        });
        doctorAdapter.setCheckListener(new ContactDoctorAdapter.OnItemCheckListener() {
            @Override
            public void onItemChecked(ContactDoctor doctor, boolean isChecked) {
                if (isChecked) {
                    // The doctor's department is loaded by dept_code and matched in depts by
                    // equals. It is marked checked only if all of its cached users are now
                    // selected. Example: a department of 3 with 2 already selected becomes checked
                    // when the third is added.
                    if (!selectedDoctors.contains(doctor)) {
                        selectedDoctors.add(doctor);
                        ContactDept contactDept = deptDao.load(doctor.getDept_code());
                        ContactDept clickedDept = depts.get(depts.indexOf(contactDept));
                        // When the department's users have not been loaded, its check mark is left
                        // as it is.
                        if (clickedDept.getUsers() != null) {
                            // 科室下成员全部被选中时，勾选该科室
                            boolean hasUnselected = false;
                            for (ContactDoctor tempDoctor : clickedDept.getUsers()) {
                                if (!selectedDoctors.contains(tempDoctor)) {
                                    hasUnselected = true;
                                    break;
                                }
                            }
                            if (!hasUnselected) {
                                clickedDept.setChecked(true);
                            }
                        }
                    }
                } else {
                    // Unchecking one doctor also unchecks that doctor's department if it was
                    // checked.
                    if (selectedDoctors.contains(doctor)) {
                        selectedDoctors.remove(doctor);
                        for (ContactDept dept : depts) {
                            if (dept.isChecked()) {
                                if (dept.getDept_code().equals(doctor.getDept_code())) {
                                    dept.setChecked(false);
                                    break;
                                }
                            }
                        }
                    }
                }
                selectedAdapter.notifyDataSetChanged();
                // The confirm button shows the count, e.g. 确定(4) for four selected doctors.
                tvSelectCount.setText("确定(" + selectedDoctors.size() + ")");
            }
        });
        searchView.setOnTextChangeListener(new SimpleSearchView.OnTextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s) {
                // Input shorter than three bytes in the platform encoding keeps the department
                // list. One Latin letter is 1 byte, while one Chinese character in UTF-8 is
                // already 3 bytes and starts a search.
                if (TextUtils.isEmpty(s) || s.toString().getBytes().length < 3) {
                    sideBar.setVisibility(View.VISIBLE);
                    doctorList.clear();
                    // The adapter is swapped only when the other one is showing, so typing more
                    // text reuses the current one.
                    if (!(xrv.getAdapter() instanceof ContactDeptAdapter)) {
                        deptAdapter.setNewData(deptList);
                        xrv.setAdapter(deptAdapter);
                    }
                    deptAdapter.notifyDataSetChanged();
                } else {
                    //搜索联系人列表
                    sideBar.setVisibility(View.GONE);
                    if (!(xrv.getAdapter() instanceof ContactDoctorAdapter)) {
                        doctorAdapter.setNewData(doctorList);
                        xrv.setAdapter(doctorAdapter);
                    }
                    doctorList.clear();
                    // Matches are copied into doctorList, and those already selected get their
                    // checked flag set, so search rows show the current selection.
                    List<ContactDoctor> doctors = ContactManager.getInstance().searchContacts((String) s);
                    if (doctors != null) {
                        doctorList.addAll(doctors);
                        for (ContactDoctor doctor : doctors) {
                            if (selectedDoctors != null && selectedDoctors.contains(doctor)) {
                                doctor.setChecked(true);
                            }
                        }
                    }
                    doctorAdapter.notifyDataSetChanged();
                }
            }
        });
        sideBar.setVisibility(View.VISIBLE);
        sideBar.setIndexCharColor(getResources().getColor(R.color.colorPrimary));
        sideBar.setTextView(tvPopup);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.SideBarTouchListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // "@" is the top entry of the side bar and jumps to the start of the list.
                if (s.equals("@")) {
                    xrv.scrollToPosition(0);
                    return;
                }
                // Example: if the first department for a letter is at adapter position 4, the list
                // scrolls to row 5, or to row 6 in share mode, because of headerOffset. A result
                // of -1 means no department starts with that letter, and nothing moves.
                int position = deptAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    layoutManager.scrollToPositionWithOffset(position + headerOffset, 0);
                }
            }
        });
    }

    private void initSelectBar() {
        // Outside select mode the bar stays hidden, and selectedDoctors and selectedAdapter remain
        // null.
        vSelectShow.setVisibility(isSelectMode ? View.VISIBLE : View.GONE);
        if (isSelectMode) {
            selectedDoctors = new ArrayList<>();
            selectedAdapter = new SelectUserAdapter(selectedDoctors);
            rvSelect.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            rvSelect.setAdapter(selectedAdapter);
            // rightText doubles as the select-all toggle; its current label decides which action
            // runs.
            rightText.setText("全选");
            rightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rightText.getText().equals("全选")) {
                        rightText.setText("取消全选");
                        // With no departments loaded yet, only the label flips.
                        if (deptList.size() == 0) {
                            return;
                        }
                        // Starts from no selection, so doctors picked before are not added twice.
                        selectedDoctors.clear();
                        for (ContactDept dept : deptList) {
                            dept.setChecked(true);
                            // Departments read from the table carry no users until loaded here.
                            if (dept.getUsers() == null || dept.getUsers().size() == 0) {
                                dept.setUsers(doctorDao.queryBuilder().where(ContactDoctorDao.Properties.Dept_code.eq(dept.getDept_code())).list());
                            }
                            selectedDoctors.addAll(dept.getUsers());
                        }
                    } else {
                        // Clearing unchecks every department and empties the selection.
                        rightText.setText("全选");
                        for (ContactDept dept : deptList) {
                            dept.setChecked(false);
                        }
                        selectedDoctors.clear();
                    }
                    tvSelectCount.setText("确定(" + selectedDoctors.size() + ")");
                    selectedAdapter.notifyDataSetChanged();
                    deptAdapter.notifyDataSetChanged();
                }
            });
            deptAdapter.setCheckListener(new ContactDeptAdapter.OnItemCheckListener() {
                @Override
                public void onItemChecked(ContactDept dept, boolean isChecked) {
                    //将某科室下的成员全部选中或取消选中
                    if (dept.getUsers() == null || dept.getUsers().size() == 0) {
                        dept.setUsers(doctorDao.queryBuilder().where(ContactDoctorDao.Properties.Dept_code.eq(dept.getDept_code())).list());
                    }
                    if (dept.getUsers() != null) {
                        // The department's users already in the selection are removed first,
                        // walking backwards so removals do not skip entries, and then all of them
                        // are re-added if the box is checked. Example: with 2 of 4 selected,
                        // checking gives 4, not 6.
                        for (int i = selectedDoctors.size() - 1; i >= 0; i--) {
                            if (dept.getUsers().contains(selectedDoctors.get(i))) {
                                selectedDoctors.remove(i);
                            }
                        }
                        if (isChecked) {
                            selectedDoctors.addAll(dept.getUsers());
                        }
                        selectedAdapter.notifyDataSetChanged();
                        tvSelectCount.setText("确定(" + selectedDoctors.size() + ")");
                    }
                }
            });
        }
    }

    private void loadDeptData() {
        // Local rows are used when present; an empty table starts ContactSyncManager.syncContacts,
        // whose onDataReady supplies the departments.
        depts = deptDao.loadAll();
        if (depts == null || depts.size() == 0) {
            ContactSyncManager.getInstance().syncContacts(ContactDeptListActivity.this, new ContactSyncManager.SyncCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onDataReady(List<ContactDept> depts) {
                    // A null result keeps depts as read above, so showDepts then shows an empty
                    // list, or does nothing if that value was null.
                    if (depts != null) {
                        ContactDeptListActivity.this.depts = new ArrayList<>();
                        ContactDeptListActivity.this.depts.addAll(depts);
                    }
                    showDepts(ContactDeptListActivity.this.depts);
                }
            });
        } else {
            showDepts(depts);
        }
    }

    private void showDepts(final List<ContactDept> contactDepts) {
        if (contactDepts != null) {
            // deptList is refilled in place rather than replaced, because deptAdapter holds this
            // same list; Collections.sort uses ContactDept's own ordering.
            deptList.clear();
            deptList.addAll(contactDepts);
            Collections.sort(deptList);
            // The view updates are posted with runOnUiThread, so showDepts can also be called from
            // the sync callback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    searchView.setVisibility(View.VISIBLE);   //显示搜索栏
                    deptAdapter.notifyDataSetChanged();
                    // Preselection runs only after deptList is filled, since it looks up fully
                    // selected departments in deptList.
                    loadDoctorsByIds(selectedUserIds);
                    if (isShareTo) {
                        xrv.addSingleHeaderView(createGroupHeaderView());
                    }
                    // refreshComplete ends the refresh started in initView.
                    xrv.refreshComplete();
                }
            });
        }
    }

    /**
     * @param ids 用户ID列表
     */
    private void loadDoctorsByIds(final List<String> ids) {
        // There is nothing to preselect when ids is null or empty.
        if (ids != null && ids.size() != 0) {
            final List<ContactDept> fullDepts = new ArrayList<>();
            addSubscription(Observable.just(ids).map(new Func1<List<String>, List<ContactDoctor>>() {

                @Override
                public List<ContactDoctor> call(List<String> key) {
                    // Runs on the io scheduler: finds the doctors with these usernames and groups
                    // them by dept_code.
                    List<ContactDoctor> contactDoctors = doctorDao.queryBuilder().where(ContactDoctorDao.Properties.Username.in(ids)).list();
                    if (contactDoctors != null) {
                        Map<String, List<ContactDoctor>> listMap = new HashMap<>();
                        for (ContactDoctor doctor : contactDoctors) {
                            if (listMap.get(doctor.getDept_code()) == null) {
                                listMap.put(doctor.getDept_code(), new ArrayList<ContactDoctor>());
                            }
                            listMap.get(doctor.getDept_code()).add(doctor);
                        }
                        // 科室下成员全部被选中时，勾选该科室
                        Set<String> keys = listMap.keySet();
                        for (String deptCode : keys) {
                            // A department counts as fully selected when its total doctors in the
                            // table equals the number picked from it. Example: a department with 3
                            // doctors and all 3 ids passed is added to fullDepts; with only 2
                            // passed it is not.
                            List<ContactDoctor> doctors = doctorDao.queryBuilder().where(ContactDoctorDao.Properties.Dept_code.eq(deptCode)).list();
                            if (doctors != null && doctors.size() == listMap.get(deptCode).size()) {
                                fullDepts.add(deptDao.load(deptCode));
                            }
                        }
                    }
                    return contactDoctors;
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<ContactDoctor>>() {

                @Override
                public void call(List<ContactDoctor> doctors) {
                    // Back on the main thread the doctors join the selection, and each full
                    // department is checked in deptList, matched by equals.
                    if (doctors != null) {
                        if (selectedDoctors == null) {
                            selectedDoctors = new ArrayList<>();
                        }
                        selectedDoctors.addAll(doctors);
                        for (ContactDept dept : fullDepts) {
                            int index = deptList.indexOf(dept);
                            if (index != -1) {
                                deptList.get(index).setChecked(true);
                            }
                        }
                        selectedAdapter.notifyDataSetChanged();
                        deptAdapter.notifyDataSetChanged();
                    }
                }
            }));
        }
    }

    private View createGroupHeaderView() {
        // Reuses the department row layout with a group icon and label; tapping it opens
        // GroupListActivity.
        View view = View.inflate(this, R.layout.item_contact_dept, null);
        TextView text = (TextView) view.findViewById(R.id.tv_contact_dept);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_header);
        imageView.setImageResource(R.drawable.ic_group_tag);
        text.setText("群组");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupListActivity.start(activity, true);
            }
        });
        return view;
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the reply from the doctor screen that a department click started with this
        // request code.
        if (resultCode == Activity.RESULT_OK && requestCode == 23333 && data != null) {
            // doctorList still holds this department's earlier picks, built at click time; they
            // are unchecked and dropped so the returned list replaces them.
            if (doctorList.size() > 0) {
                for (ContactDoctor doctor : doctorList) {
                    doctor.setChecked(false);
                }
                selectedDoctors.removeAll(doctorList);
            }
            doctorList = data.getParcelableArrayListExtra("selected");
            if (doctorList != null) {
                selectedDoctors.addAll(doctorList);
                // The department is checked only if every user was returned. Example: with 5
                // users, 5 returned checks it and 3 returned unchecks it. The users were cached on
                // the department when it was clicked.
                if (doctorList.size() < deptList.get(clickedDeptPosition).getUsers().size()) {
                    deptList.get(clickedDeptPosition).setChecked(false);
                    deptAdapter.notifyDataSetChanged();
                } else if (doctorList.size() == deptList.get(clickedDeptPosition).getUsers().size()) {
                    deptList.get(clickedDeptPosition).setChecked(true);
                    deptAdapter.notifyDataSetChanged();
                }
            } else {
                // A missing list leaves doctorList empty, so the department's earlier picks stay
                // removed.
                doctorList = new ArrayList<>();
            }
            selectedAdapter.notifyDataSetChanged();
            tvSelectCount.setText("确定(" + selectedDoctors.size() + ")");
        }
    }

    @Override
    protected void onDestroy() {
        // Any pending PatientMessage causes all sticky events to be removed, as the cancel button
        // does.
        if (EventBus.getDefault().getStickyEvent(PatientMessage.class) != null) {
            EventBus.getDefault().removeAllStickyEvents();
        }
        // detachAll clears the DAOs' identity caches, so later loads do not hand out these
        // entities with the checked flags and users set on them.
        deptDao.detachAll();
        doctorDao.detachAll();
        super.onDestroy();
    }

    /**
     * Being sticky, the message is delivered even when it was posted before this screen
     * subscribed; it is kept only in share mode.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageSticky(PatientMessage msg) {
        if (isShareTo) {
            this.patientMessage = msg;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareFinish(String flag) {
        // A String event equal to this flag closes the screen without an exit animation.
        if ("damowang_h_hh".equals(flag)) {
            finish();
            overridePendingTransition(0, 0);
        }
    }
}
