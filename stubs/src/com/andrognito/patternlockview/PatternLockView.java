// Stand-in for PatternLockView (com.andrognito.patternlockview), which no registry serves: a 3x3 grid
// of dots drawn in code. A touch that goes through dots draws a pattern (a dot skipped in a straight
// line between two drawn ones is drawn too); the listeners hear onStarted, onProgress after each new
// dot, onComplete with the dots on release, and onCleared on clearPattern(). setViewMode(2) shows the
// pattern as wrong.
package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.andrognito.patternlockview.listener.PatternLockViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a fixed 3x3 grid of dots and records the dots a touch passes through, telling every
 * listener on start, after each added dot, on release and on clear. Wrong mode only recolours the
 * path and the chosen dots red. Unlike the library, this stub reads none of the XML attributes the
 * library offers (dot count, colours, sizes) and never animates its dots.
 */
public class PatternLockView extends View {

    private static final int DOT_COUNT = 3;
    private static final int MODE_CORRECT = 0;
    private static final int MODE_WRONG = 2;

    /** One dot of the grid; id = row * 3 + column. */
    public static class Dot {
        private final int row;
        private final int column;

        Dot(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        public int getId() {
            return row * DOT_COUNT + column;
        }

        @Override
        public String toString() {
            return "(Row = " + row + ", Col = " + column + ")";
        }
    }

    private final Dot[][] dots = new Dot[DOT_COUNT][DOT_COUNT];
    private final List<Dot> pattern = new ArrayList<>();
    private final List<PatternLockViewListener> listeners = new ArrayList<>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int viewMode = MODE_CORRECT;
    private boolean drawing;
    private float touchX;
    private float touchY;

    public PatternLockView(Context context) {
        this(context, null);
    }

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int row = 0; row < DOT_COUNT; row++) {
            for (int column = 0; column < DOT_COUNT; column++) {
                dots[row][column] = new Dot(row, column);
            }
        }
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void addPatternLockListener(PatternLockViewListener listener) {
        listeners.add(listener);
    }

    public void removePatternLockListener(PatternLockViewListener listener) {
        listeners.remove(listener);
    }

    public void clearPattern() {
        pattern.clear();
        drawing = false;
        viewMode = MODE_CORRECT;
        invalidate();
        for (PatternLockViewListener listener : new ArrayList<>(listeners)) {
            listener.onCleared();
        }
    }

    /** 0 correct, 1 auto draw, 2 wrong. */
    public void setViewMode(int viewMode) {
        // Mode 1 is stored but drawn the same as mode 0, whereas the library's auto-draw mode
        // animates the stored pattern.
        this.viewMode = viewMode;
        invalidate();
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) DOT_COUNT;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) DOT_COUNT;
    }

    private float centerX(int column) {
        return getPaddingLeft() + (column + 0.5f) * cellWidth();
    }

    private float centerY(int row) {
        return getPaddingTop() + (row + 0.5f) * cellHeight();
    }

    private Dot hitDot(float x, float y) {
        float radius = Math.min(cellWidth(), cellHeight()) * 0.35f;
        for (int row = 0; row < DOT_COUNT; row++) {
            for (int column = 0; column < DOT_COUNT; column++) {
                float dx = x - centerX(column);
                float dy = y - centerY(row);
                if (dx * dx + dy * dy <= radius * radius) {
                    return dots[row][column];
                }
            }
        }
        return null;
    }

    private void addDot(Dot dot) {
        if (!pattern.isEmpty()) {
            Dot last = pattern.get(pattern.size() - 1);
            int rowSum = last.row + dot.row;
            int columnSum = last.column + dot.column;
            if (rowSum % 2 == 0 && columnSum % 2 == 0) {
                Dot middle = dots[rowSum / 2][columnSum / 2];
                if (middle != dot && middle != last && !pattern.contains(middle)) {
                    pattern.add(middle);
                }
            }
        }
        pattern.add(dot);
        List<Dot> progress = new ArrayList<>(pattern);
        for (PatternLockViewListener listener : new ArrayList<>(listeners)) {
            listener.onProgress(progress);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pattern.clear();
                viewMode = MODE_CORRECT;
                drawing = true;
                for (PatternLockViewListener listener : new ArrayList<>(listeners)) {
                    listener.onStarted();
                }
                Dot first = hitDot(touchX, touchY);
                if (first != null) {
                    addDot(first);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (drawing) {
                    Dot dot = hitDot(touchX, touchY);
                    if (dot != null && !pattern.contains(dot)) {
                        addDot(dot);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (drawing) {
                    drawing = false;
                    invalidate();
                    if (!pattern.isEmpty()) {
                        List<Dot> complete = new ArrayList<>(pattern);
                        for (PatternLockViewListener listener : new ArrayList<>(listeners)) {
                            listener.onComplete(complete);
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (drawing) {
                    clearPattern();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        if (size == 0) {
            size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int color = viewMode == MODE_WRONG ? 0xFFF44336 : 0xFF3F8EF7;
        float cell = Math.min(cellWidth(), cellHeight());
        if (!pattern.isEmpty()) {
            pathPaint.setColor(color);
            pathPaint.setStrokeWidth(cell * 0.06f);
            Path path = new Path();
            for (int i = 0; i < pattern.size(); i++) {
                Dot dot = pattern.get(i);
                if (i == 0) {
                    path.moveTo(centerX(dot.column), centerY(dot.row));
                } else {
                    path.lineTo(centerX(dot.column), centerY(dot.row));
                }
            }
            if (drawing) {
                path.lineTo(touchX, touchY);
            }
            canvas.drawPath(path, pathPaint);
        }
        for (int row = 0; row < DOT_COUNT; row++) {
            for (int column = 0; column < DOT_COUNT; column++) {
                boolean selected = pattern.contains(dots[row][column]);
                dotPaint.setColor(selected ? color : 0xFFBDBDBD);
                canvas.drawCircle(centerX(column), centerY(row), cell * (selected ? 0.14f : 0.1f), dotPaint);
            }
        }
    }
}
