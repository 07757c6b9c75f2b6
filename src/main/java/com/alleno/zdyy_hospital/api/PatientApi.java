/*
 * Looks up one patient by in-hospital serial number, or lists a department's patients. Both calls
 * go through PatientService from the patient module, whose proxy is created lazily and shared.
 * Each call is enqueued with the caller's callback and then returned.
 */
package com.alleno.zdyy_hospital.api;

import com.alleno.txutils.ServiceFactory;
import com.alleno.txutils.network.ApiCall;
import com.alleno.txutils.network.callback.ApiCallback;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.zdyy_hospital.module.patient.api.PatientService;
import com.alleno.zdyy_hospital.module.patient.model.Patient;

import java.util.List;

/**
 * Static entry points for patient requests, over the patient module's PatientService.
 */
public class PatientApi {
    private static PatientService patientService;

    /**
     * The first call creates the proxy, and every later call returns the same one.
     */
    private static PatientService service() {
        if (patientService == null) {
            patientService = ServiceFactory.create(PatientService.class);
        }
        return patientService;
    }

    /**
     * 查询病人信息
     */
    public static ApiCall<HttpResultNew<Patient>> getPatient(String inHospitalSn, ApiCallback<HttpResultNew<Patient>> callback) {
        // The request path and parameters are defined in PatientService; here the call is only
        // created, enqueued and returned.
        ApiCall<HttpResultNew<Patient>> call = service().getPatientByInHospitalSn(inHospitalSn);
        call.enqueue(callback);
        return call;
    }

    /**
     * 查询科室患者列表
     */
    public static ApiCall<HttpResultNew<List<Patient>>> getPatientList(String deptCode, ApiCallback<HttpResultNew<List<Patient>>> callback) {
        ApiCall<HttpResultNew<List<Patient>>> call = service().listPatientsByDept(deptCode);
        call.enqueue(callback);
        return call;
    }
}
