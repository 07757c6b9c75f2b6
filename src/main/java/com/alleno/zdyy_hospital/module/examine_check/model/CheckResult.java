/*
 * Holds one check result from the check/result reply. Every field is a String, the time included,
 * and with no setters the fields are only filled when a reply is parsed into this class.
 */
package com.alleno.zdyy_hospital.module.examine_check.model;

import java.io.Serializable;

/**
 * One imaging/check result; passed whole to the detail screen as a Serializable extra.
 */
public class CheckResult implements Serializable {
    /**
     * Kept exactly as the server's text; nothing here parses or formats it.
     */
    private String time;
    private String doctor_name;
    private String item_name;
    private String check_point;
    private String desc;
    private String diagnosis;
    private String check_sn;

    public String getTime() {
        return time;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public String getItem_name() {
        return item_name;
    }

    public String getCheck_point() {
        return check_point;
    }

    public String getDesc() {
        return desc;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public String getCheck_sn() {
        return check_sn;
    }
}
