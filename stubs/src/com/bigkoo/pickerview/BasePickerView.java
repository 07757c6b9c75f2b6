// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview), which no registry serves: a picker shown
// in a dialog (built in code by the subclass) that reports when it is dismissed.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.bigkoo.pickerview.listener.OnDismissListener;

public abstract class BasePickerView {

    protected final Context context;
    protected View clickView;
    private Dialog dialog;
    private OnDismissListener onDismissListener;

    protected BasePickerView(Context context) {
        this.context = context;
    }

    /** The picker's content, built when it is first shown. */
    protected abstract View createContentView();

    public BasePickerView setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    public void show() {
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.setContentView(createContentView());
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    if (onDismissListener != null) {
                        onDismissListener.onDismiss(BasePickerView.this);
                    }
                }
            });
        }
        dialog.show();
    }

    /** Shows the picker; v is handed to the select listener as the view that opened it. */
    public void show(View v) {
        this.clickView = v;
        show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
