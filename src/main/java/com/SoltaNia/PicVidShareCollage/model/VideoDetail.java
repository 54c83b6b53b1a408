package com.SoltaNia.PicVidShareCollage.model;

import android.graphics.Bitmap;

/**
 * One clip as the editors see it: duration in milliseconds, width and height as displayed (already
 * swapped for a rotation of 90 or 270), and an optional blurred frame used as its background.
 */
public class VideoDetail {

    public String path;
    public int duration;
    public int width;
    public int height;
    public int rotation;
    public Bitmap bitmap;

    public VideoDetail(String path, int duration, int width, int height, int rotation, Bitmap bitmap) {
        this.path = path;
        this.duration = duration;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.bitmap = bitmap;
    }
}
