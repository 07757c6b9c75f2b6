/*
 * A RecyclerView that pins a separate header view above the list and links it to the expandable
 * group at the top of the screen. bindStickyHeader or bindStickyHeaderWithClick stores the header
 * view and the expand/collapse listener, then installs the header click handler and a scroll
 * listener. On each scroll the first visible position is recorded and getParentItem resolves it to
 * its group and parentPosition. The header is then shown, pushed up or hidden, depending on which
 * of the first two children carries the header tag. A header click expands or collapses that same
 * parentPosition through the adapter.
 */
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.IExpandable;

/**
 * 支持展开collapse并且有stickHeader的recyclerview
 */
public class ExpandStickyRecyclerView<T> extends RecyclerView {
    /**
     * Adapter position of the first visible row, refreshed on every scroll and read by
     * getParentItem.
     */
    private int firstVisiblePosition;
    /**
     * Position of the group that owns firstVisiblePosition, written by getParentItem. The header
     * click acts on whichever group was found by the last scroll or click.
     */
    private int parentPosition;
    private ExpandCollapseListener<T> expandCollapseListener;
    /**
     * Tag values the scroll listener compares against each child's tag. Rows must carry an Integer
     * tag, since the tag is cast to int.
     */
    public static int TYPE_ITEM = 10;
    public static int TYPE_HEADER = 11;
    private View stickyHeaderView;
    private StickyHeaderListener stickyHeaderListener;
    private Context context;
    private BaseQuickAdapter quickAdapter;

    public ExpandStickyRecyclerView(Context context) {
        this(context, null);
    }

    public ExpandStickyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // getAdapter returns null until setAdapter is called, so the field is normally filled
        // later, on the first scroll.
        if (quickAdapter == null) {
            quickAdapter = (BaseQuickAdapter) getAdapter();
        }
    }

    private void attachScrollListener() {
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The adapter is fetched on the first scroll if not already held. It must be a
                // BaseQuickAdapter, or the cast throws.
                if (quickAdapter == null) {
                    quickAdapter = (BaseQuickAdapter) getAdapter();
                }
                // The layout manager must be a LinearLayoutManager; any other type makes this cast
                // throw.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                // Only the first two attached children decide the header state, and only when both
                // have a tag. Untagged rows leave the header as it was.
                View child0 = recyclerView.getChildAt(0);
                View child1 = recyclerView.getChildAt(1);
                if (child0 != null && child1 != null && child0.getTag() != null && child1.getTag() != null) {
                    // The listener hears the current group's state on every qualifying scroll
                    // event, not only when that state changes.
                    IExpandable item = getParentItem();
                    if (item.isExpanded()) {
                        expandCollapseListener.onExpand(item);
                    } else {
                        expandCollapseListener.onCollapse(item);
                    }
                    // The next group's header is the second row, so the pinned header sits fully
                    // in place with no offset.
                    if ((int) child1.getTag() == TYPE_HEADER) {
                        stickyHeaderView.setVisibility(View.VISIBLE);
                        stickyHeaderView.setTranslationY(0);
                        if (stickyHeaderListener != null) {
                            stickyHeaderListener.onHeaderShow();
                        }
                    } else if ((int) child0.getTag() == TYPE_HEADER) {
                        stickyHeaderView.setVisibility(View.VISIBLE);
                        // The header is the top row. Once its bottom edge is above the pinned
                        // view's height, the pinned view moves up by the difference so it looks
                        // pushed. For example, height 60 and bottom 45 give -15; bottom 80 gives
                        // 0.
                        stickyHeaderView.setTranslationY(child0.getBottom() < stickyHeaderView.getMeasuredHeight() ? child0.getBottom() - stickyHeaderView.getMeasuredHeight() : 0);
                        // onHeaderPush fires only while the pinned view is shifted upward.
                        if (stickyHeaderView.getTranslationY() < 0 && stickyHeaderListener != null) {
                            stickyHeaderListener.onHeaderPush();
                        }
                    } else {
                        // Neither of the first two rows is a header, so the pinned view is taken
                        // out of layout.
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
     * With withClick false a listener is still set, so the header takes clicks but never toggles
     * its group.
     */
    private void setupHeaderClick(final boolean withClick) {
        stickyHeaderView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (withClick) {
                    IExpandable item = getParentItem();
                    if (item.isExpanded()) {
                        // The listener is called before the adapter changes, so it receives the
                        // state being left. The list then scrolls back to the group's row to keep
                        // the toggled group in view.
                        expandCollapseListener.onCollapse(item);
                        quickAdapter.collapse(parentPosition);
                    } else {
                        expandCollapseListener.onExpand(item);
                        quickAdapter.expand(parentPosition);
                    }
                    ExpandStickyRecyclerView.this.scrollToPosition(parentPosition);
                }
            }
        });
    }

    /**
     * If the entry at firstVisiblePosition is itself an IExpandable, that position is used.
     * Otherwise the position comes from getParentPosition of that entry. Either way parentPosition
     * is overwritten, and the entry there must be an IExpandable or the cast throws.
     */
    private IExpandable getParentItem() {
        IExpandable item = null;
        if (quickAdapter.getItem(firstVisiblePosition) instanceof IExpandable) {
            parentPosition = firstVisiblePosition;
            item = (IExpandable) quickAdapter.getItem(parentPosition);
        } else {
            parentPosition = quickAdapter.getParentPosition(quickAdapter.getItem(firstVisiblePosition));
            item = (IExpandable) quickAdapter.getItem(parentPosition);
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
     * Each call replaces the header and listener but adds one more scroll listener, so call it
     * once per view.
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
     * Optional: every stickyHeaderListener call is null-checked, so the show, push and hide
     * callbacks are skipped when none is set.
     */
    public void setScrollListener(StickyHeaderListener stickyHeaderListener) {
        this.stickyHeaderListener = stickyHeaderListener;
    }


}
