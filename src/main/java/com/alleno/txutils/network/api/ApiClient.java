package com.alleno.txutils.network.api;

import com.alleno.txutils.NetworkManager;
import com.alleno.txutils.network.ApiCallAdapterFactory;
import com.alleno.txutils.util.JsonUtils;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the Retrofit behind ServiceFactory: NetworkManager's client, the configured base URL,
 * Gson, and ApiCall as the return type. Built on first use after NetworkManager.init (never in
 * the constructor, which runs while NetworkManager itself is being built), and built again when
 * init has replaced the client.
 */
public class ApiClient {
    private static volatile ApiClient instance;

    private Retrofit retrofit;
    private OkHttpClient retrofitClient;

    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    public synchronized Retrofit getRetrofit() {
        OkHttpClient client = NetworkManager.getInstance().getOkHttpClient();
        if (client == null) {
            throw new IllegalStateException("NetworkManager.init has not run");
        }
        if (retrofit == null || retrofitClient != client) {
            retrofit = newRetrofit(client, NetworkManager.getInstance().getConfig().baseUrl);
            retrofitClient = client;
        }
        return retrofit;
    }

    public <T> T create(Class<T> service) {
        return getRetrofit().create(service);
    }

    /**
     * A service on another base URL, over the same client.
     */
    public <T> T create(Class<T> service, String baseUrl) {
        return newRetrofit(NetworkManager.getInstance().getOkHttpClient(), baseUrl).create(service);
    }

    private static Retrofit newRetrofit(OkHttpClient client, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(JsonUtils.getGson()))
                .addCallAdapterFactory(ApiCallAdapterFactory.create())
                .build();
    }
}
