/*
 * Prepares app-wide data once at process start: it lists the image names in nine asset folders
 * named "0" to "8" and keeps them both as separate lists and together in listarray. It then
 * decodes the first eight images of folder "8" into drawables. It also writes two boolean flags to
 * the default shared preferences through one editor kept for the app's life, and starts a
 * background thread that empties Glide's disk cache. Static getContext hands out the application
 * instance stored in onCreate. Asset errors are printed and swallowed, so the lists and drawables
 * may stay null or partly filled.
 */
package com.SoltaNia.PicVidShareCollage;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class MyApplication extends Application {

    /**
     * One list per asset folder, in folder order: index 0 holds the names from "0" and index 8 the
     * names from "8". It stays empty if listing the assets throws.
     */
    public ArrayList<ArrayList<String>> listarray;
    public static String VIDEO_PATH = "/sdcard/PicPlayPost";
    public ArrayList<String>listImages1;
    public ArrayList<String>listImages2;
    public ArrayList<String>listImages3;
    public ArrayList<String>listImages4;
    public ArrayList<String>listImages5;
    public ArrayList<String>listImages6;
    public ArrayList<String>listImages7;
    public ArrayList<String>listImages8;
    public ArrayList<String>listImages9;
    SharedPreferences.Editor edit;
    /**
     * Up to eight drawables from folder "8", in the order of listImages9's first eight names.
     */
    public ArrayList<Drawable>drawablearray;
    /**
     * Slots filled before being copied into drawablearray; its size of 8 matches the eight streams
     * opened below.
     */
    Drawable[] drawable = new Drawable[8];

    private static Context mContext;
    SharedPreferences prefs;
    String base64encodedkey;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first so getContext returns this instance to anything that calls it after
        // onCreate.
        mContext = this;

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // One editor shared by both purchase setters; each apply writes to disk asynchronously.
        edit = prefs.edit();

        listarray =new ArrayList<ArrayList<String>>();
        drawablearray =new ArrayList<Drawable>();
        try {
            String[] names0 = getAssets().list("0");
            String[] names1 = getAssets().list("1");
            String[] names2 = getAssets().list("2");
            String[] names3 = getAssets().list("3");
            String[] names4 = getAssets().list("4");
            String[] names5 = getAssets().list("5");
            String[] names6 = getAssets().list("6");
            String[] names7 = getAssets().list("7");
            String[] names8 = getAssets().list("8");

            // Arrays.asList gives a fixed-size view, so copying it into an ArrayList makes each
            // list resizable.
            listImages1 = new ArrayList<>(Arrays.asList(names0));
            listImages2 = new ArrayList<>(Arrays.asList(names1));
            listImages3 = new ArrayList<>(Arrays.asList(names2));
            listImages4 = new ArrayList<>(Arrays.asList(names3));
            listImages5 = new ArrayList<>(Arrays.asList(names4));
            listImages6 = new ArrayList<>(Arrays.asList(names5));
            listImages7 = new ArrayList<>(Arrays.asList(names6));
            listImages8 = new ArrayList<>(Arrays.asList(names7));
            listImages9 = new ArrayList<>(Arrays.asList(names8));

            listarray.add(listImages1);
            listarray.add(listImages2);
            listarray.add(listImages3);
            listarray.add(listImages4);
            listarray.add(listImages5);
            listarray.add(listImages6);
            listarray.add(listImages7);
            listarray.add(listImages8);
            listarray.add(listImages9);

        } catch (IOException e) {
            e.printStackTrace();
        }


        try {
            // Needs at least eight names in folder "8". With fewer, get throws
            // IndexOutOfBoundsException and the broad catch below prints it, which leaves
            // drawablearray empty. If the listing above failed, listImages9 is null and the same
            // catch handles the NullPointerException.
            InputStream ims1 = getAssets().open("8/"+listImages9.get(0));
            InputStream ims2 = getAssets().open("8/"+listImages9.get(1));
            InputStream ims3 = getAssets().open("8/"+listImages9.get(2));
            InputStream ims4 = getAssets().open("8/"+listImages9.get(3));
            InputStream ims5 = getAssets().open("8/"+listImages9.get(4));
            InputStream ims6 = getAssets().open("8/"+listImages9.get(5));
            InputStream ims7 = getAssets().open("8/"+listImages9.get(6));
            InputStream ims8 = getAssets().open("8/"+listImages9.get(7));


            drawable[0] = Drawable.createFromStream(ims1, null);
            drawable[1] = Drawable.createFromStream(ims2, null);
            drawable[2] = Drawable.createFromStream(ims3, null);
            drawable[3] = Drawable.createFromStream(ims4, null);
            drawable[4] = Drawable.createFromStream(ims5, null);
            drawable[5] = Drawable.createFromStream(ims6, null);
            drawable[6] = Drawable.createFromStream(ims7, null);
            drawable[7] = Drawable.createFromStream(ims8, null);
            // createFromStream has finished reading each stream by this point, so all eight can be
            // closed here.
            for (InputStream ims : new InputStream[]{ims1, ims2, ims3, ims4, ims5, ims6, ims7, ims8}) ims.close();


            for (int i = 0; i <8 ; i++) {
                drawablearray.add(drawable[i]);

            }


        }

            catch(Exception e) {e.printStackTrace();}


        // Runs on every launch, so each time the process starts the stored "speed" flag is set to
        // true and "adfree" to false.
        setSpeedPurchaseValid(true);
        setAdfreePurchaseValid(false);


        // Glide requires clearDiskCache to run off the main thread, which is why it gets its own
        // thread; onCreate does not wait for it to finish.
        new Thread(runnable).start();


    }



    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Glide.get(MyApplication.this).clearDiskCache();
        }
    };

    /**
     * Returns the instance stored in onCreate, or null if called before onCreate has run.
     */
    public static Context getContext() {
        return mContext;
    }

    public void setSpeedPurchaseValid(boolean value){
        edit.putBoolean("speed", value);
        edit.apply();

    }

    public void setAdfreePurchaseValid(boolean value){
        edit.putBoolean("adfree", value);
        edit.apply();
    }

}
