/*
 * Records finger drawing as parallel lists of paths and paints, one entry per stroke. A stroke is
 * added on down and extended with lineTo on each move. onDraw replays the strokes in list order,
 * so later strokes paint over earlier ones. Colour and width are read when a stroke begins, so
 * changing them affects only later strokes. backPath removes the newest stroke.
 */
package com.SoltaNia.PicVidShareCollage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.SoltaNia.PicVidShareCollage.R;

import java.util.ArrayList;

/**
 * Drawing layer over the video. While draw mode is on, each touch from down to up records one
 * stroke with the colour and width set at that time. All strokes are drawn in order.
 */
public class TuyaView extends View {
    /**
     * paths and paints always stay the same length, and index i of each describes the same stroke;
     * onDraw relies on this pairing.
     */
    private ArrayList<Path> paths = new ArrayList<>();
    private ArrayList<Paint> paints = new ArrayList<>();
    private boolean drawMode;
    private int paintColor = Color.RED;
    private float paintWidth;
    private OnTouchListener onTouchListener;

    public TuyaView(Context context) {
        this(context, null);
    }

    public TuyaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default width comes from the dp5 dimension converted to pixels, while setPaintWidth
        // later takes a raw pixel value.
        paintWidth = getResources().getDimension(R.dimen.dp5);
    }

    public void setDrawMode(boolean drawMode) {
        this.drawMode = drawMode;
    }

    public void setNewPaintColor(int color) {
        paintColor = color;
    }

    public void setPaintWidth(int width) {
        paintWidth = width;
    }

    /**
     * Removes the last stroke, if any.
     */
    public void backPath() {
        if (paths.size() > 0) {
            paths.remove(paths.size() - 1);
            paints.remove(paints.size() - 1);
            invalidate();
        }
    }

    public void setOnTouchListener(OnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!drawMode) {
            // Returning false while draw mode is off leaves the touch unconsumed, so the parent
            // can pass it to other views.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setColor(paintColor);
                paint.setStrokeWidth(paintWidth);
                Path path = new Path();
                path.moveTo(event.getX(), event.getY());
                paths.add(path);
                paints.add(paint);
                if (onTouchListener != null) onTouchListener.onDown();
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move point is joined to the previous one with a straight segment on the
                // stroke begun by the last down.
                paths.get(paths.size() - 1).lineTo(event.getX(), event.getY());
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (onTouchListener != null) onTouchListener.onUp();
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < paths.size(); i++) {
            canvas.drawPath(paths.get(i), paints.get(i));
        }
    }

    public interface OnTouchListener {
        void onDown();

        void onUp();
    }
}
