/*
 * The signed-in doctor's profile, parsed by Gson from server JSON; only avatar can change after
 * parsing. The snake_case fields match the server's key names, since Gson maps keys to field
 * names. Integer flags that are absent default to 0, which reads as female for gender and as not
 * the hidden case for is_hide.
 */
package com.alleno.zdyy_hospital.module.personal.model;

import com.alleno.txutils.network.model.TxUser;
import com.google.gson.annotations.SerializedName;

/**
 * The signed-in doctor, as the server sends it at login and SessionManager keeps it.
 */
public class User extends TxUser {

    private int id;
    private String username;
    private String name;
    private String avatar;
    /**
     * 0 = female, anything else = male.
     */
    private int gender;
    private String phone;
    private String employee_id;
    private String dept_name;
    /**
     * alternate lets Gson read either key, while writing always uses doc_level.
     */
    @SerializedName(value = "doc_level", alternate = {"docLevel"})
    private String docLevel;
    /**
     * 1 = the phone number is hidden from colleagues.
     */
    private int is_hide;

    public int getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmployee_id() {
        return employee_id;
    }

    public String getDept_name() {
        return dept_name;
    }

    public String getDocLevel() {
        return docLevel;
    }

    public int getIs_hide() {
        return is_hide;
    }
}
