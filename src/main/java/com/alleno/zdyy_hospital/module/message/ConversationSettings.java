/*
 * Static helpers that change two RongIM per-conversation settings, pinning to the top and
 * do-not-disturb, for a conversation given by type and target id. Both calls are asynchronous: the
 * SDK answers through a ResultCallback, and on error a short "设置失败" toast is shown with the passed
 * context, which must still be usable when that callback runs.
 */
package com.alleno.zdyy_hospital.module.message;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class ConversationSettings {

    //置顶
    public static void setConversationTop(final Context context, Conversation.ConversationType type, String targetId, boolean top) {
        // With an empty target id or an uninitialized RongIM nothing is sent and no toast appears,
        // so the caller gets no feedback either way.
        if (TextUtils.isEmpty(targetId) || RongIM.getInstance() == null) {//会话ID为空或融云未初始化，直接返回
            return;
        }

        // A top value of true pins the conversation and false unpins it; the Boolean handed to
        // onSuccess is the SDK's own result.
        RongIM.getInstance().setConversationToTop(type, targetId, top, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean param) {
                handleResult(param);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Toast.makeText(context, "设置失败", Toast.LENGTH_SHORT).show();
            }

            public void handleResult(Boolean param) {
            }
        });

    }

    //免打扰
    public static void setConversationNotification(final Context context,Conversation.ConversationType type, String targetId, boolean doNotDisturb) {
        Conversation.ConversationNotificationStatus newStatus;

        // Maps the flag to the SDK enum: true gives DO_NOT_DISTURB, false gives NOTIFY.
        newStatus = doNotDisturb ? Conversation.ConversationNotificationStatus.DO_NOT_DISTURB : Conversation.ConversationNotificationStatus.NOTIFY;

        RongIM.getInstance().setConversationNotificationStatus(type, targetId, newStatus, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                // The status passed here is the one the SDK reports after the change, not the
                // value requested.
                handleStatus(conversationNotificationStatus);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                Toast.makeText(context, "设置失败", Toast.LENGTH_SHORT).show();
            }

            public void handleStatus(Conversation.ConversationNotificationStatus conversationNotificationStatus) {

                if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {

                } else if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.NOTIFY) {

                }
            }
        });
    }

}
