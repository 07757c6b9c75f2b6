package com.alleno.zdyy_hospital.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Keyboard and finishing helpers for activities.
 */
public class ActivityUtils {

    /**
     * Clean-up before the caller finishes the activity: the soft keyboard is closed.
     */
    public static void beforeFinish(Activity activity) {
        hideSoftInput(activity);
    }

    public static void finishSafely(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            hideSoftInput(activity);
            activity.finish();
        }
    }

    /**
     * Hides the keyboard of the focused view, or of the window when nothing has focus.
     */
    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        hideSoftInput(activity, view);
    }

    public static void hideSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * May be called from any thread; the request is posted to the view's thread.
     */
    public static void showKeyboard(final Activity activity, final View view) {
        if (activity == null || view == null) {
            return;
        }
        view.post(new Runnable() {
            @Override
            public void run() {
                view.requestFocus();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
    }
}
