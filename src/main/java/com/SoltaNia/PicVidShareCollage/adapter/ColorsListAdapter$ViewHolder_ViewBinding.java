/*
 * Connects a ColorsListAdapter.ViewHolder to its row view. It finds the colour circle, the
 * selector ring and the container by ID, stores them in the holder, and routes clicks on the
 * container to the holder's onClick. unbind clears these fields and the listener, and a second
 * call throws IllegalStateException.
 */
package com.SoltaNia.PicVidShareCollage.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.SoltaNia.PicVidShareCollage.R;

public class ColorsListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ColorsListAdapter.ViewHolder target;

  private View view2131296354;

  @UiThread
  public ColorsListAdapter$ViewHolder_ViewBinding(final ColorsListAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.viewColor = Utils.findRequiredView(source, R.id.viewColor, "field 'viewColor'");
    target.viewColorSelector = Utils.findRequiredView(source, R.id.viewColorSelector, "field 'viewColorSelector'");
    view = Utils.findRequiredView(source, R.id.cont, "field 'cont' and method 'onClick'");
    target.cont = view;
    // Kept so that unbind can remove the click listener from this view.
    view2131296354 = view;
    // The debouncing listener drops further clicks until the main thread re-enables clicks, so a
    // quick double tap reaches onClick only once.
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
    ColorsListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewColor = null;
    target.viewColorSelector = null;
    target.cont = null;

    view2131296354.setOnClickListener(null);
    view2131296354 = null;
  }
}
