/*
 * Reserves space for, and paints, plain divider strips between RecyclerView items. getItemOffsets
 * uses the layout manager type and orientation to choose which positions get right or bottom
 * space, leaving the first headCount and last footCount positions bare. onDraw then paints a strip
 * below and one to the right of each attached child, using one Paint that holds the colour. Sizes
 * are in pixels.
 */
package com.alleno.zdyy_hospital.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Context context;

    private int dividerSize = 1;
    private int dividerColor = Color.parseColor("#dadada");

    private int headCount;
    private int footCount;

    private Paint paint;

    /**
     * Defaults to a 1-pixel #dadada divider with no head or foot items.
     */
    public DividerItemDecoration(Context context) {
        this(context, 1, Color.parseColor("#dadada"));
    }

    public DividerItemDecoration(Context context, int dividerSize, int dividerColor) {
        this(context, dividerSize, dividerColor, 0, 0);
    }

    public DividerItemDecoration(Context context, int dividerSize, int dividerColor, int headCount, int footCount) {
        this.context = context;
        this.dividerSize = dividerSize;
        this.headCount = headCount;
        this.footCount = footCount;
        // The colour argument is applied only to this Paint.
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // With no layout manager, outRect is left as passed in. The branches below also read
        // parent.getAdapter(), so an adapter must be set.
        if (parent.getLayoutManager() == null) {
            return;
        }
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            // Grid: positions headCount through getItemCount() - 1 - footCount get right and bottom offsets.
            // With headCount 1, footCount 1 and getItemCount() of 10, that is positions 1 to 8.
            if (itemPosition >= this.headCount && itemPosition <= parent.getAdapter().getItemCount() - 1 - this.footCount) {
                outRect.set(0, 0, dividerSize, dividerSize);
            } else {
                outRect.set(0, 0, 0, 0);
            }
        } else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            if (((LinearLayoutManager) parent.getLayoutManager()).getOrientation() == LinearLayoutManager.HORIZONTAL) {
                // Horizontal: positions from headCount up to, but not including, getItemCount() -
                // footCount - 1 get a right offset. With 1, 1 and 10, that is positions 1 to 7.
                if (itemPosition >= this.headCount && itemPosition < parent.getAdapter().getItemCount() - this.footCount - 1) {
                    outRect.set(0, 0, dividerSize, 0);
                } else {
                    outRect.set(0, 0, 0, 0);
                }

            } else {
                // Vertical: positions from headCount and below getItemCount() - footCount get a bottom
                // offset. With 1, 1 and 10, that is positions 1 to 8.
                if (itemPosition >= this.headCount && itemPosition < parent.getAdapter().getItemCount() - this.footCount) {
                    outRect.set(0, 0, 0, dividerSize);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Both strips are drawn for every attached child, whatever the layout, orientation,
        // headCount or footCount. So strips also appear beside head and foot items, over space
        // getItemOffsets did not reserve for them.
        drawHorizontal(c, parent);
        drawVertical(c, parent);
    }

    /**
     * Paints a strip under each child across its width plus side margins; a child with bottom 200,
     * no margins and dividerSize 1 gets y 200 to 201.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getLeft() - layoutParams.leftMargin;
            final int right = child.getRight() + layoutParams.rightMargin;
            final int top = child.getBottom() + layoutParams.bottomMargin;
            final int bottom = top + dividerSize;
            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    /**
     * Paints a strip to the right of each child across its height plus top and bottom margins; a
     * child with right edge 300, no margin and dividerSize 2 gets x 300 to 302.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;
            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }
}
