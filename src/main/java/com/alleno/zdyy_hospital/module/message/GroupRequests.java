/*
 * Static entry points for the group endpoints. Each method creates one shared GroupService through
 * ServiceFactory the first time any of them runs, builds the call, enqueues it with the caller's
 * callback and returns the ApiCall so the caller can keep a handle to the request. syncGroupInfo
 * instead supplies its own callback: it fetches one group, writes its name and avatar into the
 * local greenDAO group table, and pushes the same values into RongIM's group info cache so chat
 * screens show the current name and avatar.
 */
package com.alleno.zdyy_hospital.module.message;

import android.net.Uri;
import android.text.TextUtils;

import com.alleno.txutils.ServiceFactory;
import com.alleno.txutils.db.log.DbLogger;
import com.alleno.txutils.network.ApiCall;
import com.alleno.txutils.network.callback.ApiCallback;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.zdyy_hospital.greendao.GroupDao;
import com.alleno.zdyy_hospital.module.contacts.model.ContactDoctor;
import com.alleno.zdyy_hospital.module.message.model.Group;
import com.alleno.zdyy_hospital.network.callback.BaseCallback;
import com.alleno.zdyy_hospital.utils.AvatarUtils;
import com.alleno.zdyy_hospital.utils.ContactManager;

import io.rong.imkit.RongIM;

import java.util.List;

import okhttp3.RequestBody;

public class GroupRequests {
    /**
     * Null until the first request; whichever method runs first creates it and all methods reuse
     * it afterwards.
     */
    private static GroupService messageApi;

    public static ApiCall<HttpResultNew<List<ContactDoctor>>> getGroupUsers(String group_id, ApiCallback<HttpResultNew<List<ContactDoctor>>> apiCallback) {

        if (messageApi == null) {
            messageApi = ServiceFactory.create(GroupService.class);
        }
        // Only the group id is sent; members come back as ContactDoctor objects inside the
        // HttpResultNew wrapper.
        ApiCall<HttpResultNew<List<ContactDoctor>>> apiCall = messageApi.getGroupUsers(group_id);
        apiCall.enqueue(apiCallback);
        return apiCall;
    }

    /**
     * The body travels with an HTTP DELETE, which GroupService declares through the generic HTTP
     * annotation.
     */
    public static ApiCall<HttpResultNew> deleteGroup(RequestBody body, ApiCallback<HttpResultNew> apiCallback) {
        if (messageApi == null) {
            messageApi = ServiceFactory.create(GroupService.class);
        }
        ApiCall<HttpResultNew> apiCall = messageApi.deleteGroup(body);
        apiCall.enqueue(apiCallback);
        return apiCall;
    }

    /**
     * Returns nothing and only prints failures, so callers cannot tell whether the sync happened.
     */
    public static void syncGroupInfo(final String groupId){
        if (messageApi == null) {
            messageApi = ServiceFactory.create(GroupService.class);
        }
        messageApi.getGroup(groupId).enqueue(new BaseCallback<HttpResultNew<Group>>() {
            @Override
            public void onSuccess(HttpResultNew<Group> groupRes) {

                DbLogger.log("[group info code] "+groupRes.getCode());
                // Only a code of 0 counts as success; any other code is logged above and otherwise
                // ignored.
                if (groupRes.getCode() == 0) {
                    Group group = groupRes.getData();
                    // An empty avatar is replaced with the default before saving, so both the
                    // database row and the RongIM cache receive a usable avatar.
                    if (TextUtils.isEmpty(group.getAvatar())) {
                        group.setAvatar(AvatarUtils.getDefaultAvatar());
                    }
                    try {
                        GroupDao groupDao = ContactManager.getInstance().getDaoSession().getGroupDao();
                        // A group not yet stored is inserted whole; an existing row gets only its
                        // avatar and name overwritten, keeping its other local fields.
                        Group localGroup = groupDao.load(groupId);
                        if (localGroup == null){
                            groupDao.insertOrReplaceInTx(group);
                        }else {
                            localGroup.setAvatar(group.getAvatar());
                            localGroup.setName(group.getName());
                            groupDao.updateInTx(localGroup);
                        }

                    } catch (Exception e) {
                        // A database failure is printed and swallowed; the RongIM cache refresh
                        // below still runs with the server data.
                        e.printStackTrace();
                    }
                    // Converts the app's Group to the SDK's Group of id, name and avatar Uri so
                    // RongIM replaces its cached entry for this id.
                    RongIM.getInstance().refreshGroupInfoCache(new io.rong.imlib.model.Group(group.getId(), group.getName(), Uri.parse(group.getAvatar())));
                }
            }

            @Override
            public void onError(TxException e) {
                e.printStackTrace();
            }
        });
    }

    public static ApiCall<HttpResultNew> saveGroup(RequestBody body, ApiCallback<HttpResultNew> apiCallback) {
        if (messageApi == null) {
            messageApi = ServiceFactory.create(GroupService.class);
        }
        ApiCall<HttpResultNew> apiCall = messageApi.saveGroup(body);
        apiCall.enqueue(apiCallback);
        return apiCall;
    }


    public static ApiCall<HttpResultNew> updateGroup(RequestBody body, ApiCallback<HttpResultNew> apiCallback) {
        if (messageApi == null) {
            messageApi = ServiceFactory.create(GroupService.class);
        }
        ApiCall<HttpResultNew> apiCall = messageApi.updateGroup(body);
        apiCall.enqueue(apiCallback);
        return apiCall;
    }

    public static ApiCall<HttpResultNew> updateGroupAvatar(RequestBody requestBody, ApiCallback<HttpResultNew> apiCallback) {
        if (messageApi == null) {
            messageApi = ServiceFactory.create(GroupService.class);
        }
        ApiCall<HttpResultNew> apiCall = messageApi.updateGroupAvatar(requestBody);
        apiCall.enqueue(apiCallback);
        return apiCall;
    }
}
