package com.SoltaNia.PicVidShareCollage.model;

import android.graphics.Bitmap;
import android.widget.VideoView;

import java.io.Serializable;

/**
 * One cell of a layout, in layout units. The clip path, its view and its still are set while the
 * layout is shown; the view and the still are not stored.
 */
public class Frame implements Serializable {
    public Float x, y, width, height;
    public boolean isBlur;
    /**
     * Shape of the cell, or null for a plain rectangle.
     */
    public String path;
    public String maskPath;
    public String imagePath;
    public boolean isEdited;
    public int reqWidth, reqHeight;
    public transient VideoView imageView;
    public transient Bitmap bitmap;

    public Frame(float x, float y, float width, float height, boolean isBlur, String path, String maskPath) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.isBlur = isBlur;
        this.path = path;
        this.maskPath = maskPath;
    }

    public void setDetails(String imagePath, VideoView imageView) {
        this.imagePath = imagePath;
        this.imageView = imageView;
    }
}
