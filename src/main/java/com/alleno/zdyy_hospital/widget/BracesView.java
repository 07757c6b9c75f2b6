package com.alleno.zdyy_hospital.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * Bracket beside an order that belongs to a combined group. comb is the group mark; empty or "0"
 * draws nothing.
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
        float stroke = paint.getStrokeWidth();
        float x = getWidth() / 2f;
        float top = stroke;
        float bottom = getHeight() - stroke;
        float tick = getWidth() / 2f - stroke;
        canvas.drawLine(x, top, x, bottom, paint);
        canvas.drawLine(x, top, x + tick, top, paint);
        canvas.drawLine(x, bottom, x + tick, bottom, paint);
    }
}
