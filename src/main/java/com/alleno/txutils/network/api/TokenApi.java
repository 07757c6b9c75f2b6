package com.alleno.txutils.network.api;

import com.alleno.txutils.network.ApiCall;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.network.model.NewTokenResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Exchanges a refresh token for a new access and refresh token.
 */
public interface TokenApi {

    @FormUrlEncoded
    @POST("token/refresh")
    ApiCall<HttpResultNew<NewTokenResult>> refreshToken(@Field("refresh_token") String refreshToken);
}
