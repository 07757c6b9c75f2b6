/*
 * The constructor is private, so dialogs come only from LoadingDialogBuilder.create(), which
 * passes its context straight through. The view is a padded, rounded, translucent frame around a
 * ProgressBar. The window's own background and dimming are removed, so only that frame shows.
 */
package com.alleno.zdyy_hospital.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Spinner shown while a request runs. Back cancels it, which reaches the cancel listener.
 */
public class LoadingDialog extends Dialog {

    private LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density + 0.5f);
        FrameLayout root = new FrameLayout(context);
        root.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#99000000"));
        background.setCornerRadius(padding / 2f);
        root.setBackground(background);
        root.addView(new ProgressBar(context));
        setContentView(root);
        if (getWindow() != null) {
            // An empty GradientDrawable draws nothing and takes the place of the theme's window
            // background.
            getWindow().setBackgroundDrawable(new GradientDrawable());
            getWindow().setDimAmount(0f);
        }
        setCancelable(true);
        // Only back cancels; a touch outside the spinner leaves it open.
        setCanceledOnTouchOutside(false);
    }

    public static class LoadingDialogBuilder {
        private final Context context;

        public LoadingDialogBuilder(Context context) {
            this.context = context;
        }

        public LoadingDialog create() {
            return new LoadingDialog(context);
        }
    }
}
