/*
 * Eleven clickable views, five of which are also fields, all call onClick with the clicked view,
 * so onClick separates them by id. unbind clears this level's fifteen fields and eleven listeners
 * and then calls super.unbind(), so teardown runs from subclass to base, the reverse of binding.
 */
package com.SoltaNia.PicVidShareCollage.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.SoltaNia.PicVidShareCollage.R;

/**
 * Butter Knife binding for PhotoGridFrag. The base class binding binds the shared collage views
 * first; this adds the grid screen's bars, panels and seek bars, and its OnClick views.
 */
public class PhotoGridFrag_ViewBinding extends BaseCollageFragment_ViewBinding {
  /**
   * Separate from the base binding's own target and needed for the same double-unbind check at
   * this level; it is set only after the super constructor returns.
   */
  private PhotoGridFrag target;

  /**
   * view2131296408 holds styles, and the fields ending 332, 309, 305, 304, 307, 308, 306, 326, 327
   * and 328 hold effects, background, bCloseColorSB, bClose, bGallery, bSwap, bEdit, cross,
   * crossbackground and crossborder, as the constructor assigns them.
   */
  private View view2131296408;

  private View view2131296332;

  private View view2131296309;

  private View view2131296305;

  private View view2131296304;

  private View view2131296307;

  private View view2131296308;

  private View view2131296306;

  private View view2131296326;

  private View view2131296327;

  private View view2131296328;

  @UiThread
  public PhotoGridFrag_ViewBinding(final PhotoGridFrag target, View source) {
    // The base views are bound before anything here; if a base lookup throws, none of this level's
    // fields or listeners are set.
    super(target, source);

    this.target = target;

    View view;
    // bSwap is found once, cast to TextView for the field and then given the listener, so the
    // field and the click source are the same view.
    view = Utils.findRequiredView(source, R.id.bSwap, "field 'bSwap' and method 'onClick'");
    target.bSwap = Utils.castView(view, R.id.bSwap, "field 'bSwap'", TextView.class);
    view2131296308 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // bottomBarEditImage, contBottomBar, sbCont, contBg and contBgColor are plain View, so their
    // layout type can change freely.
    target.bottomBarEditImage = Utils.findRequiredView(source, R.id.bottomBarEditImage, "field 'bottomBarEditImage'");
    target.contBottomBar = Utils.findRequiredView(source, R.id.contBottomBar, "field 'contBottomBar'");
    target.txtSwapDialog = Utils.findRequiredViewAsType(source, R.id.txtSwapDialog, "field 'txtSwapDialog'", TextView.class);
    // The three seek bars must be SeekBar or a subclass, or findRequiredViewAsType throws
    // IllegalStateException.
    target.sbBorderMargin = Utils.findRequiredViewAsType(source, R.id.sbBorderMargin, "field 'sbBorderMargin'", SeekBar.class);
    target.sbBorderRadius = Utils.findRequiredViewAsType(source, R.id.sbBorderRadius, "field 'sbBorderRadius'", SeekBar.class);
    target.sbBgColor = Utils.findRequiredViewAsType(source, R.id.sbBgColor, "field 'sbBgColor'", SeekBar.class);
    target.sbCont = Utils.findRequiredView(source, R.id.sbCont, "field 'sbCont'");
    target.contBg = Utils.findRequiredView(source, R.id.contBg, "field 'contBg'");
    target.contBgColor = Utils.findRequiredView(source, R.id.contBgColor, "field 'contBgColor'");
    // The field names differ from the ids: txtStyles is R.id.styles, txtEffects is R.id.effects
    // and txtBackground is R.id.background, so renaming an id means changing this lookup, not the
    // field.
    view = Utils.findRequiredView(source, R.id.styles, "field 'txtStyles' and method 'onClick'");
    target.txtStyles = Utils.castView(view, R.id.styles, "field 'txtStyles'", TextView.class);
    view2131296408 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.effects, "field 'txtEffects' and method 'onClick'");
    target.txtEffects = Utils.castView(view, R.id.effects, "field 'txtEffects'", TextView.class);
    view2131296332 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.background, "field 'txtBackground' and method 'onClick'");
    target.txtBackground = Utils.castView(view, R.id.background, "field 'txtBackground'", TextView.class);
    view2131296309 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cross, "field 'cross' and method 'onClick'");
    target.cross = Utils.castView(view, R.id.cross, "field 'cross'", ImageView.class);
    view2131296326 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.textlayoutnumber = Utils.findRequiredViewAsType(source, R.id.textlayoutnumber, "field 'textlayoutnumber'", TextView.class);
    // From here on the views get listeners only, with no fragment field, so onClick sees them only
    // as p0.
    view = Utils.findRequiredView(source, R.id.bCloseColorSB, "method 'onClick'");
    view2131296305 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bClose, "method 'onClick'");
    view2131296304 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bGallery, "method 'onClick'");
    view2131296307 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bEdit, "method 'onClick'");
    view2131296306 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.crossbackground, "method 'onClick'");
    view2131296327 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.crossborder, "method 'onClick'");
    view2131296328 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PhotoGridFrag target = this.target;
    // Rejects a repeated call before any already-null view field of this binding is dereferenced.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bSwap = null;
    target.bottomBarEditImage = null;
    target.contBottomBar = null;
    target.txtSwapDialog = null;
    target.sbBorderMargin = null;
    target.sbBorderRadius = null;
    target.sbBgColor = null;
    target.sbCont = null;
    target.contBg = null;
    target.contBgColor = null;
    target.txtStyles = null;
    target.txtEffects = null;
    target.txtBackground = null;
    target.cross = null;
    target.textlayoutnumber = null;

    // Listeners are removed in field-declaration order, which differs from binding order; each
    // pair touches only its own view.
    view2131296408.setOnClickListener(null);
    view2131296408 = null;
    view2131296332.setOnClickListener(null);
    view2131296332 = null;
    view2131296309.setOnClickListener(null);
    view2131296309 = null;
    view2131296305.setOnClickListener(null);
    view2131296305 = null;
    view2131296304.setOnClickListener(null);
    view2131296304 = null;
    view2131296307.setOnClickListener(null);
    view2131296307 = null;
    view2131296308.setOnClickListener(null);
    view2131296308 = null;
    view2131296306.setOnClickListener(null);
    view2131296306 = null;
    view2131296326.setOnClickListener(null);
    view2131296326 = null;
    view2131296327.setOnClickListener(null);
    view2131296327 = null;
    view2131296328.setOnClickListener(null);
    view2131296328 = null;

    // The base binding is torn down last, after this level has released everything it set.
    super.unbind();
  }
}
