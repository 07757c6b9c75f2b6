/*
 * Builds its whole view in code in the constructor: a rounded white column with a title, a
 * message, a one-pixel divider and one button row. The button has no text or action until
 * setPositiveButton is called. showDialog then applies the cancel policy and shows the dialog, so
 * a caller chains the two.
 */
package com.alleno.txutils.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alleno.txutils.R;

/**
 * The notice shown before the first-run permission request: it tells why the app asks for
 * storage and phone permissions, and has one button that goes on.
 */
public class LoadingDialog extends Dialog {

    /**
     * Receives the dialog and the tapped view; the dialog stays open unless the listener dismisses
     * it.
     */
    public interface LoadingDialogListener {
        void onClick(LoadingDialog dialog, View view);
    }

    private final TextView positiveButton;

    public LoadingDialog(Context context) {
        super(context);
        // Must come before setContentView, since the platform rejects window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(8));
        root.setBackground(background);

        TextView titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.parseColor("#121212"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setPadding(dp(16), dp(18), dp(16), 0);
        titleView.setText(R.string.tx_permission_title);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView messageView = new TextView(context);
        messageView.setTextColor(Color.parseColor("#555555"));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setPadding(dp(20), dp(14), dp(20), dp(20));
        messageView.setText(R.string.tx_permission_message);
        root.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#dadada"));
        // The height is one pixel, not one dp, so the divider stays one pixel thick at every
        // density.
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        positiveButton = new TextView(context);
        positiveButton.setGravity(Gravity.CENTER);
        positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        positiveButton.setTextColor(Color.parseColor("#009cff"));
        root.addView(positiveButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(46)));

        setContentView(root);
        if (getWindow() != null) {
            // Replaces the default dialog frame with an empty GradientDrawable, which paints
            // nothing. Only the root's rounded white background shows, so its corners are visible.
            getWindow().setBackgroundDrawable(new GradientDrawable());
        }
    }

    /**
     * Converts dp to whole pixels, rounding to nearest: dp(18) at density 2.75 is 49.5, and adding
     * 0.5 truncates to 50.
     */
    private int dp(float value) {
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Sets the only button's text and click action, and returns this so showDialog can be chained.
     * Calling it again replaces both.
     */
    public LoadingDialog setPositiveButton(String text, final LoadingDialogListener listener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(LoadingDialog.this, v);
            }
        });
        return this;
    }

    /**
     * Shows the dialog; cancelable tells whether back or a touch outside may close it.
     */
    public void showDialog(boolean cancelable) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        show();
    }
}
