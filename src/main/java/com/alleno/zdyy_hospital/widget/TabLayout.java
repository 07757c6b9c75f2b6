/*
 * A horizontal row of equal-width text tabs with thin grey dividers drawn over it. Tabs are added
 * singly or in batches, each as a centred TextView with weight 1 that uses the text size and
 * colour read from XML. onDraw draws itemCount dividers at equal fractions of the width. onMeasure
 * picks a height of 20dp plus padding unless the height is exact. setItemClickListener sets click
 * handlers only on tabs that already exist, so it must be called after the tabs are added.
 */
package com.alleno.zdyy_hospital.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alleno.zdyy_hospital.R;
import com.alleno.zdyy_hospital.utils.DensityUtils;

import java.util.ArrayList;

public class TabLayout extends LinearLayout {
    /**
     * Its text size is set only so that onDraw can derive the dividers' vertical inset from it.
     */
    private Paint indicatorPaint;
    private Context context;
    private float textSize;
    private int textColor;
    private int itemCount;
    private ArrayList<TextView> tabViews = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    public TabLayout(Context context) {
        this(context, null, 0);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        // A ViewGroup skips onDraw by default, and without this no dividers would be drawn.
        setWillNotDraw(false);
        this.context = context;
        readAttributes(context, attrs);
        initPaint();
    }

    private void initPaint() {
        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setColor(Color.parseColor("#dadada"));
        indicatorPaint.setStyle(Paint.Style.FILL);
        indicatorPaint.setTextSize(textSize);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabLayout);
        // The defaults are 18px and black.
        textSize = a.getDimension(R.styleable.TabLayout_textSize, 18);
        textColor = a.getColor(R.styleable.TabLayout_textColor, Color.BLACK);
        a.recycle();
    }

    public void addTab(CharSequence tabTitle) {
        TextView tv = new TextView(context);
        // getDimension already returns pixels, so the size is applied in PX units to avoid scaling
        // it twice.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tv.setText(tabTitle);
        tv.setTextColor(textColor);
        tv.setGravity(Gravity.CENTER);
        // Zero width with weight 1 gives every tab an equal share of the row.
        addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        tabViews.add(tv);
        itemCount = tabViews.size();
        invalidate();
    }

    public void addTabs(ArrayList<String> items) {
        // itemCount sets how many dividers onDraw draws; it follows the number of tabs.
        itemCount = tabViews.size() + items.size();
        for (int i = 0; i < items.size(); i++) {
            TextView tv = new TextView(context);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tv.setText(items.get(i));
            tv.setTextColor(textColor);
            tv.setGravity(Gravity.CENTER);
            addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            tabViews.add(tv);
        }
        invalidate();
    }

    /**
     * Copies the array into a list and delegates, so it updates itemCount the same way addTabs
     * does.
     */
    public void addTabsFromArray(String[] titles) {
        ArrayList<String> temp = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            temp.add(titles[i]);
        }
        addTabs(temp);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The vertical inset is a third of the space left after the text size. For example, height
        // 60 and size 18 give 14 pixels at top and bottom.
        int padding = (int) ((getHeight() - indicatorPaint.getTextSize()) / 3);
        for (int i = 0; i < itemCount; i++) {
            // Divider i is 2px wide at width*(i+1)/itemCount. For example, width 300 with three
            // tabs gives x = 100, 200 and 300, so the last divider lies on the right edge.
            canvas.drawRect(new Rect(getWidth() * (i + 1) / itemCount, getPaddingTop() + padding, getWidth() * (i + 1) / itemCount + 2, getHeight() - getPaddingBottom() - padding), indicatorPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first so the tab views are measured against the incoming specs
        // before the layout's own size is replaced.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);
        // 20dp plus the vertical padding when either dimension is AT_MOST, unless the height is exact.
        int desireHeight = DensityUtils.dp2px(context, 20) + getPaddingTop() + getPaddingBottom();
        if (wMode == MeasureSpec.AT_MOST && hMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(wSize, desireHeight);
        } else if (wMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(wSize, hMode == MeasureSpec.EXACTLY ? hSize : desireHeight);
        } else if (hMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(wSize, desireHeight);
        } else {
            // Exact or unspecified specs in both dimensions use the spec sizes as given.
            setMeasuredDimension(wSize, hSize);
        }
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
        // Tabs added after this call get no click handler.
        for (int i = 0; i < tabViews.size(); i++) {
            final TextView tab = tabViews.get(i);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the tab's index in tabViews when the listener was set.
                    itemClickListener.onItemClick(tab.getText().toString(), tab, position);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String text, View view, int position);
    }
}
