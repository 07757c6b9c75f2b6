/*
 * Declares the Retrofit endpoints for changing the user's password, avatar and phone state and for
 * resetting the password by phone. Request bodies are passed as ready-made RequestBody objects, so
 * callers choose the encoding, and each call is wrapped in ApiCall around HttpResultNew.
 */
package com.alleno.zdyy_hospital.module.personal.network;

import com.alleno.txutils.network.ApiCall;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.zdyy_hospital.module.personal.model.User;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.PATCH;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface UserApi{

    /**
     * 更新密码
     */
    @PATCH("v2/user/password")
    ApiCall<HttpResultNew<User>> updatePassword(@Body RequestBody body);

    /**
     * 更新头像
     */
    @PATCH("user/avatar")
    ApiCall<HttpResultNew> updateAvatar(@Body RequestBody body);

    /**
     * 手机号重置密码
     */
    @PUT("password/phone")
    ApiCall<HttpResultNew> resetPasswordByPhone(@Body RequestBody body);

    /**
     * 更新手机状态
     */
    @PATCH("user/phone/state/{state}")
    ApiCall<HttpResultNew<User>> updatePhoneState(@Path("state") int state);
}
