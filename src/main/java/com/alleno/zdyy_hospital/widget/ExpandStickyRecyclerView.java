package com.alleno.zdyy_hospital.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.alleno.zdyy_hospital.layout.listener.ExpandCollapseListener;
import com.alleno.zdyy_hospital.layout.listener.StickyHeaderListener;

/**
 * 支持展开collapse并且有stickHeader的recyclerview
 */
public class ExpandStickyRecyclerView<T> extends RecyclerView {
    private int firstVisiblePosition;
    private int parentPosition;
    private ExpandCollapseListener<T> expandCollapseListener;
    public static int TYPE_ITEM = 10;
    public static int TYPE_HEADER = 11;
    private View stickyHeaderView;
    private StickyHeaderListener stickyHeaderListener;
    private Context context;
    private com.chad.library.adapter.base.a_2 quickAdapter;

    public ExpandStickyRecyclerView(Context context) {
        this(context, null);
    }

    public ExpandStickyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        if (quickAdapter == null) {
            quickAdapter = (com.chad.library.adapter.base.a_2) getAdapter();
        }
    }

    /**
     * Runs on every scroll and uses stickyHeaderView and expandCollapseListener without null
     * checks. Both are set by bindStickyHeaderWithClick before this is attached.
     */
    private void attachScrollListener() {
        a(new RecyclerView.j() {
            @Override
            public void a(RecyclerView recyclerView, int dx, int dy) {
                super.a(recyclerView, dx, dy);
                // The adapter is fetched on the first scroll if not already held. It must be an
                // a_2, or the cast throws.
                if (quickAdapter == null) {
                    quickAdapter = (com.chad.library.adapter.base.a_2) getAdapter();
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                firstVisiblePosition = layoutManager.o();
                View child0 = recyclerView.getChildAt(0);
                View child1 = recyclerView.getChildAt(1);
                // Acts only when the first two children exist and both carry tags. With fewer rows
                // or untagged rows, the header keeps its last state.
                if (child0 != null && child1 != null && child0.getTag() != null && child1.getTag() != null) {
                    // Also sets parentPosition, which the header click reuses.
                    com.chad.library.adapter.base.b.a_2 item = getParentItem();
                    if (item.isExpanded()) {
                        expandCollapseListener.onExpand(item);
                    } else {
                        expandCollapseListener.onCollapse(item);
                    }
                    if ((int) child1.getTag() == TYPE_HEADER) {
                        stickyHeaderView.setVisibility(View.VISIBLE);
                        stickyHeaderView.setTranslationY(0);
                        if (stickyHeaderListener != null) {
                            stickyHeaderListener.onHeaderShow();
                        }
                    } else if ((int) child0.getTag() == TYPE_HEADER) {
                        stickyHeaderView.setVisibility(View.VISIBLE);
                        // The sticky view is pushed up by the header scrolling off. With bottom 30
                        // and header height 50, translationY is -20. Once bottom reaches the
                        // height, it rests at 0.
                        stickyHeaderView.setTranslationY(child0.getBottom() < stickyHeaderView.getMeasuredHeight() ? child0.getBottom() - stickyHeaderView.getMeasuredHeight() : 0);
                        if (stickyHeaderView.getTranslationY() < 0 && stickyHeaderListener != null) {
                            stickyHeaderListener.onHeaderPush();
                        }
                    } else {
                        stickyHeaderView.setVisibility(View.GONE);
                        if (stickyHeaderListener != null) {
                            stickyHeaderListener.onHeaderHide();
                        }
                    }
                }
            }
        });
    }

    /**
     * withClick is captured once. When false, a listener is still installed that does nothing, so
     * the header still takes taps.
     */
    private void setupHeaderClick(final boolean withClick) {
        stickyHeaderView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (withClick) {
                    // Uses firstVisiblePosition from the last scroll callback, not from the moment
                    // of the click.
                    com.chad.library.adapter.base.b.a_2 item = getParentItem();
                    if (item.isExpanded()) {
                        expandCollapseListener.onCollapse(item);
                        quickAdapter.i(parentPosition);
                    } else {
                        expandCollapseListener.onExpand(item);
                        quickAdapter.h(parentPosition);
                    }
                    ExpandStickyRecyclerView.this.a(parentPosition);
                }
            }
        });
    }

    /**
     * If the entry at firstVisiblePosition is itself an a_2, that position is used. Otherwise the
     * position comes from b() of that entry. Either way parentPosition is overwritten, and the
     * entry there must be an a_2 or the cast throws.
     */
    private com.chad.library.adapter.base.b.a_2 getParentItem() {
        com.chad.library.adapter.base.b.a_2 item = null;
        if (quickAdapter.g(firstVisiblePosition) instanceof com.chad.library.adapter.base.b.a_2) {
            parentPosition = firstVisiblePosition;
            item = (com.chad.library.adapter.base.b.a_2) quickAdapter.g(parentPosition);
        } else {
            parentPosition = quickAdapter.b(quickAdapter.g(firstVisiblePosition));
            item = (com.chad.library.adapter.base.b.a_2) quickAdapter.g(parentPosition);
        }
        return item;
    }

    /**
     * 默认支持点击的修饰器
     */
    public void bindStickyHeader(View headerView, ExpandCollapseListener<T> expandCollapseListener) {
        bindStickyHeaderWithClick(headerView, true, expandCollapseListener);
    }

    /**
     * Must run before the list scrolls, since the scroll listener dereferences the header and
     * listener set here.
     */
    public void bindStickyHeaderWithClick(View headerView, boolean isClickable, ExpandCollapseListener<T> expandCollapseListener) {
        this.stickyHeaderView = headerView;
        this.expandCollapseListener = expandCollapseListener;
        setupHeaderClick(isClickable);
        attachScrollListener();
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);

    }

    /**
     * Optional; every StickyHeaderListener call is null-checked.
     */
    public void setScrollListener(StickyHeaderListener stickyHeaderListener) {
        this.stickyHeaderListener = stickyHeaderListener;
    }


}
