/*
 * Shared base for collage-editing fragments. onCreate reads the chosen image paths from the
 * arguments and gets the utility singletons. onViewCreated sets the action bar and the layout
 * managers of the bound lists. setLayoutDefList fills the horizontal frames list with layout
 * definitions; a tap stores positionLayout and calls setLayoutDef, which is empty here.
 * openGallery opens the Matisse picker for images or videos. View fields stay null until the
 * ButterKnife binding fills them.
 */
package com.SoltaNia.PicVidShareCollage.ui;

import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.SoltaNia.PicVidShareCollage.R;
import com.SoltaNia.PicVidShareCollage.adapter.LayoutDefAdapter;
import com.SoltaNia.PicVidShareCollage.baseclass.BaseActivity;
import com.SoltaNia.PicVidShareCollage.model.LayoutDefinition;
import com.SoltaNia.PicVidShareCollage.utility.AppUtilityMethods;
import com.SoltaNia.PicVidShareCollage.utility.Constants;
import com.SoltaNia.PicVidShareCollage.utility.ICallBack;
import com.SoltaNia.PicVidShareCollage.utility.ImageUtility;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.util.ArrayList;

public class BaseCollageFragment extends Fragment {
    public static final String ACTION_EDIT = "ACTION_EDIT";
    protected LayoutDefinition oldSelectedLayoutDefinition;
    @Nullable
    @BindView(R.id.progressBar)
    protected ProgressBar progressBar;
    protected AppUtilityMethods appUtilityMethods;
    protected DisplayMetrics metrics;
    protected FrameLayout frameLayoutChild = null;
    protected ArrayList<String> imagesPaths;
    protected ImageUtility imageUtility;
    @Nullable
    @BindView(R.id.frame)
    protected FrameLayout frameLayout;

    @BindView(R.id.layoutlayout)
    protected LinearLayout layoutlayout;
    @BindView(R.id.rvFrames)
    protected RecyclerView rvFrames;
    public LayoutDefinition selectedDefinitionInAdapter;
    @BindView(R.id.colors)
    RecyclerView colors;
    private LayoutDefAdapter defAdapter;
    private TextView selectedTextView;
    public int positionLayout = 0;

    public boolean checkresult = false;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // imagesPaths stays null when there are no arguments or the key is absent, so any reader
        // of it must handle null.
        if (getArguments() != null && getArguments().containsKey(Constants.SELECTED_IMAGES)) {
            imagesPaths = getArguments().getStringArrayList(Constants.SELECTED_IMAGES);
        }
        appUtilityMethods = AppUtilityMethods.getInstance();
        imageUtility = ImageUtility.getInstance();
    }

    @Override
    public void onDestroyView() {
        ((BaseActivity) getActivity()).showMenuDone(false);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Frees the items of the last applied layout definition before the fragment goes away.
        destroyBitmaps();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.app_name);
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        super.onViewCreated(view, savedInstanceState);
        // metrics is only set here, so it is still null between onCreate and onViewCreated.
        metrics = appUtilityMethods.getDisplayMatrics(getActivity());
        // Frames scroll in one horizontal row, while colors form a grid five columns wide.
        if (rvFrames != null)
            rvFrames.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        if (colors != null)
            colors.setLayoutManager(new GridLayoutManager(getActivity(), 5));

    }

    protected void setLayoutDefList(ArrayList<LayoutDefinition> layoutDefinitions) {
        // The default selection is the first definition, or none when the list is empty.
        setLayoutDefList(layoutDefinitions, 0);
    }

    protected void setLayoutDefList(ArrayList<LayoutDefinition> layoutDefinitions, int selectedPosition) {
        // The adapter is rebuilt only when none exists yet or a different list object is passed.
        // The check compares references, not contents, so passing the same list again keeps the
        // current adapter and does not apply selectedPosition.
        if (defAdapter == null || layoutDefinitions != defAdapter.layoutDefinitions) {
            // Out-of-range positions flag nothing, for example position 3 on a list of three items
            // or -1.
            if (selectedPosition >= 0 && layoutDefinitions.size() > selectedPosition)
                layoutDefinitions.get(selectedPosition).isSelected = true;
            defAdapter = new LayoutDefAdapter(getActivity(), layoutDefinitions,this, new ICallBack() {
                @Override
                public void onComplete(Object result, int position) {
                    // The index is stored first, so positionLayout already holds the tapped
                    // position when the setLayoutDef hook runs.
                    positionLayout=position;
                    setLayoutDef((LayoutDefinition) result, position, false);
                }
            });
        }

        // The adapter is attached only when it differs from the current one, so an unchanged
        // adapter is not set again.
        if (rvFrames.getAdapter() != defAdapter) {
            rvFrames.setAdapter(defAdapter);
        }
    }

    /**
     * Hook for subclasses; it does nothing here. forceApply is always false when called from the
     * list tap.
     */
    protected void setLayoutDef(final LayoutDefinition selectedLayoutDefinition, int position, boolean forceApply) {

    }

    protected void destroyBitmaps() {

        // Stays null until a subclass assigns it, and then nothing is released.
        if (oldSelectedLayoutDefinition != null) {
            oldSelectedLayoutDefinition.destroyItems();
        }
    }


    /**
     * Sizes frameLayout to the definition's computed width and height, centres it horizontally and
     * returns the same params to the caller.
     */
    protected RelativeLayout.LayoutParams setLayoutParams(LayoutDefinition selectedLayoutDefinition) {
        Point point = selectedLayoutDefinition.getWidthHeight(getActivity());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(point.x, point.y);

        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        frameLayout.setLayoutParams(params);
        return params;
    }


    /**
     * Empty hook that subclasses may override to add text for the given action.
     */
    public void addTextView(String action) {
    }

    public void openGallery(int maxSelect, boolean selectEqualToMax,boolean count,boolean isVideoAlbum) {

        // A video album allows MPEG, MP4, 3GPP, 3GPP2 and QuickTime; otherwise only JPEG and PNG
        // are allowed. The selection comes back to this fragment with the
        // MainActivity.REQUEST_CODE_CHOOSE request code.
        Matisse.from(this)
                .choose(isVideoAlbum?MimeType.of(MimeType.MPEG,MimeType.MP4,MimeType.THREEGPP, MimeType.THREEGPP2, MimeType.QUICKTIME): MimeType.of(MimeType.JPEG,MimeType.PNG))
                .theme(R.style.Matisse_Zhihu)
                .countable(count)
                .maxSelectable(maxSelect)
                .selectEqualToMax(selectEqualToMax)
                .allowPreviewOnImageClick(false)
                .isVideoAlbum(isVideoAlbum)
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .forResult(MainActivity.REQUEST_CODE_CHOOSE);

    }
}
