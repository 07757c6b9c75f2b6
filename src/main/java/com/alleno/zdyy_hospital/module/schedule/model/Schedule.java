/*
 * Holds one day's row for the schedule list: a date label plus the morning and afternoon texts,
 * which are left empty when that half-day has no session.
 */
package com.alleno.zdyy_hospital.module.schedule.model;

public class Schedule {
    private String date;
    private String am;
    private String pm;

    public Schedule(String date, String am, String pm) {
        this.date = date;
        this.am = am;
        this.pm = pm;
    }

    public String getAm() {
        return am;
    }

    public String getDate() {
        return date;
    }

    public String getPm() {
        return pm;
    }

    public void setAm(String am) {
        this.am = am;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setPm(String pm) {
        this.pm = pm;
    }
}
