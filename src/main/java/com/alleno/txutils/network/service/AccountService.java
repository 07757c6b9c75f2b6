package com.alleno.txutils.network.service;

import com.alleno.txutils.network.ApiCall;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.network.model.ResetPwdResult;
import com.alleno.txutils.network.model.SessionResult;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;

/**
 * Account endpoints: login, device registration, SMS code and SMS login, password change and the
 * session itself. JSON bodies are built by AccountManager.
 */
public interface AccountService {

    /**
     * Body {grant_type, username, password, device_id}.
     */
    @POST("login")
    ApiCall<HttpResultNew<SessionResult>> login(@Body RequestBody body);

    /**
     * Body {device_id, device_name, device_version}.
     */
    @POST("device")
    ApiCall<HttpResultNew> registerDevice(@Body RequestBody body);

    @GET("session")
    ApiCall<HttpResultNew> fetchSession();

    /**
     * Takes the Authorization header from the caller: the local session is cleared right after
     * the call is queued, before the token interceptor would read it.
     */
    @DELETE("session")
    ApiCall<HttpResultNew> logout(@Header("Authorization") String authorization);

    @FormUrlEncoded
    @POST("sms/code")
    ApiCall<HttpResultNew> sendVerifyCode(@Field("phone") String phone);

    @FormUrlEncoded
    @POST("login/sms")
    ApiCall<HttpResultNew<SessionResult>> loginBySms(@Field("phone") String phone, @Field("code") String code);

    /**
     * Body {old_password, password}.
     */
    @PUT("user/password")
    ApiCall<HttpResultNew<ResetPwdResult>> changePassword(@Body RequestBody body);
}
