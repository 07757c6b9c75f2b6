package com.alleno.txutils.network;

import android.os.Handler;
import android.os.Looper;

import com.alleno.txutils.network.callback.ApiCallback;
import com.alleno.txutils.network.callback.TxCallback;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.util.JsonUtils;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * What every service method returns: a Retrofit call that is run with enqueue and reports to an
 * ApiCallback on the main thread (see ApiCallback for the order of the hooks).
 */
public class ApiCall<T> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Call<T> call;

    public ApiCall(Call<T> call) {
        this.call = call;
    }

    /**
     * Runs onStart on the calling thread, then sends the request in the background.
     */
    public void enqueue(final ApiCallback<T> callback) {
        callback.onStart(call);
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, final Response<T> response) {
                deliver(callback, new Runnable() {
                    @Override
                    public void run() {
                        T body = response.body();
                        if (response.isSuccessful() && body != null) {
                            callback.onResult(body);
                        } else if (callback instanceof TxCallback) {
                            ((TxCallback<T>) callback).dispatchError(toException(response));
                        } else {
                            callback.onError(toException(response));
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<T> c, final Throwable t) {
                deliver(callback, new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(t);
                    }
                });
            }
        });
    }

    private void deliver(final ApiCallback<T> callback, final Runnable outcome) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (call.isCanceled()) {
                    return;
                }
                outcome.run();
                callback.onFinish();
                callback.onCancel2();
            }
        });
    }

    /**
     * The error reply's own code and message when its body is the usual envelope with a nonzero
     * code, else the HTTP status and reason.
     */
    private static TxException toException(Response<?> response) {
        ResponseBody errorBody = response.errorBody();
        if (errorBody != null) {
            try {
                HttpResultNew<?> result = JsonUtils.fromJson(errorBody.string(), HttpResultNew.class);
                if (result != null && result.getCode() != 0) {
                    return new TxException(result);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return new TxException(response.code(), "HTTP " + response.code() + " " + response.message());
    }

    public void cancel() {
        call.cancel();
    }

    public boolean isCanceled() {
        return call.isCanceled();
    }
}
