/*
 * Looks up EditorFrag's views under the given root, casting each to the type of its field, and
 * attaches a debounced listener to thirteen clickable views. Every one of them calls the same
 * onClick with the clicked view, so onClick has to tell them apart by id. Each clickable view is
 * also kept in a private field of this binding. unbind nulls the twenty-five fragment fields, then
 * detaches and drops the thirteen listeners, and it throws if run a second time.
 */
package com.SoltaNia.PicVidShareCollage.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.SoltaNia.PicVidShareCollage.R;
import com.SoltaNia.PicVidShareCollage.view.Player;
import com.SoltaNia.PicVidShareCollage.view.TextureVideoView;

/**
 * Butter Knife binding for EditorFrag: copies its views into the fields and wires its clicks to
 * onClick.
 */
public class EditorFrag_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by the first unbind, which uses the null here to detect a
   * repeated call.
   */
  private EditorFrag target;

  /**
   * This and the twelve view fields below hold the clicked views only so unbind can remove their
   * listeners; each listener captures target, so a view left wired would keep the fragment
   * reachable.
   */
  private View viewcompressor;

  private View viewtext;

  private View viewsticker;

  private View viewspeed;

  private View viewtrim;

  private View viewmusic;

  private View viewivPlayPause;

  private View viewcontLandscape;

  private View viewadd;

  private View viewcontSquare;

  private View viewbg;

  private View viewcontVertical;

  private View viewshape;

  /**
   * There is no window-based constructor, so the caller passes the root view to search; every
   * field below stays null until this runs.
   */
  @UiThread
  public EditorFrag_ViewBinding(final EditorFrag target, View source) {
    this.target = target;

    // Reused for each view that gets a listener, so it is copied into its own field right after
    // the lookup.
    View view;
    target.edithorizontal = Utils.findRequiredViewAsType(source, R.id.edithorizontal, "field 'edithorizontal'", HorizontalScrollView.class);
    target.flMain = Utils.findRequiredViewAsType(source, R.id.flMain, "field 'flMain'", FrameLayout.class);
    target.flMain1 = Utils.findRequiredViewAsType(source, R.id.flMain1, "field 'flMain1'", RelativeLayout.class);
    // videoView and themeplayer use the custom Player and TextureVideoView classes; a layout that
    // declares a plain VideoView under these ids fails the type check and throws.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", Player.class);
    target.tvProgressTime = Utils.findRequiredViewAsType(source, R.id.tvProgressTime, "field 'tvProgressTime'", TextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tvDuration, "field 'tvDuration'", TextView.class);
    // ivPlayPause is both a field and a click source: it is found once as a plain View, cast with
    // castView for the field, and the same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.ivPlayPause, "field 'ivPlayPause' and method 'onClick'");
    target.ivPlayPause = Utils.castView(view, R.id.ivPlayPause, "field 'ivPlayPause'", ImageView.class);
    viewivPlayPause = view;
    // DebouncingOnClickListener passes p0, the clicked view, to doClick and drops further clicks
    // on any debounced view until the main thread has run the re-enable it posts after a click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.sbVideoHandler = Utils.findRequiredViewAsType(source, R.id.sbVideoHandler, "field 'sbVideoHandler'", SeekBar.class);
    // progressBar and viewDisable are bound as plain View, so any view type under those ids is
    // accepted.
    target.progressBar = Utils.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.ivLandscape = Utils.findRequiredViewAsType(source, R.id.ivLandscape, "field 'ivLandscape'", ImageView.class);
    target.ivSquare = Utils.findRequiredViewAsType(source, R.id.ivSquare, "field 'ivSquare'", ImageView.class);
    target.ivVertical = Utils.findRequiredViewAsType(source, R.id.ivVertical, "field 'ivVertical'", ImageView.class);
    target.tvLandscape = Utils.findRequiredViewAsType(source, R.id.tvLandscape, "field 'tvLandscape'", TextView.class);
    target.tvSquare = Utils.findRequiredViewAsType(source, R.id.tvSquare, "field 'tvSquare'", TextView.class);
    target.tvVertical = Utils.findRequiredViewAsType(source, R.id.tvVertical, "field 'tvVertical'", TextView.class);
    target.videolayout = Utils.findRequiredViewAsType(source, R.id.videolayout, "field 'videolayout'", RecyclerView.class);
    target.ivBlurBg = Utils.findRequiredViewAsType(source, R.id.ivBlurBg, "field 'ivBlurBg'", ImageView.class);
    target.swBlurBg = Utils.findRequiredViewAsType(source, R.id.swBlurBg, "field 'swBlurBg'", SwitchCompat.class);
    target.rvColors = Utils.findRequiredViewAsType(source, R.id.rvColors, "field 'rvColors'", RecyclerView.class);
    target.viewDisable = Utils.findRequiredView(source, R.id.viewDisable, "field 'viewDisable'");
    target.themeplayer = Utils.findRequiredViewAsType(source, R.id.themeplayer, "field 'themeplayer'", TextureVideoView.class);
    target.shapelayout = Utils.findRequiredViewAsType(source, R.id.shapelayout, "field 'shapelayout'", CardView.class);
    target.backgroundlayout = Utils.findRequiredViewAsType(source, R.id.backgroundlayout, "field 'backgroundlayout'", CardView.class);
    target.themeLayout = Utils.findRequiredViewAsType(source, R.id.themeLayout, "field 'themeLayout'", CardView.class);
    target.themerecycle = Utils.findRequiredViewAsType(source, R.id.themerecycle, "field 'themerecycle'", RecyclerView.class);
    // From here on, views are bound only for clicks; the fragment gets no field for them, so it
    // can reach them only through p0 in onClick.
    view = Utils.findRequiredView(source, R.id.compressor, "method 'onClick'");
    viewcompressor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text, "method 'onClick'");
    viewtext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sticker, "method 'onClick'");
    viewsticker = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.speed, "method 'onClick'");
    viewspeed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.trim, "method 'onClick'");
    viewtrim = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.music, "method 'onClick'");
    viewmusic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // contLandscape, contSquare and contVertical are click sources separate from the ivLandscape,
    // ivSquare and ivVertical fields bound above; onClick receives the contLandscape view, not
    // ivLandscape.
    view = Utils.findRequiredView(source, R.id.contLandscape, "method 'onClick'");
    viewcontLandscape = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add, "method 'onClick'");
    viewadd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.contSquare, "method 'onClick'");
    viewcontSquare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bg, "method 'onClick'");
    viewbg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.contVertical, "method 'onClick'");
    viewcontVertical = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shape, "method 'onClick'");
    viewshape = view;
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
    EditorFrag target = this.target;
    // Without this check, a repeated call would reach viewcompressor, already null, and fail with
    // a NullPointerException instead.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment outlive its view hierarchy without holding it;
    // EditorFrag code that runs after unbind must expect these to be null.
    target.edithorizontal = null;
    target.flMain = null;
    target.flMain1 = null;
    target.videoView = null;
    target.tvProgressTime = null;
    target.tvDuration = null;
    target.ivPlayPause = null;
    target.sbVideoHandler = null;
    target.progressBar = null;
    target.ivLandscape = null;
    target.ivSquare = null;
    target.ivVertical = null;
    target.tvLandscape = null;
    target.tvSquare = null;
    target.tvVertical = null;
    target.videolayout = null;
    target.ivBlurBg = null;
    target.swBlurBg = null;
    target.rvColors = null;
    target.viewDisable = null;
    target.themeplayer = null;
    target.shapelayout = null;
    target.backgroundlayout = null;
    target.themeLayout = null;
    target.themerecycle = null;

    // Setting null removes the listener that captured target; the field is then dropped so the
    // binding holds no view either.
    viewcompressor.setOnClickListener(null);
    viewcompressor = null;
    viewtext.setOnClickListener(null);
    viewtext = null;
    viewsticker.setOnClickListener(null);
    viewsticker = null;
    viewspeed.setOnClickListener(null);
    viewspeed = null;
    viewtrim.setOnClickListener(null);
    viewtrim = null;
    viewmusic.setOnClickListener(null);
    viewmusic = null;
    viewivPlayPause.setOnClickListener(null);
    viewivPlayPause = null;
    viewcontLandscape.setOnClickListener(null);
    viewcontLandscape = null;
    viewadd.setOnClickListener(null);
    viewadd = null;
    viewcontSquare.setOnClickListener(null);
    viewcontSquare = null;
    viewbg.setOnClickListener(null);
    viewbg = null;
    viewcontVertical.setOnClickListener(null);
    viewcontVertical = null;
    viewshape.setOnClickListener(null);
    viewshape = null;
  }
}
