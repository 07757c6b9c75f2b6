package com.alleno.zdyy_hospital.module.patient.event;

import com.alleno.zdyy_hospital.module.patient.model.Dept;

import java.util.List;

/**
 * RxBus event carrying a fresh department list for the department tab.
 */
public class PatientEvent {
    private List<Dept> depts;

    public PatientEvent(List<Dept> depts) {
        this.depts = depts;
    }

    public List<Dept> getDepts() {
        return depts;
    }
}
