/*
 * Holds an action sheet request: a title, the options to show, and an init value, all filled when
 * the js arguments are parsed into this class.
 */
package com.alleno.zdyy_hospital.module.mdt.model;

import java.util.List;

/**
 * js actionSheet / optionPicker 参数
 */
public class ActionSheet {

    private String title;
    private List<OptionValue> options;
    private int init;

    public String getTitle() {
        return title;
    }

    public List<OptionValue> getOptions() {
        return options;
    }

    public int getInit() {
        return init;
    }

    /**
     * 选项，选中后整体回传给js
     */
    public static class OptionValue {
        private String text;
        /**
         * Typed Object so the option's value keeps whatever JSON type js sent when it is passed
         * back.
         */
        private Object value;

        public String getText() {
            return text;
        }
    }
}
