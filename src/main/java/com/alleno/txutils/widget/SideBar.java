/*
 * Draws the labels in equal-height cells and maps a touch's y position to a cell index. chosen
 * holds the highlighted index, or -1 for none. A touch that moves to a new cell updates chosen,
 * calls the listener, sets the popup and triggers a redraw. Release or cancel clears the highlight
 * and hides the popup without calling the listener.
 */
package com.alleno.txutils.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The A-Z index beside a contact list: "@" (top), A to Z and "#". Touching or dragging over it
 * reports the letter under the finger and shows it in the popup TextView while touched.
 */
public class SideBar extends View {
    private static final String[] LETTERS = {"@", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface SideBarTouchListener {
        void onTouchingLetterChanged(String letter);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int indexCharColor = Color.GRAY;
    private int chosen = -1;
    private TextView popup;
    private SideBarTouchListener listener;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
    }

    public void setIndexCharColor(int color) {
        this.indexCharColor = color;
        invalidate();
    }

    public void setTextView(TextView popup) {
        this.popup = popup;
    }

    public void setOnTouchingLetterChangedListener(SideBarTouchListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each cell is a 28th of the height. The baseline is the cell centre minus half of ascent
        // plus descent, which centres the glyph because ascent is negative. E.g. a 560 px bar has
        // 20 px cells, and row 1 is centred at y 30.
        float cellHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == chosen ? Color.DKGRAY : indexCharColor);
            paint.setFakeBoldText(i == chosen);
            float y = cellHeight * i + cellHeight / 2 - (paint.ascent() + paint.descent()) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The height fraction is multiplied by 28 and truncated: y 100 on a 560 px bar gives 5,
        // "E". Truncation toward zero also maps a touch just above the top, e.g. y −10, to 0.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                chosen = -1;
                if (popup != null) {
                    popup.setVisibility(View.GONE);
                }
                invalidate();
                break;
            default:
                // The listener fires only when the index changes, so a drag within one cell
                // reports once. Indexes past either end, such as 28 at the bottom edge, are
                // ignored.
                if (index != chosen && index >= 0 && index < LETTERS.length) {
                    chosen = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    if (popup != null) {
                        popup.setText(LETTERS[index]);
                        popup.setVisibility(View.VISIBLE);
                    }
                    invalidate();
                }
                break;
        }
        // Returning true for every event, DOWN included, keeps the gesture's move and up events
        // coming to this view.
        return true;
    }
}
