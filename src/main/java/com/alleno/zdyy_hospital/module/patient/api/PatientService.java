/*
 * Declares Retrofit GET endpoints for departments and patients, each returning an ApiCall that
 * wraps an HttpResultNew. Path arguments replace the matching {...} placeholders in the relative
 * URL. Callers create instances with ServiceFactory.create, as SearchResultAcitivity does.
 */
package com.alleno.zdyy_hospital.module.patient.api;

import com.alleno.txutils.network.ApiCall;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.zdyy_hospital.module.patient.model.Dept;
import com.alleno.zdyy_hospital.module.patient.model.Patient;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface PatientService {
    /**
     * 查询科室
     */
    @GET("hospital/dept/inhos/ALL")
    ApiCall<HttpResultNew<List<Dept>>> listDepts();

    /**
     * 查询科室患者列表
     * @param deptCode 科室代码
     */
    @GET("hospital/patient/dept/{dept_code}")
    ApiCall<HttpResultNew<List<Patient>>> listPatientsByDept(
            @Path("dept_code") String deptCode
    );

    /**
     * 获取我的患者列表
     */
    @GET("patient/mine")
    ApiCall<HttpResultNew<List<Patient>>> listMinePatients();

    /**
     * 查询病人信息
     */
    @GET("patient/in_hospital_sn/{in_hospital_sn}")
    ApiCall<HttpResultNew<Patient>> getPatientByInHospitalSn(
            @Path("in_hospital_sn") String in_hospital_sn
    );

    /**
     * 获取历史患者列表
     */
    @GET("patient/out_hospital")
    ApiCall<HttpResultNew<List<Patient>>> listOutHospitalPatients();

    /**
     * Unlike getPatientByInHospitalSn, which yields a single Patient, this search yields a list.
     * SearchResultAcitivity passes at most the last 10 characters of its key.
     */
    @GET("patient/search/in_hospital_no/{in_hospital_no}")
    ApiCall<HttpResultNew<List<Patient>>> searchPatientsByInHospitalNo(@Path("in_hospital_no") String inHospitalNo);

}
