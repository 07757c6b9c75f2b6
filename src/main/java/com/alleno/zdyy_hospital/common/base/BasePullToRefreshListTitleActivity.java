/*
 * Base titled activity that binds its annotated views with ButterKnife during onCreate. It
 * registers as a swipe-refresh, item-click and item-long-click listener, and declines long clicks
 * by default.
 */
package com.alleno.zdyy_hospital.common.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.alleno.txutils.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePullToRefreshListTitleActivity<T, S> extends BaseTitleActivity
        implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnRecyclerViewItemClickListener,
        BaseQuickAdapter.OnRecyclerViewItemLongClickListener {
    private int pageSize = 20;
    private int pageIndex = 0;

    private int currentCount = 0;

    protected List<T> dataList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the views set up there exist before fields are bound.
        ButterKnife.bind(this);
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        // Returning false reports the long click as not consumed.
        return false;
    }
}
