/*
 * onDraw paints the filled circle first and then lets TextView draw the centred text over it.
 * Colour changes call invalidate() so the circle is repainted.
 */
package com.alleno.zdyy_hospital.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Text (the bed number) centred on a filled circle.
 */
public class CircularbgOfTextview extends TextView {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircularbgOfTextview(Context context) {
        this(context, null);
    }

    public CircularbgOfTextview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularbgOfTextview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        circlePaint.setColor(Color.parseColor("#6baef4"));
        setGravity(Gravity.CENTER);
    }

    public void setNumber(String number) {
        setText(number);
    }

    public void setCircleBgColor(int color) {
        circlePaint.setColor(color);
        invalidate();
    }

    public void refresh() {
        invalidate();
    }

    /**
     * Gives the view a square size of side pixels.
     */
    public void setSquareLayout(int side) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // With no layout params set yet, nothing changes.
        if (params != null) {
            params.width = side;
            params.height = side;
            setLayoutParams(params);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius comes from the shorter side, so a non-square view still gets a whole circle
        // centred in it: 80x60 gives radius 30.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, circlePaint);
        // Called after the circle so the text lands on top of it.
        super.onDraw(canvas);
    }
}
