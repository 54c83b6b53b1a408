/*
 * Binds SubActivity's toolbar into its field and clears it on unbind; a second unbind throws. The
 * toolbar is found under the activity's window decor view unless another root is given.
 */
package com.SoltaNia.PicVidShareCollage.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.SoltaNia.PicVidShareCollage.R;

public class SubActivity_ViewBinding implements Unbinder {
  private SubActivity target;

  @UiThread
  public SubActivity_ViewBinding(SubActivity target) {
    // The decor view is the root searched, so the activity's content view must already be set or
    // the toolbar lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubActivity_ViewBinding(SubActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
