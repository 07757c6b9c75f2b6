/*
 * Holds the app-wide networking setup as a lazily created singleton. init(TxConfig) builds the
 * shared OkHttpClient from the config's builder, and may add a 50 MiB disk cache with an
 * interceptor that rewrites Cache-Control headers. It also sets the log level, the image loader,
 * the database and a separate OkHttpUtils client. The config and context stored by init are read
 * later by the cache interceptor and by the getters, so init must run before any of them are used.
 * The device memory class read at the end of init drives isLowMemory.
 */
package com.alleno.txutils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.alleno.txutils.log.LogLevel;
import com.alleno.txutils.log.LogManager;
import com.alleno.txutils.util.NetworkUtils;
import com.alleno.txutils.imageloader.impl.ImageLoaderInitializer;
import com.alleno.txutils.db.core.DatabaseManager;
import com.alleno.txutils.network.interceptor.HeaderInterceptor;
import com.alleno.txutils.network.api.ApiClient;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.log.LoggerInterceptor;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkManager {
    public static final String TAG = NetworkManager.class.getSimpleName();

    /**
     * volatile so that the double-checked locking in getInstance never hands another thread a
     * partly constructed instance.
     */
    private volatile static NetworkManager instance;

    public static NetworkManager getInstance() {
        if (instance == null) {
            synchronized (NetworkManager.class) {
                // This second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new NetworkManager();
                }
            }
        }
        return instance;
    }

    private OkHttpClient okHttpClient;

    private Context context;

    private TxConfig config;

    /**
     * Per-app heap limit in megabytes from ActivityManager.getMemoryClass(). It stays 0 until init
     * runs, so isLowMemory reports true before then.
     */
    private int memoryClass = 0;

    /**
     * Taken from ApiClient.getInstance() when this singleton is constructed, not in init.
     */
    private ApiClient apiClient = ApiClient.getInstance();

    /**
     * The cache goes under the app cache dir plus "/TxCache" when external storage exists, and
     * under the app cache dir itself otherwise.
     */
    private void configureHttpCache(OkHttpClient.Builder builder) {
        String path;
        // 缓存始终存放在应用私有的 data/data 路径下
        if (Environment.getExternalStorageDirectory() == null) {
            path = config.context.getApplicationContext().getCacheDir().getAbsolutePath();
        } else {
            path = config.context.getApplicationContext().getCacheDir().getAbsolutePath() + "/TxCache";
        }
        File cacheDirectory = new File(path, "");
        // mkdir creates only the last directory level, and its result is not checked.
        if (!cacheDirectory.exists()) {
            cacheDirectory.mkdir();
        }

        LogManager.log(cacheDirectory.getAbsolutePath());

        Cache cache;
        // 52428800 bytes is 50 × 1024 × 1024, a 50 MiB limit for OkHttp's disk cache.
        cache = new Cache(cacheDirectory, 52428800L);

        // Offline requests are served from the cache; responses get their cache headers rewritten.
        Interceptor cacheControlInterceptor = new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();

                // When offline, FORCE_CACHE makes OkHttp answer from the cache only. It yields a
                // 504 response if nothing usable is cached.
                if (!NetworkUtils.isConnected(config.context)) {
                    request = request.newBuilder()
                            .cacheControl(CacheControl.FORCE_CACHE)
                            .build();
                }

                Response response = chain.proceed(request);

                // Connectivity is checked again after the call because it may have changed.
                // getContext() reads the field that init assigns before any request can run.
                if (NetworkUtils.isConnected(getContext())) {
                    Response.Builder builder = response.newBuilder();
                    if (config.useRequestMaxAge) {
                        // If the request sets no max-age, OkHttp's maxAgeSeconds() returns -1, and
                        // the header is written as "public, max-age=-1".
                        builder.header("Cache-Control", "public, max-age=" +
                                request.cacheControl().maxAgeSeconds());
                    } else {
                        builder.header("Cache-Control", "public, max-age=" +
                                config.cacheMaxAgeSeconds);
                    }
                    return builder.removeHeader("Pragma").build();
                } else {
                    return response.newBuilder()
                            .header("Cache-Control", "public, only-if-cached, " +
                                    "max-stale=" + 2419200)
                            .removeHeader("Pragma").build();
                }
            }
        };
        // The interceptor is registered both as a network and as an application interceptor. It
        // therefore wraps the cache lookup and, again, the real network exchange, so the rewritten
        // headers decide what the cache stores.
        builder.addNetworkInterceptor(cacheControlInterceptor);
        builder.addInterceptor(cacheControlInterceptor);
        builder.cache(cache);
        builder.followSslRedirects(true);
    }


    public synchronized void init(TxConfig config) {
        this.config = config;
        // A builder supplied in the config is used as is. The cache, token and header interceptors
        // and the 30-second timeouts are added only to the default builder created here.
        if (config.clientBuilder == null) {
            config.clientBuilder = new OkHttpClient.Builder();
            // The disk cache is configured only when config.isLogEnabled() returns true.
            if (config.isLogEnabled()) {
                configureHttpCache(config.clientBuilder);
            }
            config.clientBuilder
                    .addInterceptor(new TokenInterceptor(config))
                    .addInterceptor(new HeaderInterceptor(
                            config.context.getString(R.string.tx_app_name),
                            config.debug))
                    .connectTimeout(30L, TimeUnit.SECONDS)
                    .readTimeout(30L, TimeUnit.SECONDS);
        }
        // Each call to init builds a new client and replaces the previous one.
        okHttpClient = config.clientBuilder.build();
        context = config.context;


        // init logger
        if (config.debug) {
            LogManager.getInstance().setLogLevel(LogLevel.FULL);
        } else {
            LogManager.getInstance().setLogLevel(LogLevel.NONE);
        }
        TxFlags.enableLog = config.debug;


        if (config.imageLoader == null) {
            ImageLoaderInitializer.init(config.context);
        } else {
            TxImageLoader.getInstance().setImageLoader(config.imageLoader);
        }

        // init database
        DatabaseManager.init((Application) config.context);
        DatabaseManager.setDebug(config.debug);

        // OkHttpUtils gets its own client with 300-second timeouts and request logging. It is
        // separate from okHttpClient and has none of its cache or interceptors.
        OkHttpUtils.initClient(new OkHttpClient.Builder()
                .connectTimeout(300L, TimeUnit.SECONDS)
                .readTimeout(300L, TimeUnit.SECONDS)
                .addInterceptor(new LoggerInterceptor(config.context
                        .getString(R.string.tx_app_name)))
                .build());

        ActivityManager am = (ActivityManager) this.context.getSystemService
                (Context.ACTIVITY_SERVICE);

        memoryClass = am.getMemoryClass();
    }

    public boolean isLowMemory() {
        // The value is in megabytes. For example, a memory class of 256 counts as low and 384 does
        // not.
        return memoryClass < 360;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }


    public Context getContext() {
        return context;
    }

    public TxConfig getConfig() {
        return config;
    }

    public ApiClient getApiClient() {
        return apiClient;
    }
}
