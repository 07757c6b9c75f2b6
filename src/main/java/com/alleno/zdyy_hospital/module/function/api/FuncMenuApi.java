package com.alleno.zdyy_hospital.module.function.api;

import com.alleno.txutils.network.ApiCall;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.zdyy_hospital.module.function.model.FuncMenuBean;
import com.alleno.zdyy_hospital.module.main.model.FunctionMenuModel;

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

    /**
     * The same menu read whole as the older menu screen's model, for its "middle" entries.
     */
    @GET("app")
    ApiCall<FunctionMenuModel> getMenuModel();

    @PUT("app/common")
    ApiCall<HttpResultNew> updateCommonApps(@Body RequestBody body);
}
