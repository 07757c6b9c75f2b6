package com.alleno.zdyy_hospital.module.case_history.api;

import com.alleno.txutils.network.ApiCall;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.zdyy_hospital.module.case_history.model.MedicalRecord;
import com.alleno.zdyy_hospital.module.case_history.model.OperationRecordsBean;
import com.alleno.zdyy_hospital.module.case_history.model.PatientProgressDetailResult;
import com.alleno.zdyy_hospital.module.case_history.model.PatientProgressResult;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Description: 患者病历管理接口
 */
public interface CaseHistoryApi {

    /**
     * 病程记录列表
     */
    @GET("progress")
    ApiCall<HttpResultNew<List<PatientProgressResult>>> getProgressList(@Query("in_hospital_sn") String in_hospital_sn);

    /**
     * 病程记录详情
     */
    @GET("progress/{progress_id}")
    ApiCall<HttpResultNew<PatientProgressDetailResult>> getProgressDetail(@Path("progress_id") String progress_id);

    /**
     * 病案首页
     */
    @GET("medical_record/home_page")
    ApiCall<HttpResultNew<MedicalRecord>> getHomePage(@Query("in_hospital_sn") String in_hospital_sn);

    /**
     * 其他病历记录詳情
     */
    @GET("operation/record")
    ApiCall<HttpResultNew<List<OperationRecordsBean>>> getOperationRecords(@Query("in_hospital_sn")String in_hospital_sn);
}
