/*
 * Extends the RongCloud conversation screen so that images and files are first uploaded through
 * the app's FileTransfer and then sent with the returned remote Uri, and so that plugin results
 * for files, patient cards and locations are handled here instead of in the parent. Several parent
 * fields are private, so the class reads and writes them by reflection: the extension bar to find
 * which plugin started an activity, and the index time and "more local messages down" flag that
 * drive downward history loading. Loaded history and incoming messages are passed to the
 * RongMessageProvider content listener, when one is set, before the callback or parent sees them.
 * Resends choose between uploading again and sending as is, based on whether the content already
 * has a remote address.
 */
package com.alleno.zdyy_hospital.module.message.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.rongcloud.contactcard.patient.PatientMessage;

import com.alleno.txutils.FileTransfer;
import com.alleno.txutils.SessionManager;
import com.alleno.txutils.db.log.DbLogger;
import com.alleno.txutils.log.LogManager;
import com.alleno.txutils.network.callback.UploadCallback;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.zdyy_hospital.module.message.RongMessageProvider;
import com.alleno.zdyy_hospital.module.message.provider.PatientForwardDialog;
import com.alleno.zdyy_hospital.module.personal.model.User;

import io.rong.common.RLog;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.fragment.IHistoryDataResultCallback;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.model.FileInfo;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.location.ZdDefaultLocationPlugin;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.MediaMessageContent;
import io.rong.message.TextMessage;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 会话界面
 */
public class ComConversationFragment extends ConversationFragment {
    /**
     * Cached extension bar, fetched by reflection on the first activity result; stays null if the
     * parent has no such field.
     */
    private RongExtension extension;

    /**
     * 创建图片上传回调
     */
    private RongIMClient.SendImageMessageWithUploadListenerCallback createImageCallback(final Uri localPath) {

        // Builds the SDK callback that uploads the image itself: when the SDK attaches the
        // message, the file at localPath goes through FileTransfer under the current millisecond
        // time as its name, and the outcome is fed back to the SDK's upload listener.
        return new RongIMClient.SendImageMessageWithUploadListenerCallback() {
            @Override
            public void onAttached(final Message message, final RongIMClient.UploadImageStatusListener listener) {

                FileTransfer.upload(localPath, System.currentTimeMillis() + "", new UploadCallback<String>() {
                    @Override
                    public void onProgress(int progress, long totalSize) {

                        // Progress below 100 is forwarded; 100 is reported only in onSuccess,
                        // right before the remote Uri, so the SDK sees a finished upload only
                        // together with its address.
                        if (progress < 100)
                            listener.update(progress);
                    }

                    @Override
                    public void onError(TxException e) {
                        listener.error();
                        DbLogger.log("图片消息上传失败vai");
                    }

                    @Override
                    public void onSuccess(String s) {
                        listener.update(100);
                        listener.success(Uri.parse(s));
                        DbLogger.log("图片消息上传成功");
                    }
                });
            }

            // Send-stage outcomes are only logged; upload failures are reported earlier through
            // listener.error().
            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                DbLogger.log("图片消息发送失败");
            }

            @Override
            public void onProgress(Message message, int progress) {
            }

            @Override
            public void onSuccess(Message message) {
                DbLogger.log("图片消息发送成功");
            }
        };
    }

    /**
     * 发送图片消息
     */
    private void sendImageMessages(List<Uri> imageUrlList, boolean origin) {
        // A null list sends nothing; each Uri becomes its own image message, given as both
        // thumbnail and local image, with its own upload callback.
        if (imageUrlList != null) {
            for (Uri uri : imageUrlList) {

                ImageMessage imgMsg = ImageMessage.obtain(uri, uri, origin);
                io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(this.getTargetId(), this.getConversationType(), imgMsg);
                RongIM.getInstance().sendImageMessage(message, null, null, createImageCallback(uri));
            }
        }
    }

    /**
     * Reads the parent's private mRongExtension field by reflection; returns null when the field
     * does not exist or cannot be read.
     */
    private RongExtension getRongExtension() {
        try {

            final Field field = this.getClass().getSuperclass().getDeclaredField("mRongExtension");
            field.setAccessible(true);
            try {

                return (RongExtension) field.get(this);
            } catch (IllegalAccessException e) {

                e.printStackTrace();
            }
        } catch (NoSuchFieldException e) {
        }
        return null;
    }

    /**
     * 创建上传回调
     */
    private io.rong.imlib.IRongCallback.ISendMediaMessageCallbackWithUploader createFileCallback(final Uri localPath) {

        // Same upload scheme as createImageCallback but for file messages through
        // FileTransfer.uploadFile: progress under 100 is forwarded, 100 and the remote Uri are
        // sent only on success, and a failure goes to uploadListener.error().
        return new io.rong.imlib.IRongCallback.ISendMediaMessageCallbackWithUploader() {
            @Override
            public void onAttached(final Message message, final io.rong.imlib.IRongCallback.MediaMessageUploader uploadListener) {
                FileTransfer.uploadFile(localPath, new UploadCallback<String>() {
                    @Override
                    public void onProgress(int progress, long totalSize) {
                        if (progress < 100) {
                            uploadListener.update(progress);
                        }
                    }

                    @Override
                    public void onError(TxException e) {
                        uploadListener.error();
                        DbLogger.log("文件上传失败");
                    }

                    @Override
                    public void onSuccess(String s) {
                        uploadListener.update(100);
                        uploadListener.success(Uri.parse(s));
                        DbLogger.log("文件上传成功");
                    }
                });
            }

            // Cancel, send error and send progress are ignored; only a successful send is logged.
            @Override
            public void onCanceled(Message message) {

            }

            @Override
            public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode e) {

            }

            @Override
            public void onProgress(io.rong.imlib.model.Message message, int i) {

            }

            @Override
            public void onSuccess(io.rong.imlib.model.Message message) {
                DbLogger.log("文件消息发送成功");
            }
        };
    }

    /**
     * Sent time in milliseconds from which downward history is loaded; reset to 0 after a failed
     * or exhausted load, and mirrored into the parent by setIndexTime.
     */
    private long indexTime;

    /**
     * Stores the value both here and, by reflection, in the parent's private indexMessageTime so
     * the parent's own loading logic uses the same anchor; if that field is missing, only the
     * local copy changes.
     */
    public void setIndexTime(long indexTime) {
        this.indexTime = indexTime;
        try {

            final Field field = this.getClass().getSuperclass().getDeclaredField("indexMessageTime");
            field.setAccessible(true);
            try {

                field.set(this, indexTime);
            } catch (IllegalAccessException e) {

                e.printStackTrace();
            }
        } catch (NoSuchFieldException e) {
        }
    }

    /**
     * Returns the parent's private mHasMoreLocalMessagesDown flag, or true when it cannot be read,
     * so a read failure alone does not stop the anchor from advancing.
     */
    public boolean hasMoreLocalMessagesDown() {
        try {

            final Field field = this.getClass().getSuperclass().getDeclaredField("mHasMoreLocalMessagesDown");
            field.setAccessible(true);
            try {

                return (boolean) field.get(this);
            } catch (IllegalAccessException e) {

                e.printStackTrace();
            }
        } catch (NoSuchFieldException e) {
        }
        return true;
    }

    /**
     * Replaces the parent's history loading. Upward loads page older messages before
     * oldestMessageId; other directions load around indexTime by sent time. In both cases each
     * returned message's content goes to the content listener, if set, before the callback gets
     * the list, and an error gives the callback null.
     */
    @Override
    public void getHistoryMessage(Conversation.ConversationType conversationType, String targetId, int oldestMessageId, int count,
                                  LoadMessageDirection direction,
                                  final IHistoryDataResultCallback<List<io.rong.imlib.model.Message>> callback) {
        if (direction == LoadMessageDirection.UP) {

            RongIMClient.getInstance().getHistoryMessages(conversationType, targetId, oldestMessageId, count, new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {

                @Override
                public void onSuccess(List<io.rong.imlib.model.Message> messages) {
                    handleMessages(messages);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    RLog.e("ComConversationFragment", "getHistoryMessages " + errorCode);
                    if (callback != null)
                        callback.onResult(null);
                }

                public void handleMessages(List<io.rong.imlib.model.Message> messages) {
                    if (callback != null) {
                        if (null != messages) {
                            if (null != RongMessageProvider.getInstance().getContentListener()) {
                                for (io.rong.imlib.model.Message message : messages) {
                                    RongMessageProvider.getInstance().getContentListener().handle(message.getContent());
                                }
                            }
                        }
                        callback.onResult(messages);
                        RLog.e("ComConversationFragment", "getHistoryMessages " + (messages != null ? messages.size() : 0));
                    }
                }
            });
        } else {
            // Window around indexTime: with messages already shown, 0 before and 30 after so only
            // newer ones are added; with an empty list, 10 before and 10 after.
            int beforeCount = 10, afterCount = 30;
            if (getMessageAdapter().getCount() > 0) {
                afterCount = 30;
                beforeCount = 0;
            } else {
                afterCount = 10;
                beforeCount = 10;
            }

            RongIMClient.getInstance().getHistoryMessages(conversationType, targetId, indexTime, beforeCount, afterCount, new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {

                @Override
                public void onSuccess(List<io.rong.imlib.model.Message> messages) {
                    handleMessages(messages);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    RLog.e("ComConversationFragment", "getHistoryMessages " + errorCode);
                    if (callback != null)
                        callback.onResult(null);
                    // A failed load clears the anchor, so the next downward load starts from time
                    // 0.
                    setIndexTime(0);
                }

                public void handleMessages(List<io.rong.imlib.model.Message> messages) {
                    if (callback != null) {
                        if (null != messages) {
                            if (null != RongMessageProvider.getInstance().getContentListener()) {
                                for (io.rong.imlib.model.Message message : messages) {
                                    RongMessageProvider.getInstance().getContentListener().handle(message.getContent());
                                }
                            }
                        }
                        callback.onResult(messages);
                        RLog.e("ComConversationFragment", "getHistoryMessages " + (messages != null ? messages.size() : 0));
                    }
                    // Moves the anchor for the next downward page: with messages sent at 500 and
                    // 600 and more local messages below, indexTime becomes 500, the sent time of
                    // the first element; a null or empty result, or no more local messages, resets
                    // it to 0.
                    if (null != messages) {
                        if (messages.size() > 0 && hasMoreLocalMessagesDown())
                            setIndexTime(messages.get(0).getSentTime());
                        else
                            setIndexTime(0);
                    } else
                        setIndexTime(0);
                }
            });
        }
    }

    /**
     * Routes results of activities started by extension plugins. Without an extension bar the
     * parent handles everything; otherwise the file, patient and location plugins are handled here
     * and any other plugin goes to the parent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (extension == null)
            extension = getRongExtension();

        if (extension == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        // The request code is read as ((plugin index + 1) << 8) plus an 8-bit plugin code: for
        // 356, 356 & 255 is 100 and (356 >> 8) - 1 is 0, the first plugin module.
        int pluginRequestCode = requestCode & 255;
        int pluginIndex = requestCode >> 8;
        pluginIndex -= 1;
        IPluginModule obj = extension.getPluginModules().get(pluginIndex);

        if (obj instanceof io.rong.imkit.widget.provider.FilePlugin) {

            DbLogger.log("拦截FilePlugin");
            // 拦截系统依赖
            switch (pluginRequestCode) {

                case 100: {
                    if (data != null) {
                        HashSet<FileInfo> mFileInfos = (HashSet<FileInfo>) data.getSerializableExtra("sendSelectedFiles");
                        Iterator iterator = mFileInfos.iterator();
                        while (iterator.hasNext()) {
                            FileInfo fileInfo = (FileInfo) iterator.next();
                            String filePath = fileInfo.getFilePath();
                            Uri fileUri = Uri.parse("file://" + filePath);
                            io.rong.message.FileMessage fileMessage = io.rong.message.FileMessage.obtain(fileUri);
                            if (fileMessage != null) {
                                fileMessage.setLocalPath(fileUri);
                                fileMessage.setType(fileInfo.getSuffix());
                                io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(this.getTargetId(), this.getConversationType(), fileMessage);

                                RongIM.getInstance().sendMediaMessage(message, null, null, createFileCallback(fileUri));
                            }
                        }
                    }
                }
                break;
            }
        } else if (obj instanceof cn.rongcloud.contactcard.patient.PatientPluginModule) {
            // Patient card picker: on code 55 with RESULT_OK the chosen PatientMessage goes to
            // PatientForwardDialog together with the conversation type and target; nothing is sent
            // here.
            if (pluginRequestCode == 55 && resultCode == Activity.RESULT_OK) {

                final PatientMessage message = data.getParcelableExtra("patient");
                PatientForwardDialog.showDialog(getActivity(), message, getConversationType(), getTargetId());
            }
        } else if (obj instanceof ZdDefaultLocationPlugin) {
            // Location picker: on code 1 with RESULT_OK, latitude and longitude (default 0.0), POI
            // name and thumbnail address are read from the intent and sent as a location message.
            if (pluginRequestCode == 1 && resultCode == Activity.RESULT_OK) {

                double lat = data.getDoubleExtra("lat", 0.0D);
                double lng = data.getDoubleExtra("lng", 0.0D);
                String poi = data.getStringExtra("poi");
                String thumb = data.getStringExtra("thumb");
                if (!TextUtils.isEmpty(thumb) && thumb.startsWith("https://")) {
                    thumb = thumb.replace("https://", "http://");
                }
                LocationMessage content = LocationMessage.obtain(lat, lng, poi, Uri.parse(thumb));
                io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(this.getTargetId(), this.getConversationType(), content);

                // Each stage of the location send is only logged through LogManager.
                RongIM.getInstance().sendLocationMessage(message, null, null, new io.rong.imlib.IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {

                        LogManager.logMessage(message);
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                        LogManager.logMessage(message);
                        LogManager.logError(errorCode);
                    }

                    @Override
                    public void onSuccess(Message message) {

                        LogManager.logMessage(message);
                    }
                });
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RongExtensionManager.getInstance().getExtensionModules();
    }

    /**
     * Gives each incoming message's content to the content listener, when one is set, before the
     * parent processes the message.
     */
    @Override
    public void onEventMainThread(io.rong.imlib.model.Message message) {
        if (RongMessageProvider.getInstance().getContentListener() != null) {
            DbLogger.log("Message MainThread");
            RongMessageProvider.getInstance().getContentListener().handle(message.getContent());
        }
        super.onEventMainThread(message);
    }

    /**
     * Sends the picked images through the app's uploader, then, in private chats only, sends a
     * typing status with the image message type.
     */
    @Override
    public void onImageResult(List<Uri> imageUrlList, boolean origin) {
        sendImageMessages(imageUrlList, origin);
        if (getConversationType().equals(Conversation.ConversationType.PRIVATE)) {
            RongIMClient.getInstance().sendTypingStatus(getConversationType(), getTargetId(), "RC:ImgMsg");
        }
    }

    /**
     * An image whose remote Uri is null or starts with file is uploaded again from its local path,
     * and other media without a media URL go through createFileCallback; images with a remote
     * address, media with a URL, locations and all other contents are sent without uploading.
     */
    @Override
    public void onResendItemClick(io.rong.imlib.model.Message message) {
        if (message.getContent() instanceof ImageMessage) {

            ImageMessage imageMessage = (ImageMessage) message.getContent();
            if (imageMessage.getRemoteUri() == null || imageMessage.getRemoteUri().toString().startsWith("file")) {

                RongIM.getInstance().sendImageMessage(message, null, null, createImageCallback(imageMessage.getLocalPath()));
            } else {
                RongIM.getInstance().sendMessage(message, null, null, (io.rong.imlib.IRongCallback.ISendMediaMessageCallback) null);
            }
        } else if (message.getContent() instanceof LocationMessage) {
            RongIM.getInstance().sendLocationMessage(message, null, null, (io.rong.imlib.IRongCallback.ISendMessageCallback) null);
        } else if (message.getContent() instanceof io.rong.message.MediaMessageContent) {
            MediaMessageContent mediaMessageContent = (io.rong.message.MediaMessageContent) message.getContent();
            if (mediaMessageContent.getMediaUrl() != null) {
                RongIM.getInstance().sendMessage(message, null, null, (io.rong.imlib.IRongCallback.ISendMediaMessageCallback) null);
            } else {
                RongIM.getInstance().sendMediaMessage(message, null, null, createFileCallback(mediaMessageContent.getLocalPath()));
            }
        } else {
            RongIM.getInstance().sendMessage(message, null, null, (io.rong.imlib.IRongCallback.ISendMessageCallback) null);
        }
    }

    /**
     * Uses the SDK's plain list adapter for this screen.
     */
    @Override
    public MessageListAdapter onResolveAdapter(Context context) {
        return new MessageListAdapter(context);
    }

    /**
     * Blank or whitespace-only text is only logged. Otherwise the text message carries any pending
     * mentions, and in group chats its push content is the current user's name, a colon and the
     * text, so a user named A sending hi gives "A: hi".
     */
    @Override
    public void onSendToggleClick(View v, String contentText) {

        if (!TextUtils.isEmpty(contentText) && !TextUtils.isEmpty(contentText.trim())) {

            TextMessage textMessage = TextMessage.obtain(contentText);
            MentionedInfo mentionedInfo = RongMentionManager.getInstance().onSendButtonClick();
            if (mentionedInfo != null)
                textMessage.setMentionedInfo(mentionedInfo);
            io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(this.getTargetId(), this.getConversationType(), textMessage);

            String pushContent = null;
            if (getConversationType() == Conversation.ConversationType.GROUP) {
                User user = SessionManager
                        .loadUser(User.class);
                pushContent = user.getName() + ": " + contentText;
            }
            RongIM.getInstance().sendMessage(message, pushContent, null, (IRongCallback.ISendMessageCallback) null);
        } else {

            RLog.e("ConversationFragment", "text content must not be null");
        }
    }
}
