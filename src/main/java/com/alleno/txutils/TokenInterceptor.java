package com.alleno.txutils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.util.JsonUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the access token as "Authorization: Bearer &lt;token&gt;" and watches the replies for
 * code 20004 (token invalid or expired). The first such reply for a token posts the String event
 * EVENT_TOKEN_EXPIRES on EventBus, from the main thread; the main screen then logs out.
 */
public class TokenInterceptor implements Interceptor {
    public static final String HEADER_NAME = "Authorization";
    public static final String TOKEN_PREFIX = "Bearer ";
    public static final int CODE_TOKEN_INVALID = 20004;
    public static final String EVENT_TOKEN_EXPIRES = "extra_token_expires";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final TxConfig config;

    /**
     * The token whose expiry was last announced, so parallel requests announce it once.
     */
    private String expiredToken;

    public TokenInterceptor(TxConfig config) {
        this.config = config;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The session of the running Application (a test run starts a new one per test while
        // clients made earlier stay cached in the API classes).
        String token = SessionManager.getInstance().getAccessToken(NetworkManager.getInstance().getContext());
        if (!TextUtils.isEmpty(token)) {
            request = request.newBuilder().header(HEADER_NAME, TOKEN_PREFIX + token).build();
        }
        Response response = chain.proceed(request);
        if (!TextUtils.isEmpty(token) && isTokenInvalid(response)) {
            announceExpired(token);
        }
        return response;
    }

    private boolean isTokenInvalid(Response response) throws IOException {
        MediaType type = response.body() == null ? null : response.body().contentType();
        if (type == null || !type.subtype().contains("json")) {
            return false;
        }
        HttpResultNew<?> result = JsonUtils.fromJson(response.peekBody(64 * 1024).string(), HttpResultNew.class);
        return result != null && result.getCode() == CODE_TOKEN_INVALID;
    }

    private synchronized void announceExpired(String token) {
        if (token.equals(expiredToken)) {
            return;
        }
        expiredToken = token;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(EVENT_TOKEN_EXPIRES);
            }
        });
    }
}
