/*
 * Stand-in for the RongCloud IM SDK (io.rong.imkit.RongIM), written from the app's callers: the
 * IM kit's entry point over the stand-in client (io.rong.imlib.RongIMClient), which holds the
 * connection and the in-memory store.
 *
 * Entry points: RongIM.init(context); RongIM.connect("im:" + username, callback) connects as that
 * username; RongIMClient.getInstance().deliverMessage(...) delivers an incoming message as the
 * server would. Every change of a message is posted on io.rong.eventbus (the open conversation
 * screens listen there), and unread observers hear the new totals. The app's receive listener
 * returning true means it handled the message itself; the message is stored and shown anyway.
 * A message sent successfully is relayed to its receivers (RongIMClient.relayMessage): a private
 * one to its target, a group one to the members other than the sender that the group members
 * provider (set by the open group chat) hands back; a failed one reaches nobody.
 */
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.rong.eventbus.EventBus;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.FileMessageItemProvider;
import io.rong.imkit.widget.provider.GroupNotificationMessageItemProvider;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.ImageMessageItemProvider;
import io.rong.imkit.widget.provider.TextMessageItemProvider;
import io.rong.imkit.model.ProviderTag;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.FileMessage;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.MediaMessageContent;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RongIM {

    private static RongIM sInstance;
    private static ConversationClickListener sConversationClickListener;
    private static RongIMClient.OnReceiveMessageListener sReceiveMessageListener;
    private static final Map<Class<? extends MessageContent>, IContainerItemProvider.MessageProvider> sTemplates =
            new HashMap<Class<? extends MessageContent>, IContainerItemProvider.MessageProvider>();

    private IGroupMembersProvider groupMembersProvider;
    private OnSendMessageListener sendMessageListener;
    private boolean newComingMessageIcon;
    private boolean unreadMessageIcon;
    private Conversation.ConversationType[] readReceiptTypes;
    private final Map<IUnReadMessageObserver, Conversation.ConversationType[]> unreadObservers =
            new LinkedHashMap<IUnReadMessageObserver, Conversation.ConversationType[]>();

    private RongIM() {
    }

    /**
     * Sets up the kit once per process; a later call only takes the new context.
     */
    public static void init(Context context) {
        RongContext.init(context);
        synchronized (RongIM.class) {
            if (sInstance != null) {
                return;
            }
            sInstance = new RongIM();
        }
        registerMessageType(TextMessage.class);
        registerMessageType(ImageMessage.class);
        registerMessageType(FileMessage.class);
        registerMessageType(LocationMessage.class);
        registerMessageType(GroupNotificationMessage.class);
        registerMessageTemplate(new TextMessageItemProvider());
        registerMessageTemplate(new ImageMessageItemProvider());
        registerMessageTemplate(new FileMessageItemProvider());
        registerMessageTemplate(new GroupNotificationMessageItemProvider());
        RongIMClient.getInstance().setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {
                return sInstance.onMessageReceived(message, left);
            }
        });
        RongExtensionManager.getInstance().registerExtensionModule(new DefaultExtensionModule());
        // The modules' onInit gets the package name as its appKey here, where the SDK's
        // RongIM.init passes the app key it reads from the RONG_CLOUD_APP_KEY meta-data in the
        // manifest.
        RongExtensionManager.getInstance().init(context.getPackageName());
    }

    public static RongIM getInstance() {
        return sInstance;
    }

    // ------------------------------------------------------------------ connection

    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                if (callback != null) {
                    callback.onTokenIncorrect();
                }
            }

            @Override
            public void onSuccess(String userId) {
                RongExtensionManager.getInstance().connect(token);
                if (sInstance != null) {
                    sInstance.notifyUnreadCountChanged();
                }
                if (callback != null) {
                    callback.onSuccess(userId);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                if (callback != null) {
                    callback.onError(errorCode);
                }
            }
        });
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        RongIMClient.getInstance().setConnectionStatusListener(listener);
    }

    public String getCurrentUserId() {
        return RongIMClient.getInstance().getCurrentUserId();
    }

    public void logout() {
        RongIMClient.getInstance().disconnect(false);
        RongExtensionManager.getInstance().disconnect();
        notifyUnreadCountChanged();
    }

    // ------------------------------------------------------------------ types, providers, listeners

    public static void registerMessageType(Class<? extends MessageContent> type) {
        RongIMClient.getInstance().registerMessageType(type);
    }

    @SuppressWarnings("unchecked")
    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(provider.getClass().getName() + " has no @ProviderTag");
        }
        synchronized (sTemplates) {
            sTemplates.put(tag.messageContent(), provider);
        }
    }

    /**
     * The provider registered for a content class (or its nearest registered superclass).
     */
    public static IContainerItemProvider.MessageProvider getMessageTemplate(Class<?> type) {
        synchronized (sTemplates) {
            for (Class<?> c = type; c != null; c = c.getSuperclass()) {
                IContainerItemProvider.MessageProvider provider = sTemplates.get(c);
                if (provider != null) {
                    return provider;
                }
            }
        }
        return null;
    }

    public static void setConversationClickListener(ConversationClickListener listener) {
        sConversationClickListener = listener;
    }

    public static ConversationClickListener getConversationClickListener() {
        return sConversationClickListener;
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        RongUserInfoManager.getInstance().setUserInfoProvider(provider, isCacheUserInfo);
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        RongUserInfoManager.getInstance().setGroupInfoProvider(provider, isCacheGroupInfo);
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        sReceiveMessageListener = listener;
    }

    public void setGroupMembersProvider(IGroupMembersProvider provider) {
        this.groupMembersProvider = provider;
    }

    public IGroupMembersProvider getGroupMembersProvider() {
        return groupMembersProvider;
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        this.sendMessageListener = listener;
    }

    public void enableNewComingMessageIcon(boolean enable) {
        // The flag is only stored here; in the SDK it makes the conversation screen show a
        // new-message indicator when messages arrive while the list is scrolled up.
        this.newComingMessageIcon = enable;
    }

    public void enableUnreadMessageIcon(boolean enable) {
        // The flag is only stored here; in the SDK it makes the conversation screen show how many
        // messages are unread when it opens.
        this.unreadMessageIcon = enable;
    }

    public void setReadReceiptConversationTypeList(Conversation.ConversationType... types) {
        // The types are only stored here; in the SDK they turn on read receipts for those
        // conversation types.
        this.readReceiptTypes = types;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        RongUserInfoManager.getInstance().setUserInfo(userInfo);
    }

    public void refreshGroupInfoCache(Group group) {
        RongUserInfoManager.getInstance().setGroupInfo(group);
    }

    // ------------------------------------------------------------------ receiving

    private boolean onMessageReceived(Message message, int left) {
        boolean handled = false;
        if (sReceiveMessageListener != null) {
            handled = sReceiveMessageListener.onReceived(message, left);
        }
        RongExtensionManager.getInstance().receivedMessage(message);
        EventBus.getDefault().post(message);
        notifyUnreadCountChanged();
        return handled;
    }

    // ------------------------------------------------------------------ sending

    /**
     * The send listener may rewrite the message (or drop it by returning null); it is then stored
     * as SENDING and shown.
     */
    private Message attach(Message message) {
        if (sendMessageListener != null) {
            message = sendMessageListener.onSend(message);
            if (message == null) {
                return null;
            }
        }
        RongIMClient.getInstance().saveOutgoingMessage(message);
        EventBus.getDefault().post(message);
        return message;
    }

    /**
     * Marks the message SENT when the client is connected (and any upload succeeded), else FAILED.
     */
    private boolean complete(Message message, boolean uploaded) {
        boolean sent = uploaded && RongIMClient.getInstance().isConnected();
        message.setSentStatus(sent ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
        if (sent) {
            relay(message);
        }
        EventBus.getDefault().post(message);
        if (sendMessageListener != null) {
            sendMessageListener.onSent(message, sent ? null
                    : uploaded ? SentMessageErrorCode.NOT_CONNECTED : SentMessageErrorCode.UPLOAD_FAILED);
        }
        return sent;
    }

    /**
     * Hands a sent message to its receivers as the server would: a private message to its target,
     * a group message to each member but the sender, as the group members provider answers.
     */
    private void relay(final Message message) {
        final RongIMClient client = RongIMClient.getInstance();
        if (message.getConversationType() == Conversation.ConversationType.PRIVATE) {
            client.relayMessage(message, message.getTargetId());
        } else if (message.getConversationType() == Conversation.ConversationType.GROUP && groupMembersProvider != null) {
            groupMembersProvider.getGroupMembers(message.getTargetId(), new IGroupMemberCallback() {
                @Override
                public void onGetGroupMembersResult(List<UserInfo> members) {
                    for (UserInfo member : members) {
                        if (!member.getUserId().equals(message.getSenderUserId())) {
                            client.relayMessage(message, member.getUserId());
                        }
                    }
                }
            });
        }
    }

    private static RongIMClient.ErrorCode failure(boolean uploaded) {
        return uploaded ? RongIMClient.ErrorCode.NOT_CONNECTED : RongIMClient.ErrorCode.UPLOAD_FAILED;
    }

    /**
     * pushContent and pushData are ignored here; the SDK uses them for the push notification that
     * a receiver who is offline gets.
     */
    public Message sendMessage(Message message, String pushContent, String pushData,
                               IRongCallback.ISendMessageCallback callback) {
        Message attached = attach(message);
        if (attached == null) {
            return null;
        }
        if (callback != null) {
            callback.onAttached(attached);
        }
        boolean sent = complete(attached, true);
        if (callback != null) {
            if (sent) {
                callback.onSuccess(attached);
            } else {
                callback.onError(attached, failure(true));
            }
        }
        return attached;
    }

    public Message sendMessage(Message message, String pushContent, String pushData,
                               IRongCallback.ISendMediaMessageCallback callback) {
        return sendMessage(message, pushContent, pushData, (IRongCallback.ISendMessageCallback) callback);
    }

    public Message sendLocationMessage(Message message, String pushContent, String pushData,
                                       IRongCallback.ISendMessageCallback callback) {
        return sendMessage(message, pushContent, pushData, callback);
    }

    /**
     * The app uploads the image itself through the listener handed to onAttached and reports the
     * remote URI; without a callback the image keeps its local URI.
     */
    public void sendImageMessage(Message message, String pushContent, String pushData,
                                 final RongIMClient.SendImageMessageWithUploadListenerCallback callback) {
        final Message attached = attach(message);
        if (attached == null) {
            return;
        }
        final ImageMessage image = (ImageMessage) attached.getContent();
        if (callback == null) {
            if (image.getRemoteUri() == null) {
                image.setRemoteUri(image.getLocalUri());
            }
            complete(attached, true);
            return;
        }
        if (attached.getSentStatus() == Message.SentStatus.FAILED) {
            complete(attached, true);
            callback.onError(attached, failure(true));
            return;
        }
        callback.onAttached(attached, new RongIMClient.UploadImageStatusListener() {
            @Override
            public void update(int progress) {
                callback.onProgress(attached, progress);
            }

            @Override
            public void error() {
                complete(attached, false);
                callback.onError(attached, failure(false));
            }

            @Override
            public void success(Uri remoteUri) {
                image.setRemoteUri(remoteUri);
                if (complete(attached, true)) {
                    callback.onSuccess(attached);
                } else {
                    callback.onError(attached, failure(true));
                }
            }
        });
    }

    /**
     * As sendImageMessage, for any media content: the app's uploader reports the media URL.
     */
    public void sendMediaMessage(Message message, String pushContent, String pushData,
                                 final IRongCallback.ISendMediaMessageCallbackWithUploader callback) {
        final Message attached = attach(message);
        if (attached == null) {
            return;
        }
        final MediaMessageContent media = (MediaMessageContent) attached.getContent();
        if (callback == null) {
            if (media.getMediaUrl() == null) {
                media.setMediaUrl(media.getLocalPath());
            }
            complete(attached, true);
            return;
        }
        if (attached.getSentStatus() == Message.SentStatus.FAILED) {
            complete(attached, true);
            callback.onError(attached, failure(true));
            return;
        }
        callback.onAttached(attached, new IRongCallback.MediaMessageUploader() {
            @Override
            public void update(int progress) {
                callback.onProgress(attached, progress);
            }

            @Override
            public void error() {
                complete(attached, false);
                callback.onError(attached, failure(false));
            }

            @Override
            public void success(Uri remoteUrl) {
                media.setMediaUrl(remoteUrl);
                if (complete(attached, true)) {
                    callback.onSuccess(attached);
                } else {
                    callback.onError(attached, failure(true));
                }
            }
        });
    }

    // ------------------------------------------------------------------ conversations

    /**
     * Opens the app's conversation screen through the URL
     * rong://&lt;package&gt;/conversation/&lt;type&gt;?targetId=..&amp;title=..
     */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        String packageName = context.getApplicationInfo().packageName;
        Uri uri = Uri.parse("rong://" + packageName).buildUpon()
                .appendPath("conversation")
                .appendPath(type.getName().toLowerCase(Locale.US))
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(packageName);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void startPrivateChat(Context context, String userId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, userId, title);
    }

    public List<Conversation> getConversationList(Conversation.ConversationType... types) {
        return RongIMClient.getInstance().getConversationList(types);
    }

    public void getConversation(Conversation.ConversationType type, String targetId,
                                RongIMClient.ResultCallback<Conversation> callback) {
        callback.onSuccess(RongIMClient.getInstance().getConversation(type, targetId));
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        callback.onSuccess(RongIMClient.getInstance().getConversationNotificationStatus(type, targetId));
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean top,
                                     RongIMClient.ResultCallback<Boolean> callback) {
        boolean done = RongIMClient.getInstance().setConversationToTop(type, targetId, top);
        conversationChanged(type, targetId);
        answer(callback, done, Boolean.TRUE);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        boolean done = RongIMClient.getInstance().setConversationNotificationStatus(type, targetId, status);
        conversationChanged(type, targetId);
        answer(callback, done, status);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId,
                                   RongIMClient.ResultCallback<Boolean> callback) {
        boolean removed = RongIMClient.getInstance().removeConversation(type, targetId);
        conversationChanged(type, targetId);
        answer(callback, true, removed);
    }

    public void clearMessages(Conversation.ConversationType type, String targetId,
                              RongIMClient.ResultCallback<Boolean> callback) {
        boolean done = RongIMClient.getInstance().clearMessages(type, targetId);
        conversationChanged(type, targetId);
        answer(callback, done, Boolean.TRUE);
    }

    /**
     * Marks the conversation read (done when its screen shows it).
     */
    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        Conversation conversation = RongIMClient.getInstance().getConversation(type, targetId);
        if (conversation != null && conversation.getUnreadMessageCount() > 0) {
            RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId);
            conversationChanged(type, targetId);
        }
    }

    public void setMessageExtra(int messageId, String value, RongIMClient.ResultCallback<Boolean> callback) {
        boolean done = RongIMClient.getInstance().setMessageExtra(messageId, value);
        answer(callback, done, Boolean.TRUE);
    }

    private static <T> void answer(RongIMClient.ResultCallback<T> callback, boolean done, T value) {
        if (callback == null) {
            return;
        }
        if (done) {
            callback.onSuccess(value);
        } else {
            callback.onError(RongIMClient.ErrorCode.NOT_CONNECTED);
        }
    }

    /**
     * Tells the conversation list and the unread observers that a conversation changed.
     */
    private void conversationChanged(Conversation.ConversationType type, String targetId) {
        EventBus.getDefault().post(new Conversation(type, targetId));
        notifyUnreadCountChanged();
    }

    // ------------------------------------------------------------------ unread counts

    public void addUnReadMessageCountChangedObserver(IUnReadMessageObserver observer,
                                                     Conversation.ConversationType... types) {
        synchronized (unreadObservers) {
            unreadObservers.put(observer, types);
        }
        observer.onCountChanged(RongIMClient.getInstance().getUnreadCount(types));
    }

    private void notifyUnreadCountChanged() {
        final List<Map.Entry<IUnReadMessageObserver, Conversation.ConversationType[]>> entries;
        synchronized (unreadObservers) {
            entries = new ArrayList<Map.Entry<IUnReadMessageObserver, Conversation.ConversationType[]>>(
                    unreadObservers.entrySet());
        }
        RongIMClient.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (Map.Entry<IUnReadMessageObserver, Conversation.ConversationType[]> entry : entries) {
                    entry.getKey().onCountChanged(RongIMClient.getInstance().getUnreadCount(entry.getValue()));
                }
            }
        });
    }

    // ------------------------------------------------------------------ nested types

    public interface ConversationClickListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType type, UserInfo user, String targetId);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType type, UserInfo user, String targetId);

        boolean onMessageClick(Context context, android.view.View view, Message message);

        boolean onMessageLinkClick(Context context, String link, Message message);

        boolean onMessageLongClick(Context context, android.view.View view, Message message);
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    public interface IGroupMembersProvider {
        void getGroupMembers(String groupId, IGroupMemberCallback callback);
    }

    public interface IGroupMemberCallback {
        void onGetGroupMembersResult(List<UserInfo> members);
    }

    public interface OnSendMessageListener {
        Message onSend(Message message);

        /**
         * @param errorCode null when the message was sent
         */
        boolean onSent(Message message, SentMessageErrorCode errorCode);
    }

    public enum SentMessageErrorCode {
        NOT_CONNECTED, UPLOAD_FAILED
    }
}
