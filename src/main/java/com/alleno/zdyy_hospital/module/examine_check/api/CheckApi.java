package com.alleno.zdyy_hospital.module.examine_check.api;

import com.alleno.txutils.network.ApiCall;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.zdyy_hospital.module.examine_check.model.CheckImageNewUrl;
import com.alleno.zdyy_hospital.module.examine_check.model.CheckResult;
import com.alleno.zdyy_hospital.module.examine_check.model.ExamineResult;
import com.alleno.zdyy_hospital.module.examine_check.model.PathologicalReportBean;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Description: 检验、检查、病理接口
 */
public interface CheckApi {

    /**
     * 检验结果
     */
    @GET("examine/result")
    ApiCall<HttpResultNew<List<ExamineResult>>> getExamineResults(@Query("in_hospital_sn") String in_hospital_sn);

    /**
     * 检查结果
     */
    @GET("check/result")
    ApiCall<HttpResultNew<List<CheckResult>>> getCheckList(@Query("in_hospital_sn") String in_hospital_sn);

    /**
     * 检查影像地址
     */
    @GET("check/image")
    ApiCall<HttpResultNew<CheckImageNewUrl>> getCheckImage(@Query("checkserialnum") String checkserialnum);

    /**
     * 病理报告列表
     */
    @GET("pathology/report")
    ApiCall<HttpResultNew<List<PathologicalReportBean>>> getPathologicalReports(@Query("in_hospital_sn") String in_hospital_sn);
}
