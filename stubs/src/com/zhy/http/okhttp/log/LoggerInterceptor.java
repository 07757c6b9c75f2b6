// Stand-in for okhttputils (com.zhy.http.okhttp), which no registry serves: an okhttp3 interceptor
// that logs each request (method, url, headers, text body) and its response (code, url, text body)
// under the given tag.
package com.zhy.http.okhttp.log;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

public class LoggerInterceptor implements Interceptor {

    private static final long MAX_LOGGED_BODY = 64 * 1024;

    private final String tag;

    public LoggerInterceptor(String tag) {
        this.tag = tag;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.d(tag, request.method() + " " + request.url() + "\n" + request.headers());
        RequestBody body = request.body();
        if (body != null && isText(body.contentType())) {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            Log.d(tag, "request body: " + buffer.readUtf8());
        }
        Response response = chain.proceed(request);
        Log.d(tag, response.code() + " " + response.request().url());
        if (response.body() != null && isText(response.body().contentType())) {
            // This stub logs the text response body, read through peekBody up to 64 KiB, unlike
            // the library, whose one-argument constructor leaves response bodies unlogged.
            Log.d(tag, "response body: " + response.peekBody(MAX_LOGGED_BODY).string());
        }
        return response;
    }

    private static boolean isText(MediaType type) {
        if (type == null) {
            return false;
        }
        String subtype = type.subtype().toLowerCase();
        return "text".equals(type.type()) || subtype.contains("json") || subtype.contains("xml")
                || subtype.contains("html") || subtype.contains("x-www-form-urlencoded");
    }
}
