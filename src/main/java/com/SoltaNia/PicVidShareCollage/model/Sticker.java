/*
 * One sticker's data, serializable along with its category.
 */
package com.SoltaNia.PicVidShareCollage.model;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * A sticker; path is its drawable resource id as a string.
 */
public class Sticker implements Serializable {
    public int id;
    public int type;
    public String name;
    public String path;

    public Sticker(int id, int type, String name, String path) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.path = path;
    }

    public void setImage(ImageView imageView, Context context) {
        // path must hold a drawable resource id in decimal digits; anything else makes parseInt
        // throw NumberFormatException.
        imageView.setImageResource(Integer.parseInt(path));
    }
}
