/*
 * Event value carrying a type, which is one of the constant strings below, and an id. The setters
 * return this so both can be changed in one chained call.
 */
package com.alleno.zdyy_hospital.module.message.model;

public class ActionEvent {
    /**
     * The constants are opaque tokens, so match them against type with equals.
     */
    public static final String CHANGE_AVATAR = "272a1861e503d1b1";
    public static final String MODIFY_GROUP = "201f0b2e24487606";
    public static final String GROUP_MEMBER_CHANGE = "a113e2fe09a26502";
    public static final String DISMISS_GROUP = "17d3a8b77b97ff39";
    public static final String QUIT_GROUP = "2d8b7f8e9f8967e5";

    public String type;
    public String id;

    public ActionEvent(String type, String id) {
        this.type = type;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public ActionEvent setId(String id) {
        this.id = id;
        return this;
    }

    public ActionEvent setType(String type) {
        this.type = type;
        return this;
    }
}
