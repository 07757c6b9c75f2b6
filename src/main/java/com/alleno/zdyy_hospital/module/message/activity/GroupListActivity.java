/*
 * Lists the signed-in user's chat groups and opens a group conversation, or forwards a patient
 * message, when a row is tapped. At start the groups cached in the local greenDAO database are
 * shown; if there are none, a pull-to-refresh is started instead. A refresh runs loadGroups. It
 * fetches the groups from the server, replaces the shared groups list that the adapter draws, and
 * then rewrites the cached groups and their members on a background thread. EventBus subscribers
 * refresh the list when a group changes, keep a sticky PatientMessage while in share mode, and
 * close the screen when the share finishes.
 */
package com.alleno.zdyy_hospital.module.message.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.rongcloud.contactcard.patient.PatientMessage;

import com.chad.library.adapter.base.BaseViewHolder;
import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.ServiceFactory;
import com.alleno.txutils.SessionManager;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.util.JsonUtils;
import com.alleno.zdyy_hospital.api.AccountManager;
import com.alleno.zdyy_hospital.common.base.BaseTitleActivity;
import com.alleno.zdyy_hospital.greendao.ContactDoctorDao;
import com.alleno.zdyy_hospital.greendao.GroupDao;
import com.alleno.zdyy_hospital.layout.adapter.BaseRecyclerAdapter;
import com.alleno.zdyy_hospital.module.contacts.model.ContactDoctor;
import com.alleno.zdyy_hospital.module.message.GroupService;
import com.alleno.zdyy_hospital.module.message.model.ActionEvent;
import com.alleno.zdyy_hospital.module.message.model.Group;
import com.alleno.zdyy_hospital.module.message.provider.PatientForwardDialog;
import com.alleno.zdyy_hospital.module.personal.model.User;
import com.alleno.zdyy_hospital.network.callback.BaseCallback;
import com.alleno.zdyy_hospital.utils.AvatarUtils;
import com.alleno.zdyy_hospital.utils.ContactManager;
import com.alleno.zdyy_hospital.utils.ImageView.ImageLoader;
import com.alleno.zdyy_hospital.utils.SpUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupListActivity extends BaseTitleActivity {

    private static final String TAG = GroupListActivity.class.getSimpleName();
    /**
     * Backing list owned by the adapter; it is always cleared and refilled in place, never
     * replaced, so the adapter keeps the same reference.
     */
    private List<Group> groups = new ArrayList<Group>();

    @Bind(R.id.xrecyclerview)
    XRecyclerView xrv;

    private GroupAdapter adapter;

    /**
     * Set from the "is_share_to" extra; a tap forwards a message only when this is true and
     * shareMessage has arrived.
     */
    private boolean shareToMode;
    private PatientMessage shareMessage;


    /**
     * The flag is read back in onTitleViewReady under the same "is_share_to" key.
     */
    public static void start(Activity activity, boolean isShareTo) {
        Intent intent = new Intent(activity, GroupListActivity.class);
        intent.putExtra("is_share_to", isShareTo);
        activity.startActivity(intent);
    }

    private void loadGroups() {
        request = ServiceFactory.create(GroupService.class).getUserGroups(
                SessionManager.loadUser(User.class).getUsername(), "");
        request.enqueue(new BaseCallback<HttpResultNew<List<Group>>>() {
            @Override
            public void onSuccess(final HttpResultNew<List<Group>> result) {
                // A non-zero code or null data leaves the current list and the cache untouched;
                // the refresh indicator is still stopped below.
                if (result.getCode() == 0 && result.getData() != null) {
                    final List<Group> groupList = result.getData();
                    groups.clear();
                    groups.addAll(groupList);
                    adapter.notifyDataSetChanged();

                    // An empty server list shows the placeholder header and returns before the
                    // database step, so any groups cached earlier stay in the database.
                    if (groupList.size() == 0) {
                        xrv.addSingleHeaderView(createEmptyView("暂无相关数据"));
                        xrv.refreshComplete();
                        return;
                    }
                    // Database writes run off the main thread. They change the same Group objects
                    // the adapter already shows, filling memberIds, memberNames and a default
                    // avatar.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            AccountManager.saveUsername(GroupListActivity.this);
                            SpUtils.saveLoginTime(GroupListActivity.this);

                            GroupDao groupDao = ContactManager.getInstance().getDaoSession().getGroupDao();
                            ContactDoctorDao contactDoctorDao = ContactManager.getInstance().getDaoSession().getContactDoctorDao();
                            for (Group group : groupList) {
                                List<String> membersIds = new ArrayList<>();
                                List<String> membersNames = new ArrayList<>();
                                for (ContactDoctor doctor : group.getMembers()) {
                                    membersIds.add(doctor.getUsername());
                                    membersNames.add(doctor.getName());
                                    //存储通讯录信息
                                    contactDoctorDao.insertOrReplaceInTx(doctor);
                                }
                                // Ids and names are stored as parallel JSON arrays in member
                                // order; a group of two members gives two-element arrays whose
                                // positions match.
                                group.setMemberIds(JsonUtils.toJson(membersIds));
                                group.setMemberNames(JsonUtils.toJson(membersNames));
                                if (TextUtils.isEmpty(group.getAvatar())) {
                                    group.setAvatar(AvatarUtils.getDefaultAvatar());
                                }
                            }

                            // Either way the server list is inserted. When rows already exist they
                            // are all deleted first, so a group the server no longer returns drops
                            // out of the cache instead of lingering.
                            List<Group> groupsDB = groupDao.loadAll();
                            if (groupsDB != null && groupsDB.size() != 0) {//有数据就更新
                                groupDao.deleteAll();
                                groupDao.insertOrReplaceInTx(groupList);
                            } else {
                                groupDao.insertOrReplaceInTx(groupList);
                            }
                        }
                    }).start();
                }

                // Also reached when the code is non-zero; the empty-list branch stops the
                // indicator itself before returning.
                if (xrv != null) {
                    xrv.refreshComplete();
                }
            }

            @Override
            public void onError(TxException e) {
                // The toast and placeholder are shown only while the view is still bound.
                if (xrv != null) {
                    xrv.refreshComplete();
                    xrv.addSingleHeaderView(createEmptyView("暂无相关数据"));
                    showToast(e.getDetailMessage());
                }
            }
        });
    }

    /*设置空数据页面*/
    protected View createEmptyView(String emptyMessage) {
        // The recycler's parent is passed only for layout params, with attach false; callers add
        // the view as a single header.
        View emptyView = LayoutInflater.from(this).inflate(
                R.layout.tx_error_view,
                (ViewGroup) xrv.getParent(), false);
        TextView tvEmpty = (TextView) emptyView.findViewById(R.id.tv_error);
        tvEmpty.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvEmpty.setBackgroundColor(Color.WHITE);

        tvEmpty.setText(emptyMessage);
        return emptyView;
    }

    @Override
    protected void onTitleViewReady(TextView titleView) {
        titleView.setText("群组列表");
        Intent intent = getIntent();
        shareToMode = intent.getBooleanExtra("is_share_to", false);
        enableEventBus();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_list;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // The adapter draws the groups field directly, so later clear/addAll plus
        // notifyDataSetChanged is enough to redraw.
        adapter = new GroupAdapter(groups);
        xrv.setAdapter(adapter);
        xrv.setLayoutManager(new LinearLayoutManager(this));
        // 下拉样式
        xrv.setRefreshProgressStyle(7);
        xrv.setLoadingMoreEnabled(false);
        //去掉渐变动画
        xrv.setItemAnimator(null);
        xrv.setArrowImageView(R.drawable.iconfont_downgrey);
        // 上拉下拽刷新设置
        xrv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Drops any empty-state header first, so it does not stay above freshly loaded
                // rows.
                xrv.removeSingleHeaderView();
                loadGroups();
            }

            @Override
            public void onLoadMore() {
            }
        });

        // This local list shadows the field; its rows are copied into the field list, which the
        // adapter holds.
        List<Group> groups = ContactManager.getInstance().getDaoSession().getGroupDao().loadAll();
        if (groups != null && groups.size() > 0) {
            this.groups.clear();
            this.groups.addAll(groups);
            adapter.notifyDataSetChanged();
        } else {
            // With nothing cached, refresh starts the pull-to-refresh cycle, which reaches
            // loadGroups through the listener above.
            xrv.refresh();
        }
    }

    /**
     * Reuses the doctor-contact row layout for groups, with its selection button hidden.
     */
    private class GroupAdapter extends BaseRecyclerAdapter<Group> {

        public GroupAdapter(List<Group> dataList) {
            super(R.layout.item_contact_doctor, dataList);
        }

        @Override
        protected void convert(BaseViewHolder holder, final Group group) {
            holder.setGone(R.id.rbt_select, false);

            ImageView ivAvatar = (ImageView) holder.getView(R.id.iv_avatar);
            // Groups without an avatar URL get the built-in group icon instead of a remote image.
            if (TextUtils.isEmpty(group.getAvatar())) {
                ImageLoader.init();
                ImageLoader.load(GroupListActivity.this, ivAvatar, R.drawable.ic_group_item_header);
            } else {
                ImageLoader.init();
                ImageLoader.load(GroupListActivity.this, ivAvatar, group.getAvatar());
            }

            holder.setText(R.id.tv_contact_doctor, group.getName());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Share mode alone is not enough: without a received sticky message the tap
                    // falls through to opening the ordinary group chat.
                    if (shareToMode && shareMessage != null) {
                        PatientForwardDialog.showDialog(GroupListActivity.this, shareMessage, Conversation.ConversationType.GROUP, group.getId());
                    } else {
                        RongIM.getInstance().startConversation(
                                GroupListActivity.this,
                                Conversation.ConversationType.GROUP,
                                String.valueOf(group.getId()), group.getName());
                    }

                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupModify(ActionEvent event) {
        // Refreshes only when the event carries both an id and a type; any other ActionEvent is
        // ignored.
        if (event != null && !TextUtils.isEmpty(event.id) && !TextUtils.isEmpty(event.type) && xrv != null) {
            xrv.refresh();
        }
    }

    /**
     * Sticky delivery hands over a PatientMessage posted before this screen registered.
     * enableEventBus is called after shareToMode is read, so the flag is already set when the
     * message arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageSticky(PatientMessage message) {
        if (shareToMode) {
            shareMessage = message;
        }
    }

    /**
     * 完成分享
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareFinish(String share) {
        // Only this exact string closes the screen; any other String posted on the bus is ignored.
        if (TextUtils.isEmpty(share) || !"damowang_h_hh".equals(share)) {
            return;
        }
        finish();
        // Zero animations make the screen close without a transition.
        overridePendingTransition(0, 0);
    }
}
