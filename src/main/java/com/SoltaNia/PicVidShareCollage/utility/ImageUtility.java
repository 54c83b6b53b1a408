package com.SoltaNia.PicVidShareCollage.utility;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.SoltaNia.PicVidShareCollage.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files and bitmaps. Saved videos go in MyApplication.VIDEO_PATH, read on every call, and
 * intermediate files in its "temp" folder; both are made when missing. Picked items are copied
 * into the app's cache, out of reach of clearTempFile.
 */
public class ImageUtility {

    private static ImageUtility imageUtility;
    // Last time stamp handed out, so two names asked for in the same millisecond still differ.
    private long lastTime;

    private ImageUtility() {
    }

    public static ImageUtility getInstance() {
        if (imageUtility == null)
            imageUtility = new ImageUtility();
        return imageUtility;
    }

    /**
     * Copies a picked item (a content or file Uri) into a new file ending in ext and returns its
     * path, or null when it cannot be read.
     */
    public String selectedImage(Context context, Uri uri, String ext) {
        try {
            File dir = new File(context.getCacheDir(), "picked");
            dir.mkdirs();
            File file = File.createTempFile("pick", ext, dir);
            InputStream in = ContentResolver.SCHEME_FILE.equals(uri.getScheme())
                    ? new FileInputStream(uri.getPath()) : context.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buff = new byte[8192];
                int read;
                while ((read = in.read(buff)) > 0) {
                    out.write(buff, 0, read);
                }
            } finally {
                in.close();
                out.close();
            }
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A new bitmap of exactly width x height: the source scaled to cover it and cropped to the
     * centre. The source is left as it is; null gives null.
     */
    public Bitmap getExactSizeBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        int w = Math.max(width, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(height, Math.round(bitmap.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
        return Bitmap.createBitmap(scaled, (w - width) / 2, (h - height) / 2, width, height);
    }

    public String getFileDirectoryPath() {
        File dir = new File(MyApplication.VIDEO_PATH);
        dir.mkdirs();
        return dir.getPath();
    }

    /**
     * A new name for a saved video.
     */
    public File getOutputMediaFile(Context context) {
        return new File(getFileDirectoryPath(), "Video" + nextTime() + ".mp4");
    }

    /**
     * The same saved name on every call, so each use overwrites the last.
     */
    public File getOutputMediaFileSameName(Context context, String ext) {
        return new File(getFileDirectoryPath(), "VideoMerge" + ext);
    }

    public File getTempDir() {
        File dir = new File(MyApplication.VIDEO_PATH, "temp");
        dir.mkdirs();
        return dir;
    }

    /**
     * A new temp name.
     */
    public File getOutputMediaTempFile(String ext) {
        return new File(getTempDir(), "temp" + nextTime() + ext);
    }

    /**
     * The temp name for index, the same on every call.
     */
    public File getOutputMediaTempFile(String ext, int index) {
        return new File(getTempDir(), "temp_" + index + ext);
    }

    /**
     * A new temp name carrying the time it was made.
     */
    public File getOutputMediaTempFiletime(String ext) {
        return new File(getTempDir(), "video" + nextTime() + ext);
    }

    /**
     * The same temp name on every call.
     */
    public File getOutputMediaTempSameName(String ext) {
        return new File(getTempDir(), "collage" + ext);
    }

    /**
     * Deletes every file in the temp folder.
     */
    public void clearTempFile() {
        File[] files = getTempDir().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    public void deleteFile(String path) {
        new File(path).delete();
    }

    /**
     * Asks the media scanner to add the file to the gallery.
     */
    public void updateGallery(Context context, String path) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }

    private synchronized long nextTime() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }
}
