/*
 * Top-level expandable department row whose AbstractExpandableItem base holds DeptLevel1 children;
 * the adapter sees it as item type 0 at level 0.
 */
package com.alleno.zdyy_hospital.module.patient.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DeptLevel0 extends AbstractExpandableItem<DeptLevel1> implements MultiItemEntity {

    /**
     * Kept as a String, so callers format the count before setting it.
     */
    public String count;
    public String deptName;

    public String getCount() {
        return count;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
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
