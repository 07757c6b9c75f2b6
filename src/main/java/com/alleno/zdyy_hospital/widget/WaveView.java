/*
 * Draws two filled sine waves, each one period wide and centred on the view's half-height line: a
 * behind wave in behindPaint with a front wave painted over it in frontPaint. Nothing is drawn
 * until setShowWave(true). An animator or other caller pushes a shift ratio through
 * setWaveShiftRatio, which redraws only when the value changes, and onDraw turns that ratio into a
 * phase offset. setWaveColor replaces both colours.
 */
package com.alleno.zdyy_hospital.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Two sine waves filling the lower half of the view. The shift ratio (0..1) moves the waves
 * along by that part of their length; an animator drives it through setWaveShiftRatio.
 */
public class WaveView extends View {

    /**
     * The water line sits at half the height and the amplitude is 5% of the height, so in a 200 px
     * tall view the wave swings between y 90 and y 110.
     */
    private static final float WATER_LEVEL_RATIO = 0.5f;
    private static final float AMPLITUDE_RATIO = 0.05f;

    private final Paint behindPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint frontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One Path is shared by both waves; drawWave resets it before each use.
     */
    private final Path path = new Path();
    private boolean showWave;
    private float waveShiftRatio;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        behindPaint.setColor(Color.parseColor("#28ffffff"));
        frontPaint.setColor(Color.parseColor("#3cffffff"));
    }

    public void setShowWave(boolean showWave) {
        this.showWave = showWave;
        invalidate();
    }

    public void setWaveColor(int behindWaveColor, int frontWaveColor) {
        behindPaint.setColor(behindWaveColor);
        frontPaint.setColor(frontWaveColor);
        invalidate();
    }

    public float getWaveShiftRatio() {
        return waveShiftRatio;
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        if (this.waveShiftRatio != waveShiftRatio) {
            this.waveShiftRatio = waveShiftRatio;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A zero width would make omega divide by zero, so an unmeasured view draws nothing.
        if (!showWave || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The behind wave lags a quarter length behind the front one.
        drawWave(canvas, behindPaint, waveShiftRatio + 0.25f);
        drawWave(canvas, frontPaint, waveShiftRatio);
    }

    private void drawWave(Canvas canvas, Paint paint, float shift) {
        int width = getWidth();
        int height = getHeight();
        float level = height * WATER_LEVEL_RATIO;
        float amplitude = height * AMPLITUDE_RATIO;
        // omega makes one full sine period span the width. The shift adds 2π·shift radians, so
        // shifts 0 and 1 draw the same wave and an animation from 0 to 1 loops seamlessly.
        double omega = 2 * Math.PI / width;
        path.reset();
        // The path starts at the bottom-left corner, follows the curve one pixel at a time, then
        // returns along the bottom edge, so the area below the curve is filled.
        path.moveTo(0, height);
        for (int x = 0; x <= width; x++) {
            float y = (float) (level + amplitude * Math.sin(omega * x + 2 * Math.PI * shift));
            path.lineTo(x, y);
        }
        path.lineTo(width, height);
        path.close();
        canvas.drawPath(path, paint);
    }
}
