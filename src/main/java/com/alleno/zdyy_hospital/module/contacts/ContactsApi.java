/*
 * Declares the Retrofit endpoints for the contacts module: a GET of departments filtered by last
 * update time, and two POSTs whose bodies are prebuilt JSON.
 */
package com.alleno.zdyy_hospital.module.contacts;

import com.alleno.txutils.network.ApiCall;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.zdyy_hospital.module.contacts.model.ContactDept;
import com.alleno.zdyy_hospital.module.contacts.model.ContactDoctor;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Description: 联系人接口
 */
public interface ContactsApi {
    /**
     * 获取科室列表
     */
    @GET("user/list")
    ApiCall<HttpResultNew<List<ContactDept>>> getUserList(@Query("last_update_time") String last_update_time);


    /**
     * Takes a JSON array of user ids built by ContactDoctorService and returns the matching
     * doctors.
     */
    @POST("user/info/batch")
    ApiCall<HttpResultNew<List<ContactDoctor>>> getUserInfoBatch(@Body RequestBody webrequest);

    @POST("hospital/danger/transpond")
    ApiCall<HttpResultNew> transpondDanger(@Body RequestBody request);
}
