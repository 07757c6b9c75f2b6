/*
 * Group details screen that shows a group's avatar, name and members, and lets the user pin or
 * mute the conversation, change the avatar or name, and quit. The group comes from the launching
 * intent or, by id, from the local greenDAO table. Only when it is found is a GroupPresenter
 * created and are the views and listeners set up. The presenter loads members, renames and
 * deletes, and reports back through onMembersLoaded, onRenamed and onDeleteResult. Pin and mute
 * state are read from RongIM and written through ConversationSettings, and ActionEvent objects
 * carrying this group's id trigger reloads or close the screen.
 */
package com.alleno.zdyy_hospital.module.message.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.SessionManager;
import com.alleno.txutils.network.callback.TxCallback;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.util.ActivityStack;
import com.alleno.txutils.util.FileUtils;
import com.alleno.txutils.util.JsonUtils;
import com.alleno.zdyy_hospital.common.base.BaseTitleActivity;
import com.alleno.zdyy_hospital.greendao.GroupDao;
import com.alleno.zdyy_hospital.module.contacts.activity.ContactDoctorListActivity;
import com.alleno.zdyy_hospital.module.contacts.fragment.GroupCreatedFragment;
import com.alleno.zdyy_hospital.module.contacts.model.ContactDept;
import com.alleno.zdyy_hospital.module.contacts.model.ContactDoctor;
import com.alleno.zdyy_hospital.module.message.ConversationSettings;
import com.alleno.zdyy_hospital.module.message.GroupRequests;
import com.alleno.zdyy_hospital.module.message.adapter.ContactMemberAdapter;
import com.alleno.zdyy_hospital.module.message.model.ActionEvent;
import com.alleno.zdyy_hospital.module.message.model.Group;
import com.alleno.zdyy_hospital.module.message.presenter.GroupPresenter;
import com.alleno.zdyy_hospital.module.message.view.GroupContract;
import com.alleno.zdyy_hospital.module.personal.model.User;
import com.alleno.zdyy_hospital.network.callback.BaseCallback;
import com.alleno.zdyy_hospital.utils.ImageView.ImageLoader;
import com.alleno.zdyy_hospital.utils.ContactManager;
import com.alleno.zdyy_hospital.widget.avatar.AvatarPopup;
import com.alleno.zdyy_hospital.widget.dialog.BottomListPopup;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupInfoActivity extends BaseTitleActivity implements GroupContract.GroupView<GroupPresenter> {
    private static final String TAG = GroupInfoActivity.class.getSimpleName();

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    @Bind(R.id.group_member_size_item)
    View vMemberItem;
    @Bind(R.id.tv_group_member_size)
    TextView tvMemberSize;
    @Bind(R.id.iv_group_header)
    ImageView ivGroupHeader;
    @Bind(R.id.tv_group_name)
    TextView tvGroupName;
    @Bind(R.id.sc_group_top)
    SwitchCompat btnSwTop;
    @Bind(R.id.sc_group_notification)
    SwitchCompat btnSwNotif;

    @Bind(R.id.btn_group_quit)
    Button btnDeleteGroup;

    @Bind(R.id.ll_group_port)
    View vGroupPort;
    @Bind(R.id.ll_group_name)
    View vGroupName;

    private Activity hostActivity = this;

    private Group group;

    private GroupPresenter presenter;
    private ContactMemberAdapter adapter;
    /**
     * displayedMembers is the list the adapter shows, at most 15 entries. allMembers keeps every
     * loaded member and is what gets cached to disk.
     */
    private List<ContactDoctor> displayedMembers = new ArrayList<>();
    private List<ContactDoctor> allMembers = new ArrayList<>();

    /**
     * Created in initData only when a group was found. The avatar row's click handler and the
     * activity-result and permission callbacks all use it.
     */
    private AvatarPopup headerPicker;
    /**
     * Kept so onRenamed can dismiss the rename dialog once the presenter reports success.
     */
    private GroupCreatedFragment groupNameFragment;

    /**
     * Passes only the id, so onTitleViewReady finds the group through the local table rather than
     * a parcelable extra.
     */
    public static void start(Activity context, String groupId) {
        Intent intent = new Intent(context, GroupInfoActivity.class);
        intent.putExtra("groupId", groupId);
        context.startActivity(intent);
    }

    @Override
    protected void onTitleViewReady(TextView titleView) {
        // A Group parcel in the group extra wins. The groupId extra is used only when that parcel
        // is missing, and the DAO is asked only if both a session and a DAO exist.
        group = getIntent().getParcelableExtra("group");
        if (group == null) {
            String groupId = getIntent().getStringExtra("groupId");
            if (!TextUtils.isEmpty(groupId) && ContactManager.getInstance().getDaoSession() != null) {
                GroupDao groupDao = ContactManager.getInstance().getDaoSession().getGroupDao();
                if (groupDao != null){
                    group = groupDao.load(groupId);
                }
            }
        }
        // group stays null when neither source yields one. In that case no presenter is made, and
        // initView and initData set nothing up.
        if (group == null) {
            titleView.setText("未知群组");
        } else {
            titleView.setText(group.getName());
            // the presenter hands itself back through setPresenter
            new GroupPresenter(this);
        }
    }

    @Override
    public void setPresenter(GroupPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showError(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onMembersLoaded(List<ContactDoctor> members) {
        // A null list is ignored and leaves the current members and labels untouched.
        if (members != null) {
            displayedMembers.clear();
            allMembers.clear();

            allMembers.addAll(members);

            // Label and visible list follow the size. With 0 members the label has no count, with
            // 9 the grid shows all 9 and the label shows 9, and with 20 the grid shows the first
            // 15 while the label offers to view all 20.
            if (members.size() == 0) {
                tvMemberSize.setText("全部组成员");
            } else {
                int size = members.size();
                if (size > 15) {
                    for (int i = 0; i < 15; i++) {
                        displayedMembers.add(members.get(i));
                    }
                    tvMemberSize.setText("查看全部群成员(" + size + ")");
                } else {
                    displayedMembers.addAll(members);
                    tvMemberSize.setText("全部群成员(" + size + ")");
                }
            }
            // The adapter gets the full member count even though it holds at most 15 entries.
            adapter.setMemberCount(members.size());
            adapter.notifyDataSetChanged();

            // allMembers is written as JSON to a file named from the prefix plus the group id, so
            // group id g7 gives cache_group_cache_g7. The member row passes this same string as a
            // department code.
            File cacheDir = FileUtils.getCacheDir(this, "cache_group_cache_");
            String cacheName = "cache_group_cache_" + group.getId();
            FileUtils.writeBytes(JsonUtils.toJson(allMembers).getBytes(), new File(cacheDir, cacheName));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_info;
    }

    @Override
    public void initView() {
        if (group != null) {
            // The adapter wraps displayedMembers itself, so onMembersLoaded changes that list in
            // place and then only needs notifyDataSetChanged.
            adapter = new ContactMemberAdapter(displayedMembers, this, group.getId());
            // Members appear in a four-column grid. Nested scrolling is turned off, so the grid
            // does not handle scroll gestures on its own.
            recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void initData() {
        if (group != null) {
            refreshGroupInfo();

            // Both RongIM lookups are asynchronous. Their results only set the switch states, and
            // errors are ignored, so the switches keep their previous state.
            if (RongIM.getInstance() != null) {
                RongIM.getInstance().getConversation(Conversation.ConversationType.GROUP, group.getId(), new RongIMClient.ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        updateTopSwitch((Conversation) o);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }

                    public void updateTopSwitch(Conversation conversation) {
                        if (conversation != null) {
                            // The views may already be unbound, and so null, when this callback
                            // arrives; the switch is updated only if it still exists.
                            if (btnSwTop != null) {
                                btnSwTop.setChecked(conversation.isTop());
                            }
                        }
                    }
                });
                RongIM.getInstance().getConversationNotificationStatus(Conversation.ConversationType.GROUP, group.getId(), new RongIMClient.ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        updateNotificationSwitch((Conversation.ConversationNotificationStatus) o);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }

                    public void updateNotificationSwitch(Conversation.ConversationNotificationStatus status) {
                        if (btnSwNotif != null) {
                            // The switch is on exactly when the conversation is set to
                            // do-not-disturb; any other status turns it off.
                            btnSwNotif.setChecked(status == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB);
                        }
                    }
                });
            }

            // Each toggle writes the new state for this group through ConversationSettings.
            // Checked means muted for the notification switch and pinned for the top switch.
            btnSwNotif.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    ConversationSettings.setConversationNotification(GroupInfoActivity.this, Conversation.ConversationType.GROUP, group.getId(), isChecked);
                }
            });
            btnSwTop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    ConversationSettings.setConversationTop(GroupInfoActivity.this, Conversation.ConversationType.GROUP, group.getId(), isChecked);
                }
            });
            btnDeleteGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showQuitDialog();
                }
            });
            vGroupPort.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // headerPicker is assigned a few lines below. The listener reads it only when
                    // clicked, and by then it is set.
                    headerPicker.showPopup();
                }
            });

            headerPicker = new AvatarPopup(this, ivGroupHeader);
            // After the picker uploads an image, its path is sent as JSON together with the group
            // id and the current username to update the group avatar on the server.
            headerPicker.setUploadCallback(new TxCallback<String>(this) {
                @Override
                public void onError(TxException e) {

                }

                @Override
                public void onSuccess(final String imgPath) {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("group_id", group.getId());
                        json.put("avatar", imgPath);
                        json.put("user_id", SessionManager.loadUser(User.class).getUsername());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), json.toString());
                    GroupRequests.updateGroupAvatar(body, new BaseCallback<HttpResultNew>(hostActivity) {
                        @Override
                        public void onSuccess(HttpResultNew hrn) {
                            // As elsewhere, only code 0 is success. Other codes go to onError,
                            // which here just defers to the base callback.
                            if (hrn.getCode() != 0) {
                                onError(new TxException(hrn));
                                return;
                            }
                            // On success the new path is stored on the group and saved to the
                            // local table, shown in the header, and passed with the group's id and
                            // name to RongIM's group info cache.
                            group.setAvatar(imgPath);
                            ContactManager.getInstance().getDaoSession().getGroupDao().insertOrReplace(group);

                            ImageLoader.getInstance().load(hostActivity, ivGroupHeader, imgPath);

                            FileUtils.clearCache(FileUtils.getCacheDir(hostActivity)); // clear the cache directory

                            if (RongIM.getInstance() != null) {
                                RongIM.getInstance().refreshGroupInfoCache(new io.rong.imlib.model.Group(group.getId(), group.getName(), Uri.parse(imgPath)));
                            }
                        }

                        @Override
                        public void onError(TxException e) {
                            super.onError(e);
                        }
                    });
                }
            });
            vGroupName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Prefills the rename dialog with the name currently shown. The submitted text
                    // goes to the presenter, and the result comes back through onRenamed.
                    groupNameFragment = GroupCreatedFragment.newInstance((String) tvGroupName.getText());
                    groupNameFragment.setListener(new GroupCreatedFragment.OnSubmitListener() {
                        @Override
                        public void onSubmit(String content) {
                            presenter.renameGroup(group.getId(), content);
                        }
                    });
                    groupNameFragment.show(getFragmentManager(), "GroupCreatedFragment");
                }
            });

            vMemberItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the member list only after at least one member was loaded. It passes
                    // the cache file name from onMembersLoaded as the department code and the
                    // group name as its name.
                    if (displayedMembers.size() != 0) {
                        ContactDoctorListActivity.start(hostActivity, new ContactDept().setDept_code("cache_group_cache_" + group.getId()).setDept_name(group.getName()));
                    }
                }
            });
        }
    }

    private void refreshGroupInfo() {
        if (group == null) {
            titleText.setText("未知群组");
        } else {
            titleText.setText(group.getName());

            ImageLoader.getInstance().load(this, ivGroupHeader, group.getAvatar());
            tvGroupName.setText(group.getName());

            // Needs presenter, which onTitleViewReady sets whenever group is non-null. The members
            // arrive later through onMembersLoaded.
            presenter.loadGroupMembers(group.getId());

            User user = SessionManager.loadUser(User.class);
            // The creator, matched by username against the group's creator user id, sees a
            // delete-and-quit label; everyone else sees quit. Both labels open the same dialog.
            btnDeleteGroup.setText(user.getUsername().equals(group.getCreator_user_id()) ? "删除并退出" : "退出");
        }
    }

    private void showQuitDialog() {
        BottomListPopup popup = new BottomListPopup(this);
        popup.setTitle("确定退出群组吗");
        // The only entry is the quit action shown in red, so any item click means the user
        // confirmed.
        CharSequence[] items = {
                Html.fromHtml("<font color='#ff3b3b'>退出</font>")
        };
        popup.setItems(items);
        popup.show();
        popup.setItemClick(new BottomListPopup.BottomItemClickListener() {
            @Override
            public void onClick(View view, CharSequence item) {
                // The activity stack is popped back to this screen before the presenter deletes
                // the group; the result arrives in onDeleteResult.
                ActivityStack.getInstance().popUntil(hostActivity);
                presenter.deleteGroup(group.getId());
            }
        });
    }

    @Override
    public void onDeleteResult(int code) {
        // Besides 0, the code 30012 is also reported as a successful quit.
        if (code == 0 || code == 30012) {
            showToast("退出成功");
        } else {
            showToast("操作失败");
        }
    }

    @Override
    protected void initComponents() {
        enableEventBus();
        super.initComponents();
    }

    @Override
    public void onRenamed() {
        // The dialog exists only if the name row was clicked. The name shown afterwards is
        // whatever group holds, not the text the user submitted.
        if (groupNameFragment != null) {
            groupNameFragment.dismiss();
        }

        tvGroupName.setText(group.getName());
        titleText.setText(group.getName());
        // The posted type matches the case in onAddToGroup that reloads this group from the local
        // table and shows its name.
        EventBus.getDefault().post(new ActionEvent("201f0b2e24487606", group.getId()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on to the avatar picker, whatever the request code.
        headerPicker.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands control back to the avatar picker after any permission result, whatever was
        // granted.
        headerPicker.requestStoragePermissions();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddToGroup(ActionEvent event) {
        // Events without an id or type, or for another group, are ignored, and unknown types fall
        // through the switch and do nothing.
        if (event != null && !TextUtils.isEmpty(event.id) && !TextUtils.isEmpty(event.type)) {
            if (group != null && event.id.equals(group.getId())) {
                switch (event.type) {
                    case "a113e2fe09a26502":
                        presenter.loadGroupMembers(group.getId());
                        break;
                    case "201f0b2e24487606":
                        // This case and the next both reload the group from the local table. This
                        // one then refreshes the name and title, and the next refreshes the
                        // avatar.
                        group = ContactManager.getInstance().getDaoSession().getGroupDao().load(group.getId());
                        tvGroupName.setText(group.getName());
                        titleText.setText(group.getName());
                        break;
                    case "272a1861e503d1b1":
                        group = ContactManager.getInstance().getDaoSession().getGroupDao().load(group.getId());
                        ImageLoader.getInstance().load(this, ivGroupHeader, group.getAvatar());
                        break;
                    case "17d3a8b77b97ff39":
                        finish();
                        break;
                }
            }
        }
    }
}
