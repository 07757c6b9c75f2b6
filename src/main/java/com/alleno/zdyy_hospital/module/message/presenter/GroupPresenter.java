/*
 * Handles group actions for a screen that implements GroupContract.GroupView and is also a
 * Context. Member lists come from the local greenDAO store when the group already has member
 * names, otherwise from the server, whose answer is then cached as doctor rows and as JSON id and
 * name lists on the group. Renaming and leaving call the server and, on success, update the local
 * store, the RongIM data and the open screens, then report to the view; request failures reach the
 * view through showError.
 */
package com.alleno.zdyy_hospital.module.message.presenter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alleno.txutils.SessionManager;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.util.ActivityStack;
import com.alleno.txutils.util.JsonUtils;
import com.alleno.zdyy_hospital.greendao.ContactDoctorDao;
import com.alleno.zdyy_hospital.module.contacts.model.ContactDoctor;
import com.alleno.zdyy_hospital.module.message.GroupRequests;
import com.alleno.zdyy_hospital.module.message.activity.ConversationActivity;
import com.alleno.zdyy_hospital.module.message.activity.GroupInfoActivity;
import com.alleno.zdyy_hospital.module.message.model.ActionEvent;
import com.alleno.zdyy_hospital.module.message.model.Group;
import com.alleno.zdyy_hospital.module.message.model.GroupDeleteRequest;
import com.alleno.zdyy_hospital.module.message.view.GroupContract;
import com.alleno.zdyy_hospital.module.personal.model.User;
import com.alleno.zdyy_hospital.network.callback.BaseCallback;
import com.alleno.zdyy_hospital.utils.ContactManager;
import com.google.gson.reflect.TypeToken;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分组
 */
public class GroupPresenter {
    /**
     * View 接口类
     */
    private GroupContract.GroupView view;

    /**
     * Links the view both ways: the view gets this presenter through setPresenter while it is
     * being constructed. The view is later cast to Context for request callbacks, so it must be
     * one.
     */
    public GroupPresenter(GroupContract.GroupView view) {
        this.view = view;
        view.setPresenter(this);
    }

    /**
     * Does nothing when the group is not in the local store; otherwise the view gets a member list
     * or an error message.
     */
    public void loadGroupMembers(final String groupId) {
        final Group group = ContactManager.getInstance().getDaoSession().getGroupDao().load(groupId);
        if (group != null) {
            // Empty member names, or the literal text null stored there, send the request to the
            // server instead of the local cache.
            if (TextUtils.isEmpty(group.getMemberNames()) || "null".equals(group.getMemberNames())) {
                GroupRequests.getGroupUsers(groupId, new BaseCallback<HttpResultNew<List<ContactDoctor>>>(((Context) view)) {
                    @Override
                    public void onSuccess(HttpResultNew<List<ContactDoctor>> response) {
                        if (response.getCode() == 0) {
                            if (response.getData() != null) {
                                List<ContactDoctor> resultList = response.getData();
                                List<String> memberIds = new ArrayList<>();
                                List<String> memberNames = new ArrayList<>();
                                // Usernames become member ids and display names become member
                                // names, kept in the same order.
                                for (ContactDoctor doctor : resultList) {
                                    memberIds.add(doctor.getUsername());
                                    memberNames.add(doctor.getName());
                                }
                                // The view is updated before caching: doctor rows are inserted or
                                // replaced, then the group row is updated with both lists as JSON.
                                view.onMembersLoaded(resultList);
                                ContactManager.getInstance().getDaoSession().getContactDoctorDao().insertOrReplaceInTx(resultList);
                                group.setMemberIds(JsonUtils.toJson(memberIds));
                                group.setMemberNames(JsonUtils.toJson(memberNames));
                                ContactManager.getInstance().getDaoSession().getGroupDao().updateInTx(group);
                            } else {
                                view.showError("数据格式错误");
                            }
                        } else {
                            // A non-zero code is routed to onError, so the view shows the server's
                            // message.
                            onError(new TxException(response));
                        }
                    }

                    @Override
                    public void onError(TxException e) {
                        view.showError(e.getDetailMessage());
                    }
                });
            } else {
                // Cached path: each id in the stored JSON list is looked up, and ids without a
                // doctor row are skipped, so ids [a, b] with only a stored give one member; a null
                // or empty list gives an empty member list.
                List<String> idList = JsonUtils.fromJson(group.getMemberIds(), new TypeToken<List<String>>() {
                });
                if (idList != null && idList.size() > 0) {
                    ContactDoctorDao doctorDao = ContactManager.getInstance().getDaoSession().getContactDoctorDao();
                    List<ContactDoctor> resultList = new ArrayList<>();
                    for (String id : idList) {
                        if (doctorDao.load(id) != null) {
                            resultList.add(doctorDao.load(id));
                        }
                    }
                    view.onMembersLoaded(resultList);
                } else {
                    view.onMembersLoaded(new ArrayList<ContactDoctor>());
                }
            }
        }
    }

    /**
     * 修改群名称
     */
    public void renameGroup(final String groupId, final String groupName) {

        // The body is JSON with group_id, group_name and the current user's username as user_id; a
        // JSONException is only printed and no request is sent.
        JSONObject obj = new JSONObject();
        try {
            obj.put("group_id", groupId);
            obj.put("group_name", groupName);
            obj.put("user_id",
                    SessionManager
                            .loadUser(User.class).getUsername());
            GroupRequests.updateGroup(RequestBody.create(MediaType.parse("application/json"), obj.toString()),
                    new BaseCallback<HttpResultNew>((Context) view) {
                        @Override
                        public void onSuccess(HttpResultNew response) {
                            // The local name changes only after code 0. Other codes and network
                            // errors leave the stored name as it was and report an error to the view.
                            if (response.getCode() == 0) {
                                Group group = ContactManager.getInstance().getDaoSession().getGroupDao().load(groupId);
                                group.setName(groupName);
                                ContactManager.getInstance().getDaoSession().getGroupDao().updateInTx(group);
                                view.onRenamed();
                                // Refreshes RongIM's cached group info with the new name and the
                                // stored avatar.
                                RongIM.getInstance().refreshGroupInfoCache(new io.rong.imlib.model.Group(group.getId(),
                                        group.getName(), Uri.parse(group.getAvatar())));
                            } else {
                                onError(new TxException(response));
                            }
                        }

                        @Override
                        public void onError(TxException e) {
                            view.showError(e.getDetailMessage());
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除群（自己选择退群/退群）
     */
    public void deleteGroup(final String groupId) {

        // Leaving is a delete request whose user_ids list holds only the current user.
        GroupDeleteRequest request = new GroupDeleteRequest();
        request.setGroup_id(groupId);

        List<String> users = new ArrayList<>();
        users.add(SessionManager
                .loadUser(User.class).getUsername());
        request.setUser_ids(users);
        String json = JsonUtils.toJson(request);
        GroupRequests.deleteGroup(RequestBody.create(MediaType.parse("application/json"), json),
                new BaseCallback<HttpResultNew>() {
                    @Override
                    public void onSuccess(HttpResultNew response) {
                        // Codes 0 and 30012 are both handled as success: the group info and
                        // conversation screens are closed, the local group row and its RongIM
                        // conversation are removed, and an ActionEvent carrying the group id is
                        // posted on the default EventBus.
                        if (response.getCode() == 0 || response.getCode() == 30012) {
                            ActivityStack.getInstance().finishActivity(GroupInfoActivity.class);
                            ActivityStack.getInstance().finishActivity(ConversationActivity.class);
                            ContactManager.getInstance().getDaoSession().getGroupDao().deleteByKey(groupId);
                            RongIM.getInstance().removeConversation(Conversation
                                    .ConversationType.GROUP, groupId, null);
                            EventBus.getDefault().post(new ActionEvent("2d8b7f8e9f8967e5", groupId));
                        }
                        // The view receives the code for every server response, including
                        // failures. Network errors are reported to the view as an error message.
                        view.onDeleteResult(response.getCode());

                    }

                    @Override
                    public void onError(TxException e) {
                        view.showError(e.getDetailMessage());
                    }
                });
    }
}
