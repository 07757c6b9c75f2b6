/*
 * Stand-in for the RongCloud IM SDK (io.rong.imkit.userInfoCache.RongUserInfoManager), written
 * from the app's callers: user and group info, from the cache first, else from the app's
 * providers. Refreshed entries are posted on io.rong.eventbus so open screens redraw.
 */
package io.rong.imkit.userInfoCache;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class RongUserInfoManager {

    private static final RongUserInfoManager sInstance = new RongUserInfoManager();

    private final Map<String, UserInfo> users = new HashMap<String, UserInfo>();
    private final Map<String, Group> groups = new HashMap<String, Group>();
    private RongIM.UserInfoProvider userInfoProvider;
    private boolean cacheUserInfo;
    private RongIM.GroupInfoProvider groupInfoProvider;
    private boolean cacheGroupInfo;

    public static RongUserInfoManager getInstance() {
        return sInstance;
    }

    public void setUserInfoProvider(RongIM.UserInfoProvider provider, boolean isCacheUserInfo) {
        this.userInfoProvider = provider;
        this.cacheUserInfo = isCacheUserInfo;
    }

    public void setGroupInfoProvider(RongIM.GroupInfoProvider provider, boolean isCacheGroupInfo) {
        this.groupInfoProvider = provider;
        this.cacheGroupInfo = isCacheGroupInfo;
    }

    public UserInfo getUserInfo(String userId) {
        if (userId == null) {
            return null;
        }
        synchronized (users) {
            UserInfo cached = users.get(userId);
            if (cached != null) {
                return cached;
            }
        }
        UserInfo info = userInfoProvider == null ? null : userInfoProvider.getUserInfo(userId);
        if (info != null && cacheUserInfo) {
            synchronized (users) {
                users.put(userId, info);
            }
        }
        return info;
    }

    public Group getGroupInfo(String groupId) {
        if (groupId == null) {
            return null;
        }
        synchronized (groups) {
            Group cached = groups.get(groupId);
            if (cached != null) {
                return cached;
            }
        }
        Group group = groupInfoProvider == null ? null : groupInfoProvider.getGroupInfo(groupId);
        if (group != null && cacheGroupInfo) {
            synchronized (groups) {
                groups.put(groupId, group);
            }
        }
        return group;
    }

    public void setUserInfo(UserInfo info) {
        if (info == null || info.getUserId() == null) {
            return;
        }
        synchronized (users) {
            users.put(info.getUserId(), info);
        }
        EventBus.getDefault().post(info);
    }

    public void setGroupInfo(Group group) {
        if (group == null || group.getId() == null) {
            return;
        }
        synchronized (groups) {
            groups.put(group.getId(), group);
        }
        EventBus.getDefault().post(group);
    }
}
