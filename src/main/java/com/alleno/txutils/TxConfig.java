package com.alleno.txutils;

import android.content.Context;

import com.alleno.txutils.imageloader.ImageLoader;

import okhttp3.OkHttpClient;

/**
 * Settings handed to NetworkManager.init. context must be the Application.
 */
public class TxConfig {
    /**
     * System property that overrides the api_base_url resource (tests point it at a local server).
     */
    public static final String BASE_URL_PROPERTY = "api.base.url";

    public Context context;

    /**
     * Optional: a builder of the caller's own, used instead of the library's defaults.
     */
    public OkHttpClient.Builder clientBuilder;

    public boolean debug;

    /**
     * Optional: null installs the default (Glide) loader.
     */
    public ImageLoader imageLoader;

    /**
     * HTTP cache: when true, online replies take their max-age from the request's Cache-Control;
     * otherwise it is cacheMaxAgeSeconds seconds.
     */
    public boolean useRequestMaxAge;

    public int cacheMaxAgeSeconds;

    /**
     * The API's base URL, ending in "/".
     */
    public String baseUrl;

    public TxConfig(Context context) {
        this.context = context;
        String url = System.getProperty(BASE_URL_PROPERTY);
        this.baseUrl = url != null && url.length() > 0 ? url : context.getString(R.string.api_base_url);
    }

    /**
     * True in debug configs; the HTTP cache is set up only then.
     */
    public boolean isLogEnabled() {
        return debug;
    }
}
