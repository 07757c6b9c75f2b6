/*
 * Stand-in for the RongCloud IM SDK (io.rong.imkit.model.UIMessage), written from the app's
 * callers: one row of the message list, wrapping a stored Message.
 */
package io.rong.imkit.model;

import android.text.Spannable;
import android.text.SpannableString;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

public class UIMessage {

    private Message message;

    public static UIMessage obtain(Message message) {
        UIMessage uiMessage = new UIMessage();
        uiMessage.message = message;
        return uiMessage;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public MessageContent getContent() {
        return message.getContent();
    }

    public int getMessageId() {
        return message.getMessageId();
    }

    public Message.MessageDirection getMessageDirection() {
        return message.getMessageDirection();
    }

    public long getSentTime() {
        return message.getSentTime();
    }

    /**
     * The text of a text message, else null.
     */
    public Spannable getTextMessageContent() {
        if (message.getContent() instanceof TextMessage) {
            String text = ((TextMessage) message.getContent()).getContent();
            return new SpannableString(text == null ? "" : text);
        }
        return null;
    }

    /**
     * Sets the local extra of the wrapped message.
     */
    public void setExtra(String extra) {
        message.setExtra(extra);
    }
}
