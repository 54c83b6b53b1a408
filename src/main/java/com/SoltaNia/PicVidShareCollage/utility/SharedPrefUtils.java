/*
 * Stores app settings in one private SharedPreferences file: purchase state, the first-launch,
 * stay-shooting and blur-background flags, a save folder and a colour. The lazily created single
 * instance holds no context, so each call takes a Context and reopens the same named file. Setters
 * write with apply, which updates the in-memory values at once and persists them in the
 * background, so a getter right after a setter already sees the new value.
 */
package com.SoltaNia.PicVidShareCollage.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

public class SharedPrefUtils {

    private final String SHARED_PREF = "SHARED_PREF";
    private final String IS_FIRST_LAUNCH = "IS_FIRST_LAUNCH";
    private final String STAY_SHOOTING = "STAY_SHOOTING";
    private final String BLUR_BG = "BLUR_BG";
    private final String SAVE_DIRECTORY_PATH = "SAVE_DIRECTORY_PATH";
    private final String COLOR = "COLOR";

    private static SharedPrefUtils sharedPrefUtils;
    private final String PURCHASED = "PURCHASED";

    private SharedPrefUtils() {
    }

    /**
     * Created on the first call; later calls return the same object.
     */
    public static SharedPrefUtils getInstance() {
        if (null == sharedPrefUtils)
            sharedPrefUtils = new SharedPrefUtils();
        return sharedPrefUtils;
    }

    private SharedPreferences getSharedPref(Context context) {
        return context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
    }

    public void setIsPurchased(Context context, boolean b) {
        SharedPreferences.Editor editor = getSharedPref(context).edit();
        editor.putBoolean(PURCHASED, b);
        editor.apply();
    }

    public boolean isPurchased(Context context) {
        // Defaults to false until setIsPurchased stores a value.
        return getSharedPref(context).getBoolean(PURCHASED, false);
    }

    public void setFirstLaunch(Context context, boolean b) {
        SharedPreferences.Editor editor = getSharedPref(context).edit();
        editor.putBoolean(IS_FIRST_LAUNCH, b);
        editor.apply();
    }

    public boolean isFirstLaunch(Context context) {
        // Defaults to true, so a fresh install counts as a first launch until
        // setFirstLaunch(context, false) is stored.
        return getSharedPref(context).getBoolean(IS_FIRST_LAUNCH, true);
    }


    public void setStayShooting(Context context, boolean b) {
        SharedPreferences.Editor editor = getSharedPref(context).edit();
        editor.putBoolean(STAY_SHOOTING, b);
        editor.apply();
    }

    public boolean isStayShooting(Context context) {
        return getSharedPref(context).getBoolean(STAY_SHOOTING, true);
    }


    public void setBlurBg(Context context, boolean b) {
        SharedPreferences.Editor editor = getSharedPref(context).edit();
        editor.putBoolean(BLUR_BG, b);
        editor.apply();
    }

    public boolean isBlurBg(Context context) {
        return getSharedPref(context).getBoolean(BLUR_BG, true);
    }

    public void setSaveDirectoryPath(Context context, String path) {
        SharedPreferences.Editor editor = getSharedPref(context).edit();
        editor.putString(SAVE_DIRECTORY_PATH, path);
        editor.apply();
    }

    public String getSaveDirectoryPath(Context context) {
        // With no stored path, ImageUtility supplies the default on every read; that default is
        // never written back.
        return getSharedPref(context).getString(SAVE_DIRECTORY_PATH, ImageUtility.getInstance().getFileDirectoryPath());
    }


    public void setColor(Context context, int color) {
        SharedPreferences.Editor editor = getSharedPref(context).edit();
        editor.putInt(COLOR, color);
        editor.apply();
    }

    public int getColor(Context context) {
        // Defaults to Color.BLACK when no colour has been saved.
        return getSharedPref(context).getInt(COLOR, Color.BLACK);
    }


}
