/*
 * Holds a request to open a chat: a type, an id and a title, with only type 0 meaning a one-to-one
 * chat.
 */
package com.alleno.zdyy_hospital.module.mdt.model;

/**
 * js startConversation 参数，type 0: 单聊，其他: 群聊
 */
public class BridgeConversation {

    /**
     * An absent type parses to 0, which selects a one-to-one chat.
     */
    private int type;
    private String id;
    private String title;

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
