/*
 * A FrameLayout subclass with no behaviour of its own: each constructor chains to the
 * three-argument one, which keeps the context, and children are laid out as FrameLayout lays them
 * out.
 */
package com.alleno.zdyy_hospital.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RedDotView extends FrameLayout {
    private int defaultSize = 13;
    private Context context;

    public RedDotView(Context context) {
        this(context, null);
    }

    public RedDotView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedDotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }
}
