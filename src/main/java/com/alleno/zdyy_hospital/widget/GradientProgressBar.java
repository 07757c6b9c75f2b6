/*
 * Draws a budget bar: a title line with the used text on the left and the remain text on the
 * right, then a rounded grey track, a gradient fill proportional to progress, white ticks and
 * percentage labels below. The constructor reads sizes, colours and a starting progress from
 * attributes. initPaints then scales text and bar height to the screen and caches the label widths
 * that onDraw uses for the track's horizontal inset. setProgressValues recomputes progress and
 * both texts, then invalidates. onDraw switches to the warning colour pair once progress exceeds
 * warnThreshold.
 */
package com.alleno.zdyy_hospital.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.alleno.zdyy_hospital.R;
import com.alleno.zdyy_hospital.utils.ViewUtils;

public class GradientProgressBar extends View {
    private Paint barPaint;
    private Paint tickPaint;
    private Paint textPaint;
    private Paint remainPaint;
    int tickWidth;
    private int barHeight;
    private int barLength;
    private float textSize;
    int verticalPadding;
    int backgroundColor;
    Paint gradientPaint;
    int textColor;
    private float progress;
    /**
     * The first and last labels go at the ends and the four in between sit on ticks. onDraw reads
     * textWidths[4] and [5] directly, so six labels are expected.
     */
    String[] labels = new String[]{"0", "20%", "40%", "60%", "80%", "100%"};
    /**
     * Progress above 0.6 turns both the remain text and the fill to warnColors.
     */
    private float warnThreshold = (float) 0.6;
    private int[] defaultColors = new int[]{Color.GREEN, Color.parseColor("#fe751a"), Color.parseColor("#13be23"), Color.GREEN};
    /**
     * These texts are shown until setProgressValues replaces them.
     */
    private String usedText = "已用：62346";
    private String remainText = "总额：63280";
    private int[] warnColors = new int[]{Color.parseColor("#ffdcac"), Color.parseColor("#fb6221")};
    private int[] normalColors = new int[]{Color.parseColor("#81dbfa"), Color.parseColor("#62c3f1")};
    private Context context;
    /**
     * Pixel widths of labels measured with textPaint in initPaints. textPaint's size is not
     * changed afterwards, so they stay valid.
     */
    int[] textWidths;

    public GradientProgressBar(Context context) {
        this(context, null);
    }

    public GradientProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Defaults are raw pixels. Only textSize and
        // barHeight are scaled later; tickWidth and verticalPadding are not.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GradientBarAttr);
        textSize = a.getDimension(R.styleable.GradientBarAttr_barTextSize, 28);
        tickWidth = (int) a.getDimension(R.styleable.GradientBarAttr_tickWidth, 3);
        barHeight = (int) a.getDimension(R.styleable.GradientBarAttr_barHeight, 15);
        verticalPadding = (int) a.getDimension(R.styleable.GradientBarAttr_verticalPadding, 20);
        backgroundColor = a.getColor(R.styleable.GradientBarAttr_barBackgroundColor, Color.parseColor("#e8e8e8"));
        textColor = a.getColor(R.styleable.GradientBarAttr_barTextColor, Color.parseColor("#818181"));
        // The default progress is 0.95 when the attribute is absent.
        progress = a.getFloat(R.styleable.GradientBarAttr_progress, 0.95f);
        a.recycle();
        initPaints();
    }

    private void initPaints() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The scale is the smaller of width/720 and height/1080. For example, a 1080x1920 screen
        // gives min(1.5, 1.78) = 1.5, so 28px text becomes 42px and a 15px bar becomes 23px.
        float metrix = Math.min(dm.widthPixels / (float) 720, dm.heightPixels / (float) 1080);
        textSize = Math.round(textSize * metrix);
        barHeight = Math.round(barHeight * metrix);
        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setColor(backgroundColor);
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setStrokeJoin(Paint.Join.ROUND);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        tickPaint = new Paint();
        tickPaint.setAntiAlias(true);
        tickPaint.setColor(Color.WHITE);
        tickPaint.setStyle(Paint.Style.FILL);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        remainPaint = new Paint();
        remainPaint.setAntiAlias(true);
        remainPaint.setTextSize(textSize);
        gradientPaint = new Paint();
        gradientPaint.setAntiAlias(true);
        gradientPaint.setStyle(Paint.Style.FILL);
        gradientPaint.setStrokeJoin(Paint.Join.ROUND);
        gradientPaint.setStrokeCap(Paint.Cap.ROUND);
        textWidths = new int[labels.length];
        // 缓存textWidth，字符部分不变可缓存
        for (int i = 0; i < textWidths.length; i++) {
            textWidths[i] = ViewUtils.measureTextWidth(textPaint, labels[i]);
        }
    }

    /**
     * 已用金额，预算
     */
    public void setProgressValues(int used, int limit, boolean canQuota, String quotaRable) {
        // Progress is a ratio, not a percentage. For example, used 700 and limit 1000 give 0.7,
        // which is above 0.6 and so uses warning colours, with remainText showing 300 remaining.
        // Float division means limit 0 gives Infinity (clamped to 1 in onDraw) or NaN when used is
        // also 0 (no fill drawn).
        progress = used / (float) limit;
        usedText = "总/预(元)：" + used + "/" + limit;
        if (canQuota) {
            usedText += "  定额：" + quotaRable;
        }
        if (used > limit) {
            remainText = "超出" + (used - limit) + "元";
        } else {
            remainText = "剩余" + (limit - used) + "元";
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // The track runs from half the first label's width to width minus half the fifth label's
        // width, and barLength is that span.
        barLength = width - textWidths[0] / 2 - textWidths[4] / 2;
        //draw the title text
        canvas.drawText(usedText, 0, textPaint.getTextSize(), textPaint);
        // set color
        int barPaintColor = progress > warnThreshold ? warnColors[1] : normalColors[1];
        remainPaint.setColor(barPaintColor);
        // draw the remain text
        canvas.drawText(remainText, width - ViewUtils.measureTextWidth(textPaint, remainText), textPaint.getTextSize(), remainPaint);
        // draw the backgronund rect
        int[] rectPadding = new int[]{textWidths[0] / 2,
                (int) textPaint.getTextSize() + verticalPadding,
                width - textWidths[4] / 2,
                barHeight + (int) textPaint.getTextSize() + verticalPadding};
        RectF rect = new RectF(rectPadding[0], rectPadding[1], rectPadding[2], rectPadding[3]);
        // A corner radius of half the bar height gives fully round ends.
        canvas.drawRoundRect(rect, barHeight / 2, barHeight / 2, barPaint);
        //draw the progress rect
        if (progress > 0) {
            int[] range;
            // A fill narrower than its height cannot show round ends, so progress is raised to at
            // least height/width. For example, a 23x600 track gives a minimum of about 0.038. The
            // clamped value is written back to the field.
            if (progress < rect.height() / rect.width()) {
                progress = rect.height() / rect.width();
            } else if (progress > 1) {
                progress = 1;
            }
            range = progress > warnThreshold ? warnColors : normalColors;
            // The gradient runs from x=0 to the fill length, so its colour range is stretched
            // across whatever part is filled.
            LinearGradient gradient = new LinearGradient(0, 0, barLength * progress, 0, range[0], range[1], Shader.TileMode.MIRROR);
            gradientPaint.setShader(gradient);
            RectF gradinentRect = new RectF(rectPadding[0], rectPadding[1], rectPadding[0] + (rectPadding[2] - rectPadding[0]) * progress, rectPadding[3]);
            canvas.drawRoundRect(gradinentRect, barHeight / 2, barHeight / 2, gradientPaint);
        }
        // 过程节点
        int marginSpace = (barLength - tickWidth * (labels.length - 2)) / 5;

        //计算第一个tick的start值
        Rect tickRect = new Rect(
                (int) rect.left + marginSpace,
                (int) rect.top,
                (int) rect.left + marginSpace + tickWidth,
                (int) rect.bottom
        );
        //draw ticks
        for (int i = 0; i < labels.length - 2; i++) {
            canvas.drawRect(tickRect, tickPaint);
            // Shifting left by half the width difference centres the label on the tick. For
            // example, a 40px label over a 3px tick starts 18px left of the tick.
            canvas.drawText(labels[i + 1], tickRect.left - Math.abs(tickWidth - textWidths[i + 1]) / 2, rect.bottom + textPaint.getTextSize() + verticalPadding / 2, textPaint);
            tickRect.left = tickRect.right + marginSpace;
            tickRect.right = tickRect.left + tickWidth;
        }
        //draw labels
        canvas.drawText(labels[0], 0, rect.bottom + textPaint.getTextSize() + verticalPadding / 2, textPaint);
        canvas.drawText(labels[labels.length - 1], width - textWidths[5], rect.bottom + textPaint.getTextSize() + verticalPadding / 2, textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);
        // Two text lines, the bar and two paddings. For example, text 42, bar 23 and padding 20
        // give 23 + 40 + 84 = 147.
        int desireHeight = (int) (barHeight + verticalPadding * 2 + 2 * textPaint.getTextSize());
        // Each AT_MOST branch gives the same result: the spec width with the desired height.
        if (wMode == MeasureSpec.AT_MOST && hMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(wSize, desireHeight);
        } else if (wMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(wSize, desireHeight);
        } else if (hMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(wSize, desireHeight);
        } else {
            // When neither dimension is AT_MOST, an exact height is kept; otherwise the desired height is used.
            setMeasuredDimension(wSize, hMode == MeasureSpec.EXACTLY ? hSize : desireHeight);
        }
    }
}
