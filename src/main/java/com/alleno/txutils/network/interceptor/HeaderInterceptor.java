package com.alleno.txutils.network.interceptor;

import android.os.Build;

import com.alleno.txutils.log.LogManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Tells the server which app and platform a request comes from; in debug also logs each request
 * and the status of its reply.
 */
public class HeaderInterceptor implements Interceptor {
    private final String appName;
    private final boolean debug;

    public HeaderInterceptor(String appName, boolean debug) {
        String name;
        try {
            // Header values must be ASCII, and the app name may be Chinese.
            name = URLEncoder.encode(appName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            name = "";
        }
        this.appName = name;
        this.debug = debug;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header("X-App-Name", appName)
                .header("X-Platform", "android")
                .header("X-OS-Version", String.valueOf(Build.VERSION.SDK_INT))
                .build();
        if (debug) {
            LogManager.log("HeaderInterceptor", request.method() + " " + request.url());
        }
        Response response = chain.proceed(request);
        if (debug) {
            LogManager.log("HeaderInterceptor", response.code() + " " + request.url());
        }
        return response;
    }
}
