/*
 * Holds only a pdf_base64 string, the same single field that PatientProgressDetailResult has.
 */
package com.alleno.zdyy_hospital.module.case_history.model;

public class PdfBean {
    private String pdf_base64;

    public String getPdf_base64() {
        return pdf_base64;
    }

    public void setPdf_base64(String pdf_base64) {
        this.pdf_base64 = pdf_base64;
    }
}
