/*
 * Hosts the chat screen for one conversation, described by the launching intent's data URI. The
 * query parameters give the target id and title, and the URI's last path segment gives the
 * conversation type. onTitleViewReady must store the intent before initView reads it. initView
 * then sets up the right-hand title icon and swaps a conversation fragment into rong_content, and
 * onNewIntent repeats these steps when the activity is reused. For group chats it registers a
 * group-members provider with RongIM. That provider answers from member ids stored on the local
 * Group row, or fetches the members from the server and caches them. ActionEvents for the current
 * target can close the screen or refresh its title.
 */
package com.alleno.zdyy_hospital.module.message.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.db.log.DbLogger;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.util.ActivityStack;
import com.alleno.txutils.util.JsonUtils;
import com.alleno.zdyy_hospital.common.base.BaseTitleActivity;
import com.alleno.zdyy_hospital.greendao.ContactDoctorDao;
import com.alleno.zdyy_hospital.module.contacts.activity.ContactInfoActivity;
import com.alleno.zdyy_hospital.module.contacts.model.ContactDoctor;
import com.alleno.zdyy_hospital.module.message.GroupRequests;
import com.alleno.zdyy_hospital.module.message.fragment.ComConversationFragment;
import com.alleno.zdyy_hospital.module.message.fragment.PublicConversationFragment;
import com.alleno.zdyy_hospital.module.message.model.ActionEvent;
import com.alleno.zdyy_hospital.module.message.model.Group;
import com.alleno.zdyy_hospital.network.callback.BaseCallback;
import com.alleno.zdyy_hospital.utils.AvatarUtils;
import com.alleno.zdyy_hospital.utils.ContactManager;
import com.alleno.zdyy_hospital.utils.KeyboardResizeHelper;
import com.google.gson.reflect.TypeToken;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.plugin.location.ZdLocationManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConversationActivity extends BaseTitleActivity {
    /**
     * Launching intent, stored in onTitleViewReady and read by initView; onNewIntent updates
     * getIntent() but not this field.
     */
    private Intent intent;
    private String targetId;//目标Id
    private String conversationTitle;//会话标题
    /**
     * 会话页面
     */
    private ConversationFragment fragment;
    /**
     * 会话类型
     */
    private Conversation.ConversationType conversationType;

    /**
     * 加载会话页面
     *
     * @param type     会话类型
     * @param targetId 会话 id
     */
    private void showConversation(Conversation.ConversationType type, String targetId) {
        // A group with no stored Group row only triggers a group info sync here; the fragment
        // below is shown at once without waiting for it.
        if (type == Conversation.ConversationType.GROUP) {
            if (ContactManager.getInstance().getDaoSession().getGroupDao().load(targetId) == null) {
                GroupRequests.syncGroupInfo(targetId);
            }
        }

        // SYSTEM conversations get a PublicConversationFragment with no URI; every other type gets
        // a ComConversationFragment addressed by a conversation URI.
        if (Conversation.ConversationType.SYSTEM.equals(type)) {
            fragment = new PublicConversationFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.rong_content, fragment);
            // commitAllowingStateLoss lets the replace go through even when called after the
            // activity state was saved, which can happen on the onNewIntent path.
            transaction.commitAllowingStateLoss();
        } else {
            //定位信息绑定
            ZdLocationManager.getInstance().bindConversation(this, type, this.targetId);

            fragment = new ComConversationFragment();
            Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                    .appendPath("conversation")
                    .appendPath(type.getName().toLowerCase())
                    .appendQueryParameter("targetId", targetId)
                    .build();
            fragment.setUri(uri);
            //加载会话页面
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.rong_content, fragment);
            transaction.commitAllowingStateLoss();
        }

    }

    /**
     * The drawable id is stored as the view tag so the shared click listener can tell the group
     * action from the private one; other types hide the icon but keep its space.
     */
    private void initRightIcon() {
        if(conversationType.equals(Conversation.ConversationType.GROUP)){
            rightIcon.setImageResource(R.drawable.ic_group_icon);
            rightIcon.setTag(R.drawable.ic_group_icon);
            rightIcon.setVisibility(View.VISIBLE);
        }else if(conversationType.equals(Conversation.ConversationType.PRIVATE)){
            rightIcon.setImageResource(R.drawable.ic_private_icon);
            rightIcon.setTag(R.drawable.ic_private_icon);
            rightIcon.setVisibility(View.VISIBLE);
        }else {
            rightIcon.setVisibility(View.INVISIBLE);
        }
        rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag written by initRightIcon picks the action: the group icon opens group
                // info, and the private icon opens the contact looked up by targetId.
                switch ((Integer)view.getTag()){
                    case R.drawable.ic_group_icon:{
                        GroupInfoActivity.start(ConversationActivity.this, targetId);
                        // Also registers this activity with the shared ActivityStack after
                        // launching the group info screen.
                        ActivityStack.getInstance().add(ConversationActivity.this);
                        break;
                    }
                    case R.drawable.ic_private_icon:{
                        ContactDoctor doctor = ContactManager.getInstance().getDaoSession().getContactDoctorDao().load(targetId);
                        ContactInfoActivity.start(ConversationActivity.this, doctor);
                        break;
                    }
                }

            }
        });
    }

    /**
     * Hides the soft keyboard only when the input method is active and the focused view is
     * attached to a window; otherwise it does nothing.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

    }

    /**
     * Maps each contact to a UserInfo, keeping the input order, with username as the user id and
     * name as the display name. An empty avatar is replaced by a default built from the name and
     * gender.
     */
    public List<UserInfo> toUserInfoList(final List<ContactDoctor> contacts) {
        List<UserInfo> list = new ArrayList<>();
        for (ContactDoctor contact : contacts) {
            String avatar = contact.getAvatar();
            if (TextUtils.isEmpty(avatar)) {
                avatar = AvatarUtils.getDefaultAvatar(contact.getName(),contact.getGender());
            }
            list.add(new UserInfo(contact.getUsername(), contact.getName(), Uri.parse(avatar)));
        }
        return list;
    }

    /**
     * Reads the target id and title from the intent URI; getData() must be non-null for the rest
     * of the screen to set up.
     */
    @Override
    protected void onTitleViewReady(TextView titleText) {
        intent = getIntent();
        targetId = intent.getData().getQueryParameter("targetId");//targetId
        conversationTitle = intent.getData().getQueryParameter("title");
        //设置标题文字为会话名称
        titleText.setText(conversationTitle);
    }

    /**
     * 用于获取群成员
     *
     * @param groupId
     * @param callback
     */
    public void loadGroupMembers(final String groupId, final RongIM.IGroupMemberCallback callback) {
        // With no stored Group row the method returns without ever invoking the callback.
        final Group group = ContactManager.getInstance().getDaoSession().getGroupDao().load(groupId);
        if (group == null)
            return;
        // memberIds holds a JSON list of usernames; when it is empty, the server branch below
        // fetches the members and fills it in.
        if (!TextUtils.isEmpty(group.getMemberIds())) {
            //相关的成员组
            List<String> ids = JsonUtils.fromJson(group.getMemberIds(), new TypeToken<List<String>>() {
            });
            // A null or empty parsed list also leaves the callback uncalled.
            if (ids != null && ids.size() > 0) {
                // The database query runs on the calling thread; only the callback is moved to a
                // new thread.
                final List<ContactDoctor> contacts = ContactManager.getInstance().getDaoSession().getContactDoctorDao().queryBuilder().where(ContactDoctorDao.Properties.Username.in(ids)).list();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onGetGroupMembersResult(toUserInfoList(contacts));
                    }
                }).start();
            }
        } else {
            //没有相关的成员组
            GroupRequests.getGroupUsers(groupId, new BaseCallback<HttpResultNew<List<ContactDoctor>>>() {
                @Override
                public void onSuccess(HttpResultNew<List<ContactDoctor>> listHttpResultNew) {
                    // A code of 0 counts as success; any other code only logs the server message.
                    if (listHttpResultNew.getCode() == 0) {
                        if (listHttpResultNew.getData() != null) {
                            final List<ContactDoctor> contacts = listHttpResultNew.getData();
                            // Usernames and names are collected in the same order so they can be
                            // stored on the Group row as parallel JSON lists.
                            final ArrayList<String> ids = new ArrayList<String>();
                            final ArrayList<String> names = new ArrayList<>();
                            for (ContactDoctor contact : contacts) {
                                ids.add(contact.getUsername());
                                names.add(contact.getName());
                                // The default avatar is written into the contact itself, so the
                                // cached rows saved below also carry it.
                                if (TextUtils.isEmpty(contact.getAvatar())) {
                                    //为空时给个默认值
                                    contact.setAvatar(AvatarUtils.getDefaultAvatar(contact.getName(),contact.getGender()));
                                }
                            }

                            // The callback is answered first, then the contacts are upserted and
                            // the group's member ids and names are saved. A later request for the
                            // same group then takes the local branch above.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onGetGroupMembersResult(toUserInfoList(contacts));
                                    ContactManager.getInstance().getDaoSession().getContactDoctorDao().insertOrReplaceInTx(contacts);
                                    group.setMemberIds(JsonUtils.toJson(ids));
                                    group.setMemberNames(JsonUtils.toJson(names));
                                    ContactManager.getInstance().getDaoSession().getGroupDao().updateInTx(group);
                                }
                            }).start();


                        } else {
                            // Null data on success is only logged, and the callback is not
                            // invoked.
                            DbLogger.log("数据格式错误");
                        }
                    } else {
                        DbLogger.log(listHttpResultNew.getMessage());
                    }

                }

                @Override
                public void onError(TxException e) {
                    // Network errors are only logged, and the callback is not invoked.
                    DbLogger.log(e.getDetailMessage());
                }
            });
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.conversation;
    }

    /**
     * Parses the type from the URI's last path segment, so /conversation/private gives PRIVATE;
     * Locale.US keeps the upper-casing independent of the device language. Relies on intent and
     * targetId set in onTitleViewReady.
     */
    @Override
    public void initView() {
        //得到会话类型 PRIVATE / DISCUSSION / GROUP...
        conversationType = Conversation.ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(Locale.US));
        initRightIcon();
        final View decorView = findViewById(android.R.id.content);
        KeyboardResizeHelper.assistActivity(decorView);
        showConversation(conversationType, targetId);

        // The members provider is global to RongIM, so it is installed for group chats and cleared
        // with null otherwise, leaving no provider from an earlier group screen in place.
        if (conversationType == Conversation.ConversationType.GROUP) {
            RongIM.getInstance().setGroupMembersProvider(new RongIM.IGroupMembersProvider() {
                @Override
                public void getGroupMembers(String s, RongIM.IGroupMemberCallback iGroupMemberCallback) {
                    loadGroupMembers(s, iGroupMemberCallback);
                }
            });
        } else {
            RongIM.getInstance().setGroupMembersProvider(null);
        }
    }

    @Override
    public void initData() {
    }

    /**
     * Enables EventBus so that onModify receives ActionEvents; this call comes before the base
     * class initialisation.
     */
    @Override
    protected void initComponents() {
        enableEventBus();
        super.initComponents();
    }

    /**
     * Ignores events with a missing id or type, or for a different target. One event type closes
     * the screen; the other reloads the stored Group and shows its name as the title.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModify(final ActionEvent event) {
        if (event == null || TextUtils.isEmpty(event.id) || TextUtils.isEmpty(event.type)) {
            return;
        }

        if (event.id.equals(targetId)) {
            switch (event.type) {
                case "17d3a8b77b97ff39":
                    // The keyboard is hidden before finish so that it is not left open over the
                    // previous screen.
                    hideKeyboard();
                    finish();
                    break;
                case "201f0b2e24487606":
                    Group group = ContactManager.getInstance().getDaoSession().getGroupDao().load(targetId);
                    titleText.setText(group.getName());
                    break;

            }
        }
    }

    /**
     * Handles a reused activity by replacing the intent and repeating the title, icon, fragment
     * and provider setup from onTitleViewReady and initView; KeyboardResizeHelper is not attached
     * again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("ConversationActivity", "onnewintent");
        // setIntent is needed so the getIntent() calls below return the new URI instead of the
        // first one.
        setIntent(intent);
        targetId = getIntent().getData().getQueryParameter("targetId");//targetId
        conversationTitle = getIntent().getData().getQueryParameter("title");
        //设置标题文字为会话名称
        titleText.setText(conversationTitle);
        conversationType = Conversation.ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(Locale.US));
        initRightIcon();
        showConversation(conversationType, targetId);
        if (conversationType == Conversation.ConversationType.GROUP) {
            RongIM.getInstance().setGroupMembersProvider(new RongIM.IGroupMembersProvider() {
                @Override
                public void getGroupMembers(String s, RongIM.IGroupMemberCallback iGroupMemberCallback) {
                    loadGroupMembers(s, iGroupMemberCallback);
                }
            });
        } else {
            RongIM.getInstance().setGroupMembersProvider(null);
        }
    }

}
