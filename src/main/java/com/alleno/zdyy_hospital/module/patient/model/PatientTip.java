package com.alleno.zdyy_hospital.module.patient.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Group row of the discharged-patient list; its children are the patients discharged at that time.
 * Item type 0 and level 0, like Dept.
 */
public class PatientTip extends AbstractExpandableItem<Patient> implements MultiItemEntity {
    private String time;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
