/*
 * A sticker category: an id, a display name and its stickers, kept as the list passed in and
 * serialized with it.
 */
package com.SoltaNia.PicVidShareCollage.model;

import java.io.Serializable;
import java.util.ArrayList;

public class StickerCategory implements Serializable {
    public int id;
    public String catName;
    public ArrayList<Sticker> stickers;

    public StickerCategory(int id, String catName, ArrayList<Sticker> stickers) {
        this.id = id;
        this.catName = catName;
        this.stickers = stickers;
    }
}
