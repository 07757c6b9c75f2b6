/*
 * Models an expandable top-level order row whose children are LongAdvice1 day entries, for a
 * BaseRecyclerViewAdapterHelper multi-type list. It holds order identity, timing, doctor, content
 * and status as Strings, plus an execute list, all with plain accessors.
 */
package com.alleno.zdyy_hospital.module.doctor_advice.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class LongAdvice0 extends AbstractExpandableItem<LongAdvice1> implements MultiItemEntity{
    private String order_no;
    private String comb_no;
    private String comb;
    private String begin_time;
    private String end_time;
    private String doctor_name;
    private String finished;
    private String content;
    private String desc;
    /**
     * Stored apart from the sub-item list kept by AbstractExpandableItem. Setting it does not give
     * the row children to expand; addSubItem or setSubItems do that.
     */
    private List<LongAdvice1> execute;

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getComb_no() {
        return comb_no;
    }

    public void setComb_no(String comb_no) {
        this.comb_no = comb_no;
    }

    public String getComb() {
        return comb;
    }

    public void setComb(String comb) {
        this.comb = comb;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
    }

    public String getFinished() {
        return finished;
    }

    public void setFinished(String finished) {
        this.finished = finished;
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


    /**
     * Type 0 marks parent rows, against 1 from LongAdvice1, so a multi-type adapter can pick a
     * layout for each row.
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

    public List<LongAdvice1> getExecute() {
        return execute;
    }

    public void setExecute(List<LongAdvice1> execute) {
        this.execute = execute;
    }
}
