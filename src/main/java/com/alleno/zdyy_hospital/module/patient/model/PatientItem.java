package com.alleno.zdyy_hospital.module.patient.model;

/**
 * One entry of the patient detail menu: an icon (mipmap id) and its title.
 */
public class PatientItem {
    private int pic;
    private String title;

    public PatientItem(int pic, String title) {
        this.pic = pic;
        this.title = title;
    }

    public int getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }
}
