/*
 * Both overloads end in the two-argument show. It returns early on a null context or an empty
 * message, and otherwise posts a short toast through the application context.
 */
package com.alleno.zdyy_hospital.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alleno.zdyy_hospital.CustomApplication;

/**
 * Short toasts; an empty or null message shows nothing.
 */
public class ToastUtils {

    public static void show(String msg) {
        show(CustomApplication.getAppContext(), msg);
    }

    public static void show(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
