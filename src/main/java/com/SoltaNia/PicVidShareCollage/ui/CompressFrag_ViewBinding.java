/*
 * Connects CompressFrag to its layout. The constructor looks up six views and stores them in the
 * fragment's fields. It also attaches debouncing click listeners to the play-pause image and to
 * the cancel and done views, each calling the fragment's onClick. unbind must run once, after the
 * views are no longer used; it clears the fields and listeners, and a second call throws
 * IllegalStateException.
 */
package com.SoltaNia.PicVidShareCollage.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.SoltaNia.PicVidShareCollage.R;
import com.SoltaNia.PicVidShareCollage.view.Player;
import com.jaredrummler.materialspinner.MaterialSpinner;

/**
 * Butter Knife binding for CompressFrag: copies its views into the fields and wires its clicks to
 * onClick.
 */
public class CompressFrag_ViewBinding implements Unbinder {
  private CompressFrag target;

  /**
   * Kept only so unbind can remove the listeners; cancel and done have no field in the fragment.
   */
  private View viewcancel;

  private View viewdone;

  private View viewivPlayPause;

  @UiThread
  public CompressFrag_ViewBinding(final CompressFrag target, View source) {
    this.target = target;

    View view;
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", MaterialSpinner.class);
    // Stored as a plain View with no cast, so the layout can use any view type for it.
    target.progressBar = Utils.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.flMain = Utils.findRequiredViewAsType(source, R.id.flMain, "field 'flMain'", FrameLayout.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", Player.class);
    // The description names both the field and the method, and appears in the exception if the id
    // is absent.
    view = Utils.findRequiredView(source, R.id.ivPlayPause, "field 'ivPlayPause' and method 'onClick'");
    target.ivPlayPause = Utils.castView(view, R.id.ivPlayPause, "field 'ivPlayPause'", ImageView.class);
    viewivPlayPause = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivBlurBg = Utils.findRequiredViewAsType(source, R.id.ivBlurBg, "field 'ivBlurBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onClick'");
    viewcancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.done, "method 'onClick'");
    viewdone = view;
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
    CompressFrag target = this.target;
    // Clearing target first makes a repeated call fail at this check instead of touching nulled
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinner = null;
    target.progressBar = null;
    target.flMain = null;
    target.videoView = null;
    target.ivPlayPause = null;
    target.ivBlurBg = null;

    viewcancel.setOnClickListener(null);
    viewcancel = null;
    viewdone.setOnClickListener(null);
    viewdone = null;
    viewivPlayPause.setOnClickListener(null);
    viewivPlayPause = null;
  }
}
