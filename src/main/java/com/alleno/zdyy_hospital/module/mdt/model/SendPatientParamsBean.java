/*
 * Patient items and a type code; when unset, type reads 0, so only an explicit 1 picks the case
 * named below.
 */
package com.alleno.zdyy_hospital.module.mdt.model;

import cn.rongcloud.contactcard.patient.PatientMsgItem;

import java.util.List;

/**
 * js sendPatients 参数，type 1: 危急值推送
 */
public class SendPatientParamsBean {

    private List<PatientMsgItem> patients;
    private int type;

    public List<PatientMsgItem> getPatients() {
        return patients;
    }

    public int getType() {
        return type;
    }
}
