/*
 * Adapts the conversation list so each text message's preview shows the result of
 * MessageExtraUtils.decode, wrapped in a SpannableString; other content types pass through
 * unchanged. getItem delegates to getConversation, so both entry points return the rewritten
 * preview.
 */
package com.alleno.zdyy_hospital.module.message.adapter;

import android.content.Context;
import android.text.SpannableString;

import com.alleno.txutils.db.log.DbLogger;
import com.alleno.txutils.util.MessageExtraUtils;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

public class ZdConversationAdapter extends ConversationListAdapter {
    public ZdConversationAdapter(Context context) {
        super(context);
    }

    @Override
    public UIConversation getItem(int position) {
        return getConversation(position);
    }

    public UIConversation getConversation(int position) {
        // A null item from the base adapter is returned as null without changes.
        UIConversation conversation = super.getItem(position);
        if (conversation == null) {
            return null;
        }
        MessageContent content = conversation.getMessageContent();
        if (content instanceof TextMessage) {

            DbLogger.log("ZdConversationListAdapter");
            TextMessage textMessage = (TextMessage) content;
            String messageContent = textMessage.getContent();
            String agreementContent = MessageExtraUtils.decode(messageContent);
            SpannableString string = new SpannableString(agreementContent);
            // Only the preview is replaced; the TextMessage content is untouched, so every call
            // decodes the original text again rather than the earlier result.
            conversation.setConversationContent(string);
        }
        return conversation;
    }
}
