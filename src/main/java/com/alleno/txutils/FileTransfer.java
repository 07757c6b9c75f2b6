/*
 * Sends a local file to the server as a multipart form upload and reports the outcome through an
 * UploadCallback on the main thread. Each public entry point picks the endpoint path and part name
 * and hands over to send. send wraps the Uri in UriBody, posts to the configured base URL plus
 * that path on NetworkManager's shared OkHttp client, and parses the reply envelope. UriBody
 * streams the bytes while they are written and posts a progress percent whenever it changes.
 */
package com.alleno.txutils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alleno.txutils.network.callback.UploadCallback;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.util.JsonUtils;
import com.alleno.txutils.util.MimeUtils;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Uploads a local file (file: or content: Uri) as the multipart part "file" to
 * &lt;base URL&gt;upload/image or upload/file, through NetworkManager's client (so with the
 * token). The reply is the usual envelope whose data is the file's remote URL. Progress, success
 * and error are reported on the main thread; progress is a percent of the file's size.
 */
public class FileTransfer {
    /**
     * Every callback, errors included, is posted here so UploadCallback methods run on the main
     * thread, not on OkHttp's worker thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    public static void upload(Uri file, UploadCallback<String> callback) {
        upload(file, file.getLastPathSegment(), callback);
    }

    /**
     * An image, stored under the given name.
     */
    public static void upload(Uri file, String name, UploadCallback<String> callback) {
        send("upload/image", file, name, callback);
    }

    public static void uploadFile(Uri file, UploadCallback<String> callback) {
        send("upload/file", file, file.getLastPathSegment(), callback);
    }

    /**
     * The request is enqueued, so this returns at once. Success needs a parsed envelope with code
     * 0 and non-null data; anything else ends in onError.
     */
    private static void send(String path, Uri file, String name, final UploadCallback<String> callback) {
        NetworkManager manager = NetworkManager.getInstance();
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", name, new UriBody(manager.getContext(), file, callback))
                .build();
        Request request = new Request.Builder()
                .url(manager.getConfig().baseUrl + path)
                .post(body)
                .build();
        manager.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                error(callback, new TxException(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body() == null ? null : response.body().string();
                final HttpResultNew<String> result = JsonUtils.fromJson(json, new TypeToken<HttpResultNew<String>>() {
                });
                // When fromJson yields no envelope for the body, the HTTP status code and message
                // become the error.
                if (result == null) {
                    error(callback, new TxException(response.code(), "HTTP " + response.code() + " " + response.message()));
                } else if (result.getCode() != 0 || result.getData() == null) {
                    // A parsed envelope with a non-zero code, or with code 0 but no data, is
                    // handed whole to TxException.
                    error(callback, new TxException(result));
                } else {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result.getData());
                        }
                    });
                }
            }
        });
    }

    private static void error(final UploadCallback<String> callback, final TxException e) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(e);
            }
        });
    }

    /**
     * The Uri's bytes, read while they are sent, with the percent sent passed to the callback.
     */
    private static class UriBody extends RequestBody {
        private final ContentResolver resolver;
        private final Uri uri;
        private final UploadCallback<String> callback;
        private final long length;

        UriBody(Context context, Uri uri, UploadCallback<String> callback) {
            this.resolver = context.getContentResolver();
            this.uri = uri;
            this.callback = callback;
            // Measured once, when the body is built. -1 marks the length as unknown to OkHttp and
            // turns progress reporting off.
            this.length = lengthOf(resolver, uri);
        }

        /**
         * Opens the Uri only to read its size, then closes it. A null descriptor, an I/O failure
         * or a runtime error such as a missing permission all give -1.
         */
        private static long lengthOf(ContentResolver resolver, Uri uri) {
            try {
                AssetFileDescriptor fd = resolver.openAssetFileDescriptor(uri, "r");
                if (fd != null) {
                    long length = fd.getLength();
                    fd.close();
                    return length;
                }
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
            return -1;
        }

        @Override
        public MediaType contentType() {
            String path = uri.getPath();
            String type = path == null ? null : MimeUtils.getMimeType(new java.io.File(path));
            return type == null || type.equals("*/*") ? OCTET_STREAM : MediaType.parse(type);
        }

        @Override
        public long contentLength() {
            return length;
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            InputStream in = resolver.openInputStream(uri);
            if (in == null) {
                // This exception fails the call, so the caller hears of it through onFailure and
                // onError.
                throw new IOException("cannot open " + uri);
            }
            Source source = Okio.source(in);
            try {
                long sent = 0;
                int lastPercent = -1;
                long n;
                // Reads up to 8 KiB into the sink's buffer per pass; emit pushes those bytes on
                // toward the network before the next read.
                while ((n = source.read(sink.buffer(), 8192)) != -1) {
                    sink.emit();
                    sent += n;
                    if (length > 0) {
                        // Integer percent of the measured size. With length 20000, reads of 8192,
                        // 8192 and 3616 bytes give 40, 81 and 100.
                        final int percent = (int) (sent * 100 / length);
                        // Only a changed percent is posted, which keeps many small reads from
                        // flooding the main thread.
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            MAIN.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onProgress(percent, length);
                                }
                            });
                        }
                    }
                }
            } finally {
                // Closing the source also closes the input stream, whether the copy finished or a
                // write failed.
                source.close();
            }
        }
    }
}
