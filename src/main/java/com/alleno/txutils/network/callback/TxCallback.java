package com.alleno.txutils.network.callback;

import android.content.Context;

import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.util.ToastUtils;

import retrofit2.Call;

/**
 * Base of the request callbacks. onResult hands the reply to onSuccess; onFailure and onFail end
 * in onError. Subclasses override what they need.
 */
public abstract class TxCallback<T> implements ApiCallback<T>, ResultCallback<T> {

    protected Context context;
    protected boolean showToast = true;
    protected boolean showDialog = true;

    /**
     * Set while onError runs for an error reply or for onFail, so an onError that reports
     * through onFail again (as BaseCallback's does) ends there instead of looping.
     */
    private boolean failing;

    public TxCallback() {
    }

    public TxCallback(Context context) {
        this.context = context;
    }

    public TxCallback(boolean showToast) {
        this.showToast = showToast;
    }

    public TxCallback(Context context, boolean showToast) {
        this.context = context;
        this.showToast = showToast;
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    @Override
    public void onStart(Call<T> call) {
    }

    @Override
    public void onResult(T result) {
        onSuccess(result);
    }

    @Override
    public void onSuccess(T result) {
    }

    @Override
    public void onError(TxException e) {
    }

    @Override
    public void onFailure(Throwable t) {
        onFail(new TxException(t.getMessage()));
    }

    /**
     * The final error path: hands the error to onError. Entered again from inside that onError,
     * it only shows the message (when showToast is set).
     */
    public void onFail(TxException e) {
        if (failing) {
            if (showToast) {
                ToastUtils.show(e.getDetailMessage());
            }
            return;
        }
        dispatchError(e);
    }

    /**
     * How ApiCall reports an error reply: onError, inside which onFail only shows the message.
     */
    public final void dispatchError(TxException e) {
        failing = true;
        try {
            onError(e);
        } finally {
            failing = false;
        }
    }

    /**
     * The server answered 20004 (token invalid). TokenInterceptor has already announced the
     * expiry to the app; subclasses may add their own handling.
     */
    public void onTokenInvalid() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onCancel2() {
    }
}
