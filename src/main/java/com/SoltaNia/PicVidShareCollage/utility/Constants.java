package com.SoltaNia.PicVidShareCollage.utility;

/**
 * SELECTED_IMAGES is the bundle key under which the screens hand on the paths of the picked clips.
 */
public interface Constants {
    int IMAGE_SIZE = 1000;
    int CAPTURED_IMAGE_SIZE = 2000;
    String SELECTED_IMAGES = "SELECTED_IMAGE";
    String APP_NAME = "PicPlayPost";
}
