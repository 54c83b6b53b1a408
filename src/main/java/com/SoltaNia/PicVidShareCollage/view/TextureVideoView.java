package com.SoltaNia.PicVidShareCollage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * Player for the theme clip laid over the preview. It plays like a VideoView (start, pause,
 * isPlaying).
 */
public class TextureVideoView extends VideoView {

    public TextureVideoView(Context context) {
        super(context);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextureVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
