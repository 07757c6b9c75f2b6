/*
 * Describes one item of the list from CaseHistoryApi.getProgressList, holding author, title, time,
 * file name and identifier as strings with plain accessors.
 */
package com.alleno.zdyy_hospital.module.case_history.model;

public class PatientProgressResult {
    private String doctor_name;
    private String filename;
    /**
     * Each list item carries its own pdf_base64 field, the same name the detail result uses.
     */
    private String pdf_base64;
    /**
     * Pass this progress_id as the path segment of getProgressDetail to fetch that record's PDF
     * content.
     */
    private String progress_id;
    private String time;
    private String title;

    public String getDoctor_name() {
        return doctor_name;
    }

    public String getFilename() {
        return filename;
    }

    public String getPdf_base64() {
        return pdf_base64;
    }

    public String getProgress_id() {
        return progress_id;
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

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setPdf_base64(String pdf_base64) {
        this.pdf_base64 = pdf_base64;
    }

    public void setProgress_id(String progress_id) {
        this.progress_id = progress_id;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
