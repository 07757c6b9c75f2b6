package com.alleno.zdyy_hospital.module.patient.service;

import com.alleno.txutils.network.ApiCall;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.zdyy_hospital.module.patient.model.Dept;
import com.alleno.zdyy_hospital.module.patient.model.Patient;

import java.util.List;

import retrofit2.http.GET;

/**
 * Patient lists used by the patient tabs; same endpoints as module.patient.api.PatientService.
 */
public interface PatientService {
    /**
     * 查询科室
     */
    @GET("hospital/dept/inhos/ALL")
    ApiCall<HttpResultNew<List<Dept>>> getDepts();

    /**
     * 获取我的患者列表
     */
    @GET("patient/mine")
    ApiCall<HttpResultNew<List<Patient>>> getMyPatients();

    /**
     * 获取出院患者列表
     */
    @GET("patient/out_hospital")
    ApiCall<HttpResultNew<List<Patient>>> getLeavePatients();
}
