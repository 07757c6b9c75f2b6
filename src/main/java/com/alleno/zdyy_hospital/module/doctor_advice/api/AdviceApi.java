/*
 * Declares the Retrofit endpoints for an order list and for one order's detail rows; each returns
 * an ApiCall that callers enqueue. For example, getOrders("S", "long") requests
 * orders?in_hospital_sn=S&type=long.
 */
package com.alleno.zdyy_hospital.module.doctor_advice.api;

import com.alleno.txutils.network.ApiCall;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.zdyy_hospital.module.doctor_advice.model.DoctorOrderResult;
import com.alleno.zdyy_hospital.module.doctor_advice.model.LongAdviceDetail;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AdviceApi {

    /**
     * 获取医嘱列表
     */
    @GET("orders")
    ApiCall<HttpResultNew<List<DoctorOrderResult>>> getOrders(@Query("in_hospital_sn") String in_hospital_sn, @Query("type") String type);

    /**
     * Example: comb_no C, in_hospital_sn S, item_type 1, order_no N requests
     * orders/C?in_hospital_sn=S&item_type=1&order_no=N.
     */
    @GET("orders/{comb_no}")
    ApiCall<HttpResultNew<List<LongAdviceDetail>>> getOrderDetail(@Path("comb_no") String comb_no, @Query("in_hospital_sn") String in_hospital_sn, @Query("item_type") String item_type,@Query("order_no") String order_no);
}
