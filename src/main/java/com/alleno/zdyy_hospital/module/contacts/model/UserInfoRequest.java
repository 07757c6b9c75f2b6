/*
 * Wraps a list of usernames. The setter returns this and stores the given list without copying it.
 */
package com.alleno.zdyy_hospital.module.contacts.model;

import java.util.List;

public class UserInfoRequest {

    List<String> usernames;

    public List<String> getUsernames() {
        return usernames;
    }

    public UserInfoRequest setUsernames(List<String> usernames) {
        this.usernames = usernames;
        return this;
    }
}
