/*
 * Retrofit service for reads; each method returns an ApiCall, so nothing is sent until enqueue,
 * and every reply arrives as an HttpResultNew envelope around a list or a RongResult.
 */
package com.alleno.txutils.network.service;

import com.alleno.txutils.network.ApiCall;
import com.alleno.txutils.network.model.DeviceInfo;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.network.model.RongResult;
import com.alleno.txutils.network.model.SysUserResult;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Endpoints of the logged-in user: registered devices, the IM token and the system users.
 */
public interface ApiService {

    @GET("device")
    ApiCall<HttpResultNew<List<DeviceInfo>>> getDeviceList();

    /**
     * The name is sent as the username query parameter, which Retrofit URL-encodes.
     */
    @GET("user/im_token")
    ApiCall<HttpResultNew<RongResult>> fetchRongToken(@Query("username") String userName);

    @GET("user/sys")
    ApiCall<HttpResultNew<List<SysUserResult>>> requestSysUsers();
}
