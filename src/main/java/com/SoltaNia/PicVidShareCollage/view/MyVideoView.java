/*
 * Wraps VideoView so a caller can turn looping on or off and hear about play state changes. start
 * and pause each make the platform call and then notify the listener. A completion listener
 * installed in the constructor restarts playback when looping is set.
 */
package com.SoltaNia.PicVidShareCollage.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView that can loop and that tells a listener when playback is started or paused.
 */
public class MyVideoView extends VideoView {
    private boolean looping;
    private OnPlayStateListener onPlayStateListener;

    public MyVideoView(Context context) {
        this(context, null);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A looping video starts again from the beginning when it ends.
        setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (looping) {
                    // The restart goes through the overridden start, so the listener hears true
                    // again on every loop.
                    start();
                }
            }
        });
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setOnPlayStateListener(OnPlayStateListener onPlayStateListener) {
        this.onPlayStateListener = onPlayStateListener;
    }

    @Override
    public void start() {
        super.start();
        if (onPlayStateListener != null) {
            onPlayStateListener.onStateChanged(true);
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (onPlayStateListener != null) {
            onPlayStateListener.onStateChanged(false);
        }
    }

    /**
     * isPlaying reflects the last start or pause call made on this view.
     */
    public interface OnPlayStateListener {
        void onStateChanged(boolean isPlaying);
    }
}
