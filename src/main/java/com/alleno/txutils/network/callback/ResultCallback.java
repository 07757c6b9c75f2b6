package com.alleno.txutils.network.callback;

import com.alleno.txutils.network.exception.TxException;

/**
 * Outcome of an operation that ends in a value or an error.
 */
public interface ResultCallback<T> {

    void onSuccess(T result);

    void onError(TxException e);
}
