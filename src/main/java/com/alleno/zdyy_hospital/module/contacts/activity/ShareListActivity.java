/*
 * Shows a contact-picking screen that puts recent chats, a group entry row and sorted departments
 * into one recycler. In share mode it forwards a patient message to the chat that is tapped. The
 * title setup reads the intent and the danger-push preference, and initView builds the adapters
 * and fills the list through loadData. Search text of at least three bytes swaps the recycler over
 * to a flat result adapter of doctors and groups. The patient message arrives as a sticky EventBus
 * event, and while danger push is on, chats and groups are left out of both the list and the
 * search.
 */
package com.alleno.zdyy_hospital.module.contacts.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import cn.rongcloud.contactcard.patient.PatientMessage;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.util.JsonUtils;
import com.alleno.txutils.util.SharedPrefsUtils;
import com.alleno.txutils.widget.SideBar;
import com.alleno.zdyy_hospital.common.base.BaseRxTitleActivity;
import com.alleno.zdyy_hospital.greendao.ContactDeptDao;
import com.alleno.zdyy_hospital.greendao.ContactDoctorDao;
import com.alleno.zdyy_hospital.greendao.GroupDao;
import com.alleno.zdyy_hospital.layout.DebouncedItemClickListener;
import com.alleno.zdyy_hospital.layout.adapter.BaseRecyclerAdapter;
import com.alleno.zdyy_hospital.module.contacts.adapter.ContactDeptAdapter;
import com.alleno.zdyy_hospital.module.contacts.adapter.ShareTalkAdapter;
import com.alleno.zdyy_hospital.module.contacts.adapter.session.ConversationAdapter;
import com.alleno.zdyy_hospital.module.contacts.adapter.session.DeptAdapter;
import com.alleno.zdyy_hospital.module.contacts.adapter.session.GroupAdapter;
import com.alleno.zdyy_hospital.module.contacts.model.ContactDept;
import com.alleno.zdyy_hospital.module.contacts.model.ContactDoctor;
import com.alleno.zdyy_hospital.module.contacts.model.ShareTalkItem;
import com.alleno.zdyy_hospital.module.message.activity.GroupListActivity;
import com.alleno.zdyy_hospital.module.message.model.Group;
import com.alleno.zdyy_hospital.module.message.provider.PatientForwardDialog;
import com.alleno.zdyy_hospital.utils.ContactManager;
import com.alleno.zdyy_hospital.widget.SimpleSearchView;
import com.google.gson.reflect.TypeToken;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShareListActivity extends BaseRxTitleActivity {

    /**
     * This string event is posted on the bus to close the screen in onShareFinish; any other
     * string event is ignored.
     */
    public static final String SHARE_FINISH = "damowang_h_hh";

    @Bind(R.id.recycler_view)
    RecyclerView xrv;
    @Bind(R.id.sv_simple)
    SimpleSearchView searchView;
    @Bind(R.id.rc_sidebar)
    SideBar sideBar;
    @Bind(R.id.rl_select_show)
    View vSelectShow;
    @Bind(R.id.tv_select_count)
    TextView tvSelectCount;
    @Bind(R.id.recycler_select_view)
    RecyclerView rvSelect;
    @Bind(R.id.tv_rc_popup_bg)
    TextView tvPopup;

    private String groupId;
    private boolean selectMode;
    private boolean isShareTo;
    /**
     * A boxed flag read from preferences. While it is true, chats and groups are hidden from the
     * list and from search. loadData and the search listener unbox it, so it must be set before
     * they run, or unboxing null throws.
     */
    private Boolean dangerPushEnabled;
    private GroupDao groupDao;
    private Activity activity;
    /**
     * Holds the sorted departments; it is handed to deptAdapter and its rows are also added to
     * items by loadData.
     */
    private List<ContactDept> contactDepts = new ArrayList<>();
    private List<ContactDept> deptList;
    /**
     * Both DAOs are taken from the ContactManager session when the activity object is created, and
     * both are detached in onDestroy.
     */
    private ContactDoctorDao doctorDao = ContactManager.getInstance().getDaoSession().getContactDoctorDao();
    private ContactDeptDao deptDao = ContactManager.getInstance().getDaoSession().getContactDeptDao();
    private DeptAdapter deptAdapter;
    private MultiTypeAdapter multiTypeAdapter;
    private LinearLayoutManager layoutManager;
    private List<Conversation> conversations;
    private ConversationAdapter conversationAdapter;
    private PatientMessage patientMessage;
    /**
     * Counts the rows in items that come before the first department, and turns a side-bar section
     * position into a row index. It stays 1 (only the group row) when no chats are kept. It
     * becomes the number of chats plus 1 otherwise, and 0 when danger push hides both the chats
     * and the group row.
     */
    private int offset = 1;
    /**
     * Holds the search results that shareAdapter shows; the list is cleared on every text change.
     */
    private List<ShareTalkItem> shareItems = new ArrayList<>();
    private ShareTalkAdapter shareAdapter;
    private Items items;

    /**
     * Only the share flag is passed, so a screen opened here gets neither a groupId nor an
     * is_select extra and is not in select mode.
     */
    public static void start(boolean isShareTo, Activity activity) {
        Intent intent = new Intent(activity, ShareListActivity.class);
        intent.putExtra("is_share_to", isShareTo);
        activity.startActivity(intent);
    }

    @Override
    protected void onTitleViewReady(TextView titleTv) {
        groupId = getIntent().getStringExtra("groupId");
        selectMode = !TextUtils.isEmpty(groupId) || getIntent().getBooleanExtra("is_select", false);
        isShareTo = getIntent().getBooleanExtra("is_share_to", false);
        dangerPushEnabled = (Boolean) SharedPrefsUtils.get(this, "isDangerPush", false);//初始限制病历推送开关为关闭状态
        // enableEventBus is called only on this path, through showShareHeader, so the sticky
        // patient message and the finish event are wired up only in share mode.
        if (isShareTo) {
            showShareHeader(titleTv);
        } else {
            titleTv.setText("科室列表");
        }
    }

    private void showShareHeader(TextView titleTv) {
        enableEventBus();
        titleTv.setText("发送到");
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("取消");
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //确保粘性事件被正常清空
                if (EventBus.getDefault().getStickyEvent(PatientMessage.class) != null) {
                    // This clears every sticky event on the bus, not only the patient message,
                    // before the screen closes without forwarding.
                    EventBus.getDefault().removeAllStickyEvents();
                }
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_list;
    }

    @Override
    public void initView() {
        // Kept so the anonymous listeners can pass this screen to the forward dialog and to
        // GroupListActivity.
        activity = this;
        groupDao = ContactManager.getInstance().getDaoSession().getGroupDao();
        // The adapters must exist before initListeners and setAdapter use them, and loadData fills
        // items only after the list is attached.
        initAdapter();
        initListeners();
        layoutManager = new LinearLayoutManager(this);
        xrv.setLayoutManager(layoutManager);
        xrv.setAdapter(multiTypeAdapter);
        // With no item animator, swapping adapters or refreshing rows redraws the list directly.
        xrv.setItemAnimator(null);

        loadData();
    }

    private void initAdapter() {
        items = new Items();
        multiTypeAdapter = new MultiTypeAdapter(items);

        conversations = new ArrayList<>();
        conversationAdapter = new ConversationAdapter(conversations);
        // Tapping a chat opens the forward dialog for that chat's type and target only in share
        // mode, and only once a patient message has arrived; otherwise the tap does nothing.
        conversationAdapter.setClickListener(new ConversationAdapter.OnConversationClickListener() {
            @Override
            public void onClick(View view, Conversation conversation) {
                if (isShareTo && patientMessage != null) {
                    PatientForwardDialog.showDialog(activity, patientMessage, conversation.getConversationType(), conversation
                            .getTargetId());
                }
            }
        });
        deptAdapter = new DeptAdapter(contactDepts);
        // Rows are typed by class: chats, departments, and the single String row, which
        // groupAdapter draws as the entry to the group list.
        multiTypeAdapter.register(Conversation.class, conversationAdapter);
        multiTypeAdapter.register(ContactDept.class, deptAdapter);

        GroupAdapter groupAdapter = new GroupAdapter();
        groupAdapter.setClickListener(new GroupAdapter.OnGroupClickListener() {
            @Override
            public void onClick(View view) {
                GroupListActivity.start(activity, true);
            }
        });
        multiTypeAdapter.register(String.class, groupAdapter);
    }

    private void initListeners() {
        // shareAdapter is attached to xrv only while a search is active.
        shareAdapter = new ShareTalkAdapter(shareItems);
        shareAdapter.setAdapterListener(new DebouncedItemClickListener() {
            @Override
            protected void onNoDoubleClick(BaseRecyclerAdapter adapter, View view, int position) {
                if (isShareTo && patientMessage != null) {
                    // The position indexes shareItems, the list the adapter was built on. Item
                    // types other than group and private do nothing.
                    ShareTalkItem shareItem = shareItems.get(position);
                    if ("group".equals(shareItem.getType())) {
                        PatientForwardDialog.showDialog(activity, patientMessage, Conversation.ConversationType.GROUP,
                                shareItem.getTargetId());
                    } else if ("private".equals(shareItem.getType())) {
                        PatientForwardDialog.showDialog(activity, patientMessage, Conversation.ConversationType.PRIVATE,
                                shareItem.getTargetId());
                    }
                }
            }
        });


        searchView.setOnTextChangeListener(new SimpleSearchView.OnTextChangeListener() {
            @Override
            public void onTextChanged(CharSequence editContent) {
                boolean existHeader = false;
                // Search starts at three bytes of text in the platform charset. With UTF-8, one
                // Chinese character (3 bytes) is enough, while Latin letters need three
                // characters. Shorter or empty text restores the department list.
                if (!TextUtils.isEmpty(editContent) && editContent.toString().getBytes().length >= 3) {
                    shareItems.clear();

                    sideBar.setVisibility(View.GONE);
                    // The adapter is swapped only when it is not already shown, so further typing
                    // keeps the same adapter and only refreshes it.
                    if (!(xrv.getAdapter() instanceof ShareTalkAdapter)) {
                        xrv.setAdapter(shareAdapter);
                    }

                    //医生搜索
                    List<ContactDoctor> contacts = ContactManager.getInstance().searchContacts((String) editContent);
                    if (contacts != null && contacts.size() > 0) {
                        for (int i = 0; i < contacts.size(); i++) {
                            ShareTalkItem shareItem = new ShareTalkItem();
                            ContactDoctor contact = contacts.get(i);
                            // Only the first doctor shows the section header; for example, three
                            // matches give the flags true, false, false.
                            shareItem.setShowIndex(i == 0);
                            shareItem.setAvatar(contact.getBitmapAvatar());
                            shareItem.setName(contact.getName());
                            shareItem.setTargetId(contact.getUsername());
                            shareItem.setType("private");
                            shareItems.add(shareItem);
                        }
                    }

                    //群组搜索
                    if (!dangerPushEnabled) {
                        List<Group> groupList = groupDao.loadAll();
                        if (groupList != null && groupList.size() > 0) {
                            for (int i = 0; i < groupList.size(); i++) {
                                Group group = groupList.get(i);
                                // A group that matches by name is added once, and its members are
                                // not searched.
                                if (group.getName() != null && group.getName().contains(editContent)) {
                                    ShareTalkItem shareItem = new ShareTalkItem();
                                    shareItem.setTargetId(group.getId());
                                    // existHeader marks the first group row, whether it matched by
                                    // name or by member, so the groups get one header of their own
                                    // after the doctors.
                                    shareItem.setShowIndex(!existHeader);
                                    shareItem.setAvatar(group.getAvatar());
                                    shareItem.setName(group.getName());
                                    shareItem.setType("group");
                                    shareItems.add(shareItem);
                                    if (!existHeader) {
                                        existHeader = true;
                                    }
                                } else {
                                    // Member names are stored as a JSON string array and are
                                    // parsed again for each group on every qualifying keystroke.
                                    ArrayList<String> memberNames = JsonUtils.fromJson(group.getMemberNames(), new TypeToken<ArrayList<String>>() {
                                    });
                                    if (memberNames != null && memberNames.size() > 0) {
                                        innerFor:
                                        for (String memberName : memberNames) {
                                            if (memberName != null && memberName.contains(String.valueOf(editContent))) {
                                                ShareTalkItem shareItem = new ShareTalkItem();
                                                shareItem.setTargetId(group.getId());
                                                shareItem.setShowIndex(!existHeader);
                                                shareItem.setExtra(memberName);
                                                shareItem.setAvatar(group.getAvatar());
                                                shareItem.setName(group.getName());
                                                shareItem.setType("group");
                                                shareItems.add(shareItem);
                                                if (!existHeader) {
                                                    existHeader = true;
                                                }
                                                // Stopping at the first matching member keeps each
                                                // group to one row, whose extra shows that member.
                                                // For example, members "Zhang Wei" and "Zhang Li"
                                                // searched with "Zhang" add one row with the extra
                                                // "Zhang Wei".
                                                break innerFor;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The adapter is refreshed once, after both the doctors and the groups have
                    // been added.
                    shareAdapter.notifyDataSetChanged();
                } else {
                    sideBar.setVisibility(View.VISIBLE);
                    // The cleared results stay out of view because xrv switches back to
                    // multiTypeAdapter.
                    shareItems.clear();
                    if (!(xrv.getAdapter() instanceof MultiTypeAdapter)) {
                        xrv.setAdapter(multiTypeAdapter);
                    }
                }
            }
        });

        sideBar.setVisibility(View.VISIBLE);
        sideBar.setIndexCharColor(getResources().getColor(R.color.colorPrimary));
        sideBar.setTextView(tvPopup);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.SideBarTouchListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // "@" scrolls to the very first row, chats included; any other letter jumps to the
                // first department of that section, and -1 means no match, so there is no scroll.
                if (s.equals("@")) {
                    xrv.scrollToPosition(0);
                } else {
                    int position = deptAdapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        // The department position is shifted by offset so that it lands on the
                        // matching row in items. For example, 4 chats give offset 5, so department
                        // position 2 scrolls to row 7 and aligns it at the top.
                        layoutManager.scrollToPositionWithOffset(position + offset, 0);
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
    }

    private void loadData() {
        // These local DAOs come from the same session as the fields. A conversation is kept only
        // if its target is found in the local group table or the local doctor table.
        GroupDao groupDao = ContactManager.getInstance().getDaoSession().getGroupDao();
        ContactDoctorDao doctorDao = ContactManager.getInstance().getDaoSession().getContactDoctorDao();

        if (!dangerPushEnabled) {
            // Only group and private chats are fetched from RongIM.
            List<Conversation> allList = RongIM.getInstance().getConversationList(Conversation.ConversationType.GROUP, Conversation.ConversationType.PRIVATE);
            conversations.clear();
            if (allList != null && allList.size() > 0) {
                for (Conversation conversation : allList) {
                    if (conversation.getConversationType() == Conversation.ConversationType.GROUP && groupDao != null && groupDao.load(conversation.getTargetId()) != null) {
                        conversations.add(conversation);
                    } else if (conversation.getConversationType() == Conversation.ConversationType.PRIVATE && doctorDao != null && doctorDao
                            .load(conversation.getTargetId()) != null) {
                        conversations.add(conversation);
                    }
                }
                items.addAll(conversations);
                // For example, 3 kept chats plus the group row give an offset of 4.
                offset = conversations.size() + 1;
            }
            // This String is the row that groupAdapter draws. It is added even when there are no
            // chats, which is why offset starts at 1.
            items.add("群组");
        } else {
            // Without the conversation and group rows the departments start the list.
            offset = 0;
        }

        deptList = deptDao.loadAll();
        // A null result leaves the departments out, so the list holds only the chats and the group
        // row.
        if (deptList != null) {
            contactDepts.clear();
            contactDepts.addAll(deptList);
            // The departments are sorted in ContactDept's natural order before being appended
            // after the group row.
            Collections.sort(contactDepts);
            items.addAll(contactDepts);
        }
        multiTypeAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void onDestroy() {
        // Runs the same cleanup as the cancel button for every other way the screen is closed.
        if (EventBus.getDefault().getStickyEvent(PatientMessage.class) != null) {
            EventBus.getDefault().removeAllStickyEvents();
        }
        // detachAll clears greenDAO's cached entities for these two DAOs.
        deptDao.detachAll();
        doctorDao.detachAll();
        // A danger value not forwarded (the screen was left) must not limit the next share.
        SharedPrefsUtils.put(this, "isDangerPush", false);
        super.onDestroy();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageSticky(PatientMessage message) {
        if (isShareTo) {
            patientMessage = message;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareFinish(String finish) {
        if (SHARE_FINISH.equals(finish)) {
            //强制移除掉上一个Activity转场动画过渡
            finish();
            // Zero resources turn off the closing animation; the call has to follow finish to
            // apply to this exit.
            overridePendingTransition(0, 0);
        }
    }

}
