/*
 * Holds the detail of one pathology report. Every value is text except has_pdf, and there are no
 * setters, so fields are filled only when a reply is parsed into this class.
 */
package com.alleno.zdyy_hospital.module.examine_check.model;

/**
 * Pathology report detail; has_pdf tells whether a PDF of the report can be fetched.
 */
public class PathologicalReportDetailBean {
    private String report_date;
    private String report_doctor_name;
    private String report_view;
    private String diagnose_prompt;
    private String room_name;
    private String report_audit_doctor_name;
    private String apply_doctor_name;
    private String simple_time;
    /**
     * A reply without has_pdf leaves the boolean default false, so no PDF is offered.
     */
    private boolean has_pdf;
    /**
     * Read alongside has_pdf; nothing here checks that filename is set when has_pdf is true.
     */
    private String filename;

    public String getReport_date() {
        return report_date;
    }

    public String getReport_doctor_name() {
        return report_doctor_name;
    }

    public String getReport_view() {
        return report_view;
    }

    public String getDiagnose_prompt() {
        return diagnose_prompt;
    }

    public String getRoom_name() {
        return room_name;
    }

    public String getReport_audit_doctor_name() {
        return report_audit_doctor_name;
    }

    public String getApply_doctor_name() {
        return apply_doctor_name;
    }

    public String getSimple_time() {
        return simple_time;
    }

    public boolean isHas_pdf() {
        return has_pdf;
    }

    public String getFilename() {
        return filename;
    }
}
