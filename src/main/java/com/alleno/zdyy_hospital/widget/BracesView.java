package com.alleno.zdyy_hospital.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * Bracket beside an order that belongs to a combined group. comb is the row's place in the group:
 * empty or "0" (a single order) draws nothing, "1" is the group's first row, "3" its last.
 */
public class BracesView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String comb;

    public BracesView(Context context) {
        this(context, null);
    }

    public BracesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BracesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.parseColor("#121212"));
    }

    public void setComb(String comb) {
        this.comb = comb;
        invalidate();
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(comb) || "0".equals(comb) || "null".equals(comb)) {
            return;
        }
        // "1" opens the group's brace (tick at the top), "3" closes it (tick at the bottom); on the
        // open side the line runs to the edge, towards the group's other rows.
        boolean first = "1".equals(comb);
        boolean last = "3".equals(comb);
        float stroke = paint.getStrokeWidth();
        float x = getWidth() / 2f;
        float top = first ? stroke : 0;
        float bottom = last ? getHeight() - stroke : getHeight();
        float tick = getWidth() / 2f - stroke;
        canvas.drawLine(x, top, x, bottom, paint);
        if (first) {
            canvas.drawLine(x, top, x + tick, top, paint);
        }
        if (last) {
            canvas.drawLine(x, bottom, x + tick, bottom, paint);
        }
    }
}
