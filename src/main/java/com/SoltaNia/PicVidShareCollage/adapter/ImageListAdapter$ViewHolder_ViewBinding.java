/*
 * Butter Knife binding for ImageListAdapter.ViewHolder. The constructor finds the frame, thumbnail
 * and trim views in the row and copies them into the holder's fields. Clicks on the frame and the
 * trim label go to the holder's onClick through debouncing listeners. unbind reverses this once,
 * clearing the fields and the listeners; a second call throws.
 */
package com.SoltaNia.PicVidShareCollage.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.SoltaNia.PicVidShareCollage.R;

/**
 * Butter Knife binding for ImageListAdapter.ViewHolder (row_video).
 */
public class ImageListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ImageListAdapter.ViewHolder target;

  /**
   * The frame and trim views are kept here only so unbind can detach their click listeners.
   */
  private View viewframe;

  private View viewtvVideoTrim;

  @UiThread
  public ImageListAdapter$ViewHolder_ViewBinding(final ImageListAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming this description, when the row has no view with this id.
    view = Utils.findRequiredView(source, R.id.frame, "field 'frame' and method 'onClick'");
    target.frame = Utils.castView(view, R.id.frame, "field 'frame'", FrameLayout.class);
    viewframe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivVideoThumb = Utils.findRequiredViewAsType(source, R.id.ivVideoThumb, "field 'ivVideoThumb'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tvVideoTrim, "field 'tvVideoTrim' and method 'onClick'");
    target.tvVideoTrim = Utils.castView(view, R.id.tvVideoTrim, "field 'tvVideoTrim'", TextView.class);
    viewtvVideoTrim = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageListAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran; clearing target before the fields makes a repeat
    // call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frame = null;
    target.ivVideoThumb = null;
    target.tvVideoTrim = null;

    viewframe.setOnClickListener(null);
    viewframe = null;
    viewtvVideoTrim.setOnClickListener(null);
    viewtvVideoTrim = null;
  }
}
