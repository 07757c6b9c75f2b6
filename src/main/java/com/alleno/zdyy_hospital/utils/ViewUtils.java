/*
 * Small view helpers for measuring text width and a view's natural height, and for making a view
 * square.
 */
package com.alleno.zdyy_hospital.utils;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

    public static int measureTextWidth(Paint paint, final String text) {
        int w = 0;
        if (text != null && text.length() > 0) {
            int len = text.length();
            float[] widths = new float[len];
            paint.getTextWidths(text, widths);
            // Each character width is rounded up before summing, so widths 3.2, 4.0 and 5.1 give 4
            // + 4 + 6 = 14, which can exceed the unrounded total.
            for (int index=0; index<len; index++) {
                w += (int)Math.ceil(widths[index]);
            }
        }

        return w;
    }

    public static int measureHeight(View v) {
        // A spec of 0 is UNSPECIFIED in both directions, so the height is the view's natural wrap
        // size.
        v.measure(0, 0); //must call measure!
        return v.getMeasuredHeight();
    }


    /**
     * 调整View为正方形
     */
    public static void setSquareSize(View view, int width) {
        // The view must already have LayoutParams; setLayoutParams then triggers a new layout.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = width;
        lp.height = width;
        view.setLayoutParams(lp);
    }
}
