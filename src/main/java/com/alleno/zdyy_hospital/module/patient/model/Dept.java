/*
 * Holds one department row: a code, a name, a patient count, a show flag and a single attached
 * Patient, all set and read through plain accessors.
 */
package com.alleno.zdyy_hospital.module.patient.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class Dept implements MultiItemEntity {

    private String dept_code;
    private String dept_name;
    /**
     * Stored as given; nothing here counts or checks it against the attached patient.
     */
    private int patient_size;
    private boolean dept_show;
    private Patient patient;

    public boolean isDept_show() {
        return dept_show;
    }

    public int getPatient_size() {
        return patient_size;
    }

    public Patient getPatient() {
        return patient;
    }

    public void setDept_show(boolean dept_show) {
        this.dept_show = dept_show;
    }

    public void setPatient_size(int patient_size) {
        this.patient_size = patient_size;
    }

    public void setPatient(Patient patient) {
        this.patient = patient;
    }

    public void setDept_code(String dept_code) {
        this.dept_code = dept_code;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }

    public String getDept_code() {
        return dept_code;
    }

    public String getDept_name() {
        return dept_name;
    }


    @Override
    public int getItemType() {
        // Item type 0, the value DeptLevel0 also returns, so an adapter keyed on type draws both
        // the same way.
        return 0;
    }
}
