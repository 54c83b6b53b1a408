/*
 * Connects a StickerAdapter row holder to its layout. The constructor looks up the image and frame
 * views by id, stores them in the holder, and routes frame clicks to the holder's onClick. unbind
 * undoes all of this once.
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

public class StickerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StickerAdapter.ViewHolder target;

  private View frameView;

  @UiThread
  public StickerAdapter$ViewHolder_ViewBinding(final StickerAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing from the row layout, so a layout change fails
    // when the row is bound rather than later.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view_image_select, "field 'imageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.frame, "field 'frame' and method 'onClick'");
    target.frame = Utils.castView(view, R.id.frame, "field 'frame'", FrameLayout.class);
    frameView = view;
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
    StickerAdapter.ViewHolder target = this.target;
    // A second call to unbind ends here, because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.frame = null;

    frameView.setOnClickListener(null);
    frameView = null;
  }
}
