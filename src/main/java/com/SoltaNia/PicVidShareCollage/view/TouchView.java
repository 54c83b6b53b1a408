/*
 * Drags a view with the finger. Each move adds the raw screen movement since the last event to the
 * view's translation. checkLimits then compares the view's on-screen centre with the bounds from
 * setLimitsX and setLimitsY. outLimits remembers the last result, so the limits listener fires
 * only when the centre crosses a bound, not on every move. A separate touch listener hears down,
 * move and up.
 */
package com.SoltaNia.PicVidShareCollage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker that follows the finger. Its centre on screen is checked against the limits while it
 * moves; the limits listener hears when the centre leaves them and when it comes back inside.
 */
public class TouchView extends View {
    /**
     * These are screen coordinates and all start at 0. Until both setters run, every centre except
     * exactly (0,0) counts as outside.
     */
    private float minX, maxX, minY, maxY;
    private float lastX, lastY;
    /**
     * Starts false, so the first move that finds the centre outside fires OnOutLimits.
     */
    private boolean outLimits;
    private OnLimitsListener onLimitsListener;
    private OnTouchListener onTouchListener;

    public TouchView(Context context) {
        this(context, null);
    }

    public TouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLimitsX(float minX, float maxX) {
        this.minX = minX;
        this.maxX = maxX;
    }

    public void setLimitsY(float minY, float maxY) {
        this.minY = minY;
        this.maxY = maxY;
    }

    public boolean isOutLimits() {
        return outLimits;
    }

    public void setOnLimitsListener(OnLimitsListener onLimitsListener) {
        this.onLimitsListener = onLimitsListener;
    }

    /**
     * This overloads View's setter with this class's own listener type, so no platform touch
     * listener is set here.
     */
    public void setOnTouchListener(OnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Down only records the starting point; the view does not move until the first
                // move event.
                lastX = event.getRawX();
                lastY = event.getRawY();
                if (onTouchListener != null) onTouchListener.onDown(this, event);
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw coordinates are used since the view's own ones move with it.
                setTranslationX(getTranslationX() + event.getRawX() - lastX);
                setTranslationY(getTranslationY() + event.getRawY() - lastY);
                lastX = event.getRawX();
                lastY = event.getRawY();
                checkLimits();
                if (onTouchListener != null) onTouchListener.onMove(this, event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (onTouchListener != null) onTouchListener.onUp(this, event);
                break;
        }
        // Returning true for every action keeps the rest of the gesture coming to this view.
        return true;
    }

    private void checkLimits() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        // Example: a 50x40 view whose top-left is at (100, 200) on screen has its centre at (125,
        // 220).
        float x = location[0] + getWidth() / 2f;
        float y = location[1] + getHeight() / 2f;
        boolean out = x < minX || x > maxX || y < minY || y > maxY;
        // The listener is called only when the inside/outside result differs from the previous
        // check.
        if (out != outLimits) {
            outLimits = out;
            if (onLimitsListener != null) {
                if (out) {
                    onLimitsListener.OnOutLimits(x, y);
                } else {
                    onLimitsListener.OnInnerLimits(x, y);
                }
            }
        }
    }

    public interface OnLimitsListener {
        void OnOutLimits(float x, float y);

        void OnInnerLimits(float x, float y);
    }

    public interface OnTouchListener {
        void onDown(TouchView touchView, MotionEvent event);

        void onMove(TouchView touchView, MotionEvent event);

        void onUp(TouchView touchView, MotionEvent event);
    }
}
