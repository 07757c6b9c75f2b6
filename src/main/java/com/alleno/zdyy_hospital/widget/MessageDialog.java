/*
 * The dialog is a rounded white card built in code: an optional title, the message, a thin line,
 * then a row holding the negative button, a divider and the positive button. The constructor gives
 * both buttons a dismiss-only listener, and the button setters replace it. A supplied listener is
 * called instead of dismiss(), so it has to close the dialog itself. show(boolean) sets both
 * cancel flags before showing. The setters change the views directly, so they also work while the
 * dialog is showing.
 */
package com.alleno.zdyy_hospital.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Prompt with a title, a message and up to two buttons. Setters return the dialog for chaining.
 * A button without a listener just closes the dialog.
 */
public class MessageDialog extends Dialog {

    /**
     * Receives the dialog and the tapped button view, so one listener can serve both buttons and
     * close the dialog.
     */
    public interface DialogClickListener {
        void onClick(MessageDialog dialog, View view);
    }

    private final TextView titleView;
    private final TextView messageView;
    private final TextView positiveButton;
    private final TextView negativeButton;
    private final View buttonDivider;

    public MessageDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        // dp() reads getContext(), which the Dialog constructor has already set up.
        background.setCornerRadius(dp(8));
        root.setBackground(background);
        root.setMinimumWidth(dp(270));

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.parseColor("#121212"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setPadding(dp(16), dp(18), dp(16), 0);
        // Stays hidden until setTitle gets a non-empty text.
        titleView.setVisibility(View.GONE);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        messageView = new TextView(context);
        messageView.setGravity(Gravity.START);
        messageView.setTextColor(Color.parseColor("#555555"));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setPadding(dp(20), dp(14), dp(20), dp(20));
        root.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#dadada"));
        // 1 px rather than 1 dp, so the line stays a hairline on every density.
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        negativeButton = createButton(context, "取消", Color.parseColor("#808080"));
        // Width 0 with weight 1 splits the row evenly. When the negative button is GONE, the
        // positive button takes the full width.
        buttons.addView(negativeButton, new LinearLayout.LayoutParams(0, dp(46), 1));
        buttonDivider = new View(context);
        buttonDivider.setBackgroundColor(Color.parseColor("#dadada"));
        // MATCH_PARENT takes the row's height, which the 46 dp buttons set.
        buttons.addView(buttonDivider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        positiveButton = createButton(context, "确定", Color.parseColor("#009cff"));
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, dp(46), 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        if (getWindow() != null) {
            // The empty drawable replaces the window's default background so the card's rounded
            // corners show.
            getWindow().setBackgroundDrawable(new GradientDrawable());
        }
        // Default listeners, so a tap before any setter just closes the dialog.
        setButtonListener(negativeButton, null);
        setButtonListener(positiveButton, null);
    }

    private TextView createButton(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(color);
        button.setText(text);
        return button;
    }

    private void setButtonListener(final TextView button, final DialogClickListener listener) {
        // Each call replaces the button's previous listener, so the last setter wins.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(MessageDialog.this, v);
                } else {
                    dismiss();
                }
            }
        });
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 15 dp at density 1.5 is 22.5 and becomes 23.
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * An empty title hides the title row.
     */
    public MessageDialog setTitle(String title) {
        titleView.setText(title);
        // A null title also hides the row.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public MessageDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    /**
     * "center", "left"/"start" or "right"/"end"; anything else keeps the current alignment.
     */
    public MessageDialog setMessageGravity(String gravity) {
        // Case is ignored, so "Center" and "CENTER" work too.
        if ("center".equalsIgnoreCase(gravity)) {
            messageView.setGravity(Gravity.CENTER);
        } else if ("left".equalsIgnoreCase(gravity) || "start".equalsIgnoreCase(gravity)) {
            messageView.setGravity(Gravity.START);
        } else if ("right".equalsIgnoreCase(gravity) || "end".equalsIgnoreCase(gravity)) {
            messageView.setGravity(Gravity.END);
        }
        return this;
    }

    public MessageDialog setPositiveButton(String text, DialogClickListener listener) {
        // An empty text keeps the current label, but the listener is still replaced; a null
        // listener restores the dismiss-only behaviour.
        if (!TextUtils.isEmpty(text)) {
            positiveButton.setText(text);
        }
        setButtonListener(positiveButton, listener);
        return this;
    }

    public MessageDialog setNegativeButton(String text, DialogClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            negativeButton.setText(text);
        }
        setButtonListener(negativeButton, listener);
        return this;
    }

    /**
     * A colour text such as "#ff0000"; an empty or unreadable text keeps the current colour.
     */
    public MessageDialog setPositiveColor(String color) {
        applyColor(positiveButton, color);
        return this;
    }

    public MessageDialog setNegativeColor(String color) {
        applyColor(negativeButton, color);
        return this;
    }

    private void applyColor(TextView button, String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        // Color.parseColor throws IllegalArgumentException for a text it cannot read; catching it
        // here keeps that from reaching the caller.
        try {
            button.setTextColor(Color.parseColor(color));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public MessageDialog setNegativeButtonVisibility(int visibility) {
        negativeButton.setVisibility(visibility);
        // The divider follows the button, so hiding the button leaves no stray line at the row's
        // edge.
        buttonDivider.setVisibility(visibility);
        return this;
    }

    /**
     * With cancelable false, back and outside touches do not close the dialog.
     */
    public MessageDialog show(boolean cancelable) {
        setCancelable(cancelable);
        // Both flags take the same value; with true, back and outside touches close the dialog.
        setCanceledOnTouchOutside(cancelable);
        show();
        return this;
    }
}
