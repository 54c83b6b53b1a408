package com.SoltaNia.PicVidShareCollage.utility;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import java.util.Locale;

/**
 * Small conversions shared by the screens: sizes, times and colours.
 */
public class AppUtilityMethods {

    private static AppUtilityMethods appUtilityMethods;

    private AppUtilityMethods() {
    }

    public static AppUtilityMethods getInstance() {
        if (appUtilityMethods == null)
            appUtilityMethods = new AppUtilityMethods();
        return appUtilityMethods;
    }

    public int dipToPixels(Context context, float dipValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
                context.getResources().getDisplayMetrics());
    }

    /**
     * The metrics of the default display.
     */
    public DisplayMetrics getDisplayMatrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * "mm:ss", e.g. 75000 gives "01:15".
     */
    public String convertMillisecondsToDuration(long milliseconds) {
        long seconds = milliseconds / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The colour's red, green and blue as "0xRRGGBB", the form ffmpeg takes for a colour.
     */
    public String convertColorToHex(int color) {
        return String.format(Locale.US, "0x%06X", color & 0xFFFFFF);
    }
}
