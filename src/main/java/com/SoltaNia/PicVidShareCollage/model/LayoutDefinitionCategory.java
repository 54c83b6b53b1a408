/*
 * A named list of collage layouts; it is Serializable, so it can be written along with its
 * layouts, whose own type is Serializable as well.
 */
package com.SoltaNia.PicVidShareCollage.model;

import java.io.Serializable;
import java.util.ArrayList;

public class LayoutDefinitionCategory implements Serializable {
    public String catName;
    public ArrayList<LayoutDefinition> layoutDefinitions;

    public LayoutDefinitionCategory(String catName, ArrayList<LayoutDefinition> layoutDefinitions) {
        this.catName = catName;
        this.layoutDefinitions = layoutDefinitions;
    }
}
