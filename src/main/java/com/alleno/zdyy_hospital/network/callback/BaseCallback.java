/*
 * Extends the TxCallback network callback with an optional loading dialog and with error routing.
 * onStart shows the dialog and ties its cancel to Call.cancel, and onCancel2 dismisses it. Server
 * errors (onError) and transport failures (onFailure) become a message that is passed to onFail,
 * except the invalid-token code, which goes to onTokenInvalid instead.
 */
package com.alleno.zdyy_hospital.network.callback;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.NetworkManager;
import com.alleno.txutils.TokenInterceptor;
import com.alleno.txutils.db.log.DbLogger;
import com.alleno.txutils.network.callback.TxCallback;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.zdyy_hospital.utils.ToastUtils;
import com.alleno.zdyy_hospital.widget.LoadingDialog;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Call;

/**
 * 增加了loading弹窗
 */
public abstract class BaseCallback<T> extends TxCallback<T> {

    /**
     * Stays null unless the single-Context constructor got a non-null context, so every use checks
     * it first.
     */
    protected LoadingDialog loadingDialog;
    protected boolean loading = false;

    /**
     * Only this constructor creates a dialog, and it builds it from the inherited context field.
     */
    public BaseCallback(Context context) {
        super(context);
        if (context != null) {
            loadingDialog = new LoadingDialog.LoadingDialogBuilder(this.context).create();
        }
    }

    public BaseCallback(boolean showToast) {
        super(showToast);
    }

    /**
     * No dialog is created here, and setShowDialog(false) is passed to the base class.
     */
    public BaseCallback(Context context, boolean showToast) {
        super(context, showToast);
        setShowDialog(false);
    }

    public BaseCallback() {
        super();
    }

    @Override
    public void onStart(final Call<T> call) {
        if (loadingDialog != null) {
            // Cancelling the dialog also cancels the Retrofit call.
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    call.cancel();
                }
            });
            loadingDialog.show();
        }
    }

    @Override
    public void onCancel2() {
        if (loadingDialog != null) {
            DbLogger.log("cancel");
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onError(TxException txException) {
        DbLogger.log("eeeeeeeeeeeeeeeeee" + txException.getResultCode());
        // HTTP 500 and 504 are reported with a generic retry message instead of the server's own
        // exception; every other code except the token code passes through unchanged.
        if (txException.getResultCode() == 504 || txException.getResultCode() == 500) {

            onFail(new TxException("网络有问题，请稍后再试"));
        } else if (txException.getResultCode() == TokenInterceptor.CODE_TOKEN_INVALID) {
            onTokenInvalid();
        } else {
            onFail(txException);
        }
        // The stack trace is printed after the routing, so it is printed whichever branch ran.
        txException.printStackTrace();

    }

    @Override
    public void onFailure(Throwable t) {
        DbLogger.log("===========request failure=========");
        DbLogger.log(t.toString());
        DbLogger.log("===========request failure=========");
        String infoMsg = null;
        // Connection and unknown-host errors get the check-network string, socket timeouts get a
        // slow-network message, and an IllegalStateException gets a load-failed message.
        if (t instanceof IOException) {
            if (t instanceof ConnectException || t instanceof UnknownHostException) {
                infoMsg = NetworkManager.getInstance().getContext().getString(R.string.please_check_network);
            } else if (t instanceof SocketTimeoutException) {
                infoMsg = "网络连接较慢，请检查后重试";
            } else {
                if (t.toString().contains("Canceled")) {

                }
            }
        } else if (t instanceof RuntimeException) {
            if (t instanceof IllegalStateException) {
                infoMsg = "数据加载失败，请稍后再试";
            }
        } else {
            String msg = t.getMessage();
            if (!TextUtils.isEmpty(msg) && (msg.contains("token"))) {

            }
        }
        // Any other throwable leaves infoMsg null, and that null is still passed to the toast and
        // to onFail.
        if (showToast) ToastUtils.show(infoMsg);
        onFail(new TxException(infoMsg));
    }
}
