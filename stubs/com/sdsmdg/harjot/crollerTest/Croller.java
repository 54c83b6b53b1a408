// Stand-in for the Croller dial library (com.sdsmdg.harjot.crollerTest.Croller), written from the
// project's callers: a round dial the user turns by dragging around its centre.
package com.sdsmdg.harjot.crollerTest;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class Croller extends View {

    public interface onProgressChangedListener {
        void onProgressChanged(int progress);
    }

    // The dial sweeps 300 degrees clockwise, from 30 degrees right of straight down (0) back round
    // to 30 degrees left of it (max).
    private static final float START = 30f, SWEEP = 300f;
    private final int max = 200;
    private int progress;
    private String label = "";
    private onProgressChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public Croller(Context context) {
        super(context);
    }

    public Croller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnProgressChangedListener(onProgressChangedListener listener) {
        this.listener = listener;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this.progress);
        }
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            float dx = event.getX() - getWidth() / 2f;
            float dy = event.getY() - getHeight() / 2f;
            // Angle clockwise on screen from straight down: down 0, left 90, up 180, right 270.
            double angle = Math.toDegrees(Math.atan2(-dx, dy));
            if (angle < 0) {
                angle += 360;
            }
            int value = (int) Math.round((angle - START) / SWEEP * max);
            value = Math.max(0, Math.min(max, value));
            if (value != progress) {
                setProgress(value);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) * 0.8f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.LTGRAY);
        canvas.drawCircle(cx, cy, radius, paint);

        // Progress arc; canvas angles start at 3 o'clock, so straight down is 90.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius * 0.1f);
        paint.setColor(Color.rgb(255, 64, 129));
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float sweep = SWEEP * progress / max;
        canvas.drawArc(oval, 90 + START, sweep, false, paint);

        // Indicator: a dot at the current angle.
        double rad = Math.toRadians(90 + START + sweep);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        canvas.drawCircle(cx + (float) Math.cos(rad) * radius * 0.7f, cy + (float) Math.sin(rad) * radius * 0.7f, radius * 0.08f, paint);

        paint.setColor(Color.BLACK);
        paint.setTextSize(radius * 0.3f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(label, cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
