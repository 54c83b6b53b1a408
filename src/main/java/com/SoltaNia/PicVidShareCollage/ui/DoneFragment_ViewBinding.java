/*
 * Fills DoneFragment's videoView and tvPath from the source view and sends debounced clicks on the
 * share view to onShare; unbind undoes both and may run only once.
 */
package com.SoltaNia.PicVidShareCollage.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.SoltaNia.PicVidShareCollage.R;

public class DoneFragment_ViewBinding implements Unbinder {
  private DoneFragment target;

  /**
   * Kept only so unbind can detach the share listener, which holds the fragment through the
   * captured target.
   */
  private View viewshare;

  @UiThread
  public DoneFragment_ViewBinding(final DoneFragment target, View source) {
    this.target = target;

    View view;
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
    target.tvPath = Utils.findRequiredViewAsType(source, R.id.tvPath, "field 'tvPath'", TextView.class);
    view = Utils.findRequiredView(source, R.id.share, "method 'onShare'");
    viewshare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShare();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DoneFragment target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.tvPath = null;

    viewshare.setOnClickListener(null);
    viewshare = null;
  }
}
