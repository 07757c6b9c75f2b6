/*
 * Request body pairing a group name with a list of user ids. Both constructors and the chained
 * setters store the references as given, with no copying or checks.
 */
package com.alleno.zdyy_hospital.module.message.model;

import java.util.List;

public class GroupCreateRequest {
    private List<String> user_ids;
    private String group_name;

    public GroupCreateRequest(){

    }

    /**
     * Takes the name first and the list second, the reverse of the field order.
     */
    public GroupCreateRequest(String group_name, List<String> user_ids) {
        this.group_name = group_name;
        this.user_ids = user_ids;
    }

    public String getGroup_name() {
        return group_name;
    }

    public List<String> getUser_ids() {
        return user_ids;
    }

    public GroupCreateRequest setGroup_name(String group_name) {
        this.group_name = group_name;
        return this;
    }

    public GroupCreateRequest setUser_ids(List<String> user_ids) {
        this.user_ids = user_ids;
        return this;
    }
}
