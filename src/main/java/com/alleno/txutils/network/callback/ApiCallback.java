package com.alleno.txutils.network.callback;

import com.alleno.txutils.network.exception.TxException;

import retrofit2.Call;

/**
 * The hooks ApiCall runs, all on the main thread: onStart before the request is sent, then one
 * of onResult (a 2xx reply with a body, whatever its business code), onError (any other reply)
 * or onFailure (no reply: I/O or parse failure), then onFinish and onCancel2. A cancelled call
 * runs none of the hooks after onStart.
 */
public interface ApiCallback<T> {

    void onStart(Call<T> call);

    void onResult(T result);

    void onError(TxException e);

    void onFailure(Throwable t);

    void onFinish();

    void onCancel2();
}
