/*
 * Carries one order row as returned in the list from AdviceApi.getOrders: dosage, timing, doctor,
 * type and status values, with plain getters and setters and no logic. LongAdviceFragment and
 * ShortAdviceFragment hand each instance to the LongAdviceBean constructor, which copies all
 * eighteen fields into a list row.
 */
package com.alleno.zdyy_hospital.module.doctor_advice.model;

public class DoctorOrderResult {
    /**
     * Shares its name with the comb_no path value of AdviceApi.getOrderDetail, which also takes
     * order_no and item_type as query values.
     */
    private String comb_no;
    private String content;
    private String doctor_name;
    private String dose_once;
    private String dose_unit;
    private String end_time;
    private String begin_time;
    /**
     * The int fields finished, item_type, state and comb read 0 until set. LongAdvice0 keeps comb
     * and finished as Strings instead, so their values cannot move between the two classes without
     * conversion.
     */
    private int finished;
    private String frequency_code;
    private int item_type;
    private String order_no;
    private int state;
    private int comb;
    private String base_dose;
    private String type_code;
    private String type_name;
    private String desc;
    private String usage;

    /**
     * The accessors only store and return values. A field added here reaches list rows only if
     * LongAdviceBean's copy constructor copies it too.
     */
    public String getComb_no() {
        return comb_no;
    }

    public String getContent() {
        return content;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public String getDose_once() {
        return dose_once;
    }

    public String getDose_unit() {
        return dose_unit;
    }

    public String getEnd_time() {
        return end_time;
    }

    public int getFinished() {
        return finished;
    }

    public String getFrequency_code() {
        return frequency_code;
    }

    public int getItem_type() {
        return item_type;
    }

    public String getOrder_no() {
        return order_no;
    }

    public int getState() {
        return state;
    }

    public void setComb_no(String comb_no) {
        this.comb_no = comb_no;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
    }

    public void setDose_once(String dose_once) {
        this.dose_once = dose_once;
    }

    public void setDose_unit(String dose_unit) {
        this.dose_unit = dose_unit;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }

    public void setFrequency_code(String frequency_code) {
        this.frequency_code = frequency_code;
    }

    public void setItem_type(int item_type) {
        this.item_type = item_type;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getComb() {
        return comb;
    }

    public void setComb(int comb) {
        this.comb = comb;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getUsage() {
        return usage;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public String getType_code() {
        return type_code;
    }

    public void setType_code(String type_code) {
        this.type_code = type_code;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getBase_dose() {
        return base_dose;
    }

    public void setBase_dose(String base_dose) {
        this.base_dose = base_dose;
    }
}
