/*
 * Holds one case-record entry as four text fields (doctor name, file name, time and title) with
 * plain getters and setters. It implements Serializable, and because every field is a String the
 * whole object can go through Java serialization as it is.
 */
package com.alleno.zdyy_hospital.module.case_history.model;

import java.io.Serializable;

/**
 * Description: 病例详情
 */
public class CaseHistory implements Serializable {
    private String doctor_name;
    private String file_name;
    private String time;
    private String title;

    public String getDoctor_name() {
        return doctor_name;
    }

    public String getFile_name() {
        return file_name;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
