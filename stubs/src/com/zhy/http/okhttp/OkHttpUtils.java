// Stand-in for okhttputils (com.zhy.http.okhttp), which no registry serves: holds the app-wide
// okhttp3 OkHttpClient that requests go through.
package com.zhy.http.okhttp;

import okhttp3.OkHttpClient;

public class OkHttpUtils {

    private static volatile OkHttpUtils instance;

    private final OkHttpClient okHttpClient;

    private OkHttpUtils(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient != null ? okHttpClient : new OkHttpClient();
    }

    /** Makes this client the one used from now on. */
    public static OkHttpUtils initClient(OkHttpClient okHttpClient) {
        synchronized (OkHttpUtils.class) {
            instance = new OkHttpUtils(okHttpClient);
        }
        return instance;
    }

    public static OkHttpUtils getInstance() {
        if (instance == null) {
            return initClient(null);
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
