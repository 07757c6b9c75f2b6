/*
 * Holds the values for one push request: a doctor string, a code, an item code, and lists of
 * employee and department strings. All five are supplied together in the constructor and can be
 * replaced through plain setters. Nothing is validated or copied, so the object holds the caller's
 * own list instances.
 */
package com.alleno.zdyy_hospital.module.contacts.model;

import java.util.List;

public class PushDangerParams {

    private String transpond_doc;
    private String code;
    private String item_code;
    /**
     * Holds the list reference that was passed in, so later changes the caller makes to that list
     * show up here.
     */
    private List<String> empl_list;
    private List<String> dept_list;

    public PushDangerParams(String transpond_doc, String code, String item_code, List<String> empl_list, List<String> dept_list) {
        this.transpond_doc = transpond_doc;
        this.code = code;
        this.item_code = item_code;
        this.empl_list = empl_list;
        this.dept_list = dept_list;
    }

    public String getTranspond_doc() {
        return transpond_doc;
    }

    public void setTranspond_doc(String transpond_doc) {
        this.transpond_doc = transpond_doc;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getItem_code() {
        return item_code;
    }

    public void setItem_code(String item_code) {
        this.item_code = item_code;
    }

    public List<String> getEmpl_list() {
        return empl_list;
    }

    public void setEmpl_list(List<String> empl_list) {
        this.empl_list = empl_list;
    }

    public List<String> getDept_list() {
        return dept_list;
    }

    public void setDept_list(List<String> dept_list) {
        this.dept_list = dept_list;
    }
}
