/*
 * Child department row under a DeptLevel0, reported as item type 1, keeping its own name, a child
 * name and its parent's position.
 */
package com.alleno.zdyy_hospital.module.patient.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DeptLevel1 implements MultiItemEntity {

    public String deptName;
    public String childDeptName;
    /**
     * Index of the owning DeptLevel0 in the list, set by the caller; nothing here updates it when
     * rows move or collapse.
     */
    public int parentPosition;

    public int getParentPosition() {
        return parentPosition;
    }

    public void setParentPosition(int parentPosition) {
        this.parentPosition = parentPosition;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getChildDeptName() {
        return childDeptName;
    }

    public void setDeptName(String name) {
        this.deptName = name;
    }


    public void setChildDeptName(String name) {
        this.childDeptName = name;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
