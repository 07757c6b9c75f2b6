package com.alleno.txutils;

import android.text.TextUtils;

import com.alleno.txutils.network.api.ApiClient;

/**
 * Creates the Retrofit services; their methods return ApiCall.
 */
public final class ServiceFactory {

    private ServiceFactory() {
    }

    public static <T> T create(Class<T> service) {
        return ApiClient.getInstance().create(service);
    }

    /**
     * A service on the given base URL; an empty one means the configured base URL.
     */
    public static <T> T create(Class<T> service, String baseUrl) {
        if (TextUtils.isEmpty(baseUrl)) {
            return create(service);
        }
        return ApiClient.getInstance().create(service, baseUrl);
    }
}
