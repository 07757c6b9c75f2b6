/*
 * A LinearLayout whose height is forced from its width. The width minus horizontal padding is
 * divided by widthRatio from XML, rounded and passed on as an EXACTLY height, so a ratio of 1
 * makes the height equal the inner width.
 */
package com.alleno.zdyy_hospital.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alleno.zdyy_hospital.R;

public class GridLinearLayout extends LinearLayout {
    private float widthRatio = 1;

    /**
     * Instances created in code keep the default ratio of 1.
     */
    public GridLinearLayout(Context context) {
        super(context);
    }

    public GridLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GridLinearLayout);
        widthRatio = a.getFloat(R.styleable.GridLinearLayout_widthRatio, 1);
        a.recycle();
    }

    public GridLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GridLinearLayout);
        widthRatio = a.getFloat(R.styleable.GridLinearLayout_widthRatio, 1);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming height spec is ignored. For example, width 720, padding 20 + 20 and ratio 2
        // give 680 / 2 + 0.5 = 340.5, which truncates to 340.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec((int) ((View.MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight()) / widthRatio + 0.5f), View.MeasureSpec.EXACTLY));
    }
}
