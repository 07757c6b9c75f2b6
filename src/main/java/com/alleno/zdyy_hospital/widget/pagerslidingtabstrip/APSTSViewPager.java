/*
 * A ViewPager whose touch handling can be switched off with setEnableScroll. When it is off, both
 * touch hooks return false, so the pager neither takes touches from its pages nor drags.
 * setCurrentItem still works.
 */
package com.alleno.zdyy_hospital.widget.pagerslidingtabstrip;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be turned off; pages can still be changed in code.
 */
public class APSTSViewPager extends ViewPager {

    private boolean enableScroll = true;

    public APSTSViewPager(Context context) {
        super(context);
    }

    public APSTSViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableScroll(boolean enableScroll) {
        this.enableScroll = enableScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits, so when scrolling is off the superclass never sees the event and
        // no drag can start.
        return enableScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return enableScroll && super.onTouchEvent(ev);
    }
}
