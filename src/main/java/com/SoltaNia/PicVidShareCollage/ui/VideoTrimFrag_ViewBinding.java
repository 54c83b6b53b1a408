/*
 * Binds VideoTrimFrag's trimmer view and progress indicator from the given root into its fields,
 * and clears both on unbind.
 */
package com.SoltaNia.PicVidShareCollage.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.SoltaNia.PicVidShareCollage.R;

import life.knowledge4.videotrimmer.K4LVideoTrimmer;

/**
 * Butter Knife binding for VideoTrimFrag: the trimmer view and the progress indicator.
 */
public class VideoTrimFrag_ViewBinding implements Unbinder {
  private VideoTrimFrag target;

  @UiThread
  public VideoTrimFrag_ViewBinding(VideoTrimFrag target, View source) {
    this.target = target;

    // If either id is missing from source, the lookup throws, so the layout must contain both
    // views.
    target.mVideoTrimmer = Utils.findRequiredViewAsType(source, R.id.videoTrimView, "field 'mVideoTrimmer'", K4LVideoTrimmer.class);
    target.progressBar = Utils.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoTrimFrag target = this.target;
    // target doubles as the bound flag: unbind nulls it first, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoTrimmer = null;
    target.progressBar = null;
  }
}
