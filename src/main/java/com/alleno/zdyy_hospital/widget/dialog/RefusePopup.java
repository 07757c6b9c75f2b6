/*
 * Shows a centred popup two thirds of the screen width wide that asks for a reason, with a text
 * field, a confirm view and a close image. The content is inflated once, in initPopup, so the same
 * EditText and any text typed into it are reused on every show. Confirm passes the EditText and
 * its current text to the registered listener and then dismisses. Showing dims the window to 0.4,
 * and any dismissal restores 1.0.
 */
package com.alleno.zdyy_hospital.widget.dialog;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.utils.ScreenUtils;

/**
 * 拒绝原因popwindows
 */

public class RefusePopup {
    private Activity activity;
    private PopupWindow popupWindow;
    private int popupWidth;
    private RefuseConfirmListener confirmListener;

    public RefusePopup(Activity activity) {
        this.activity = activity;
        // Integer arithmetic divides before multiplying: a 1080-pixel screen gives 1080/3=360,
        // then 720, and 1081 also gives 720.
        popupWidth = ScreenUtils.getScreenWidth(activity) / 3 * 2;
        initPopup();
    }

    private void initPopup() {
        popupWindow = new PopupWindow(popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(false);
        // Focusable with a background, so the back key can dismiss it; outside touches are not set
        // to dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ScreenUtils.setWindowAlpha(activity, 1.0f);
            }
        });
        popupWindow.setAnimationStyle(R.style.popwindow_middle_anim_style);
        // Content is attached once here, unlike the list popups, which rebuild their content on
        // each show.
        popupWindow.setContentView(createContentView());
    }


    private View createContentView() {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.refuse_popupwindows, null);
        TextView tvConfirm = (TextView) contentView.findViewById(R.id.et_refuse_dialog_confirm);
        EditText etReason = (EditText) contentView.findViewById(R.id.et_refuse_dialog_reason);
        ImageView iv_close = (ImageView) contentView.findViewById(R.id.iv_refuse_close);

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so setConfirmClick must be called
                // before the user can tap confirm.
                confirmListener.onClick(etReason, etReason.getText().toString());
                popupWindow.dismiss();
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        return contentView;
    }

    public void show() {
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        View rootView = root.getChildAt(0);
        // Unlike the other popups, the window is dimmed only after showAtLocation, centred on the
        // first child of the content frame.
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        ScreenUtils.setWindowAlpha(activity, 0.4f);
    }

    public void setConfirmClick(RefuseConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public interface RefuseConfirmListener {
        /**
         * Receives the EditText as well as its text, so the caller can read the field or act on it
         * further.
         */
        void onClick(EditText editText, String content);

    }
}
