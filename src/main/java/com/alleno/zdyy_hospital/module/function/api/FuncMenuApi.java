package com.alleno.zdyy_hospital.module.function.api;

import com.alleno.txutils.network.ApiCall;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.zdyy_hospital.module.function.model.FuncMenuBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;

/**
 * Endpoints for loading the function menu and for saving the common apps list.
 */
public interface FuncMenuApi {
    @GET("app")
    ApiCall<HttpResultNew<FuncMenuBean>> getMenu();

    @PUT("app/common")
    ApiCall<HttpResultNew> updateCommonApps(@Body RequestBody body);
}
