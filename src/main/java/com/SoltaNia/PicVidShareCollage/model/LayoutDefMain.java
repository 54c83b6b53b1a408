/*
 * Holds the layout categories and the sticker categories as one Serializable object; both lists
 * are kept as passed, and their element types are Serializable too.
 */
package com.SoltaNia.PicVidShareCollage.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Everything SaveSerializableFile stores: the layout categories and the sticker categories.
 */
public class LayoutDefMain implements Serializable {
    public ArrayList<LayoutDefinitionCategory> categories;
    public ArrayList<StickerCategory> stickerCategory;

    public LayoutDefMain(ArrayList<LayoutDefinitionCategory> categories, ArrayList<StickerCategory> stickerCategory) {
        this.categories = categories;
        this.stickerCategory = stickerCategory;
    }
}
