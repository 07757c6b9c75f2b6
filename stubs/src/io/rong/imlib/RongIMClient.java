/*
 * Stand-in for the RongCloud IM SDK (io.rong.imlib.RongIMClient), written from the app's callers.
 * There is no IM server here: this class is the connection and an in-memory message store, kept
 * per connected user.
 *
 * - connect(token): a token "im:" + username (the form the backend stand-in issues) connects as
 *   user id = username; any other token fails with onTokenIncorrect().
 * - deliverMessage(...): what the server would do on a new message for the connected user; the
 *   message is decoded through its registered content class, stored, counted as unread and handed
 *   to the receive listener.
 * - relayMessage(...): what the server does with a message that it accepts from the connected
 *   user: each receiver (not connected, as one user is connected at a time) gets a copy in its
 *   own store, unread, and sees it at its next connect. RongIM relays every message sent.
 * - History queries return the newest message first.
 */
package io.rong.imlib;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RongIMClient {

    private static final String TAG = "RongIMClient";
    private static final String TOKEN_PREFIX = "im:";
    private static RongIMClient sInstance;

    private ConnectionStatusListener.ConnectionStatus mConnectionStatus = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private String currentUserId;
    /** The user last connected: a message sent while disconnected fails in that user's store. */
    private String lastUserId;
    private ConnectionStatusListener connectionStatusListener;
    private OnReceiveMessageListener receiveMessageListener;
    private final Map<String, Class<? extends MessageContent>> messageTypes = new HashMap<String, Class<? extends MessageContent>>();
    private final Map<String, Store> stores = new HashMap<String, Store>();

    private RongIMClient() {
    }

    public static synchronized RongIMClient getInstance() {
        if (sInstance == null) {
            sInstance = new RongIMClient();
        }
        return sInstance;
    }

    // ------------------------------------------------------------------ connection

    public static RongIMClient connect(String token, ConnectCallback callback) {
        RongIMClient client = getInstance();
        client.setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        if (token == null || !token.startsWith(TOKEN_PREFIX) || token.length() == TOKEN_PREFIX.length()) {
            client.setStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
            if (callback != null) {
                callback.onTokenIncorrect();
            }
            return client;
        }
        String userId = token.substring(TOKEN_PREFIX.length());
        synchronized (client) {
            client.currentUserId = userId;
            client.lastUserId = userId;
            client.storeOf(userId);
        }
        client.setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        if (callback != null) {
            callback.onSuccess(userId);
        }
        return client;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return mConnectionStatus;
    }

    public void setConnectionStatusListener(ConnectionStatusListener listener) {
        this.connectionStatusListener = listener;
    }

    public void disconnect() {
        disconnect(true);
    }

    /**
     * Ends the session; the user's store stays in memory for a later connect in this process.
     */
    public void disconnect(boolean isReceivePush) {
        synchronized (this) {
            currentUserId = null;
        }
        setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    /**
     * Server side: another device signed in with the same account.
     */
    public void kickOffline() {
        synchronized (this) {
            currentUserId = null;
        }
        setStatus(ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
    }

    private void setStatus(final ConnectionStatusListener.ConnectionStatus status) {
        mConnectionStatus = status;
        final ConnectionStatusListener listener = connectionStatusListener;
        if (listener != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onChanged(status);
                }
            });
        }
    }

    public void sendTypingStatus(Conversation.ConversationType type, String targetId, String typingContentType) {
        // Typing states are not stored; no other client is present to show them.
        Log.d(TAG, "typing " + typingContentType + " in " + type + "/" + targetId);
    }

    // ------------------------------------------------------------------ content types

    public void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(type.getName() + " has no @MessageTag");
        }
        synchronized (messageTypes) {
            messageTypes.put(tag.value(), type);
        }
    }

    public static String getObjectName(MessageContent content) {
        MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
        return tag == null ? null : tag.value();
    }

    private static int getFlag(MessageContent content) {
        MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
        return tag == null ? MessageTag.ISPERSISTED : tag.flag();
    }

    private MessageContent decodeContent(String objectName, byte[] data) {
        Class<? extends MessageContent> type;
        synchronized (messageTypes) {
            type = messageTypes.get(objectName);
        }
        if (type == null) {
            Log.e(TAG, "no content class registered for " + objectName);
            return null;
        }
        try {
            Constructor<? extends MessageContent> constructor = type.getConstructor(byte[].class);
            return constructor.newInstance((Object) data);
        } catch (Exception e) {
            Log.e(TAG, "cannot decode " + objectName, e);
            return null;
        }
    }

    // ------------------------------------------------------------------ receiving

    public void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        this.receiveMessageListener = listener;
    }

    /**
     * Server side: a message content encoded as the wire bytes of its object name arrives for the
     * connected user in conversation (type, targetId) from senderUserId. Returns the stored
     * message, or null when nobody is connected or the object name is not registered.
     */
    public Message deliverMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                  String objectName, byte[] data) {
        MessageContent content = decodeContent(objectName, data);
        if (content == null) {
            return null;
        }
        final Message message;
        synchronized (this) {
            Store store = currentStore();
            if (store == null) {
                Log.e(TAG, "no user connected; message dropped");
                return null;
            }
            message = receive(store, type, targetId, senderUserId, objectName, content);
        }
        final OnReceiveMessageListener listener = receiveMessageListener;
        if (listener != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onReceived(message, 0);
                }
            });
        }
        return message;
    }

    /**
     * Server side: a message that the current user sent was accepted; a copy is stored for
     * receiverId (in a store made for that user if there is none). A private message lands in the
     * receiver's conversation with the sender, a group message in the group's conversation. The
     * receiver is not connected, so no listener hears it: it shows at that user's next connect.
     */
    public synchronized Message relayMessage(Message sent, String receiverId) {
        MessageContent content = decodeContent(sent.getObjectName(), sent.getContent().encode());
        if (content == null) {
            return null;
        }
        Store store = storeOf(receiverId);
        String targetId = sent.getConversationType() == Conversation.ConversationType.GROUP
                ? sent.getTargetId() : sent.getSenderUserId();
        return receive(store, sent.getConversationType(), targetId, sent.getSenderUserId(), sent.getObjectName(), content);
    }

    /**
     * Stores a received message in a user's store, counted as unread where its flags say so.
     */
    private static Message receive(Store store, Conversation.ConversationType type, String targetId, String senderUserId,
                                   String objectName, MessageContent content) {
        Message message = Message.obtain(targetId, type, content);
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setSenderUserId(senderUserId);
        message.setObjectName(objectName);
        message.setSentStatus(Message.SentStatus.RECEIVED);
        message.setSentTime(store.nextTime());
        message.setReceivedTime(message.getSentTime());
        int flag = getFlag(content);
        if ((flag & MessageTag.ISPERSISTED) != 0) {
            store.put(message);
            if ((flag & MessageTag.ISCOUNTED) != 0) {
                Conversation conversation = store.conversation(type, targetId, false);
                conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
            }
        }
        return message;
    }

    /**
     * Server side, for a content object at hand: encodes it and delivers the bytes.
     */
    public Message deliverMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                  MessageContent content) {
        return deliverMessage(type, targetId, senderUserId, getObjectName(content), content.encode());
    }

    // ------------------------------------------------------------------ sending

    /**
     * Stores an outgoing message as SENDING from the current user (a resent message keeps its
     * id). Without a connected user it is marked FAILED and stored as the last connected user's.
     */
    public synchronized Message saveOutgoingMessage(Message message) {
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setObjectName(getObjectName(message.getContent()));
        boolean connected = currentStore() != null;
        Store store = lastUserId == null ? null : stores.get(lastUserId);
        if (store == null) {
            message.setSentStatus(Message.SentStatus.FAILED);
            message.setSentTime(System.currentTimeMillis());
            return message;
        }
        message.setSenderUserId(lastUserId);
        message.setSentStatus(connected ? Message.SentStatus.SENDING : Message.SentStatus.FAILED);
        message.setSentTime(store.nextTime());
        message.setRead(true);
        if ((getFlag(message.getContent()) & MessageTag.ISPERSISTED) != 0) {
            store.put(message);
        }
        return message;
    }

    public synchronized boolean isConnected() {
        return mConnectionStatus == ConnectionStatusListener.ConnectionStatus.CONNECTED && currentStore() != null;
    }

    // ------------------------------------------------------------------ history

    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
                                   ResultCallback<List<Message>> callback) {
        List<Message> result = new ArrayList<Message>();
        synchronized (this) {
            Store store = currentStore();
            if (store == null) {
                callback.onError(ErrorCode.NOT_CONNECTED);
                return;
            }
            List<Message> all = store.messages(type, targetId);
            int end = all.size();
            if (oldestMessageId > 0) {
                end = 0;
                for (int i = 0; i < all.size(); i++) {
                    if (all.get(i).getMessageId() == oldestMessageId) {
                        end = i;
                        break;
                    }
                }
            }
            for (int i = end - 1; i >= 0 && result.size() < count; i--) {
                result.add(all.get(i));
            }
        }
        callback.onSuccess(result);
    }

    /**
     * Up to {@code before} messages sent before sentTime and up to {@code after} sent after it,
     * newest first.
     */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, long sentTime, int before, int after,
                                   ResultCallback<List<Message>> callback) {
        List<Message> older = new ArrayList<Message>();
        List<Message> newer = new ArrayList<Message>();
        synchronized (this) {
            Store store = currentStore();
            if (store == null) {
                callback.onError(ErrorCode.NOT_CONNECTED);
                return;
            }
            List<Message> all = store.messages(type, targetId);
            for (int i = all.size() - 1; i >= 0 && older.size() < before; i--) {
                if (all.get(i).getSentTime() < sentTime) {
                    older.add(all.get(i));
                }
            }
            for (int i = 0; i < all.size() && newer.size() < after; i++) {
                if (all.get(i).getSentTime() > sentTime) {
                    newer.add(0, all.get(i));
                }
            }
        }
        List<Message> result = new ArrayList<Message>(newer);
        result.addAll(older);
        callback.onSuccess(result);
    }

    // ------------------------------------------------------------------ conversations

    /**
     * Conversations of the given types (all when none given), top ones first, then by the time of
     * their latest message, newest first.
     */
    public synchronized List<Conversation> getConversationList(Conversation.ConversationType... types) {
        List<Conversation> result = new ArrayList<Conversation>();
        Store store = currentStore();
        if (store == null) {
            return result;
        }
        for (Conversation conversation : store.conversations.values()) {
            if (isOfType(conversation.getConversationType(), types)) {
                result.add(conversation);
            }
        }
        Collections.sort(result, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                if (a.isTop() != b.isTop()) {
                    return a.isTop() ? -1 : 1;
                }
                return Long.compare(b.getSentTime(), a.getSentTime());
            }
        });
        return result;
    }

    public synchronized Conversation getConversation(Conversation.ConversationType type, String targetId) {
        Store store = currentStore();
        return store == null ? null : store.conversations.get(Store.key(type, targetId));
    }

    public synchronized boolean removeConversation(Conversation.ConversationType type, String targetId) {
        Store store = currentStore();
        return store != null && store.conversations.remove(Store.key(type, targetId)) != null;
    }

    public synchronized boolean clearMessages(Conversation.ConversationType type, String targetId) {
        Store store = currentStore();
        if (store == null) {
            return false;
        }
        for (Message message : store.messages(type, targetId)) {
            store.byId.remove(message.getMessageId());
        }
        store.messages.remove(Store.key(type, targetId));
        Conversation conversation = store.conversations.get(Store.key(type, targetId));
        if (conversation != null) {
            conversation.setLatestMessage(null);
            conversation.setUnreadMessageCount(0);
        }
        return true;
    }

    public synchronized boolean setConversationToTop(Conversation.ConversationType type, String targetId, boolean top) {
        Store store = currentStore();
        if (store == null) {
            return false;
        }
        store.top.put(Store.key(type, targetId), top);
        Conversation conversation = store.conversations.get(Store.key(type, targetId));
        if (conversation != null) {
            conversation.setTop(top);
        }
        return true;
    }

    public synchronized boolean setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                                  Conversation.ConversationNotificationStatus status) {
        Store store = currentStore();
        if (store == null) {
            return false;
        }
        store.notificationStatus.put(Store.key(type, targetId), status);
        Conversation conversation = store.conversations.get(Store.key(type, targetId));
        if (conversation != null) {
            conversation.setNotificationStatus(status);
        }
        return true;
    }

    public synchronized Conversation.ConversationNotificationStatus getConversationNotificationStatus(
            Conversation.ConversationType type, String targetId) {
        Store store = currentStore();
        Conversation.ConversationNotificationStatus status =
                store == null ? null : store.notificationStatus.get(Store.key(type, targetId));
        return status == null ? Conversation.ConversationNotificationStatus.NOTIFY : status;
    }

    public synchronized boolean clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        Store store = currentStore();
        if (store == null) {
            return false;
        }
        for (Message message : store.messages(type, targetId)) {
            message.setRead(true);
        }
        Conversation conversation = store.conversations.get(Store.key(type, targetId));
        if (conversation != null) {
            conversation.setUnreadMessageCount(0);
        }
        return true;
    }

    public synchronized int getUnreadCount(Conversation.ConversationType... types) {
        int count = 0;
        Store store = currentStore();
        if (store != null) {
            for (Conversation conversation : store.conversations.values()) {
                if (isOfType(conversation.getConversationType(), types)) {
                    count += conversation.getUnreadMessageCount();
                }
            }
        }
        return count;
    }

    public synchronized Message getMessage(int messageId) {
        Store store = currentStore();
        return store == null ? null : store.byId.get(messageId);
    }

    public synchronized boolean setMessageExtra(int messageId, String value) {
        Message message = getMessage(messageId);
        if (message == null) {
            return false;
        }
        message.setExtra(value);
        return true;
    }

    // ------------------------------------------------------------------ helpers

    /** The user's store, made when the user has none yet. */
    private Store storeOf(String userId) {
        Store store = stores.get(userId);
        if (store == null) {
            store = new Store();
            stores.put(userId, store);
        }
        return store;
    }

    private Store currentStore() {
        return currentUserId == null ? null : stores.get(currentUserId);
    }

    private static boolean isOfType(Conversation.ConversationType type, Conversation.ConversationType... types) {
        if (types == null || types.length == 0) {
            return true;
        }
        for (Conversation.ConversationType t : types) {
            if (t == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs r at once on the main thread, or posts it there from any other thread.
     */
    public static void runOnMainThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }

    /**
     * One user's conversations and messages (oldest first per conversation).
     */
    private static class Store {
        int nextId = 1;
        long lastTime;
        final LinkedHashMap<String, Conversation> conversations = new LinkedHashMap<String, Conversation>();
        final Map<String, List<Message>> messages = new HashMap<String, List<Message>>();
        final Map<Integer, Message> byId = new HashMap<Integer, Message>();
        final Map<String, Boolean> top = new HashMap<String, Boolean>();
        final Map<String, Conversation.ConversationNotificationStatus> notificationStatus =
                new HashMap<String, Conversation.ConversationNotificationStatus>();

        static String key(Conversation.ConversationType type, String targetId) {
            return type.getName() + "/" + targetId;
        }

        long nextTime() {
            lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
            return lastTime;
        }

        List<Message> messages(Conversation.ConversationType type, String targetId) {
            List<Message> list = messages.get(key(type, targetId));
            return list == null ? new ArrayList<Message>() : list;
        }

        Conversation conversation(Conversation.ConversationType type, String targetId, boolean create) {
            String key = key(type, targetId);
            Conversation conversation = conversations.get(key);
            if (conversation == null) {
                conversation = new Conversation(type, targetId);
                Boolean isTop = top.get(key);
                conversation.setTop(isTop != null && isTop);
                Conversation.ConversationNotificationStatus status = notificationStatus.get(key);
                if (status != null) {
                    conversation.setNotificationStatus(status);
                }
                conversations.put(key, conversation);
            }
            return conversation;
        }

        void put(Message message) {
            String key = key(message.getConversationType(), message.getTargetId());
            List<Message> list = messages.get(key);
            if (list == null) {
                list = new ArrayList<Message>();
                messages.put(key, list);
            }
            if (message.getMessageId() > 0 && byId.get(message.getMessageId()) == message) {
                list.remove(message);
            } else {
                message.setMessageId(nextId++);
            }
            list.add(message);
            byId.put(message.getMessageId(), message);
            conversation(message.getConversationType(), message.getTargetId(), true).setLatestMessage(message);
        }
    }

    // ------------------------------------------------------------------ nested types

    public enum ErrorCode {
        NOT_CONNECTED, TOKEN_INCORRECT, UPLOAD_FAILED, NOT_FOUND, UNKNOWN
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public interface ConnectionStatusListener {

        enum ConnectionStatus {
            CONNECTING, CONNECTED, DISCONNECTED, NETWORK_UNAVAILABLE, KICKED_OFFLINE_BY_OTHER_CLIENT, TOKEN_INCORRECT
        }

        void onChanged(ConnectionStatus status);
    }

    public interface OnReceiveMessageListener {
        /**
         * @param left messages still to come in this batch (always 0 here)
         * @return true when the app has handled the message itself; it is stored and shown either
         * way
         */
        boolean onReceived(Message message, int left);
    }

    /**
     * Handed to the app while an image message is attached; the app uploads the image and reports
     * progress, failure or the remote URI here.
     */
    public static abstract class UploadImageStatusListener {
        public abstract void update(int progress);

        public abstract void error();

        public abstract void success(Uri remoteUri);
    }

    public static abstract class SendImageMessageWithUploadListenerCallback {
        public abstract void onAttached(Message message, UploadImageStatusListener listener);

        public abstract void onError(Message message, ErrorCode errorCode);

        public abstract void onProgress(Message message, int progress);

        public abstract void onSuccess(Message message);
    }
}
