/*
 * Stand-in for the RongCloud IM SDK (io.rong.imlib.IRongCallback), written from the app's callers:
 * callbacks of a send, and the uploader handle through which the app reports its own upload of a
 * media file.
 */
package io.rong.imlib;

import android.net.Uri;

import io.rong.imlib.model.Message;

public interface IRongCallback {

    interface ISendMessageCallback {
        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }

    interface ISendMediaMessageCallback extends ISendMessageCallback {
        void onProgress(Message message, int progress);

        void onCanceled(Message message);
    }

    interface ISendMediaMessageCallbackWithUploader {
        void onAttached(Message message, MediaMessageUploader uploader);

        void onProgress(Message message, int progress);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);

        void onCanceled(Message message);
    }

    /**
     * Handed to the app while a media message is attached; the app uploads the file and reports
     * progress, failure or the remote URL here.
     */
    abstract class MediaMessageUploader {

        public abstract void update(int progress);

        public abstract void error();

        public abstract void success(Uri remoteUrl);
    }
}
