/*
 * Finds eleven required views of EditVideoActivity, from the toolbar and seek bars to the recycler
 * views, pager, tabs and ad banner, casts each to its declared type and stores it in the
 * activity's field; unbind nulls them all again.
 */
package com.SoltaNia.PicVidShareCollage.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.SoltaNia.PicVidShareCollage.R;
import com.google.android.gms.ads.AdView;

public class EditVideoActivity_ViewBinding implements Unbinder {
  private EditVideoActivity target;

  /**
   * Searches the whole window from its decor view, so the content layout must already be set, or
   * the first required lookup throws.
   */
  @UiThread
  public EditVideoActivity_ViewBinding(EditVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws IllegalStateException when the id is missing from source or the view has
   * another type, so a layout change must keep these ids and types. colorsrecycle is read from
   * R.id.colors, not from an id of the same name.
   */
  @UiThread
  public EditVideoActivity_ViewBinding(EditVideoActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.textwidth = Utils.findRequiredViewAsType(source, R.id.textwidth, "field 'textwidth'", SeekBar.class);
    target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", RecyclerView.class);
    target.colorsrecycle = Utils.findRequiredViewAsType(source, R.id.colors, "field 'colorsrecycle'", RecyclerView.class);
    target.paintwidth = Utils.findRequiredViewAsType(source, R.id.paintwidth, "field 'paintwidth'", SeekBar.class);
    target.stickerview = Utils.findRequiredViewAsType(source, R.id.stickerview, "field 'stickerview'", LinearLayout.class);
    target.textstyle = Utils.findRequiredViewAsType(source, R.id.textstyle, "field 'textstyle'", RecyclerView.class);
    target.textcolor = Utils.findRequiredViewAsType(source, R.id.textcolor, "field 'textcolor'", RecyclerView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.sliding_tabs = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'sliding_tabs'", TabLayout.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditVideoActivity target = this.target;
    // Calling unbind twice fails here, since the first call clears target before it nulls the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.textwidth = null;
    target.frame = null;
    target.colorsrecycle = null;
    target.paintwidth = null;
    target.stickerview = null;
    target.textstyle = null;
    target.textcolor = null;
    target.viewpager = null;
    target.sliding_tabs = null;
    target.adView = null;
  }
}
