/*
 * Shows the selected videos inside a chosen collage layout and, on Done, renders that layout into
 * one video file with ffmpeg. onCreate loads the layouts keyed by the number of selected paths,
 * and onViewCreated applies the first or previously used one through setLayoutDef. setLayoutDef
 * calls addImageView for each frame, which stacks a playing VideoView over a blurred still inside
 * a CustomClipView; the margin and radius seek bars then adjust those clip views. compressImage
 * starts a chain in which blurClip processes one frame per call into a temp file, overlayClips
 * then builds a filter_complex command, and createCollage runs it and opens EditVideoActivity with
 * the result. padding, colorText, files, videoDetails, isLongest and the doneclick guard are
 * shared along that path, so preview settings and export settings stay in step.
 */
package com.SoltaNia.PicVidShareCollage.ui;

import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.SoltaNia.PicVidShareCollage.R;
import com.SoltaNia.PicVidShareCollage.adapter.BackgroundAdapter;
import com.SoltaNia.PicVidShareCollage.adapter.ColorsListAdapter;
import com.SoltaNia.PicVidShareCollage.baseclass.BaseActivity;
import com.SoltaNia.PicVidShareCollage.component.BlurBuilder;
import com.SoltaNia.PicVidShareCollage.component.CustomClipView;
import com.SoltaNia.PicVidShareCollage.component.EpEditorCustom;
import com.SoltaNia.PicVidShareCollage.model.Frame;
import com.SoltaNia.PicVidShareCollage.model.LayoutDefMain;
import com.SoltaNia.PicVidShareCollage.model.LayoutDefinition;
import com.SoltaNia.PicVidShareCollage.model.SaveSerializableFile;
import com.SoltaNia.PicVidShareCollage.model.Sticker;
import com.SoltaNia.PicVidShareCollage.model.VideoDetail;
import com.SoltaNia.PicVidShareCollage.utility.ICallBack;
import com.SoltaNia.PicVidShareCollage.utility.ImageUtility;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.timqi.sectorprogressview.ColorfulRingProgressView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class PhotoGridFrag extends BaseCollageFragment {

    /**
     * Multiplier for a frame's requested size in the no-path branch of setImageParams: reqWidth =
     * width * scale * 3.
     */
    private final float extraScale = 3f;
    /**
     * Horizontal layout-to-screen factor, reassigned by setLayoutDef to scalew each time a layout
     * is applied.
     */
    private float scale = 1f;
    /**
     * Gap in pixels applied as a margin to every non-blur clip view, and also used by the export:
     * subtracted from each frame size and added to each offset and to the canvas size. It also
     * seeds the margin seek bar.
     */
    private int padding = 3;
    /**
     * Corner radius copied into each non-blur CustomClipView by setRadius, and the starting value
     * of the radius seek bar.
     */
    private int radius = 0;
    private int bgRes;
    private BackgroundAdapter bgAdapter;
    @BindView(R.id.bSwap)
    TextView bSwap;
    @BindView(R.id.bottomBarEditImage)
    View bottomBarEditImage;
    @BindView(R.id.contBottomBar)
    View contBottomBar;
    @BindView(R.id.txtSwapDialog)
    TextView txtSwapDialog;
    /**
     * Set by goToEdit; changeImage(Bitmap) marks the frame as edited only when this equals
     * ACTION_EDIT, then resets it to null so the flag is applied once.
     */
    private String action;
    /**
     * Set true by the swap button and false when the edit bar closes.
     */
    private boolean swap;
    @BindView(R.id.sbBorderMargin)
    SeekBar sbBorderMargin;
    @BindView(R.id.sbBorderRadius)
    SeekBar sbBorderRadius;
    @BindView(R.id.sbBgColor)
    SeekBar sbBgColor;
    @BindView(R.id.sbCont)
    View sbCont;
    /**
     * Temp mp4 outputs, one per frame index. The first blurClip call fills the list, each step
     * writes its own entry, and overlayClips passes them in order as the ffmpeg inputs.
     */
    private ArrayList<File> files;
    /**
     * Per-path metadata rebuilt by setVideoDetails at the start of each export and read by
     * blurClip at the frame index.
     */
    private ArrayList<VideoDetail> videoDetails;

    EpEditorCustom epEditorCustom;
    @BindView(R.id.contBg)
    View contBg;
    @BindView(R.id.contBgColor)
    View contBgColor;
    @BindView(R.id.styles)
    TextView txtStyles;
    @BindView(R.id.effects)
    TextView txtEffects;
    @BindView(R.id.background)
    TextView txtBackground;
    @BindView(R.id.cross)
    ImageView cross;
    @BindView(R.id.textlayoutnumber)
    TextView textlayoutnumber;
    /**
     * Layouts from the first category of the frame list loaded for the current number of paths;
     * positionLayout indexes into this list.
     */
    private ArrayList<LayoutDefinition> layoutDefinitions;
    /**
     * Every VideoView created for the current layout. setLayoutDef clears it, onResume restarts
     * its entries and compressImage pauses them before export.
     */
    private ArrayList<VideoView> videoViews;
    /**
     * ffmpeg colour string for the collage's base canvas, refreshed whenever a colour is picked.
     */
    String colorText;
    /**
     * One flag per frame index. overlayClips adds shortest=1 only to overlays whose flag is true,
     * and setLayoutDef appends entries and sets the one at currentPosition.
     */
    private ArrayList<Boolean> isLongest;
    InterstitialAd interstitial;
    private ArrayList<Sticker> stickers;
    private boolean isFirstTimeColorViewShown;
    /**
     * Frame targeted by changeImage and goToEdit; deselectFrame resets it to null.
     */
    private Frame selectedFrame;
    private Frame oldSelectedFrame;
    private PopupWindow popupMessage;
    /**
     * Index read from the "checkPosition" argument (default 0) and marked in isLongest.
     */
    int currentPosition = 0;


    // Builds an ffmpeg color string in 0xRRGGBBAA form

    public String toARGBString(int color) {
        // Each channel becomes two lowercase hex digits, joined as red, green, blue, alpha.
        // Example: opaque pure red gives alpha "ff", red "ff", green "0" padded to "00", blue
        // "00", so the result is "0xff0000ff".
        String alpha = Integer.toHexString(Color.alpha(color));
        String red = Integer.toHexString(Color.red(color));
        String green = Integer.toHexString(Color.green(color));
        String blue = Integer.toHexString(Color.blue(color));

        // Integer.toHexString drops leading zeros, so a channel value of 5 would give "5". Without
        // padding, the channels after it would shift and the string would decode as a different
        // colour.
        if (alpha.length() == 1)
            alpha = "0" + alpha;
        if (red.length() == 1)
            red = "0" + red;
        if (green.length() == 1)
            green = "0" + green;
        if (blue.length() == 1)
            blue = "0" + blue;

        return "0x" + red + green + blue + alpha;

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The interstitial starts loading now so it may be ready by the time createCollage
        // succeeds. That is the only place it is shown, and only if it has loaded.
        interstitial = new InterstitialAd(getActivity());
        interstitial.setAdUnitId(getResources().getString(R.string.add_idntra));
        interstitial.loadAd(new AdRequest.Builder().build());
        videoDetails = new ArrayList<>();
        // getArguments() must return a bundle here or this line throws.
        currentPosition = getArguments().getInt("checkPosition", 0);
        files = new ArrayList<>();
        viewsText = new ArrayList<>();
        isLongest = new ArrayList<>();
        epEditorCustom = EpEditorCustom.getInstance();
        // colorPosition is still 0 at this point, so the export colour starts as bgs[0] until the
        // colour picker changes it.
        colorText = toARGBString(ContextCompat.getColor(getActivity(), bgs[colorPosition]));
        videoViews = new ArrayList<>();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;
        // The layout set is chosen by how many paths were selected. Only the first category's
        // definitions are used, and their count drives the "n/N" counter.
        LayoutDefMain layoutDefMain = SaveSerializableFile.getInstance().getFrameList(getActivity(), (imagesPaths.size()));
        layoutDefinitions = layoutDefMain.categories.get(0).layoutDefinitions;
        bgRes = 0;
    }

    @Override
    public void onDestroyView() {
        // Panels are hidden and the first-frame blur bitmap is recycled before the view tree goes
        // away. The recycle check keeps a repeat call from recycling twice.
        hidePopup();
        if (blurBitmap != null && !blurBitmap.isRecycled()) {
            blurBitmap.recycle();
        }
        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().show();
        ((BaseActivity) getActivity()).showMenuDone(true);
        ((BaseActivity) getActivity()).showMenuHome(false);
        ((BaseActivity) getActivity()).showMenuReset(false);
        ((MainActivity)getActivity()).showAdView();
        ((BaseActivity) getActivity()).setSaveButton(true);

        // The inflated view must be bound by ButterKnife before onViewCreated touches any
        // @BindView field.
        View view = inflater.inflate(R.layout.frag_photo_collage, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The counter starts at the first layout; setLayoutDef rewrites it with the applied
        // position.
        textlayoutnumber.setText("1/" + layoutDefinitions.size());
        // With only one path there is nothing to swap, so the swap button is removed.
        if (imagesPaths.size() == 1) {
            bSwap.setVisibility(View.GONE);
        }

        isFirstTimeColorViewShown = true;
        initPopup();

        // Progress is set before the listeners are attached, so these initial values do not call
        // setMargin or setRadius before any layout views exist.
        sbBorderMargin.setProgress(padding);
        sbBorderRadius.setProgress(radius);
        sbBorderMargin.setOnSeekBarChangeListener(seekBarChangeListener);
        sbBorderRadius.setOnSeekBarChangeListener(seekBarChangeListener);

        // After the view is recreated, the layout used before is rebuilt with forceApply, because
        // the old frame views were discarded with the previous view tree.
        if (oldSelectedLayoutDefinition == null) {
            setLayoutDef(layoutDefinitions.get(0), 0, false);
        } else {
            setLayoutDef(oldSelectedLayoutDefinition, positionLayout, true);
        }

        // Opens the styles panel and fills the layout list. hidePopup at the end of this method
        // hides the panel again, so only the list contents remain.
        onClick(txtStyles);


        setBgList();
        frameLayout.setBackgroundResource(R.color
                .white);

        // Picking a colour clears blurcheck, paints the preview container and updates colorText,
        // so the exported canvas uses the same colour as the preview.
        ColorsListAdapter coloradapter = new ColorsListAdapter(getActivity(), new ICallBack() {
            @Override
            public void onComplete(Object object, int position) {
                colorPosition = position;
                blurcheck = false;
                frameLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), bgs[colorPosition]));
                colorText = toARGBString(ContextCompat.getColor(getActivity(), bgs[colorPosition]));
            }
        });
        colors.setAdapter(coloradapter);
        hidePopup();
    }

    private void initPopup() {
    }

    /**
     * Hides all four option panels: background, background colour, layouts and effects.
     */
    protected void hidePopup() {
        contBg.setVisibility(View.GONE);
        contBgColor.setVisibility(View.GONE);
        layoutlayout.setVisibility(View.GONE);
        sbCont.setVisibility(View.GONE);
    }

    @Override
    protected void setLayoutDef(LayoutDefinition selectedLayoutDefinition, int position, boolean forceApply) {
        boolean isAllShapes = true;

        if (selectedLayoutDefinition != oldSelectedLayoutDefinition || forceApply) {
            positionLayout = position;
            textlayoutnumber.setText((position + 1) + "/" + layoutDefinitions.size());
            // Bitmaps tied to the previous frames are released before their views are removed and
            // the new frames are built.
            destroyBitmaps();
            oldSelectedLayoutDefinition = selectedLayoutDefinition;
            frameLayout.removeAllViews();
            RelativeLayout.LayoutParams params = setLayoutParams(selectedLayoutDefinition);
            frameLayoutChild = new FrameLayout(getActivity());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            frameLayoutChild.setLayoutParams(layoutParams);

            Drawable frame = selectedLayoutDefinition.getForegroundDrawable(getResources());
            if (frame != null)
                frameLayoutChild.setForeground(frame);

            frameLayout.addView(frameLayoutChild);
            // Converts layout units to screen pixels per axis. Example: a 1080-pixel container and
            // a layout width of 540 give scalew 2, so a frame at x = 100 is placed at 200 px.
            float scalew = params.width / selectedLayoutDefinition.width;
            float scaleh = params.height / selectedLayoutDefinition.height;
            // Only the horizontal factor is kept, and it is later used for requested image sizes.
            scale = scalew;
            if (videoViews != null && videoViews.size() > 0) {
                videoViews.clear();
            }

            for (int i = 0; i < selectedLayoutDefinition.frames.size(); i++) {
                // Adds one flag per frame of this layout, all false until currentPosition is
                // marked below.
                isLongest.add(false);
                Frame curImage = selectedLayoutDefinition.frames.get(i);
                String path;
                // When there are fewer paths than frames, extra frames reuse the first path.
                // Example: 2 paths and 3 frames put path 0 into frame 2.
                if (imagesPaths.size() - 1 < i) {
                    path = imagesPaths.get(0);
                } else {
                    path = imagesPaths.get(i);
                }
                addImageView(curImage, scalew, scaleh, path, frameLayoutChild);
                // isAllShapes stays true only if every frame has a path or is a blur frame. In
                // that case the radius slider is disabled, since there are no plain rectangular
                // frames to round.
                if (curImage.path == null) {
                    if (!curImage.isBlur) {
                        isAllShapes = false;
                    }
                }
            }
            // Marks the frame at the "checkPosition" argument, which decides which overlay in
            // overlayClips gets shortest=1. currentPosition must be a valid index into isLongest or
            // this throws.
            isLongest.set(currentPosition,true);
            // Tapping the empty area of the collage closes the panels and the edit bar and clears
            // the selection.
            frameLayoutChild.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hidePopup();
                    closeEditViewAndDeselectSelectedImage();
                }
            });
            // The current margin and radius are reapplied, because the clip views were just
            // created without them.
            setMargin(padding);
            setRadius(radius);

            if (isAllShapes) {
                sbBorderRadius.setEnabled(false);
            } else {
                sbBorderRadius.setEnabled(true);
            }
        }
    }


    /**
     * Wraps the frame's path in a drawable whose standard size is the frame's width and height,
     * tinted red through SRC_IN so only the shape's own pixels take the colour.
     */
    private Drawable createShapeDrawable(Frame curImage, Path shapeOriginal) {
        PathShape ps = new PathShape(shapeOriginal, curImage.width, curImage.height);
        ShapeDrawable d = new ShapeDrawable();
        d.setShape(ps);
        d.setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
        return d;
    }

    /**
     * Builds one frame: an outer FrameLayout sized and positioned by the scaled frame box, a
     * CustomClipView filling it, and inside that a blurred still under a VideoView. setMargin,
     * setRadius and deselectFrame later reach the clip view as the VideoView's parent.
     */
    private void addImageView(Frame curImage, float scalew, float scaleh, String imagePath, FrameLayout container) {

        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (curImage.width * scalew), (int) (curImage.height * scaleh));
        FrameLayout frameLayoutPadding = new FrameLayout(getActivity());
        frameLayoutPadding.setX(curImage.x * scalew);
        frameLayoutPadding.setY(curImage.y * scaleh);
        frameLayoutPadding.setLayoutParams(params);
        FrameLayout.LayoutParams clipParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        CustomClipView frameLayoutForMargin = new CustomClipView(curImage, getActivity());
        frameLayoutForMargin.setLayoutParams(clipParams);
        // firstcheck is cleared here and is not set back in this class, so only the first frame
        // built during the fragment's life produces blurBitmap.
        if (firstcheck) {
            firstcheck = false;
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(imagePath);
            Bitmap image = mmr.getFrameAtTime();
            try {
                mmr.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Bitmap bitmap = imageUtility.getExactSizeBitmap(image,
                    params.width, params.height);
            Bitmap blur = BlurBuilder.blur(getActivity(), bitmap);
            if (image != null && !image.isRecycled()) {
                image.recycle();
                image = null;
            }


            // Sizes the blurred still to cover the frame box while keeping its aspect ratio.
            // Example: a 1920x1080 frame in a 500x400 box has ratio 1.778, so l = 400 and k = 711;
            // since k ≥ 500 it stays.
            float BitmapRatio = (float) blur.getWidth() / (float) blur.getHeight();
            float k, l;
            if (blur.getWidth() > blur.getHeight()) {
                l = params.height;
                k = l * BitmapRatio;
                if (k < params.width) {
                    k = params.width;
                    l = k / BitmapRatio;
                }
            } else {
                k = params.width;
                l = k / BitmapRatio;
                if (l < params.height) {
                    l = params.height;
                    k = l * BitmapRatio;
                }
            }

            // The cover size is then enlarged by 20%: in the example it becomes 853x480, with left
            // = (500 − 853) / 2 = −176.5 and top = (400 − 480) / 2 = −40, so the image stays
            // centred and overhangs every side.
            k = k * 1.2f;
            l = l * 1.2f;

            float left = (params.width - k) / 2;
            float top = (params.height - l) / 2;

            blur = Bitmap.createScaledBitmap(blur, (int) k, (int) l, true);


            // An opaque white mask is scaled to the box size. Drawing the blur with SRC_IN keeps
            // only pixels where the mask is opaque, which crops the overhang to exactly the box.
            Bitmap shape = Bitmap.createBitmap((int) k, (int) l, Bitmap.Config.ARGB_8888);
            shape.eraseColor(Color.WHITE);
            shape = Bitmap.createScaledBitmap(shape, params.width, params.height, true);
            Bitmap result = shape.copy(shape.getConfig(), true);
            Canvas mCanvas = new Canvas(result);
            Paint photoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            photoPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            mCanvas.drawBitmap(blur, left, top, photoPaint);
            blur.recycle();
            // Kept so onDestroyView can recycle it.
            blurBitmap = result;
        }
        VideoView imageView;
        ImageView imageView2;
        // Blur frames get their video path directly, while other frames go through setImageParams
        // after setDetails. Both kinds get a blurred still and are added to videoViews.
        if (curImage.isBlur) {
            imageView = new VideoView(getActivity());
            imageView2 = new ImageView(getActivity());
            imageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(imagePath);
            Bitmap image = mmr.getFrameAtTime();
            try {
                mmr.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Bitmap bitmap = imageUtility.getExactSizeBitmap(image,
                    params.width, params.height);
            Bitmap blur = BlurBuilder.blur(getActivity(), bitmap);
            FrameLayout.LayoutParams videoParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            FrameLayout.LayoutParams blurParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            videoParams.gravity = Gravity.CENTER;
            imageView.setLayoutParams(videoParams);
            imageView2.setLayoutParams(blurParams);

            imageView.setVideoPath(imagePath);
            imageView.start();
            MediaController mc = new MediaController(getActivity());
            mc.setMediaPlayer(imageView);
            imageView.setMediaController(mc);
            // Later code reaches this frame's video through curImage.imageView.
            curImage.setDetails(imagePath, imageView);
            curImage.bitmap = blur;
            imageView2.setImageBitmap(curImage.bitmap);
            videoViews.add(imageView);
        } else {

            imageView = new VideoView(getActivity());
            imageView2 = new ImageView(getActivity());
            imageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);

            curImage.setDetails(imagePath, imageView);
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(imagePath);
            Bitmap image = mmr.getFrameAtTime();
            try {
                mmr.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Bitmap bitmapBlur = imageUtility.getExactSizeBitmap(image,
                    params.width, params.height);
            Bitmap blur = BlurBuilder.blur(getActivity(), bitmapBlur);
            curImage.bitmap = blur;
            FrameLayout.LayoutParams videoParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            FrameLayout.LayoutParams blurParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            videoParams.gravity = Gravity.CENTER;
            imageView.setLayoutParams(videoParams);
            imageView2.setLayoutParams(blurParams);
            setImageParams(curImage);
            imageView2.setImageBitmap(curImage.bitmap);
            videoViews.add(imageView);
        }
        // The still is added first so the VideoView draws above it. The still fills whatever the
        // centred video leaves uncovered.
        frameLayoutForMargin.addView(imageView2);
        frameLayoutForMargin.addView(imageView);
        // The nesting video → CustomClipView → positioned FrameLayout → container is what the
        // getParent() casts in setMargin, setRadius and deselectFrame rely on.
        frameLayoutPadding.addView(frameLayoutForMargin);
        container.addView(frameLayoutPadding);

    }

    /**
     * Composite blur of the first frame built by addImageView; recycled in onDestroyView.
     */
    Bitmap blurBitmap;

    /**
     * Creates the background adapter once; later calls keep the existing one.
     */
    public void setBgList() {

        if (bgAdapter == null) {
            bgAdapter = new BackgroundAdapter(getActivity(), setBgCallback);
        }
    }

    /**
     * Ignored while blurcheck is true. Position 0 paints the container with the currently selected
     * palette colour.
     */
    private ICallBack setBgCallback = new ICallBack() {
        @Override
        public void onComplete(Object object, int position) {
            if (!blurcheck) {
                bgPosition = position;
                if (bgPosition == 0) {
                    frameLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), bgs[colorPosition]));
                }
            }
        }
    };

    /**
     * Both branches pause the frame's video if it is playing, reload it from imagePath, restart it
     * and attach a fresh MediaController. The no-path branch also records a requested size.
     * Example: width 200 and scale 2 give reqWidth 200 × 2 × 3 = 1200.
     */
    private void setImageParams(Frame curImage) {
        if (curImage.imagePath != null) {
            if (curImage.imageView.isPlaying()) {
                curImage.imageView.pause();
            }
            curImage.imageView.setVideoPath(curImage.imagePath);
            curImage.imageView.start();
            MediaController mc = new MediaController(getActivity());
            mc.setMediaPlayer(curImage.imageView);
            curImage.imageView.setMediaController(mc);
        } else {
            curImage.reqWidth = (int) (curImage.width * scale * extraScale);
            curImage.reqHeight = (int) (curImage.height * scale * extraScale);

            if (curImage.imageView.isPlaying()) {
                curImage.imageView.pause();
            }
            curImage.imageView.setVideoPath(curImage.imagePath);
            curImage.imageView.start();
            MediaController mc = new MediaController(getActivity());
            mc.setMediaPlayer(curImage.imageView);
            curImage.imageView.setMediaController(mc);

        }
    }

    /**
     * Replaces the selected frame's clip with the first of the given paths. Does nothing when no
     * frame is selected, and an empty list throws.
     */
    public void changeImage(ArrayList<String> paths) {

        if (selectedFrame != null) {
            if (selectedFrame.bitmap != null) {
                if (!selectedFrame.bitmap.isRecycled()) {
                    // The old still is recycled and the edited flag cleared, since they belonged
                    // to the replaced clip.
                    selectedFrame.bitmap.recycle();
                    selectedFrame.bitmap = null;
                    selectedFrame.isEdited = false;
                }
            }
            for (int i = 0; i < imagesPaths.size(); i++) {
                // Only the first entry equal to the old path is replaced, at the same index, so
                // the export reads the new clip in that slot. Other entries with the same path
                // keep the old one.
                if (imagesPaths.get(i).equals(selectedFrame.imagePath)) {
                    imagesPaths.remove(i);
                    imagesPaths.add(i, paths.get(0));
                    break;
                }
            }

            selectedFrame.imagePath = paths.get(0);
            setImageParams(selectedFrame);
        }
    }

    public void changeImage(Bitmap bitmap) {
        // selectedFrame must be non-null when this overload is called.
        selectedFrame.bitmap = bitmap;
        if (action != null && action.equals(ACTION_EDIT)) {
            selectedFrame.isEdited = true;
            action = null;
        }

        setImageParams(selectedFrame);
    }

    private boolean editClicked;
    /**
     * firstcheck limits the first-frame blur build to one run. blurcheck, while true, makes the
     * background callback ignore picks.
     */
    boolean firstcheck = true, blurcheck = false;
    /**
     * colorPosition indexes bgs for both the preview colour and colorText. bgPosition records the
     * last background choice.
     */
    int colorPosition = 0, bgPosition = 0;


    /**
     * Restarts every video the fragment paused, for example for export or while another screen was
     * shown. It also re-enables goToEdit.
     */
    @Override
    public void onResume() {
        super.onResume();
        editClicked = false;
        if (videoViews != null && videoViews.size() > 0) {
            for (int i = 0; i < videoViews.size(); i++) {
                if (videoViews.get(i) != null) {
                    if (!videoViews.get(i).isPlaying())
                        videoViews.get(i).start();
                }
            }
        }
    }


    /**
     * editClicked blocks repeated edit requests until the next onResume. The selected frame is
     * handed over through the static BaseActivity.selectedFrame.
     */
    public void goToEdit(String action) {
        if (!editClicked) {
            editClicked = true;
            this.action = action;
            BaseActivity.selectedFrame = selectedFrame;
        }
    }

    public void setLayoutDefList() {
        // Fills the styles list with this fragment's layouts.
        setLayoutDefList(layoutDefinitions);
    }

    /**
     * Requires an applied layout. Each non-blur frame's clip view is inset by the new padding on
     * all four sides; blur frames keep no margin. Example: progress 10 leaves a 10 px gap inside
     * every frame box, and the same value shrinks and shifts the clips in the export command.
     */
    public void setMargin(int progress) {
        padding = progress;
        for (int i = 0; i < oldSelectedLayoutDefinition.frames.size(); i++) {
            if (!oldSelectedLayoutDefinition.frames.get(i).isBlur) {
                CustomClipView clipView = (CustomClipView) oldSelectedLayoutDefinition.frames.get(i).imageView.getParent();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) clipView.getLayoutParams();
                params.setMargins(padding, padding, padding, padding);
                clipView.setLayoutParams(params);
            }
        }
    }

    /**
     * Stores the radius and pushes it into each non-blur frame's CustomClipView, then invalidates
     * it so the rounded clip is redrawn. Blur frames are left square.
     */
    public void setRadius(int progress) {
        radius = progress;
        for (int i = 0; i < oldSelectedLayoutDefinition.frames.size(); i++) {
            Frame frame = oldSelectedLayoutDefinition.frames.get(i);
            if (!frame.isBlur) {
                View imageView = oldSelectedLayoutDefinition.frames.get(i).imageView;
                CustomClipView clipView = (CustomClipView) imageView.getParent();
                clipView.setClipChildren(true);
                clipView.RADIUS_IN_PIXELS = progress;
                clipView.invalidate();
            }
        }
    }

    /**
     * Clears the highlight on the selected frame's clip view, if any, before dropping the
     * selection.
     */
    public void deselectFrame() {
        if(selectedFrame!=null) {
            ((CustomClipView) selectedFrame.imageView.getParent()).isSelected(false);
        }
        selectedFrame = null;
    }


    /**
     * Returns to the main bottom bar and cancels any pending swap along with its hint text.
     */
    private void closeEditViewAndDeselectSelectedImage() {
        deselectFrame();
        showView(contBottomBar);
        swap = false;
        txtSwapDialog.setVisibility(View.GONE);
    }

    /**
     * The two bottom bars exclude each other, and asking for rvFrames, sbCont, contBg or
     * contBgColor first hides the whole panel group. The requested view is then made visible.
     */
    public void showView(View view) {
        if (view == bottomBarEditImage) {
            contBottomBar.setVisibility(View.GONE);
        } else if (view == contBottomBar) {
            bottomBarEditImage.setVisibility(View.GONE);
        } else if (view == rvFrames || view == sbCont || view == contBg || view == contBgColor) {
            contBg.setVisibility(View.GONE);
            contBgColor.setVisibility(View.GONE);
            layoutlayout.setVisibility(View.GONE);
            sbCont.setVisibility(View.GONE);
        }
        if (!(view.getVisibility() == View.VISIBLE)) {
            view.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Uses the same grouping as showView but ends by hiding the requested view. Hiding
     * bottomBarEditImage therefore leaves both bottom bars gone.
     */
    public void hideView(View view) {
        if (view == bottomBarEditImage) {
            contBottomBar.setVisibility(View.GONE);
        } else if (view == contBottomBar) {
            bottomBarEditImage.setVisibility(View.GONE);
        } else if (view == rvFrames || view == sbCont || view == contBg || view == contBgColor) {
            contBg.setVisibility(View.GONE);
            contBgColor.setVisibility(View.GONE);
            layoutlayout.setVisibility(View.GONE);
            sbCont.setVisibility(View.GONE);
        }
        if (!(view.getVisibility() == View.GONE)) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * styles, effects and background each open their panel, bCloseColorSB returns to the
     * background panel, and the three cross buttons all go through closeOpenView.
     */
    @OnClick({R.id.styles, R.id.effects, R.id.background, R.id.bCloseColorSB, R.id.bClose, R.id.bGallery, R.id.bSwap, R.id.bEdit, R.id.cross, R.id.crossbackground, R.id.crossborder})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.bClose:
                closeEditViewAndDeselectSelectedImage();
                break;
            case R.id.bEdit:
                goToEdit(ACTION_EDIT);
                break;
            case R.id.bSwap:
                swap = true;
                txtSwapDialog.setVisibility(View.VISIBLE);
                break;
            case R.id.bGallery:
                openGallery(1, true, true, true);
                break;
            case R.id.background:
                showView(contBg);
                break;
            case R.id.styles:
                showView(layoutlayout);
                setLayoutDefList();
                break;
            case R.id.effects:
                showView(sbCont);
                break;
            case R.id.cross:
                closeOpenView();
                break;
            case R.id.bCloseColorSB:
                showView(contBg);
                break;
            case R.id.crossbackground:
                closeOpenView();
                break;
            case R.id.crossborder:
                closeOpenView();
                break;
        }
    }

    /**
     * Closes one thing per call, in a fixed priority: the edit bar, then the background panel,
     * then the layouts panel, then the effects panel. Only when all of these are already gone does
     * it pop the fragment back stack.
     */
    public void closeOpenView() {
        if (!(bottomBarEditImage.getVisibility() == View.GONE)) {
            closeEditViewAndDeselectSelectedImage();
        } else if (!(contBg.getVisibility() == View.GONE)) {
            hideView(contBg);
        } else if (!(layoutlayout.getVisibility() == View.GONE)) {
            hideView(layoutlayout);
        } else if (!(sbCont.getVisibility() == View.GONE)) {
            hideView(sbCont);
        } else {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Clears any selection before starting the export.
     */
    public void onDoneClick() {
        closeEditViewAndDeselectSelectedImage();
        compressImage();
    }

    /**
     * Draws the bitmap onto itself through an ADD colour filter, so the input is changed in place
     * and the same object is returned. The bitmap must be mutable for the Canvas to accept it.
     */
    private Bitmap colorBitmap(int color, Bitmap photo) {

        Paint p = new Paint();
        ColorFilter filter = new PorterDuffColorFilter(ContextCompat.getColor(getActivity(), color), PorterDuff.Mode.ADD);
        p.setColorFilter(filter);

        Canvas c = new Canvas(photo);
        c.drawBitmap(photo, 0, 0, p);
        return photo;
    }

    /**
     * Processes the frame at clipIndex into its temp file and, on success, moves to the next index
     * or to overlayClips. Example frame sizes: a 540x960 frame with padding 3 becomes 537x957, the
     * same size overlayClips scales it to.
     */
    private void blurClip(final boolean firstClip, final LayoutDefinition laydef, final int clipIndex) {

        ArrayList<Point> frameSizes = new ArrayList<>();

        if (laydef != null) {
            for (int k = 0; k < laydef.framesCount; k++) {

                frameSizes.add(new Point(laydef.frames.get(k).width.intValue() - padding,
                        laydef.frames.get(k).height.intValue() - padding));
            }
        }
        // The first step resets the duration total, rebuilds videoDetails, clears old temp files
        // and creates one temp output per frame. videoDetails.get(i) must exist for every frame
        // index, so this needs at least framesCount selected paths.
        if (firstClip) {
            vidDur = 0;
            setVideoDetails(frameSizes);
            ImageUtility.getInstance().clearTempFile();
            files.clear();
            for (int i = 0; i < laydef.framesCount; i++) {
                vidDur = vidDur + videoDetails.get(i).duration;
                files.add(ImageUtility.getInstance().
                        getOutputMediaTempFile(".mp4", i));
            }

        }
        EpEditorCustom.OutputOption outputOption = new EpEditorCustom.OutputOption(files.get(clipIndex).
                toString());
        outputOption.frameRate = 24;
        outputOption.bitRate = 10;

        // Writes frame clipIndex's processed clip to files[clipIndex] at the target size
        // frameSizes[clipIndex]. Listener callbacks may arrive off the UI thread, hence
        // runOnUiThread for the UI updates.
        epEditorCustom.blurBg(getActivity(), videoDetails.get(clipIndex), files.get(clipIndex).
                toString(), frameSizes.get(clipIndex), new OnEditorListener() {
            @Override
            public void onSuccess() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The ring and percentage restart at 0 for each new step. After the last
                        // frame the hint switches to the collage message.
                        int progressPercentage = 0;
                        if (clipIndex == laydef.frames.size() - 1) {
                            if (tvHint != null)
                                tvHint.setText("Creating Collage\nPlease Wait");
                            if (progressView != null)
                                progressView.setPercent(progressPercentage);
                            if (tvPercent != null)
                                tvPercent.setText(progressPercentage + " %");
                        } else {
                            if (tvHint != null)
                                tvHint.setText("Editing Video\nPlease Wait");
                            if (progressView != null)
                                progressView.setPercent(progressPercentage);
                            if (tvPercent != null)
                                tvPercent.setText(progressPercentage + " %");
                        }
                    }
                });


                // Frames are processed one at a time: each success starts the next index, and
                // after the last (clipIndex == size - 1) the collage command runs. A failure stops
                // the chain, and the collage is not built.
                if (clipIndex <= laydef.frames.size() - 2) {

                    // The next step re-reads the layout by positionLayout instead of reusing the
                    // parameter, so a layout change during export would alter later steps.
                    LayoutDefinition laydef = layoutDefinitions.get(positionLayout);

                    blurClip(false, laydef, clipIndex + 1);
                } else {
                    overlayClips(laydef);
                }
            }

            @Override
            public void onFailure() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clears doneclick so Done can be pressed again after a failure.
                        if (getActivity() != null) {
                            doneclick = false;
                            Toast.makeText(getActivity(), "Editing failed", Toast.LENGTH_SHORT).show();
                            ((BaseActivity) getActivity()).closeProgressDialog();
                        }
                    }
                });
            }

            @Override
            public void onProgress(float progress) {
                // Values over 100% are ignored. Html.fromHtml followed by string concatenation
                // drops the bold markup. Example: progress 0.42 gives "<b>42%</b> ", which is
                // shown as "42% ".
                if ((int) (progress * 100) <= 100) {
                    String progressString = "<b>" + (int) (progress * 100) + "%</b> ";
                    CharSequence spanned = Html.fromHtml(progressString);
                    progressString = spanned + "";
                    if (tvHint != null)
                        tvHint.setText("Editing video " + (clipIndex + 1) + "\nPlease Wait");
                    if (tvPercent != null)
                        tvPercent.setText(progressString);
                    if (progressView != null)
                        progressView.setPercent(progress * 100);
                }
            }
        });
    }

    /**
     * Re-entry guard for compressImage; reset by the failure handlers and by the collage success
     * handler.
     */
    boolean doneclick = false;

    /**
     * Builds a single ffmpeg command. Example for two frames: "-i f0 -i f1 -filter_complex
     * color=…[base];[0:v]…scale=…[0];[1:v]…[1];[base][0]overlay=…[temp0];[temp0][1]overlay=…",
     * followed by the output options. Each overlay feeds the next through a tempN label, and the
     * last one has no label so it becomes the output.
     */
    private void overlayClips(LayoutDefinition laydef) {

        StringBuilder cmd = new StringBuilder();
        int i;
        for (i = 0; i < laydef.framesCount; i++) {    // Set input paths in the command
            cmd.append("-i ");
            cmd.append(files.get(i).
                    toString() + " ");
        }
        cmd.append("-filter_complex ");
        // The canvas is the layout size plus padding, and each clip is shrunk by padding and
        // offset by padding. Example: a 1080-wide layout with padding 3 gives a 1083-wide canvas,
        // and a 540-wide frame at x 540 is scaled to 537 and placed at x 543.
        cmd.append("color=c=" + colorText + ":s=+" + (laydef.width.intValue() + padding) + "x" + (laydef.height.intValue() + padding));
        cmd.append("[base];");
        for (i = 0; i < laydef.framesCount; i++) {
            // setpts=PTS-STARTPTS resets each input's timestamps to start at zero, so all clips
            // begin together on the canvas.
            cmd.append("[" + i + ":v]setpts=PTS-STARTPTS,scale=" + (laydef.frames.get(i).width.intValue() - padding) + "x" + (laydef.frames.get(i).height.intValue() - padding) + "[" + i + "];");
        }
        String temp = "temp0";
        String shortestgeneric = "shortest=1:";
        String shortestnull = "";
        String shortestcheck;
        // shortest=1 ends the overlay when that input ends. It is added only where isLongest marks
        // the frame.
        for (i = 0; i < laydef.framesCount; i++) {
            if (isLongest.get(i)) {
                shortestcheck = shortestgeneric;
            } else {
                shortestcheck = shortestnull;
            }
            Log.d("isLongest",String.valueOf(isLongest.get(i)));
            // The first overlay reads [base]; later ones read the previous tempN. A one-frame
            // layout takes the first branch with no output label.
            if (i == 0) {
                if (i == laydef.framesCount - 1) {
                    cmd.append("[base][" + i + "]overlay=" + shortestcheck + "x=" + (laydef.frames.get(i).x.intValue() + padding) + ":y=" + (laydef.frames.get(i).y.intValue() + padding));
                } else {
                    cmd.append("[base][" + i + "]overlay=" + shortestcheck + "x=" + (laydef.frames.get(i).x.intValue() + padding) + ":y=" + (laydef.frames.get(i).y.intValue() + padding) + "[" + temp + "];");
                }
            } else {
                if (i == laydef.framesCount - 1) {
                    cmd.append("[" + temp + "][" + i + "]overlay=" + shortestcheck + "x=" + (laydef.frames.get(i).x.intValue() + padding) + ":y=" + (laydef.frames.get(i).y.intValue() + padding));
                } else {
                    cmd.append("[" + temp + "][" + i + "]overlay=" + shortestcheck + "x=" + (laydef.frames.get(i).x.intValue() + padding) + ":y=" + (laydef.frames.get(i).y.intValue() + padding) + "[temp" + i + "];");
                    temp = "temp" + i;
                }
            }
        }
        // Set the output properties like video codec, compression quality, audio codec

        cmd.append(" -c:v ");
        // libx264 with the ultrafast preset and CRF 20 encodes the video; audio streams are
        // copied, not re-encoded. The output is the file chosen in compressImage.
        cmd.append("libx264 ");
        cmd.append("-preset ");
        cmd.append("ultrafast ");
        cmd.append("-crf ");
        cmd.append("20 ");
        cmd.append("-c:a ");
        cmd.append("copy ");
        cmd.append(file.toString());
        createCollage(cmd);


    }

    /**
     * Export destination, picked in compressImage and passed to EditVideoActivity as "pathfinal".
     */
    File file;
    ProgressDialog progressBar;
    ColorfulRingProgressView progressView;
    TextView tvHint, tvPercent;
    int width;
    int height;
    /**
     * Sum of the clip durations in milliseconds, from the metadata key. createCollage multiplies
     * it by 1000 before passing it to EpEditor as the expected length.
     */
    int vidDur = 0;
    /**
     * Twenty palette colours indexed by colorPosition for both the preview background and
     * colorText.
     */
    private int[] bgs = new int[]{R.color.color1, R.color.color2, R.color.color3, R.color.color4, R.color.color5,
            R.color.color6, R.color.color7, R.color.color8, R.color.color9, R.color.color10,
            R.color.color11, R.color.color12, R.color.color13, R.color.color14, R.color.color15,
            R.color.color16, R.color.color17, R.color.color18, R.color.color19, R.color.color20,};
    /**
     * Views returned by showProgressDialog, read by index: ring, hint text, percentage text.
     */
    private ArrayList<View> viewsText;

    /**
     * Runs once per press until a handler resets doneclick. It pauses all previews, picks the
     * output file, prepares the progress dialog and starts the frame chain at index 0 with the
     * current layout.
     */
    public void compressImage() {
        if (!doneclick) {
            doneclick = true;
            if (videoViews != null && videoViews.size() > 0) {
                for (int i = 0; i < videoViews.size(); i++) {
                    if (videoViews.get(i) != null) {
                        if (videoViews.get(i).isPlaying())
                            videoViews.get(i).pause();
                    }
                }
            }
            // If a file with that name already exists it is deleted and the path requested again,
            // so ffmpeg writes to a fresh file.
            file = ImageUtility.getInstance().getOutputMediaTempSameName(".mp4");
            if (file.exists()) {
                file.delete();
                file = ImageUtility.getInstance().getOutputMediaTempSameName(".mp4");
            }


            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (viewsText != null && viewsText.size() > 0) {
                        viewsText.clear();
                    }
                    // A dialog that is already showing is reused with the views last read. A new
                    // one's views are read by index: ring, title text, percentage text.
                    if (!((BaseActivity) getActivity()).progresShowing()) {
                        viewsText = ((BaseActivity) getActivity()).showProgressDialog(false);
                        progressView = (ColorfulRingProgressView) viewsText.get(0);
                        tvHint = (TextView) viewsText.get(1);
                        tvPercent = (TextView) viewsText.get(2);
                    }


                    int progressPercentage = 0;
                    if (tvHint != null) {
                        tvHint.setText("Initiating\nPlease Wait");
                    }
                    if (tvPercent != null) {
                        tvPercent.setText(progressPercentage + " %");
                    }
                    if (progressView != null)
                        progressView.setPercent(progressPercentage);


                }
            });
            // The chain always starts at frame 0 with firstClip true, which rebuilds all the
            // shared export state.
            blurClip(true, layoutDefinitions.get(positionLayout), 0);

        }

    }

    /**
     * Rebuilds videoDetails with one entry per selected path, in path order. blurClip
     * reads it by frame index.
     */
    private void setVideoDetails(ArrayList<Point> frameSizes) {

        // The list is cleared before rebuilding so its indices line up with imagesPaths.
        if (videoDetails != null && videoDetails.size() > 0) {
            videoDetails.clear();
        }
        for (int i = 0; i < imagesPaths.size(); i++) {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(imagesPaths.get(i));
            // extractMetadata returns null when a key is missing, and Integer.parseInt(null)
            // throws NumberFormatException, so each path must report duration, width and height.
            int duration = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            int width = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int rotation = 0;
            // Rotation is read only on API 17 and above; older devices keep 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                rotation = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            }
            // swapping width and height for vertical video

            if (rotation == 90 || rotation == 270) {
                int temp = width;
                width = height;
                height = temp;
            }
            Bitmap bitmap;
            // getFrameAtTime takes microseconds, so both choices are near the start: 900 µs for
            // clips of at least a second, 100 µs otherwise.
            if (duration >= 1000)
                bitmap = mediaMetadataRetriever.getFrameAtTime(900, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            else
                bitmap = mediaMetadataRetriever.getFrameAtTime(100, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            // The retriever is released before the details are stored. The release exception is
            // only logged, so the loop continues.
            try {
                mediaMetadataRetriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
            ImageUtility.getInstance().
                    getExactSizeBitmap(bitmap, frameSizes.get(i).x, frameSizes.get(i).y);
            videoDetails.add(new VideoDetail(imagesPaths.get(i), duration, width, height, rotation, bitmap));

        }
    }


    private void createCollage(StringBuilder cmd) {
        // The full command is logged under "Collage Code".
        Log.d("Collage Code", cmd.toString());
        final EpEditor epEditor;
        epEditor = new EpEditor(getActivity());
        // Milliseconds times 1000 gives microseconds. Example: two 5000 ms clips give vidDur 10000
        // and duration 10,000,000.
        long duration = vidDur * 1000L;
        epEditor.execCmd(cmd.toString(), duration,
                new OnEditorListener() {
                    @Override
                    public void onSuccess() {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On success doneclick is cleared, the dialog closed and the
                                // result opened in EditVideoActivity. The interstitial is shown
                                // afterwards only if it finished loading.
                                doneclick = false;
                                ((BaseActivity) getActivity()).closeProgressDialog();
                                Intent intent = new Intent(getActivity(), EditVideoActivity.class);
                                intent.putExtra("pathfinal", file.getPath());
                                startActivity(intent);
                                if (interstitial.isLoaded()) {
                                    interstitial.show();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure() {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // getActivity() is checked because the fragment may have been
                                // detached by the time the failure arrives.
                                if (getActivity() != null) {
                                    doneclick = false;
                                    Toast.makeText(getActivity(), "Collage Making failed", Toast.LENGTH_SHORT).show();
                                    ((BaseActivity) getActivity()).closeProgressDialog();
                                }
                            }
                        });
                    }

                    @Override
                    public void onProgress(float progress) {
                        // Uses the same formatting as blurClip's progress: the bold markup is
                        // stripped, so the label shows only the number and percent sign.
                        if ((int) (progress * 100) <= 100) {
                            String progressString = "<b>" + (int) (progress * 100) + "%</b> ";
                            CharSequence spanned = Html.fromHtml(progressString);
                            progressString = spanned + "";
                            if (tvHint != null)
                                tvHint.setText("Creating Collage\nPlease Wait");
                            if (tvPercent != null)
                                tvPercent.setText(progressString);
                            if (progressView != null)
                                progressView.setPercent(progress * 100);
                        }
                    }
                });
    }


    // Seekbar change
    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        // fromUser is not checked, so programmatic progress changes also resize margins or radii.
        // Each bar routes to its own setter.
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (seekBar == sbBorderMargin) {
                setMargin(progress);
            } else if (seekBar == sbBorderRadius) {
                setRadius(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };


}
