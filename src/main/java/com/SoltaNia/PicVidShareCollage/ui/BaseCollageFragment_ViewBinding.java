/*
 * Copies views from the fragment's inflated layout into its fields and clears those fields again
 * on unbind. frame and progressBar are optional lookups that may stay null, while the other three
 * views are required.
 */
package com.SoltaNia.PicVidShareCollage.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.SoltaNia.PicVidShareCollage.R;

public class BaseCollageFragment_ViewBinding implements Unbinder {
  private BaseCollageFragment target;

  @UiThread
  public BaseCollageFragment_ViewBinding(BaseCollageFragment target, View source) {
    this.target = target;

    // Optional lookups leave the field null when the layout has no view with that id.
    target.frameLayout = Utils.findOptionalViewAsType(source, R.id.frame, "field 'frameLayout'", FrameLayout.class);
    target.progressBar = Utils.findOptionalViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // Required lookups throw, naming the field, when the id is missing from the layout.
    target.rvFrames = Utils.findRequiredViewAsType(source, R.id.rvFrames, "field 'rvFrames'", RecyclerView.class);
    target.layoutlayout = Utils.findRequiredViewAsType(source, R.id.layoutlayout, "field 'layoutlayout'", LinearLayout.class);
    target.colors = Utils.findRequiredViewAsType(source, R.id.colors, "field 'colors'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseCollageFragment target = this.target;
    // Unbinding a second time throws, because target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameLayout = null;
    target.progressBar = null;
    target.rvFrames = null;
    target.layoutlayout = null;
    target.colors = null;
  }
}
