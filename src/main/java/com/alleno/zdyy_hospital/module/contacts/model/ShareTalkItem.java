/*
 * Describes one entry in a share-target list: a display name, an avatar, a target id, a
 * conversation type from the io.rong.imlib messaging library, a type string, extra text and a
 * showIndex flag. Every setter returns this, so an item can be built in one chained expression.
 */
package com.alleno.zdyy_hospital.module.contacts.model;

import io.rong.imlib.model.Conversation;

public class ShareTalkItem {
    /**
     * String constants "normal", "private" and "group". Nothing in this class checks that type
     * holds one of them.
     */
    public static final String NORMAL = "normal";
    public static final String PRIVATE = "private";
    public static final String GROUP = "group";
    private String name;
    /**
     * Declared as Object, so it can hold any kind of image source, not only a URL string.
     */
    private Object avatar;
    private String targetId;
    private Conversation.ConversationType conversationType;
    private String type;
    private String extra;
    private boolean showIndex;

    public boolean isShowIndex() {
        return showIndex;
    }

    public ShareTalkItem setShowIndex(boolean showIndex) {
        this.showIndex = showIndex;
        return this;
    }

    public String getExtra() {
        return extra;
    }

    public ShareTalkItem setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public String getName() {
        return name;
    }

    public ShareTalkItem setName(String name) {
        this.name = name;
        return this;
    }

    public Object getAvatar() {
        return avatar;
    }

    public ShareTalkItem setAvatar(Object avatar) {
        this.avatar = avatar;
        return this;
    }

    public String getTargetId() {
        return targetId;
    }

    public ShareTalkItem setTargetId(String targetId) {
        this.targetId = targetId;
        return this;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public ShareTalkItem setConversationType(Conversation.ConversationType conversationType) {
        this.conversationType = conversationType;
        return this;
    }

    public String getType() {
        return type;
    }

    public ShareTalkItem setType(String type) {
        this.type = type;
        return this;
    }


}
