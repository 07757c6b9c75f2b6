/*
 * Holds one pathology report row. With no setters, its fields are filled only when a reply is
 * parsed into this class.
 */
package com.alleno.zdyy_hospital.module.examine_check.model;

/**
 * One row of the pathology report list; print_status 1 means printed.
 */
public class PathologicalReportBean {
    private String report_no;
    /**
     * An absent print_status parses to the int default 0, which is not 1, so that row counts as
     * unprinted.
     */
    private int print_status;
    private String report_content;
    private String report_time;
    private String report_doctor_name;

    public String getReport_no() {
        return report_no;
    }

    public int getPrint_status() {
        return print_status;
    }

    public String getReport_content() {
        return report_content;
    }

    public String getReport_time() {
        return report_time;
    }

    public String getReport_doctor_name() {
        return report_doctor_name;
    }
}
