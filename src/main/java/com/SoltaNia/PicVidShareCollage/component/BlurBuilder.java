package com.SoltaNia.PicVidShareCollage.component;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a bitmap in plain Java: it is scaled down to BITMAP_SCALE of its size, then box-blurred
 * RADIUS pixels each way, twice in each direction. The result keeps the smaller size.
 */
public class BlurBuilder {

    private static final float BITMAP_SCALE = 0.4f;
    private static final int RADIUS = 8;

    /**
     * A new blurred bitmap; the source is left as it is, and null gives null.
     */
    public static Bitmap blur(Context context, Bitmap image) {
        if (image == null) {
            return null;
        }
        int width = Math.max(1, Math.round(image.getWidth() * BITMAP_SCALE));
        int height = Math.max(1, Math.round(image.getHeight() * BITMAP_SCALE));
        Bitmap output = Bitmap.createScaledBitmap(image, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[width * height];
        output.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int pass = 0; pass < 2; pass++) {
            pixels = boxBlur(pixels, width, height, 1, width);
            pixels = boxBlur(pixels, height, width, width, 1);
        }
        output.setPixels(pixels, 0, width, 0, 0, width, height);
        return output;
    }

    /**
     * One pass along lines of length pixels; step is the distance between neighbours in a line and
     * lineStep the distance between lines. Each channel becomes the mean of the pixels within
     * RADIUS, clamped at the edges.
     */
    private static int[] boxBlur(int[] in, int length, int lines, int step, int lineStep) {
        int[] out = new int[in.length];
        int window = 2 * RADIUS + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            for (int k = -RADIUS; k <= RADIUS; k++) {
                int p = in[base + clamp(k, length) * step];
                a += p >>> 24;
                r += (p >> 16) & 0xFF;
                g += (p >> 8) & 0xFF;
                b += p & 0xFF;
            }
            for (int i = 0; i < length; i++) {
                out[base + i * step] = (a / window) << 24 | (r / window) << 16 | (g / window) << 8 | (b / window);
                int add = in[base + clamp(i + RADIUS + 1, length) * step];
                int drop = in[base + clamp(i - RADIUS, length) * step];
                a += (add >>> 24) - (drop >>> 24);
                r += ((add >> 16) & 0xFF) - ((drop >> 16) & 0xFF);
                g += ((add >> 8) & 0xFF) - ((drop >> 8) & 0xFF);
                b += (add & 0xFF) - (drop & 0xFF);
            }
        }
        return out;
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }
}
