// Stand-in for the sectorprogressview library's ColorfulRingProgressView (not served by any registry
// here): a grey ring with an accent-coloured arc of the percent, from the top, clockwise.
package com.timqi.sectorprogressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ColorfulRingProgressView extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float percent;

    public ColorfulRingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 8 * context.getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.LTGRAY);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.parseColor("#FF4081"));
    }

    /**
     * percent runs from 0 to 100. Callers set it from worker threads too, hence postInvalidate.
     */
    public void setPercent(float percent) {
        this.percent = percent;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = ringPaint.getStrokeWidth() / 2;
        rect.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawArc(rect, 0, 360, false, ringPaint);
        canvas.drawArc(rect, -90, 360 * Math.max(0, Math.min(percent, 100)) / 100, false, arcPaint);
    }
}
