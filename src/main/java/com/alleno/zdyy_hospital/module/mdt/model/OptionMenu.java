/*
 * Three read-only texts for one menu option; any unset one stays null, so callers must check
 * whether text or icon is present.
 */
package com.alleno.zdyy_hospital.module.mdt.model;

/**
 * js setOptionMenu 参数：文字或图标地址
 */
public class OptionMenu {

    private String text;
    private String icon;
    private String type;

    public String getText() {
        return text;
    }

    public String getIcon() {
        return icon;
    }

    public String getType() {
        return type;
    }
}
