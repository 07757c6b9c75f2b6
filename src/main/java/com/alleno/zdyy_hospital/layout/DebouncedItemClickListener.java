/*
 * Filters repeated item clicks before passing them to onNoDoubleClick, keeping the last accepted
 * position and time per listener instance. A click on a different position always passes and
 * restarts the timer.
 */
package com.alleno.zdyy_hospital.layout;

import android.view.View;

import com.alleno.zdyy_hospital.layout.adapter.BaseRecyclerAdapter;

import java.util.Calendar;

/**
 * 频繁点击事件过滤
 */

public abstract class DebouncedItemClickListener implements BaseRecyclerAdapter.AdapterListener {
    private long lastClickTime = 0;
    private int lastPosition = -1;

    @Override
    public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
        long nowTime = Calendar.getInstance().getTimeInMillis();
        //同一位置500毫秒内的重复点击被忽略
        if (lastPosition != position) {
            lastPosition = position;
            lastClickTime = nowTime;
            onNoDoubleClick(adapter, view, position);
        } else if (nowTime - lastClickTime > 500) {
            lastClickTime = nowTime;
            onNoDoubleClick(adapter, view, position);
        }
    }

    protected abstract void onNoDoubleClick(BaseRecyclerAdapter adapter, View view, int position);
}
