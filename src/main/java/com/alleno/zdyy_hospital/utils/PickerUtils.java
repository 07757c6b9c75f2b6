package com.alleno.zdyy_hospital.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Styling for bottom action bars and coloured tag shapes.
 */
public class PickerUtils {

    /**
     * Draws a 1 px divider of the given colour between the layout's children, heightDp long and
     * inset by paddingDp at both ends.
     */
    public void addDivider(Activity activity, LinearLayout layout, int paddingDp, int heightDp, int color) {
        if (layout == null) {
            return;
        }
        GradientDrawable divider = new GradientDrawable();
        divider.setColor(color);
        if (layout.getOrientation() == LinearLayout.HORIZONTAL) {
            divider.setSize(1, DensityUtils.dp2px(activity, heightDp));
        } else {
            divider.setSize(DensityUtils.dp2px(activity, heightDp), 1);
        }
        layout.setDividerDrawable(divider);
        layout.setDividerPadding(DensityUtils.dp2px(activity, paddingDp));
        layout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
    }

    /**
     * Fills the view's shape background with the colour, keeping its corners and stroke; a view
     * without a shape background gets a plain colour background.
     */
    public void setShapeColor(View view, int color) {
        if (view == null) {
            return;
        }
        Drawable background = view.getBackground();
        if (background instanceof GradientDrawable) {
            GradientDrawable shape = (GradientDrawable) background.mutate();
            shape.setColor(color);
            view.setBackground(shape);
        } else {
            view.setBackgroundColor(color);
        }
    }
}
