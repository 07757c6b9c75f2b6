/*
 * Holds the list of already-selected user names from a selectContact call; it is null when js
 * omits it.
 */
package com.alleno.zdyy_hospital.module.mdt.model;

import java.util.List;

/**
 * js selectContact 参数：已选中的用户名
 */
public class ContactParams {

    private List<String> selectedUserIds;

    public List<String> getSelectedUserIds() {
        return selectedUserIds;
    }
}
