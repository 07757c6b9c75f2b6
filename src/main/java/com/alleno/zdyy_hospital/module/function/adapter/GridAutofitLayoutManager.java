/*
 * Adds nothing to GridLayoutManager: each of the three constructors forwards its arguments
 * unchanged to the matching superclass constructor, so layout and span count behave exactly as in
 * the parent class.
 */
package com.alleno.zdyy_hospital.module.function.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

public class GridAutofitLayoutManager extends GridLayoutManager {
    public GridAutofitLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public GridAutofitLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public GridAutofitLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
