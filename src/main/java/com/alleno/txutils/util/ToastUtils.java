/*
 * Every public form resolves a context and a string, then goes through the private show. That
 * method drops a null context or empty text, and shows a short toast on the main thread, posting
 * to a main-looper handler when called from another thread.
 */
package com.alleno.txutils.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alleno.txutils.NetworkManager;

/**
 * Short toasts. The forms without a Context use the application context that NetworkManager.init
 * received; they may be called from any thread.
 */
public class ToastUtils {
    /**
     * Bound to the main looper, so posted toasts run on the UI thread whichever thread posts them.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(String text) {
        show(NetworkManager.getInstance().getContext(), text);
    }

    public static void show(int resId) {
        Context context = NetworkManager.getInstance().getContext();
        if (context != null) {
            show(context, context.getString(resId));
        }
    }

    public static void show(Context context, int resId) {
        if (context != null) {
            show(context, context.getString(resId));
        }
    }

    private static void show(Context context, final String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // The application context keeps a toast, including a posted one, from holding on to an
        // activity.
        final Context appContext = context.getApplicationContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
