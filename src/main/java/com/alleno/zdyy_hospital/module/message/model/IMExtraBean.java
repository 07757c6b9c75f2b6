/*
 * Data holder extending BaseBean with five string fields and one Gson JsonElement, each with a
 * plain getter and setter.
 */
package com.alleno.zdyy_hospital.module.message.model;

import com.alleno.zdyy_hospital.network.model.BaseBean;
import com.google.gson.JsonElement;

public class IMExtraBean extends BaseBean{
    private String color;
    /**
     * Held as a JsonElement, so this class does not fix its structure. Callers must check whether
     * it is an object, array, primitive or JSON null before reading it.
     */
    private JsonElement extra;
    private String tpl;
    private String icon;
    private String title;
    private String type;

    public String getColor() {
        return color;
    }

    public JsonElement getExtra() {
        return extra;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getTpl() {
        return tpl;
    }

    public String getType() {
        return type;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setExtra(JsonElement extra) {
        this.extra = extra;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTpl(String tpl) {
        this.tpl = tpl;
    }

    public void setType(String type) {
        this.type = type;
    }
}
