/*
 * Holds a department list that starts empty. getDepts returns the list field itself, so callers
 * fill and read it in place.
 */
package com.alleno.zdyy_hospital.module.patient.cache;

import com.alleno.zdyy_hospital.module.patient.model.Dept;

import java.util.ArrayList;
import java.util.List;

public class DeptCache {
    private List<Dept> depts=new ArrayList<>();

    public List<Dept> getDepts() {
        return depts;
    }

}
