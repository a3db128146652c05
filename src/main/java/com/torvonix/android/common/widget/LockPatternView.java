/*
 * Touch-driven 3x3 pattern input drawn on a canvas. Touches add dot indices 0 to 8, numbered row
 * by row, to an ordered list with no repeats. A new press makes the listener hear clear and start,
 * and a release hands it a copy of the list. Display mode and stealth mode only change how onDraw
 * colours the list, and clearPattern resets the mode to Correct.
 */
package com.torvonix.android.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3的图案输入控件
 */
public class LockPatternView extends View {
    private OnPatternListener listener;
    /**
     * Holds boxed Integers; contains and add box the int dot, and equality of boxed values keeps
     * each dot listed once.
     */
    private List pattern = new ArrayList();
    private boolean stealthMode;
    private DisplayMode displayMode = DisplayMode.Correct;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LockPatternView(Context context) {
        super(context);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void clearPattern() {
        pattern.clear();
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    public void setInStealthMode(boolean stealthMode) {
        this.stealthMode = stealthMode;
        invalidate();
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    private float centerX(int dot) {
        // Columns sit at one, three and five sixths of the width: in a 600-pixel view, dots 0, 1
        // and 2 are centred at x 100, 300 and 500. centerY does the same for rows, using dot / 3.
        return getWidth() * (dot % 3 * 2 + 1) / 6f;
    }

    private float centerY(int dot) {
        return getHeight() * (dot / 3 * 2 + 1) / 6f;
    }

    /** 手指在某个点的圆内时加入该点 */
    private void addDot(float x, float y) {
        // The hit radius is an eighth of the smaller side, 75 in a 600-square view, which is less
        // than half the 200 spacing, so one touch point can fall in at most one circle.
        float radius = Math.min(getWidth(), getHeight()) / 8f;
        for (int dot = 0; dot < 9; dot++) {
            float dx = x - centerX(dot);
            float dy = y - centerY(dot);
            if (dx * dx + dy * dy <= radius * radius && !pattern.contains(dot)) {
                pattern.add(dot);
                invalidate();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // A new press first drops the last pattern, so onPatternCleared comes before
            // onPatternStart.
            if (!pattern.isEmpty()) {
                clearPattern();
                if (listener != null) {
                    listener.onPatternCleared();
                }
            }
            if (listener != null) {
                listener.onPatternStart();
            }
            addDot(event.getX(), event.getY());
            return true;
        case MotionEvent.ACTION_MOVE:
            // Replaying the batched historical points catches dots that a fast swipe passes
            // between two delivered events.
            for (int i = 0; i < event.getHistorySize(); i++) {
                addDot(event.getHistoricalX(i), event.getHistoricalY(i));
            }
            addDot(event.getX(), event.getY());
            return true;
        case MotionEvent.ACTION_UP:
            if (!pattern.isEmpty() && listener != null) {
                // A copy is sent, so the listener keeps its list after the next press clears this
                // one; a press that touched no dot reports nothing.
                listener.onPatternDetected(new ArrayList(pattern));
            }
            return true;
        default:
            return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int selectedColor = displayMode == DisplayMode.Wrong ? Color.RED : Color.GREEN;
        // Dots are drawn at half the hit radius; the stroke width only affects the lines, since
        // circles use the default fill style.
        float radius = Math.min(getWidth(), getHeight()) / 16f;
        paint.setStrokeWidth(radius / 2);
        if (!stealthMode) {
            paint.setColor(selectedColor);
            // Lines join each pair of consecutive dots and are drawn before the circles, so the
            // dots cover their ends; stealth mode skips the lines and paints every dot gray.
            for (int i = 1; i < pattern.size(); i++) {
                int from = (Integer) pattern.get(i - 1);
                int to = (Integer) pattern.get(i);
                canvas.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), paint);
            }
        }
        for (int dot = 0; dot < 9; dot++) {
            boolean shown = !stealthMode && pattern.contains(dot);
            paint.setColor(shown ? selectedColor : Color.GRAY);
            canvas.drawCircle(centerX(dot), centerY(dot), radius, paint);
        }
    }
}
