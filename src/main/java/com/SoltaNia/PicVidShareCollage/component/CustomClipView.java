/*
 * A FrameLayout that clips its children to a rounded rectangle covering its whole area. The corner
 * radius is a static field shared by every instance. When marked selected, the view strokes that
 * outline in the accent colour.
 */
package com.SoltaNia.PicVidShareCollage.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.widget.FrameLayout;

import com.SoltaNia.PicVidShareCollage.R;
import com.SoltaNia.PicVidShareCollage.model.Frame;

/**
 * Holds one frame's views and clips them to a rectangle with corners of RADIUS_IN_PIXELS, shared by
 * every frame. A selected frame gets an accent border.
 */
public class CustomClipView extends FrameLayout {
    /**
     * Static, so a change affects every instance at its next redraw; 0 gives square corners.
     */
    public static int RADIUS_IN_PIXELS = 0;
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean selected;

    public CustomClipView(Frame frame, Context context) {
        super(context);
        borderPaint.setStyle(Paint.Style.STROKE);
        // Four density-independent pixels: at a density of 2.0 the stroke is 8 pixels wide.
        borderPaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        borderPaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, RADIUS_IN_PIXELS, RADIUS_IN_PIXELS, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restore();
        // Drawn after restore, so the border is painted over the children instead of being clipped
        // away with them.
        if (selected)
            canvas.drawPath(clipPath, borderPaint);
    }

    public void isSelected(boolean selected) {
        this.selected = selected;
        invalidate();
    }
}
