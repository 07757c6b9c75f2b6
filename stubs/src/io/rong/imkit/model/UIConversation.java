/*
 * Stand-in for the RongCloud IM SDK (io.rong.imkit.model.UIConversation), written from the app's
 * callers: one row of the conversation list (title and portrait from the user/group info, summary
 * from the content's message provider).
 */
package io.rong.imkit.model;

import android.text.Spannable;
import android.text.SpannableString;

import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import android.net.Uri;

public class UIConversation {

    private Conversation conversation;
    private String title;
    private Uri portrait;
    private Spannable conversationContent;

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static UIConversation obtain(Conversation conversation) {
        UIConversation ui = new UIConversation();
        ui.conversation = conversation;
        if (conversation.getConversationType() == Conversation.ConversationType.GROUP
                || conversation.getConversationType() == Conversation.ConversationType.DISCUSSION) {
            Group group = RongUserInfoManager.getInstance().getGroupInfo(conversation.getTargetId());
            if (group != null) {
                ui.title = group.getName();
                ui.portrait = group.getPortraitUri();
            }
        } else {
            UserInfo user = RongUserInfoManager.getInstance().getUserInfo(conversation.getTargetId());
            if (user != null) {
                ui.title = user.getName();
                ui.portrait = user.getPortraitUri();
            }
        }
        if (ui.title == null) {
            ui.title = conversation.getTargetId();
        }
        MessageContent content = conversation.getLatestMessage();
        IContainerItemProvider.MessageProvider provider =
                content == null ? null : RongIM.getMessageTemplate(content.getClass());
        Spannable summary = provider == null ? null : provider.getContentSummary(content);
        ui.conversationContent = summary == null ? new SpannableString("") : summary;
        return ui;
    }

    public MessageContent getMessageContent() {
        return conversation.getLatestMessage();
    }

    public Spannable getConversationContent() {
        return conversationContent;
    }

    public void setConversationContent(Spannable content) {
        this.conversationContent = content;
    }

    public String getUIConversationTitle() {
        return title;
    }

    public Uri getIconUrl() {
        return portrait;
    }

    public Conversation.ConversationType getConversationType() {
        return conversation.getConversationType();
    }

    public String getConversationTargetId() {
        return conversation.getTargetId();
    }

    public int getUnReadMessageCount() {
        return conversation.getUnreadMessageCount();
    }

    public long getUIConversationTime() {
        return conversation.getSentTime();
    }

    public boolean isTop() {
        return conversation.isTop();
    }

    public Conversation.ConversationNotificationStatus getNotificationStatus() {
        return conversation.getNotificationStatus();
    }
}
