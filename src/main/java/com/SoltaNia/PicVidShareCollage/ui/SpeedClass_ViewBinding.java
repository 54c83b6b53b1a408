/*
 * Connects a SpeedClass screen to its layout. The constructor looks up each view under source by
 * id, stores it in the target's fields, and routes taps on the play/pause, cancel and done views
 * to target.onClick. The three view fields keep those clickable views so that unbind can detach
 * their listeners after it clears the target's fields. unbind may run once per binding, and a
 * second call throws.
 */
package com.SoltaNia.PicVidShareCollage.ui;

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
import com.SoltaNia.PicVidShareCollage.view.Player;
import com.sdsmdg.harjot.crollerTest.Croller;

/**
 * Butter Knife binding for SpeedClass: copies its views into the fields and wires its clicks to
 * onClick.
 */
public class SpeedClass_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which uses null to mean the bindings are already
   * cleared.
   */
  private SpeedClass target;

  /**
   * Held only so unbind can remove the listener added below. The cancel and done fields serve the
   * same purpose.
   */
  private View viewivPlayPause;

  private View viewcancel;

  private View viewdone;

  @UiThread
  public SpeedClass_ViewBinding(final SpeedClass target, View source) {
    this.target = target;

    View view;
    // ivPlayPause is both a field and a click target, so it is found once and reused. If the id is
    // missing, findRequiredView throws with the quoted description.
    view = Utils.findRequiredView(source, R.id.ivPlayPause, "field 'ivPlayPause' and method 'onClick'");
    target.ivPlayPause = Utils.castView(view, R.id.ivPlayPause, "field 'ivPlayPause'", ImageView.class);
    viewivPlayPause = view;
    // All three click views forward to the same onClick, which must tell them apart by the view it
    // is passed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.speedseek = Utils.findRequiredViewAsType(source, R.id.croller, "field 'speedseek'", Croller.class);
    target.speedtext = Utils.findRequiredViewAsType(source, R.id.speed, "field 'speedtext'", TextView.class);
    // progressBar is kept as a plain View, so no cast is applied.
    target.progressBar = Utils.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.ivBlurBg = Utils.findRequiredViewAsType(source, R.id.ivBlurBg, "field 'ivBlurBg'", ImageView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", Player.class);
    target.flMain = Utils.findRequiredViewAsType(source, R.id.flMain, "field 'flMain'", FrameLayout.class);
    // cancel and done have no field and are bound only for their clicks.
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
    SpeedClass target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPlayPause = null;
    target.speedseek = null;
    target.speedtext = null;
    target.progressBar = null;
    target.ivBlurBg = null;
    target.videoView = null;
    target.flMain = null;

    // Removing the listeners stops the views from calling back into the released target.
    viewivPlayPause.setOnClickListener(null);
    viewivPlayPause = null;
    viewcancel.setOnClickListener(null);
    viewcancel = null;
    viewdone.setOnClickListener(null);
    viewdone = null;
  }
}
