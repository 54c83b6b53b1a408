/*
 * Binds MainActivity's toolbar and homeChoices and routes debounced clicks on btnCollage and
 * btnEdit to onChoiceClick with the clicked view, which picks the mode from its id; unbind clears
 * both fields and both listeners and throws on a second call.
 */
package com.SoltaNia.PicVidShareCollage.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.SoltaNia.PicVidShareCollage.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View btnCollageView;

  private View btnEditView;

  /**
   * Used for an activity: lookups start at the window's decor view, so setContentView must come
   * first.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Plain View, since the activity only toggles its visibility.
    target.homeChoices = Utils.findRequiredView(source, R.id.homeChoices, "field 'homeChoices'");
    view = Utils.findRequiredView(source, R.id.btnCollage, "method 'onChoiceClick'");
    btnCollageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChoiceClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnEdit, "method 'onChoiceClick'");
    btnEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChoiceClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.homeChoices = null;

    // Dropping the listeners also drops their captured reference to the activity.
    btnCollageView.setOnClickListener(null);
    btnCollageView = null;
    btnEditView.setOnClickListener(null);
    btnEditView = null;
  }
}
