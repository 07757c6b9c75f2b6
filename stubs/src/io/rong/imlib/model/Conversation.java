/*
 * Stand-in for the RongCloud IM SDK (io.rong.imlib.model.Conversation), written from the app's
 * callers: one entry of the local conversation list, kept by RongIMClient's in-memory store.
 */
package io.rong.imlib.model;

import java.util.Locale;

public class Conversation {

    public enum ConversationType {
        NONE, PRIVATE, DISCUSSION, GROUP, CHATROOM, CUSTOMER_SERVICE, SYSTEM, APP_PUBLIC_SERVICE,
        PUBLIC_SERVICE, PUSH_SERVICE;

        /**
         * The constant name in lower case; it is the path segment of the rong:// conversation URL.
         */
        public String getName() {
            return name().toLowerCase(Locale.US);
        }

        public int getValue() {
            return ordinal();
        }
    }

    public enum ConversationNotificationStatus {
        DO_NOT_DISTURB, NOTIFY
    }

    private ConversationType conversationType;
    private String targetId;
    private boolean top;
    private ConversationNotificationStatus notificationStatus = ConversationNotificationStatus.NOTIFY;
    private int unreadMessageCount;
    private MessageContent latestMessage;
    private int latestMessageId;
    private String senderUserId;
    private long sentTime;

    public Conversation(ConversationType conversationType, String targetId) {
        this.conversationType = conversationType;
        this.targetId = targetId;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public ConversationNotificationStatus getNotificationStatus() {
        return notificationStatus;
    }

    public void setNotificationStatus(ConversationNotificationStatus notificationStatus) {
        this.notificationStatus = notificationStatus;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public MessageContent getLatestMessage() {
        return latestMessage;
    }

    public int getLatestMessageId() {
        return latestMessageId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public long getSentTime() {
        return sentTime;
    }

    /**
     * Makes message the one this conversation shows in the list.
     */
    public void setLatestMessage(Message message) {
        if (message == null) {
            this.latestMessage = null;
            this.latestMessageId = 0;
            this.senderUserId = null;
            return;
        }
        this.latestMessage = message.getContent();
        this.latestMessageId = message.getMessageId();
        this.senderUserId = message.getSenderUserId();
        this.sentTime = message.getSentTime();
    }
}
