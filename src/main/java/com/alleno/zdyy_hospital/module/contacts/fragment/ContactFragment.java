/*
 * Shows the contact directory as a pull-to-refresh department list with a letter sidebar, a group
 * header row and a search mode that swaps in a doctor list. loadContacts runs the same two
 * requests as ContactSyncManager. The group reply rewrites the group table on a new thread. Fresh
 * department data is rebuilt and stored on a new thread under syncLock, then copied into deptList
 * on the UI thread. A 304 reply reloads deptList from the table instead. deptList and doctorList
 * are the same list objects the two adapters hold, so they are only changed in place and then the
 * adapter is notified. The loading flag set at the start of loadContacts makes a non-empty search
 * show a toast until the department request ends.
 */
package com.alleno.zdyy_hospital.module.contacts.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteConstraintException;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.NetworkManager;
import com.alleno.txutils.ServiceFactory;
import com.alleno.txutils.SessionManager;
import com.alleno.txutils.network.ApiCall;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.receiver.NetStateReceiver;
import com.alleno.txutils.util.JsonUtils;
import com.alleno.txutils.util.PinyinUtils;
import com.alleno.txutils.widget.SideBar;
import com.alleno.zdyy_hospital.api.AccountManager;
import com.alleno.zdyy_hospital.layout.adapter.BaseRecyclerAdapter;
import com.alleno.zdyy_hospital.common.base.BaseTitleFragment;
import com.alleno.zdyy_hospital.greendao.ContactDeptDao;
import com.alleno.zdyy_hospital.greendao.ContactDoctorDao;
import com.alleno.zdyy_hospital.greendao.GroupDao;
import com.alleno.zdyy_hospital.layout.DebouncedItemClickListener;
import com.alleno.zdyy_hospital.module.contacts.ContactsApi;
import com.alleno.zdyy_hospital.module.contacts.activity.ContactDoctorListActivity;
import com.alleno.zdyy_hospital.module.contacts.activity.ContactInfoActivity;
import com.alleno.zdyy_hospital.module.contacts.adapter.ContactDeptAdapter;
import com.alleno.zdyy_hospital.module.contacts.adapter.ContactDoctorAdapter;
import com.alleno.zdyy_hospital.module.contacts.model.ContactDept;
import com.alleno.zdyy_hospital.module.contacts.model.ContactDoctor;
import com.alleno.zdyy_hospital.module.message.GroupService;
import com.alleno.zdyy_hospital.module.message.activity.GroupListActivity;
import com.alleno.zdyy_hospital.module.message.model.Group;
import com.alleno.zdyy_hospital.module.personal.model.User;
import com.alleno.zdyy_hospital.network.callback.BaseCallback;
import com.alleno.zdyy_hospital.utils.AvatarUtils;
import com.alleno.zdyy_hospital.utils.ContactManager;
import com.alleno.zdyy_hospital.utils.DateUtils;
import com.alleno.zdyy_hospital.utils.SpUtils;
import com.alleno.zdyy_hospital.widget.SimpleSearchView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * description: 通讯录
 */
public class ContactFragment extends BaseTitleFragment {

    //通讯录
    @Bind(R.id.recycler_view)
    XRecyclerView xrv;
    @Bind(R.id.sv_simple)
    SimpleSearchView searchView;
    @Bind(R.id.rc_sidebar)
    SideBar sideBar;
    @Bind(R.id.tv_rc_popup_bg)
    TextView tvPopup;
    /**
     * Kept as a plain View. onStart shows it for a load that is not a pull refresh, and onCancel2
     * hides it.
     */
    @Bind(R.id.loading_indicatorview)
    View loadingView;
    //存科室
    private List<ContactDept> deptList = new ArrayList<>();
    /**
     * The DAOs come from ContactManager's session when this fragment object is created.
     */
    private ContactDoctorDao doctorDao = ContactManager.getInstance().getDaoSession().getContactDoctorDao();
    private ContactDeptDao deptDao = ContactManager.getInstance().getDaoSession().getContactDeptDao();

    /**
     * Holds the search results that doctorAdapter displays. It is only changed from the
     * text-change listener.
     */
    private CopyOnWriteArrayList<ContactDoctor> doctorList = new CopyOnWriteArrayList<>();

    private ContactDeptAdapter deptAdapter;
    private ContactDoctorAdapter doctorAdapter;
    /**
     * The lock is static, so every instance of this fragment shares it. It is a different lock
     * from ContactSyncManager's. It guards deptList across the background rebuild, the UI-thread
     * copy and the 304 and error branches.
     */
    private final static Object syncLock = new Object();
    private LinearLayoutManager layoutManager;
    //是否是下拉刷新
    private boolean isPullRefresh = false;
    /**
     * Holds the latest group request, and each loadContacts call replaces it.
     */
    private ApiCall groupRequest;

    @Override
    protected void onTitleViewReady(TextView tvTitle) {
        tvTitle.setText("通讯录");
    }

    @Override
    protected void onNetStateChanged(int netState) {
        // Only NET_RECONNECTED triggers this, and xrv is null before binding or after unbinding.
        if (netState == NetStateReceiver.NET_RECONNECTED && xrv != null) {
            // The pull-to-refresh path is reused, so a reconnect reloads through the loading
            // listener.
            xrv.refresh();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contact;
    }

    @Override
    public void initViews() {
        // The title bar's left icon finishes the whole hosting activity, not just this fragment.
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // The adapter keeps this same list, so later clear/addAll calls change what it shows once
        // notifyDataSetChanged runs. The list must never be reassigned.
        deptList.clear();
        deptAdapter = new ContactDeptAdapter(deptList, false);
        deptAdapter.setAdapterListener(new DebouncedItemClickListener() {
            @Override
            public void onNoDoubleClick(BaseRecyclerAdapter adapter, View view, int position) {
                ContactDoctorListActivity.start(getActivity(), deptList.get(position));
            }
        });


        // The layout manager is kept in a field because the sidebar scrolls through
        // scrollToPositionWithOffset.
        xrv.setLayoutManager(layoutManager = new LinearLayoutManager(getActivity()));
        xrv.setAdapter(deptAdapter);
        xrv.setRefreshProgressStyle(7);
        xrv.setLoadingMoreEnabled(false);
        xrv.setArrowImageView(R.drawable.iconfont_downgrey);
        // The first load starts directly while isPullRefresh is still false, so onStart shows
        // loadingView.
        loadContacts();
        xrv.refresh();
        xrv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                //isPullRefresh来控制是否显示加载中的view
                isPullRefresh = true;
                // Once set, isPullRefresh stays true for the life of the fragment, so no later
                // load, including reconnect refreshes, shows loadingView.
                loadContacts();
            }

            @Override
            public void onLoadMore() {

            }
        });
        initSearch();
        sideBar.setVisibility(View.VISIBLE);
        sideBar.setIndexCharColor(getResources().getColor(R.color.colorPrimary));
        sideBar.setTextView(tvPopup);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.SideBarTouchListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // "@" jumps to the top, where the group header sits. For other letters, the
                // adapter's section position is offset past the headers, so position 5 for "E"
                // scrolls to 7. A result of -1 leaves the list where it is.
                if (s.equals("@")) {
                    xrv.scrollToPosition(0);
                } else {
                    int position = deptAdapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        //此处position + 2是因为有几个header的
                        layoutManager.scrollToPositionWithOffset(position + 2, 0);
                    }
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * Mirrors ContactSyncManager.syncContacts, but results go to deptAdapter instead of a
     * callback. The department request is also kept in the inherited request field.
     */
    private void loadContacts() {
        SpUtils.putLoading(getActivity(), true);
        String lastSyncTime = SpUtils.getString(getActivity(), "skdjfhkls");
        List<Group> groupList = ContactManager.getInstance().getDaoSession().getGroupDao().loadAll();
        //登录后所有群所有消息已拉下来，需要增量更新
        String groupLastedVer = (AccountManager.isLoggedIn(getActivity()) && groupList != null && groupList.size() != 0) ? SpUtils.getLastLoginTime(getActivity()) : "";

        // The group version is the last login time only when the user is logged in and groups are
        // stored. Otherwise it is an empty string.
        groupRequest = ServiceFactory.create(GroupService.class)
                .getUserGroups(SessionManager.loadUser(User.class).getUsername(), groupLastedVer);
        groupRequest.enqueue(new BaseCallback<HttpResultNew<List<Group>>>() {
            @Override
            public void onSuccess(final HttpResultNew<List<Group>> result) {
                // Only code 0 with non-null data rewrites the group table. Other replies are
                // ignored.
                if (result.getCode() != 0) {

                } else if (result.getData() != null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // getActivity() is read when this thread runs, not when the
                                // request started.
                                SpUtils.saveLoginTime(getActivity());
                                List<Group> groupList = result.getData();
                                if (groupList != null) {
                                    GroupDao groupDao = ContactManager.getInstance().getDaoSession().getGroupDao();
                                    for (Group group : groupList) {
                                        //拼接出memberIds
                                        List<String> memberIds = new CopyOnWriteArrayList<>();
                                        List<String> memberNames = new CopyOnWriteArrayList<>();
                                        if (group.getMembers() != null && group.getMembers().size() > 0) {
                                            for (ContactDoctor member : group.getMembers()) {
                                                memberIds.add(member.getUsername());
                                                memberNames.add(member.getName());
                                            }
                                        }
                                        group.setMemberIds(JsonUtils.toJson(memberIds));
                                        group.setMemberNames(JsonUtils.toJson(memberNames));

                                        if (TextUtils.isEmpty(group.getAvatar())) {
                                            group.setAvatar(AvatarUtils.getDefaultAvatar());
                                        }
                                    }
                                    // The whole table is emptied and refilled, so stored groups
                                    // missing from this reply are removed.
                                    groupDao.deleteAll();
                                    //开启事务插入群组
                                    groupDao.insertOrReplaceInTx(groupList);
                                }
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            } catch (SQLiteConstraintException e) {
                                e.printStackTrace();
                            }

                        }
                    }).start();
                }
            }

            @Override
            public void onError(TxException e) {

            }
        });

        ContactsApi contactsApi = ServiceFactory.create(ContactsApi.class);
        //先从本地取通讯录查看是否有数据
        List<ContactDept> contactDepts = ContactManager.getInstance().getDaoSession().getContactDeptDao().loadAll();
        //有数据的前提下拼接数据版本进行增量更新
        String deptVersion = (contactDepts != null && contactDepts.size() != 0) ? lastSyncTime : "";

        // The version is the stored sync time only when the department table already has rows.
        // Otherwise it is empty.
        this.request = contactsApi.getUserList(deptVersion);
        this.request.enqueue(new BaseCallback<HttpResultNew<List<ContactDept>>>() {
            @Override
            public void onCancel2() {
                super.onCancel2();
                // ContactFragment.this can never be null, so the real guard is xrv, which is null
                // once the views are unbound.
                if (ContactFragment.this != null && xrv != null) {
                    xrv.refreshComplete();
                    xrv.removeSingleHeaderView();
                    View view = createGroupHeader();
                    // A new header from createGroupHeader replaces the one removed just before.
                    xrv.addSingleHeaderView(view);
                }
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStart(retrofit2.Call<HttpResultNew<List<ContactDept>>> call) {
                super.onStart(call);
                // A pull refresh already shows XRecyclerView's own indicator, so loadingView is
                // only shown otherwise.
                if (!isPullRefresh) {
                    loadingView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(final HttpResultNew<List<ContactDept>> contactData) {
                // Code 0 with data is rebuilt off the UI thread. 304 reloads the stored table, and
                // any other code only clears the loading flag.
                if (contactData.getCode() == 0 && contactData.getData() != null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("thread", "" + Thread.currentThread());
                            // The departments are built here and handed to deptList, which
                            // deptAdapter reads, on the UI thread. The stored values go through
                            // the application, so they are kept even if the fragment has left.
                            Context context = NetworkManager.getInstance().getContext();
                            // The lock is held for the whole rebuild and database rewrite. The
                            // UI-thread copy and the 304 branch both wait until this block exits.
                            synchronized (syncLock) {
                                try {
                                    //更新数据版本
                                    SpUtils.putString(context, "skdjfhkls", DateUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
                                    // dataList is final because the UI runnable copies from it
                                    // later. Nothing else changes it after this block.
                                    final List<ContactDept> dataList = new ArrayList<>();
                                    if (contactData.getData() != null) {
                                        //对通讯录进行分组转拼音首字母并设值
                                        for (ContactDept contactDept : contactData.getData()) {
                                            // "#" is kept when the pinyin is null or empty.
                                            String firstLetter = "#";

                                            String deptName = contactDept.getDept_name();
                                            //转拼音
                                            String pinyin = PinyinUtils.getInstance().toPinyin(deptName);
                                            if (pinyin != null) {
                                                if (pinyin.length() > 0) {
                                                    // Only the first pinyin character counts. "erke"
                                                    // gives "E", while a pinyin starting with a digit
                                                    // fails the [A-Z] test and goes to "#".
                                                    firstLetter = pinyin.substring(0, 1).toUpperCase();
                                                }
                                                contactDept.setPinyin(pinyin);
                                            }
                                            //设首字母
                                            if (firstLetter.matches("[A-Z]")) {// 非A-Z的归入#
                                                contactDept.setLetter(firstLetter.toUpperCase());
                                            } else {
                                                contactDept.setLetter("#");
                                            }
                                            dataList.add(contactDept);
                                        }
                                    }
                                    // Sorting uses ContactDept's own compareTo, after every letter
                                    // and pinyin is set.
                                    Collections.sort(dataList);
                                    //插入通讯录
                                    deptDao.detachAll();
                                    deptDao.deleteAll();
                                    // Unlike ContactSyncManager, this thread only touches the
                                    // tables and dataList. deptList is changed later, on the UI
                                    // thread.
                                    deptDao.insertOrReplaceInTx(dataList);
                                    //清空旧数据
                                    doctorDao.deleteAll();
                                    // Doctors are rewritten one transaction each. A department
                                    // with null users adds no doctors.
                                    for(int i = 0; i < dataList.size(); i++) {
                                        ContactDept dept = dataList.get(i);
                                        if (dept.getUsers() == null) {
                                            continue;
                                        }
                                        for (ContactDoctor doctor : dept.getUsers()) {
                                            doctorDao.insertOrReplaceInTx(doctor);
                                        }
                                    }
                                    SpUtils.putLoading(context, false);
                                    // After the fragment is detached, getActivity() is null and
                                    // the UI refresh is skipped, although the tables have already
                                    // been replaced.
                                    if (getActivity() != null) {
                                        //刷新UI
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The copy takes syncLock again on the UI thread.
                                                // The adapter is notified after the lock is
                                                // released.
                                                synchronized (syncLock) {
                                                    deptList.clear();
                                                    deptList.addAll(dataList);
                                                }
                                                deptAdapter.notifyDataSetChanged();
                                            }
                                        });
                                    }
                                } catch (NullPointerException e) {
                                    // When this exception is caught, the tables may be half
                                    // rewritten and the loading flag stays true. The adapter only
                                    // redraws what deptList already holds.
                                    e.printStackTrace();
                                    if (getActivity() != null) {
                                        //刷新UI
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                deptAdapter.notifyDataSetChanged();
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }).start();

                } else if (contactData.getCode() == 304) {
                    //lock
                    synchronized (syncLock) {
                        // The 304 branch clears and refills deptList from the stored table, sorted
                        // as in the fresh-data path, and notifies the adapter inside the same
                        // lock.
                        deptList.clear();
                        List<ContactDept> depts = ContactManager.getInstance().getDaoSession().getContactDeptDao().loadAll();
                        if (depts != null) {
                            Collections.sort(depts);
                            deptList.addAll(depts);
                            depts.clear();
                        }
                        SpUtils.putLoading(getActivity(), false);
                        deptAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Any other code only clears the loading flag, and the list and header are
                    // left as they were.
                    SpUtils.putLoading(getActivity(), false);
                }
            }

            // deptList is cleared only while xrv is still bound, but the adapter is notified
            // either way. Loading ends, so the stored contacts can still be searched.
            @Override
            public void onError(TxException e) {
                //请求出错时
                SpUtils.putLoading(getActivity(), false);
                if (ContactFragment.this != null && xrv != null) {
                    synchronized (syncLock) {
                        deptList.clear();
                    }
                    xrv.refreshComplete();
                    xrv.removeSingleHeaderView();
                    View view = createGroupHeader();
                    xrv.addSingleHeaderView(view);
                }
                deptAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Switches the recycler between department mode and search mode as the query text changes.
     * doctorAdapter is built once, here, around doctorList.
     */
    private void initSearch() {
        doctorAdapter = new ContactDoctorAdapter(doctorList, false);
        doctorAdapter.setAdapterListener(new DebouncedItemClickListener() {
            @Override
            public void onNoDoubleClick(BaseRecyclerAdapter adapter, View view, int position) {
                // position indexes doctorList directly, which holds the current search results.
                ContactInfoActivity.start(getActivity(), doctorList.get(position));
            }
        });
        searchView.setOnTextChangeListener(new SimpleSearchView.OnTextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s) {
                //当通讯录正在加载中，不要进行查询，以免异常
                if (!TextUtils.isEmpty(s) && SpUtils.isLoading(getActivity())) {
                    showToast("通讯录尚未加载完成，请稍后");
                } else {
                    //按字节长度判断输入是否足够
                    if (xrv != null) {
                        // The threshold is in bytes of the platform default charset (UTF-8 on
                        // Android). "abc" and a single Chinese character are both 3 bytes and
                        // start a search, while "ab" does not.
                        if (!TextUtils.isEmpty(s) && s.toString().getBytes().length >= 3) {
                            sideBar.setVisibility(View.GONE);
                            xrv.removeSingleHeaderView();
                            // The adapter swap and the pull-refresh toggle happen only when
                            // entering search mode, not on every keystroke.
                            if (!(xrv.getAdapter() instanceof ContactDoctorAdapter)) {
                                xrv.setAdapter(doctorAdapter);
                                //关闭下拉刷新
                                xrv.setPullRefreshEnabled(false);
                            }
                            doctorList.clear();
                            // The results replace doctorList's contents in place, because
                            // doctorAdapter holds that list. A null result leaves the list empty.
                            List<ContactDoctor> results = ContactManager.getInstance().searchContacts((String) s);
                            if (results != null) {
                                doctorList.addAll(results);
                            }
                            doctorAdapter.notifyDataSetChanged();
                        } else {
                            // Empty or short text returns to department mode. The sidebar comes
                            // back and doctorList is emptied.
                            View view = createGroupHeader();
                            xrv.addSingleHeaderView(view);
                            sideBar.setVisibility(View.VISIBLE);
                            doctorList.clear();
                            // Pull refresh is turned back on only when the department adapter is
                            // restored.
                            if (!(xrv.getAdapter() instanceof ContactDeptAdapter)) {
                                xrv.setAdapter(deptAdapter);
                                xrv.setPullRefreshEnabled(true);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Inflates a new header row from the department item layout on each call, sets the group icon
     * and title, and opens GroupListActivity when tapped.
     */
    @NonNull
    private View createGroupHeader() {
        //添加一个群组头
        View view = View.inflate(getActivity(), R.layout.item_contact_dept, null);
        TextView tvDeptName = (TextView) view.findViewById(R.id.tv_contact_dept);
        ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_header);
        ivIcon.setImageResource(R.drawable.ic_group_tag);
        tvDeptName.setText("群组");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), GroupListActivity.class));
            }
        });
        return view;
    }

}
