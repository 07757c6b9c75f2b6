/*
 * Mode plus minimum, maximum and starting dates as raw text, not parsed here; any unset one is
 * null, so whoever parses them must allow for it.
 */
package com.alleno.zdyy_hospital.module.mdt.model;

/**
 * js timePicker 参数，日期为格式化的字符串
 */
public class TimePickerBean {

    private String mode;
    private String minDate;
    private String maxDate;
    private String beginDate;

    public String getMode() {
        return mode;
    }

    public String getMinDate() {
        return minDate;
    }

    public String getMaxDate() {
        return maxDate;
    }

    public String getBeginDate() {
        return beginDate;
    }
}
