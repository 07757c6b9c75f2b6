/*
 * Models one child row under LongAdviceBean: a date and the list of executions for it, as returned
 * by AdviceApi.getOrderDetail. Its entries adjust two values for display: a null nurse name reads
 * as empty, and a time with a leading date part is cut down to hours and minutes.
 */
package com.alleno.zdyy_hospital.module.doctor_advice.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class LongAdviceDetail implements MultiItemEntity {
    private String date;
    private List<DataBean> orders;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * The data accessors read and write the field named orders.
     */
    public List<DataBean> getData() {
        return orders;
    }

    public void setData(List<DataBean> orders) {
        this.orders = orders;
    }

    @Override
    public int getItemType() {
        return 1;
    }

    public static class DataBean {

        private String charge_status;
        private String done;
        private String effect;
        private String nurse_name;
        private String order_no;
        private String time;

        public String getCharge_status() {
            return charge_status;
        }

        public void setCharge_status(String charge_status) {
            this.charge_status = charge_status;
        }

        public String getDone() {
            return done;
        }

        public void setDone(String done) {
            this.done = done;
        }

        public String getEffect() {
            return effect;
        }

        public void setEffect(String effect) {
            this.effect = effect;
        }

        public String getNurse_name() {
            // Returns an empty string for null, so the text can be set without a null check.
            return nurse_name==null?"":nurse_name;
        }

        public void setNurse_name(String nurse_name) {
            this.nurse_name = nurse_name;
        }

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public String getTime() {
            // "日期 时:分:秒" 形式时只取 "时:分"
            if(time != null && time.split(":").length >= 2 && time.split(" ").length > 1){
                // Trace: "X 08:30:00" splits into three colon parts and is cut at the last colon,
                // giving 08:30. "X 08:30" has two parts, so the cut runs to the end, also giving
                // 08:30. "08:30:00" has no space and comes back unchanged, as does null.
                return time.substring(time.indexOf(" ")+1,time.split(":").length > 2 ? time.lastIndexOf(":") : time.length());
            }else{
                return time;
            }


        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
