/*
 * Binds PlayVideo's views for six numbered slots plus a scroll view. Each slot's four click views
 * call OnClick with the clicked view, 24 listeners in all, so OnClick has to read p0's id to learn
 * both the action and the slot. The four lists each get six elements, and index i in any of them
 * belongs to slot i + 1. unbind nulls the scroll view and the lists, detaches all 24 listeners and
 * throws if called twice.
 */
package com.SoltaNia.PicVidShareCollage.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.SoltaNia.PicVidShareCollage.R;

/**
 * Butter Knife binding for PlayVideo: the six slots' lists, the scroll view, and OnClick on the
 * trim, play, video and cover views of every slot.
 */
public class PlayVideo_ViewBinding implements Unbinder {
  /**
   * Set here and nulled by the first unbind, whose null check then rejects a second call.
   */
  private PlayVideo target;

  /**
   * view2131296420 through view2131296425 hold trim1 to trim6, kept only so unbind can remove
   * their listeners.
   */
  private View view2131296420;

  private View view2131296421;

  private View view2131296422;

  private View view2131296423;

  private View view2131296424;

  private View view2131296425;

  /**
   * view2131296370 through view2131296375 hold play1 to play6; the same views are also gathered
   * into the play list.
   */
  private View view2131296370;

  private View view2131296371;

  private View view2131296372;

  private View view2131296373;

  private View view2131296374;

  private View view2131296375;

  /**
   * view2131296441 through view2131296446 hold video1 to video6, which are also the elements of
   * the videos list.
   */
  private View view2131296441;

  private View view2131296442;

  private View view2131296443;

  private View view2131296444;

  private View view2131296445;

  private View view2131296446;

  /**
   * view2131296293 through view2131296298 hold videoCover1 to videoCover6; these covers have no
   * fragment field or list, so OnClick is the fragment's only access to them.
   */
  private View view2131296293;

  private View view2131296294;

  private View view2131296295;

  private View view2131296296;

  private View view2131296297;

  private View view2131296298;

  /**
   * No decor-view constructor exists, so the caller supplies the root; every lookup below is
   * required and throws IllegalStateException if its id is missing.
   */
  @UiThread
  public PlayVideo_ViewBinding(final PlayVideo target, View source) {
    this.target = target;

    View view;
    // The listeners capture the final target parameter, so each wired view keeps the fragment
    // reachable until unbind sets its listener to null.
    view = Utils.findRequiredView(source, R.id.trim1, "method 'OnClick'");
    view2131296420 = view;
    // The debouncing listener drops clicks on any debounced view until the main thread has run the
    // re-enable it posts after a click, so taps on, say, play1 and then trim1 before that
    // re-enable runs give one OnClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.trim2, "method 'OnClick'");
    view2131296421 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.trim3, "method 'OnClick'");
    view2131296422 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.trim4, "method 'OnClick'");
    view2131296423 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.trim5, "method 'OnClick'");
    view2131296424 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // trim6 is the last trim view; a seventh slot would need a new id, field, listener and unbind
    // pair, plus an entry in each list.
    view = Utils.findRequiredView(source, R.id.trim6, "method 'OnClick'");
    view2131296425 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // play1 to play6 are bound for clicks here and bound again below as ImageView for the play
    // list; both lookups return the same view.
    view = Utils.findRequiredView(source, R.id.play1, "method 'OnClick'");
    view2131296370 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.play2, "method 'OnClick'");
    view2131296371 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.play3, "method 'OnClick'");
    view2131296372 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.play4, "method 'OnClick'");
    view2131296373 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.play5, "method 'OnClick'");
    view2131296374 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.play6, "method 'OnClick'");
    view2131296375 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // video1 to video6 only have to exist here; the VideoView type is checked later, when the
    // videos list is built.
    view = Utils.findRequiredView(source, R.id.video1, "method 'OnClick'");
    view2131296441 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video2, "method 'OnClick'");
    view2131296442 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video3, "method 'OnClick'");
    view2131296443 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video4, "method 'OnClick'");
    view2131296444 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video5, "method 'OnClick'");
    view2131296445 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video6, "method 'OnClick'");
    view2131296446 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // videoCover ids are bound for clicks only; nothing below reads them.
    view = Utils.findRequiredView(source, R.id.videoCover1, "method 'OnClick'");
    view2131296293 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.videoCover2, "method 'OnClick'");
    view2131296294 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.videoCover3, "method 'OnClick'");
    view2131296295 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.videoCover4, "method 'OnClick'");
    view2131296296 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.videoCover5, "method 'OnClick'");
    view2131296297 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.videoCover6, "method 'OnClick'");
    view2131296298 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // scrollView must be a ScrollView or a subclass; it is the only single-view field this binding
    // sets.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // Utils.listOf keeps the argument order, so layouts.get(0) is layout1 and layouts.get(5) is
    // layout6; the same index lines up with videos, play and trimText.
    target.layouts = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.layout1, "field 'layouts'", CardView.class),
        Utils.findRequiredViewAsType(source, R.id.layout2, "field 'layouts'", CardView.class),
        Utils.findRequiredViewAsType(source, R.id.layout3, "field 'layouts'", CardView.class),
        Utils.findRequiredViewAsType(source, R.id.layout4, "field 'layouts'", CardView.class),
        Utils.findRequiredViewAsType(source, R.id.layout5, "field 'layouts'", CardView.class),
        Utils.findRequiredViewAsType(source, R.id.layout6, "field 'layouts'", CardView.class));
    // Each element must be a VideoView, so a custom video class in the layout has to extend it.
    target.videos = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.video1, "field 'videos'", VideoView.class),
        Utils.findRequiredViewAsType(source, R.id.video2, "field 'videos'", VideoView.class),
        Utils.findRequiredViewAsType(source, R.id.video3, "field 'videos'", VideoView.class),
        Utils.findRequiredViewAsType(source, R.id.video4, "field 'videos'", VideoView.class),
        Utils.findRequiredViewAsType(source, R.id.video5, "field 'videos'", VideoView.class),
        Utils.findRequiredViewAsType(source, R.id.video6, "field 'videos'", VideoView.class));
    // play holds the same six views that carry the play1 to play6 listeners, so hiding one through
    // the list also hides a click target.
    target.play = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.play1, "field 'play'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.play2, "field 'play'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.play3, "field 'play'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.play4, "field 'play'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.play5, "field 'play'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.play6, "field 'play'", ImageView.class));
    // trimText comes from the needtoTrim ids, not the trim ones: trimText.get(2) is needtoTrim3,
    // while trim3 is the click view held in view2131296422.
    target.trimText = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.needtoTrim1, "field 'trimText'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.needtoTrim2, "field 'trimText'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.needtoTrim3, "field 'trimText'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.needtoTrim4, "field 'trimText'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.needtoTrim5, "field 'trimText'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.needtoTrim6, "field 'trimText'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading and clearing target first means a second call throws here, before the already-null
    // view fields would be dereferenced.
    PlayVideo target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the lists drops the fragment's references to all 24 list elements at once; the
    // elements themselves are not changed.
    target.scrollView = null;
    target.layouts = null;
    target.videos = null;
    target.play = null;
    target.trimText = null;

    // Every view field that gets a listener in the constructor appears here, in declaration order;
    // a new click binding needs its own pair of lines here, or its listener keeps holding the
    // fragment.
    view2131296420.setOnClickListener(null);
    view2131296420 = null;
    view2131296421.setOnClickListener(null);
    view2131296421 = null;
    view2131296422.setOnClickListener(null);
    view2131296422 = null;
    view2131296423.setOnClickListener(null);
    view2131296423 = null;
    view2131296424.setOnClickListener(null);
    view2131296424 = null;
    view2131296425.setOnClickListener(null);
    view2131296425 = null;
    view2131296370.setOnClickListener(null);
    view2131296370 = null;
    view2131296371.setOnClickListener(null);
    view2131296371 = null;
    view2131296372.setOnClickListener(null);
    view2131296372 = null;
    view2131296373.setOnClickListener(null);
    view2131296373 = null;
    view2131296374.setOnClickListener(null);
    view2131296374 = null;
    view2131296375.setOnClickListener(null);
    view2131296375 = null;
    view2131296441.setOnClickListener(null);
    view2131296441 = null;
    view2131296442.setOnClickListener(null);
    view2131296442 = null;
    view2131296443.setOnClickListener(null);
    view2131296443 = null;
    view2131296444.setOnClickListener(null);
    view2131296444 = null;
    view2131296445.setOnClickListener(null);
    view2131296445 = null;
    view2131296446.setOnClickListener(null);
    view2131296446 = null;
    view2131296293.setOnClickListener(null);
    view2131296293 = null;
    view2131296294.setOnClickListener(null);
    view2131296294 = null;
    view2131296295.setOnClickListener(null);
    view2131296295 = null;
    view2131296296.setOnClickListener(null);
    view2131296296 = null;
    view2131296297.setOnClickListener(null);
    view2131296297 = null;
    view2131296298.setOnClickListener(null);
    view2131296298 = null;
  }
}
