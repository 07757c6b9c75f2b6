/*
 * Retrofit declarations for the message/group REST endpoints, turned into an implementation by
 * ServiceFactory and called from GroupRequests. Reads return HttpResultNew wrapping a Group, a
 * list of groups or a list of ContactDoctor members; writes take a caller-built okhttp RequestBody
 * and return an untyped HttpResultNew. Path and query values come straight from the String
 * parameters.
 */
package com.alleno.zdyy_hospital.module.message;

import com.alleno.txutils.network.ApiCall;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.zdyy_hospital.module.contacts.model.ContactDoctor;
import com.alleno.zdyy_hospital.module.message.model.Group;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit declarations for the group endpoints.
 */
public interface GroupService {
    /**
     * 获取我的组
     *
     * @param user_id        用户id
     * @param last_update_time 最后更新时间
     */
    @GET("message/user/group_user")
    ApiCall<HttpResultNew<List<Group>>> getUserGroups(@Query("user_id") String user_id, @Query("last_update_time") String last_update_time);

    /**
     * 获取组信息
     *
     * @param group_id 组ID
     */
    @GET("message/group/{group_id}")
    ApiCall<HttpResultNew<Group>> getGroup(@Path("group_id") String group_id);

    /**
     * 创建讨论组
     */
    @POST("message/group")
    ApiCall<HttpResultNew<Group>> createGroup(@Body RequestBody jsonObject);

    /**
     * 获取组成员
     */
    @GET("message/group/user")
    ApiCall<HttpResultNew<List<ContactDoctor>>> getGroupUsers(@Query("group_id") String group_id);

    @HTTP(method = "DELETE", path = "message/group", hasBody = true)
    ApiCall<HttpResultNew> deleteGroup(@Body RequestBody jsonObject);

    /**
     * 更新讨论组
     */
    @PATCH("message/group")
    ApiCall<HttpResultNew> updateGroup(@Body RequestBody jsonObject);

    /**
     * A separate avatar endpoint under the same prefix as updateGroup; the body format is set by
     * the caller.
     */
    @PATCH("message/group/avatar")
    ApiCall<HttpResultNew> updateGroupAvatar(@Body RequestBody jsonObject);

    /**
     * PUT on the same path that updateGroup patches; only the HTTP method tells the two requests
     * apart.
     */
    @PUT("message/group")
    ApiCall<HttpResultNew> saveGroup(@Body RequestBody jsonObject);
}
