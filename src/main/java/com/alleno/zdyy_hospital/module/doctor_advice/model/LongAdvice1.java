/*
 * Models one child row under LongAdvice0: a date and that day's entries, each with a time, a nurse
 * and a done value, all as Strings.
 */
package com.alleno.zdyy_hospital.module.doctor_advice.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class LongAdvice1 implements MultiItemEntity {

    private String date;
    private List<DataBean> data;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Type 1 marks child rows; the class is not expandable, so the row is a leaf.
     */
    @Override
    public int getItemType() {
        return 1;
    }

    /**
     * Plain holder for one entry in the day's data list.
     */
    public static class DataBean {

        private String time;
        private String nurse;
        private String done;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getNurse() {
            return nurse;
        }

        public void setNurse(String nurse) {
            this.nurse = nurse;
        }

        public String getDone() {
            return done;
        }

        public void setDone(String done) {
            this.done = done;
        }
    }
}
