/*
 * Returns the patient-detail page address by handing patientNo straight to
 * MdtUrlBuilder.buildPatientUrl.
 */
package com.alleno.zdyy_hospital.module.mdt;

/**
 * 病人详情H5页面地址
 */
public class MdtUrlHelper {

    public static String getPatientUrl(String patientNo) {
        return MdtUrlBuilder.buildPatientUrl(patientNo);
    }
}
