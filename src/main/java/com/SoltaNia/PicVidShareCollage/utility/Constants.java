package com.SoltaNia.PicVidShareCollage.utility;

/**
 * SELECTED_IMAGES equals the "SELECTED_IMAGE" bundle key that SubActivity writes literally.
 */
public interface Constants {
    int IMAGE_SIZE = 1000;
    int CAPTURED_IMAGE_SIZE = 2000;
    String SELECTED_IMAGES = "SELECTED_IMAGE";
    String APP_NAME = "PicPlayPost";
}
