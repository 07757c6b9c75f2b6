/*
 * Stand-in for the RongCloud IM SDK (io.rong.imlib.model.MentionedInfo), written from the app's
 * callers: the users a text message mentions with "@".
 */
package io.rong.imlib.model;

import java.util.ArrayList;
import java.util.List;

public class MentionedInfo {

    public enum MentionedType {
        NONE, ALL, PART
    }

    private MentionedType type;
    private List<String> userIdList;
    private String mentionedContent;

    public MentionedInfo(MentionedType type, List<String> userIdList, String mentionedContent) {
        this.type = type;
        this.userIdList = userIdList == null ? new ArrayList<String>() : userIdList;
        this.mentionedContent = mentionedContent;
    }

    public MentionedType getType() {
        return type;
    }

    public List<String> getMentionedUserIdList() {
        return userIdList;
    }

    public String getMentionedContent() {
        return mentionedContent;
    }
}
