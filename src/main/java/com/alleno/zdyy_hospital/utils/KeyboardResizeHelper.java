/*
 * Resizes an activity's root view to the visible part of the window. On each global layout pass it
 * reads the bottom edge of the visible frame and, when that has changed, sets it as the view's
 * layout height. When the soft keyboard covers the lower screen, the view therefore shrinks to end
 * above it.
 */
package com.alleno.zdyy_hospital.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class KeyboardResizeHelper {
    private View contentView;
    private ViewGroup.LayoutParams layoutParams;
    private int previousHeight;

    private KeyboardResizeHelper(View activityRootView) {
        // A null root registers nothing, and the created helper is simply discarded.
        if (activityRootView == null) {
            return;
        }
        this.contentView = activityRootView;
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustLayout();
            }
        });
        layoutParams = contentView.getLayoutParams();
    }

    private void adjustLayout() {
        int currentHeight = getVisibleHeight();
        // previousHeight starts at 0, so the first layout pass always applies a height; later
        // passes resize only on a change, which keeps requestLayout from looping.
        if (currentHeight != previousHeight) {
            layoutParams.height = currentHeight;
            contentView.requestLayout();
            previousHeight = currentHeight;
        }
    }

    public static void assistActivity(View activityRootView) {
        // No reference is kept; the listener registered in the constructor keeps the helper alive.
        new KeyboardResizeHelper(activityRootView);
    }

    private int getVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        // Using the bottom edge as a height treats the view as starting at y 0; a keyboard
        // covering everything below row 1100, for example, gives a height of 1100.
        return r.bottom;
    }
}
