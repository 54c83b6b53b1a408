/*
 * Connects a LayoutDefAdapter.ViewHolder to its row view. It finds the image view and the frame by
 * ID, stores them in the holder, and sends clicks on the frame to the holder's onClick. unbind
 * clears the fields and the listener, and calling it a second time throws IllegalStateException.
 */
package com.SoltaNia.PicVidShareCollage.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.SoltaNia.PicVidShareCollage.R;

public class LayoutDefAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LayoutDefAdapter.ViewHolder target;

  private View view2131296425;

  @UiThread
  public LayoutDefAdapter$ViewHolder_ViewBinding(final LayoutDefAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view_image_select, "field 'imageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.frame, "field 'frame' and method 'onClick'");
    target.frame = Utils.castView(view, R.id.frame, "field 'frame'", FrameLayout.class);
    // Kept so that unbind can detach the click listener from this view.
    view2131296425 = view;
    // The debouncing listener ignores further clicks until the main thread re-enables clicks, so a
    // double tap triggers onClick once.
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
    LayoutDefAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.frame = null;

    view2131296425.setOnClickListener(null);
    view2131296425 = null;
  }
}
