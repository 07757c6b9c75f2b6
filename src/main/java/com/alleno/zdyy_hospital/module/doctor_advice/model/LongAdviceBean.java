/*
 * Turns one DoctorOrderResult into an expandable top-level list row for the order adapters, with
 * LongAdviceDetail rows as its children. The copy constructor moves every order field across and
 * attaches a single empty LongAdviceDetail, so each converted row starts with exactly one child to
 * expand into. Beyond that the class only stores values. It reports item type 0 at level 0 to the
 * multi-type adapter.
 */
package com.alleno.zdyy_hospital.module.doctor_advice.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class LongAdviceBean extends AbstractExpandableItem<LongAdviceDetail> implements MultiItemEntity{

    private int comb;
    private String base_dose;
    private String begin_time;
    private String comb_no;
    private String content;
    private String desc;
    private String doctor_name;
    private String dose_once;
    private String dose_unit;
    private String end_time;
    private int finished;
    private String frequency_code;
    private int item_type;
    private String order_no;
    private int state;
    private String type_code;
    private String type_name;
    private String usage;
    /**
     * Separate from AbstractExpandableItem's sub-item list. The constructor sets it to null and
     * nothing here fills it, so the row's children live only in the sub-item list.
     */
    private List<LongAdviceDetail> execute;

    /**
     * Leaves the strings null, the ints 0 and the sub-item list empty, so a row made this way has
     * no placeholder child.
     */
    public LongAdviceBean() {
    }

    /**
     * Copies all eighteen fields of DoctorOrderResult; a field added there must also be copied
     * here to reach the adapter. The source must not be null, because every line reads from it.
     */
    public LongAdviceBean(DoctorOrderResult doctorOrderResult){
        this.setBegin_time(doctorOrderResult.getBegin_time());
        this.setBase_dose(doctorOrderResult.getBase_dose());
        // comb stays an int here, as in DoctorOrderResult, unlike the String comb of LongAdvice0.
        this.setComb(doctorOrderResult.getComb());
        this.setComb_no(doctorOrderResult.getComb_no());
        this.setContent(doctorOrderResult.getContent());
        this.setDesc(doctorOrderResult.getDesc());
        this.setDoctor_name(doctorOrderResult.getDoctor_name());
        this.setDose_once(doctorOrderResult.getDose_once());
        this.setDose_unit(doctorOrderResult.getDose_unit());
        this.setEnd_time(doctorOrderResult.getEnd_time());
        this.setExecute(null);
        this.setFinished(doctorOrderResult.getFinished());
        this.setFrequency_code(doctorOrderResult.getFrequency_code());
        this.setItem_type(doctorOrderResult.getItem_type());
        this.setOrder_no(doctorOrderResult.getOrder_no());
        this.setState(doctorOrderResult.getState());
        this.setType_code(doctorOrderResult.getType_code());
        this.setType_name(doctorOrderResult.getType_name());
        this.setUsage(doctorOrderResult.getUsage());

        // The blank child has a null date and null orders. Without it, an item with no sub-items
        // has nothing to expand. Each call to this constructor adds exactly one child.
        this.addSubItem(new LongAdviceDetail());
    }



    public String getBase_dose() {
        return base_dose;
    }

    public void setBase_dose(String base_dose) {
        this.base_dose = base_dose;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getComb_no() {
        return comb_no;
    }

    public void setComb_no(String comb_no) {
        this.comb_no = comb_no;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
    }

    public String getDose_once() {
        return dose_once;
    }

    public void setDose_once(String dose_once) {
        this.dose_once = dose_once;
    }

    public String getDose_unit() {
        return dose_unit;
    }

    public void setDose_unit(String dose_unit) {
        this.dose_unit = dose_unit;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public int getFinished() {
        return finished;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }

    public String getFrequency_code() {
        return frequency_code;
    }

    public void setFrequency_code(String frequency_code) {
        this.frequency_code = frequency_code;
    }

    public int getItem_type() {
        return item_type;
    }

    public void setItem_type(int item_type) {
        this.item_type = item_type;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public int getState() {
        return state;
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

    public List<LongAdviceDetail> getExecute() {
        return execute;
    }

    public void setExecute(List<LongAdviceDetail> execute) {
        this.execute = execute;
    }

    public String getUsage() {
        return usage;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    /**
     * Type 0 tells the multi-type adapter this is a parent row; LongAdviceDetail reports 1 for its
     * children.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * Level 0 puts the row at the top of the expand hierarchy.
     */
    @Override
    public int getLevel() {
        return 0;
    }
}
