package com.SoltaNia.PicVidShareCollage.model;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A collage layout: its frames on a width x height canvas (layout units). The preview and the
 * optional foreground are drawable resource ids kept as strings.
 */
public class LayoutDefinition implements Serializable {
    public int id;
    public ArrayList<Frame> frames;
    public String foregroundPath;
    public String previewPath;
    public Float width, height;
    public Integer framesCount;
    public boolean isSelected;

    public LayoutDefinition(int id, ArrayList<Frame> frames, String foregroundPath, String previewPath, float width, float height, int framesCount) {
        this.id = id;
        this.frames = frames;
        this.foregroundPath = foregroundPath;
        this.previewPath = previewPath;
        this.width = width;
        this.height = height;
        this.framesCount = framesCount;
    }

    /**
     * The on-screen size: the screen's width, and the height that keeps the layout's ratio.
     */
    public Point getWidthHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, (int) (metrics.widthPixels * height / width));
    }

    public Drawable getForegroundDrawable(Resources resources) {
        if (foregroundPath == null)
            return null;
        return resources.getDrawable(Integer.parseInt(foregroundPath));
    }

    public void setImage(ImageView imageView, Context context, int size) {
        imageView.setImageResource(Integer.parseInt(previewPath));
    }

    /**
     * Recycles the frames' stills.
     */
    public void destroyItems() {
        for (Frame frame : frames) {
            if (frame.bitmap != null && !frame.bitmap.isRecycled())
                frame.bitmap.recycle();
            frame.bitmap = null;
        }
    }
}
