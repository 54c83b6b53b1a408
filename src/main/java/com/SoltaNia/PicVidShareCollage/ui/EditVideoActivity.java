/*
 * Lets the user decorate a looping video preview with pen strokes, image stickers and text
 * stickers, pick a playback speed and a music track, and then renders the result with
 * EpEditorCustom. onCreate and initUI wire up the tool panels. Once playback is prepared, the
 * video view and the drawing layer rl_tuya get one fitted size, so the overlay lines up with the
 * picture. Picking music runs setAudio and loopMusic, which may swap audioPath for a looped copy
 * before rendering. Tapping finish runs mergeImage, which snapshots rl_tuya to a PNG and overlays
 * it, then chains adjustVideoSpeed when videoSpeed is not 1 and adjustVolume when audio is set,
 * each later pass taking the previous output as input. The last pass either returns the file to a
 * calling activity or opens the Done screen.
 */
package com.SoltaNia.PicVidShareCollage.ui;

import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.SoltaNia.PicVidShareCollage.MyApplication;
import com.SoltaNia.PicVidShareCollage.R;
import com.SoltaNia.PicVidShareCollage.adapter.ColorsListAdapter;
import com.SoltaNia.PicVidShareCollage.adapter.FontListAdapter;
import com.SoltaNia.PicVidShareCollage.adapter.SampleFragmentPagerAdapter;
import com.SoltaNia.PicVidShareCollage.baseclass.BaseActivity;
import com.SoltaNia.PicVidShareCollage.component.EpEditorCustom;
import com.SoltaNia.PicVidShareCollage.model.VideoDetail;
import com.SoltaNia.PicVidShareCollage.utility.ICallBack;
import com.SoltaNia.PicVidShareCollage.utility.ImageUtility;
import com.SoltaNia.PicVidShareCollage.view.MyVideoView;
import com.SoltaNia.PicVidShareCollage.view.TouchView;
import com.SoltaNia.PicVidShareCollage.view.TuyaView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ringdroid.RingdroidSelectActivity;
import com.timqi.sectorprogressview.ColorfulRingProgressView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * showProgressDialog, progresShowing, closeProgressDialog, checkInternet and launchSubActivity are
 * not declared here and come through BaseActivity. The list from showProgressDialog is read by
 * index as the ring, the hint label and the percent label.
 */
public class EditVideoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The image sticker touched most recently. Only stickers from addExpressionToWindow set it on
     * touch-down; text stickers leave it unchanged.
     */
    public TouchView mCurrentSticker;
    TextView tvHint;
    TextView tvPercent;
    ColorfulRingProgressView progressView;
    /**
     * Screen size in pixels from DisplayMetrics, set in onCreate. resize takes these as the bounds
     * for the video view.
     */
    int width, height;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.textwidth)
    SeekBar textwidth;
    @BindView(R.id.frame)
    RecyclerView frame;
    @BindView(R.id.colors)
    RecyclerView colorsrecycle;
    @BindView(R.id.paintwidth)
    SeekBar paintwidth;
    @BindView(R.id.stickerview)
    LinearLayout stickerview;
    @BindView(R.id.textstyle)
    RecyclerView textstyle;
    @BindView(R.id.textcolor)
    RecyclerView textcolor;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.sliding_tabs)
    TabLayout sliding_tabs;
    @BindView(R.id.adView)
    AdView adView;
    ImageUtility imageUtility;
    /**
     * Size of the input video as found by getVideoHeightWidth, read again each time playback is
     * prepared or starts.
     */
    Point videoSize;
    /**
     * Path of the input video from the "pathfinal" extra. It is played, measured, rendered and, in
     * onDestroy, possibly deleted.
     */
    String finalpath;
    /**
     * Output path of the overlay pass. A later speed or music pass takes this file as its input.
     */
    String mergeVideo;
    /**
     * Tells the layout listener in popupEditText that the keyboard still has to be shown.
     */
    boolean isFirstShowEditText;
    /**
     * Views of the progress dialog. mergeImage and loopMusic refill the list, then cast entry 0 to
     * the ring, 1 to the hint and 2 to the percent label.
     */
    private ArrayList<View> viewsText;

    private EditText et_tag;
    private TextView tv_tag;
    private int[] drawableBg = {R.drawable.color1, R.drawable.color2, R.drawable.color3, R.drawable.color4, R.drawable.color5,
            R.drawable.color6, R.drawable.color7, R.drawable.color8, R.drawable.color9, R.drawable.color10,
            R.drawable.color11, R.drawable.color12, R.drawable.color13, R.drawable.color14, R.drawable.color15,
            R.drawable.color16, R.drawable.color17, R.drawable.color18, R.drawable.color19, R.drawable.color20};
    /**
     * Stroke widths for the pen. paintwidth's progress indexes this array directly, so its 23
     * entries, dp0 through dp22, limit that seek bar to 0..22.
     */
    private int[] dimendp = {R.dimen.dp0, R.dimen.dp1, R.dimen.dp2, R.dimen.dp3, R.dimen.dp4, R.dimen.dp5,
            R.dimen.dp6, R.dimen.dp7, R.dimen.dp8, R.dimen.dp9, R.dimen.dp10, R.dimen.dp11, R.dimen.dp12, R.dimen.dp13,
            R.dimen.dp14, R.dimen.dp15, R.dimen.dp16, R.dimen.dp17, R.dimen.dp18, R.dimen.dp19, R.dimen.dp20, R.dimen.dp21, R.dimen.dp22};
    /**
     * Palette shared by the pen and text colour lists. The adapters' positions index it, so a
     * position must be below 20.
     */
    private int[] colors = {R.color.color1, R.color.color2, R.color.color3, R.color.color4, R.color.color5,
            R.color.color6, R.color.color7, R.color.color8, R.color.color9, R.color.color10,
            R.color.color11, R.color.color12, R.color.color13, R.color.color14, R.color.color15,
            R.color.color16, R.color.color17, R.color.color18, R.color.color19, R.color.color20
    };
    private RelativeLayout rl_tuya;
    private TuyaView tv_video;
    private RelativeLayout rl_bottom, rl_title, rl_expression, rl_touch_view, rl_edit_text, rl_frame_view;
    private LinearLayout ll_bottom, ll_color;
    private MyVideoView vv_play;
    /**
     * Width and height of a decoded frame. They are used both to size the views and to scale the
     * overlay snapshot back to video pixels.
     */
    private int videoWidth;
    private int videoHeight;
    private RelativeLayout rl_close;
    /**
     * Index into colors of the pen colour. It starts at 0, so the pen first draws in colors[0].
     */
    private int currentColorPosition;
    private TextView tv_hint_delete;
    private LinearLayout ll_progress;
    private SeekBar sb_speed;
    private TextView tv_speed;
    /**
     * Rate factor from sb_speed, kept between 0.5 and 2 by initSpeed. A value of exactly 1 skips
     * the speed pass in the render chain.
     */
    private float videoSpeed = 1;
    private EpEditorCustom epEditorCustom;
    private int windowWidth;
    private int windowHeight;
    private InputMethodManager manager;
    /**
     * Side of an image sticker in pixels, read from R.dimen.dp100 in onCreate before any sticker
     * can be added.
     */
    private int dp100;
    private int dp20;
    private int dp25;
    private int dp5;
    private ImageView iv_pen, iv_icon, iv_speed, iv_music, iv_text, iv_cut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);
        ButterKnife.bind(this);


        // ButterKnife.bind above fills the @BindView fields, so every use below of the toolbar,
        // recycler views, seek bars, pager and tabs depends on that call coming first.
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").addTestDevice("INSERT_YOUR_TEST_DEVICE_ID_HERE").build();
        adView.loadAd(adRequest);
        epEditorCustom = EpEditorCustom.getInstance();
        imageUtility = ImageUtility.getInstance();

        // The ad is requested at once but its view is set GONE here, so nothing shows until
        // showAdView is called with true or its online check passes.
        showAdView(false);
        setSupportActionBar(toolbar);
        // Up navigation needs the toolbar installed as action bar first. The bar is then hidden
        // right away.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().hide();

        Intent intent = getIntent();
        // The list starts empty so that mergeImage and loopMusic can clear it even before any
        // dialog has been shown.
        viewsText = new ArrayList<>();
        finalpath = intent.getStringExtra("pathfinal");


        // Two screen measures are kept. width and height from DisplayMetrics size the video view,
        // while windowWidth and windowHeight from the Display bound sticker drags and the
        // text-panel slide.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;
        manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        windowWidth = getWindowManager().getDefaultDisplay().getWidth();
        windowHeight = getWindowManager().getDefaultDisplay().getHeight();

        colorsrecycle.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        frame.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        dp100 = (int) getResources().getDimension(R.dimen.dp100);

        viewpager.setAdapter(new SampleFragmentPagerAdapter(getSupportFragmentManager(), this));
        textcolor.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        textstyle.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false));
        // FontListAdapter hands back a font's asset path as t. The typeface goes to both the input
        // et_tag and the preview tv_tag, because a text sticker is a snapshot of tv_tag.
        FontListAdapter fontListAdapter = new FontListAdapter(this, new ICallBack() {
            @Override
            public void onComplete(Object t, int pos) {

                Typeface typeface = Typeface.createFromAsset(getAssets(), (String) t);
                tv_tag.setTypeface(typeface);
                et_tag.setTypeface(typeface);

            }
        });
        textstyle.setAdapter(fontListAdapter);

        // pos indexes colors, so text stickers draw from the same palette as the pen.
        ColorsListAdapter textColorAdapter = new ColorsListAdapter(this, new ICallBack() {
            @Override
            public void onComplete(Object t, int pos) {
                tv_tag.setTextColor(ContextCompat.getColor(EditVideoActivity.this, colors[pos]));
                et_tag.setTextColor(ContextCompat.getColor(EditVideoActivity.this, colors[pos]));
            }
        });
        textcolor.setAdapter(textColorAdapter);

        textwidth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The progress is used directly as a size in scaled pixels, since
                // setTextSize(float) takes SP. For example, progress 24 gives 24sp text, and 0
                // gives text with no visible size.
                tv_tag.setTextSize(progress);
                et_tag.setTextSize(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Selecting any tab makes the sticker panel visible again, even after it was closed.
        sliding_tabs.setupWithViewPager(viewpager);
        sliding_tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                stickerview.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Each of the first eight tabs gets its icon from MyApplication.drawablearray and then the
        // tabl custom layout. The loop needs the pager to supply at least eight pages and the
        // array to hold at least eight drawables.
        for (int i = 0; i < 8; i++) {

            sliding_tabs.getTabAt(i).setIcon(((MyApplication) getApplication()).drawablearray.get(i));

            TabLayout.Tab tab = sliding_tabs.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.tabl);
            }
        }

        // initUI has to run before the listeners below, because it assigns vv_play, rl_tuya and
        // tv_video.
        initUI();
        vv_play.setVideoPath(finalpath);
        vv_play.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // 记录视频的宽高
                videoSize = getVideoHeightWidth();

                videoWidth = videoSize.x;
                videoHeight = videoSize.y;
                // Example: a 1920x1080 frame on a 1080x2160 screen is wider than the screen, so
                // resize returns 1080x607.
                Point point = resize(videoWidth, videoHeight, width, height);


                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vv_play.getLayoutParams();
                layoutParams.width = point.x;
                layoutParams.height = point.y;
                vv_play.setLayoutParams(layoutParams);


                // rl_tuya gets exactly the video view's size. A point on the drawing layer then
                // lines up with the same point on the video, and mergeImage can scale the snapshot
                // by one factor per axis.
                RelativeLayout.LayoutParams tuyaParams = (RelativeLayout.LayoutParams) rl_tuya.getLayoutParams();
                tuyaParams.width = layoutParams.width;
                tuyaParams.height = layoutParams.height;
                rl_tuya.setLayoutParams(tuyaParams);

                vv_play.setLooping(true);//设置循环播放
                vv_play.start();
            }
        });

        vv_play.setOnPlayStateListener(new MyVideoView.OnPlayStateListener() {
            public void onStateChanged(boolean isPlaying) {
                // Sizing again whenever playback starts keeps the overlay matched to the view
                // after a resume. The paused state (false) changes nothing.
                if (isPlaying) {
                    // 记录视频的宽高
                    videoSize = getVideoHeightWidth();

                    videoWidth = videoSize.x;
                    videoHeight = videoSize.y;

                    Point point = resize(videoWidth, videoHeight, width, height);

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vv_play.getLayoutParams();
                    layoutParams.width = point.x;
                    layoutParams.height = point.y;
                    vv_play.setLayoutParams(layoutParams);

                    vv_play.setLooping(true);//设置循环播放
                    ViewGroup.LayoutParams tuyaParams = rl_tuya.getLayoutParams();
                    tuyaParams.width = layoutParams.width;
                    tuyaParams.height = layoutParams.height;
                    rl_tuya.setLayoutParams(tuyaParams);
                }
            }
        });

        tv_video.setOnTouchListener(new TuyaView.OnTouchListener() {
            @Override
            public void onDown() {
                // The title row and both bottom bars hide while a finger draws and return on
                // release, so they do not cover the stroke.
                changeMode(false);
            }

            @Override
            public void onUp() {
                changeMode(true);
            }
        });

        paintwidth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: progress 5 picks R.dimen.dp5, which getDimension converts to pixels.
                tv_video.setPaintWidth((int) getResources().getDimension(dimendp[progress]));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    public void showAdView() {
        // With no connection the ad view is set GONE, which also removes it from the layout.
        if (checkInternet()) {
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    public void showAdView(boolean check) {
        if (check) {
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the size from a decoded frame, or from the metadata, turned as the frames are shown,
     * when no frame can be decoded, and returns null if any step throws. The bitmap is recycled at
     * once because only its dimensions are needed.
     */
    public Point getVideoHeightWidth() {
        // Any failure lands in the catch below and yields null, including a null or non-numeric
        // metadata string passed to Integer.parseInt.
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            Point point = new Point();
            retriever.setDataSource(finalpath);
            // Decoding one frame gives the size directly. The metadata branch below is the
            // fallback for when no frame is returned.
            Bitmap bmp = retriever.getFrameAtTime();
            if (bmp != null) {
                point.x = bmp.getWidth();
                point.y = bmp.getHeight();
            } else {
                int degree = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                // Example: stored width 1920, height 1080 and rotation 90 give a point of
                // 1080x1920.
                boolean turned = degree == 90 || degree == 270;
                point.x = Integer.parseInt(retriever.extractMetadata(turned ? MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT : MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                point.y = Integer.parseInt(retriever.extractMetadata(turned ? MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH : MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            }
            if (bmp != null && !bmp.isRecycled()) {
                bmp.recycle();
            }
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return point;

        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }

    }

    /**
     * Fits a videoWidth×videoHeight video onto a screen maxWidth wide, keeping the aspect ratio and
     * leaving 100 px of maxHeight unused. The (int) cast truncates the result.
     */
    public Point resize(int videoWidth, int videoHeight, int maxWidth, int maxHeight) {

        // Floats keep the ratios fractional. hr holds back 100 pixels of the available height.
        float wd = videoWidth;
        float he = videoHeight;
        float wr = maxWidth;
        float hr = maxHeight - 100;

        float rat1 = wd / he;
        float rat2 = he / wd;
        // There are three cases. A video wider than maxWidth is scaled down to it. A video that
        // fits the width but is taller than hr is scaled to hr. Anything else is scaled to
        // maxWidth. Example: 1080x3000 on 1080x1920 is not wider but is taller than 1820, giving
        // (655, 1820). A 640x360 video on the same screen falls into the last case and grows to
        // (1080, 607).
        if (wd > wr) {
            wd = wr;
            he = wd * rat2;
        } else if (he > hr) {
            he = hr;
            wd = he * rat1;
        } else {
            wd = wr;
            he = wd * rat2;
        }
        return new Point((int) wd, (int) he);

    }

    private void initUI() {
        // These views are looked up by id rather than bound by ButterKnife, so these assignments
        // must come before any listener or click that uses the fields.
        vv_play = findViewById(R.id.vv_play);

        RelativeLayout rl_pen = findViewById(R.id.rl_pen);
        RelativeLayout rl_icon = findViewById(R.id.rl_icon);
        RelativeLayout rl_text = findViewById(R.id.rl_text);
        ll_color = findViewById(R.id.ll_color);
        tv_video = findViewById(R.id.tv_video);
        rl_expression = findViewById(R.id.rl_expression);
        rl_touch_view = findViewById(R.id.rl_touch_view);
        rl_frame_view = findViewById(R.id.rl_frame_view);
        TextView tv_close = findViewById(R.id.tv_close);
        TextView tv_finish = findViewById(R.id.tv_finish);
        rl_edit_text = findViewById(R.id.rl_edit_text);
        et_tag = findViewById(R.id.et_tag);
        tv_tag = findViewById(R.id.tv_tag);
        ImageView tv_finish_video = findViewById(R.id.tv_finish_video);

        iv_pen = findViewById(R.id.iv_pen);
        iv_icon = findViewById(R.id.iv_icon);
        iv_speed = findViewById(R.id.iv_speed);
        iv_music = findViewById(R.id.iv_music);
        iv_text = findViewById(R.id.iv_text);
        iv_cut = findViewById(R.id.iv_cut);

        rl_tuya = findViewById(R.id.rl_tuya);
        rl_close = findViewById(R.id.rl_close);

        rl_title = findViewById(R.id.rl_title);
        rl_bottom = findViewById(R.id.rl_bottom);
        ll_bottom = findViewById(R.id.ll_bottom);
        tv_hint_delete = findViewById(R.id.tv_hint_delete);
        RelativeLayout rl_speed = findViewById(R.id.rl_speed);
        ll_progress = findViewById(R.id.ll_progress);
        sb_speed = findViewById(R.id.sb_speed);
        tv_speed = findViewById(R.id.tv_speed);
        RelativeLayout rl_cut = findViewById(R.id.rl_cut);
        RelativeLayout rl_music = findViewById(R.id.rl_music);


        RelativeLayout rl_back = findViewById(R.id.rl_back);

        // One listener, this activity's onClick, serves every tool button and branches on the view
        // id.
        rl_pen.setOnClickListener(this);
        rl_icon.setOnClickListener(this);
        rl_text.setOnClickListener(this);

        rl_back.setOnClickListener(this);
        ll_color.setOnClickListener(this);
        tv_close.setOnClickListener(EditVideoActivity.this);
        tv_finish.setOnClickListener(EditVideoActivity.this);
        tv_finish_video.setOnClickListener(EditVideoActivity.this);
        rl_close.setOnClickListener(EditVideoActivity.this);
        rl_speed.setOnClickListener(EditVideoActivity.this);
        rl_cut.setOnClickListener(EditVideoActivity.this);
        rl_music.setOnClickListener(EditVideoActivity.this);

        // initColors fills the pen palette. initSpeed sets the speed seek bar's range and start
        // value.
        initColors();
        initSpeed();

        et_tag.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit is copied into tv_tag, the view whose pixels become the text sticker.
                tv_tag.setText(s.toString());
            }
        });

    }

    private void initSpeed() {
        // A range of 0..200 starting at 100 means the speed starts at 1.0.
        sb_speed.setMax(200);
        sb_speed.setProgress(100);
        sb_speed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Values below 50 are pushed back to 50, so the speed never drops below 0.5.
                // setProgress re-enters this listener once with 50. Examples: progress 150 gives
                // 1.5 and the label "1.5"; progress 30 becomes 50, giving 0.5.
                if (progress < 50) {
                    progress = 50;
                    sb_speed.setProgress(50);
                }

                videoSpeed = (float) progress / 100;
                tv_speed.setText(videoSpeed + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * The title row and both bottom bars are shown or hidden together. Drawing and sticker drags
     * hide them on touch-down and bring them back on release.
     */
    private void changeMode(boolean isShow) {
        if (isShow) {
            rl_title.setVisibility(View.VISIBLE);
            rl_bottom.setVisibility(View.VISIBLE);
            ll_bottom.setVisibility(View.VISIBLE);
        } else {
            rl_title.setVisibility(View.GONE);
            rl_bottom.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.GONE);
        }
    }

    /**
     * @param exAssetPath 表情assets路径
     */
    public void addExpressionToWindow(String exAssetPath) {
        // If the asset cannot be opened, the method returns and no sticker is added.
        InputStream inputStream = null;
        try {
            inputStream = getAssets().open(exAssetPath);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // The stream is closed once the drawable is built. A failure to close is only logged.
        Drawable d = Drawable.createFromStream(inputStream, null);
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        final TouchView touchView = new TouchView(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            touchView.setBackground(d);
        } else {
            touchView.setBackgroundDrawable(d);
        }
        // A new sticker starts as a dp100 square centred in rl_touch_view.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dp100, dp100);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        touchView.setLayoutParams(layoutParams);
        // The drag limits are the full window width and the window height less half a sticker.
        // Leaving them marks the sticker for removal on release.
        touchView.setLimitsX(0, windowWidth);
        touchView.setLimitsY(0, windowHeight - dp100 / 2);
        touchView.setOnLimitsListener(new TouchView.OnLimitsListener() {
            @Override
            public void OnOutLimits(float x, float y) {
                // While the sticker is outside its limits the delete hint takes the
                // camera_background colour, and back inside it turns white again. This signals
                // that lifting the finger now will remove the sticker.
                tv_hint_delete.setTextColor(ContextCompat.getColor(EditVideoActivity.this, R.color.camera_background));
            }

            @Override
            public void OnInnerLimits(float x, float y) {
                tv_hint_delete.setTextColor(ContextCompat.getColor(EditVideoActivity.this, R.color.white));
            }
        });
        touchView.setOnTouchListener(new TouchView.OnTouchListener() {
            @Override
            public void onDown(TouchView touchView, MotionEvent event) {
                tv_hint_delete.setVisibility(View.VISIBLE);
                mCurrentSticker = touchView;
                changeMode(false);

            }

            @Override
            public void onMove(TouchView touchView, MotionEvent event) {
            }

            @Override
            public void onUp(TouchView touchView, MotionEvent event) {
                tv_hint_delete.setVisibility(View.GONE);
                changeMode(true);
                // A sticker released outside its limits is removed from rl_touch_view, the only
                // way a sticker gets deleted.
                if (touchView.isOutLimits()) {
                    rl_touch_view.removeView(touchView);
                }
            }
        });
        rl_touch_view.addView(touchView);
    }


    private void addTextToWindow() {
        // The text sticker is built with the application context, unlike image stickers, which use
        // the activity.
        final TouchView touchView = new TouchView(getApplicationContext());
        // The sticker takes tv_tag's current width and height rather than a fixed size.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(tv_tag.getWidth(), tv_tag.getHeight());
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        touchView.setLayoutParams(layoutParams);
        // Bitmap.createBitmap throws IllegalArgumentException when the width or height is 0, so
        // tv_tag must already be laid out with content. The tv_finish branch of onClick calls this
        // only when et_tag has text.
        Bitmap b = Bitmap.createBitmap(tv_tag.getWidth(), tv_tag.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // Drawing tv_tag onto the canvas freezes its current text, font, colour and size into the
        // sticker. Later changes to tv_tag do not reach it.
        tv_tag.draw(c);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            touchView.setBackground(new BitmapDrawable(b));
        } else {
            touchView.setBackgroundDrawable(new BitmapDrawable(b));
        }
        touchView.setLimitsX(0, windowWidth);
        // Text stickers use the same limits and removal rule as image stickers, but this listener
        // does not set mCurrentSticker.
        touchView.setLimitsY(0, windowHeight - dp100 / 2);
        touchView.setOnLimitsListener(new TouchView.OnLimitsListener() {
            @Override
            public void OnOutLimits(float x, float y) {
                tv_hint_delete.setTextColor(ContextCompat.getColor(EditVideoActivity.this, R.color.camera_background));
            }

            @Override
            public void OnInnerLimits(float x, float y) {
                tv_hint_delete.setTextColor(Color.WHITE);
            }
        });
        touchView.setOnTouchListener(new TouchView.OnTouchListener() {
            @Override
            public void onDown(TouchView touchView, MotionEvent event) {
                tv_hint_delete.setVisibility(View.VISIBLE);
                changeMode(false);

            }

            @Override
            public void onMove(TouchView touchView, MotionEvent event) {
            }

            @Override
            public void onUp(TouchView touchView, MotionEvent event) {
                tv_hint_delete.setVisibility(View.GONE);
                changeMode(true);

                if (touchView.isOutLimits()) {
                    rl_touch_view.removeView(touchView);

                }
            }
        });
        rl_touch_view.addView(touchView);
        // Clearing et_tag also clears tv_tag through the text watcher. The direct call clears it
        // as well.
        et_tag.setText("");
        tv_tag.setText("");
    }

    private void initColors() {
        // dp20, dp25 and dp5 are read here as pixel sizes.
        dp20 = (int) getResources().getDimension(R.dimen.dp20);
        dp25 = (int) getResources().getDimension(R.dimen.dp25);
        dp5 = (int) getResources().getDimension(R.dimen.dp5);
        ColorsListAdapter colorAdapter = new ColorsListAdapter(this, new ICallBack() {
            @Override
            public void onComplete(Object t, int pos) {
                // A tap on the colour already in use is ignored. The pen is recoloured only when
                // the position changes.
                if (currentColorPosition != pos) {
                    tv_video.setNewPaintColor(ContextCompat.getColor(EditVideoActivity.this, colors[pos]));
                    currentColorPosition = pos;
                }
            }
        });

        colorsrecycle.setAdapter(colorAdapter);
    }

    /**
     * showSoftInput can return false while the view is not ready. The flag then stays true, so the
     * next layout pass tries again. Once the keyboard is shown the listener removes itself.
     */
    public void popupEditText() {
        isFirstShowEditText = true;

        et_tag.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                if (isFirstShowEditText) {
                    isFirstShowEditText = false;
                    et_tag.setFocusable(true);
                    et_tag.setFocusableInTouchMode(true);
                    et_tag.requestFocus();
                    isFirstShowEditText = !manager.showSoftInput(et_tag, 0);
                }
                if (!isFirstShowEditText) {
                    et_tag.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

    }

    /**
     * Slides the text editing panel vertically from start to end.
     */
    private void startAnim(float start, float end, AnimatorListenerAdapter animatorListenerAdapter) {
        // The animation runs for 200 ms from start to end and sets rl_edit_text's Y on every
        // frame.
        ValueAnimator va = ValueAnimator.ofFloat(start, end).setDuration(200);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                rl_edit_text.setY(value);
            }
        });
        // The listener is optional. changeTextState passes one only when hiding, so the panel is
        // set GONE at the end.
        if (null != animatorListenerAdapter) {
            va.addListener(animatorListenerAdapter);
        }
        va.start();
    }

    private void changePenState(boolean isShow) {
        if (isShow) {
            // Turning the pen on reapplies colors[currentColorPosition], so the colour chosen
            // before the pen was closed is kept.
            tv_video.setDrawMode(isShow);
            tv_video.setNewPaintColor(getResources().getColor(colors[currentColorPosition]));
            ll_color.setVisibility(View.VISIBLE);
        } else {
            tv_video.setDrawMode(isShow);

            ll_color.setVisibility(View.GONE);
        }
    }

    private void changeIconState(boolean isShow) {
        if (isShow) {
            stickerview.setVisibility(View.VISIBLE);
        } else {
            stickerview.setVisibility(View.GONE);
        }
    }

    private void changeTextState(boolean isShow) {
        if (isShow) {
            // The panel is placed at the screen bottom first, so its slide up to Y 0 starts out of
            // view.
            rl_edit_text.setY(windowHeight);
            rl_edit_text.setVisibility(View.VISIBLE);
            startAnim(rl_edit_text.getY(), 0, null);
            popupEditText();
        } else {
            // Hiding slides the panel from Y 0 to windowHeight and only then sets GONE. onClick
            // calls this with false for the other tools even when the panel is already gone, and
            // it stays gone.
            manager.hideSoftInputFromWindow(et_tag.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            startAnim(0, windowHeight, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    rl_edit_text.setVisibility(View.GONE);
                }
            });
        }
    }

    private void changeCutState(boolean isShow) {
        if (isShow) {
            frame.setVisibility(View.VISIBLE);
        } else {
            frame.setVisibility(View.GONE);
        }
    }

    private void changeSpeedState(boolean isShow) {
        if (isShow) {
            ll_progress.setVisibility(View.VISIBLE);
        } else {
            ll_progress.setVisibility(View.GONE);
        }
    }

    /**
     * Set by setAudio after the picker returns. loopMusic may later replace audioPath with a
     * looped copy of the track.
     */
    String audioPath;
    boolean audio = false;

    /**
     * Starts the render chain for savePath. First the snapshot of rl_tuya is laid over the video.
     * Then the speed pass runs if videoSpeed != 1, then the music pass if audio is set, and then
     * the Done screen opens. The path returned is the overlay output, not the final file when a
     * speed or music pass follows, or null when the overlay cannot be written.
     */
    private String mergeImage(String savePath) {

        if (vv_play.isPlaying()) {
            vv_play.pause();
        }

        // The dialog's views are fetched afresh. The list is cleared and, when no dialog is
        // showing, replaced by the views of a new dialog.
        if (viewsText != null && viewsText.size() > 0) {
            viewsText.clear();
        }

        if (!progresShowing()) {
            viewsText = showProgressDialog(false);
        }

        progressView = (ColorfulRingProgressView) viewsText.get(0);
        tvHint = (TextView) viewsText.get(1);
        tvPercent = (TextView) viewsText.get(2);

        if (tvHint != null)
            tvHint.setText("Rendering Video\nPlease Wait");

        if (tvPercent != null)
            tvPercent.setText("0 %");

        if (progressView != null)
            progressView.setPercent(0);

        // Everything drawn in rl_tuya and its children is captured at the view's on-screen size.
        Bitmap bitmap = Bitmap.createBitmap(rl_tuya.getWidth(), rl_tuya.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        rl_tuya.draw(canvas);

        // 根据给的宽高调整图片
        Matrix matrix = new Matrix();
        // The view-sized snapshot is scaled up to video pixels. Example: rl_tuya at 1080x607 with
        // a 1920x1080 video gives factors of about 1.78 on each axis, producing a 1920x1080 PNG.
        matrix.postScale(videoWidth * 1f / bitmap.getWidth(), videoHeight * 1f / bitmap.getHeight());
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        String toFile = Environment.getExternalStorageDirectory().toString();

        // The temp directory is created if missing. The overlay is always written to tuya.png
        // there, replacing any earlier file.
        File f = ImageUtility.getInstance().getTempDir();
        if (!f.isDirectory()) {
            f.mkdirs();
        }

        toFile = f.toString() + "/tuya.png";


        File file = new File(toFile);
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            bos.close();

        } catch (IOException e) {
            e.printStackTrace();
            // Without its overlay the render would be wrong, so it stops here.
            Toast.makeText(this, "Rendering failed", Toast.LENGTH_SHORT).show();
            closeProgressDialog();
            return null;
        }

        // The bitmap is recycled only after the PNG is written, because compress reads its pixels.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

        // getOutputMediaFile supplies the path for the overlay pass's output.
        mergeVideo = ImageUtility.getInstance().getOutputMediaFile(this).getPath();

        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(savePath);
        // A missing or non-numeric duration, width or height makes Integer.parseInt throw
        // NumberFormatException.
        int dur = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        int width = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        int height = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        int degree = 0;
        // Rotation metadata needs API 17 (JELLY_BEAN_MR1). Older devices are treated as 0 degrees.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            degree = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        }
        try {
            mediaMetadataRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Swapping for 90 and 270 gives VideoDetail the size as displayed: a 1920x1080 file stored
        // with rotation 90 becomes 1080x1920.
        if ((degree == 90) || (degree == 270)) {
            int temp = width;
            width = height;
            height = temp;
        }

        VideoDetail videoDetail = new VideoDetail(savePath, dur, width, height, degree, null);
        // Overlays the PNG on the input video into mergeVideo. The call returns at once, and this
        // listener carries the chain forward.
        epEditorCustom.overlay(this, videoDetail, toFile, mergeVideo, new OnEditorListener() {
            @Override
            public void onSuccess() {
                if (EditVideoActivity.this != null) {
                    // The chain runs in this order. If the factor is not 1, the speed pass runs.
                    // Otherwise, if audio is set, the music pass runs with fixed levels of 0.1 for
                    // the video and 1 for the music. Otherwise the overlay output is the final
                    // file and is registered with the gallery.
                    if (videoSpeed != 1) {
                        adjustVideoSpeed(mergeVideo, videoSpeed);
                    } else {
                        if (audio) {
                            adjustVolume(mergeVideo, audioPath, 0.1f, 1f);
                        } else {
                            closeProgressDialog();

                            if (mergeVideo != null) {
                                imageUtility.updateGallery(EditVideoActivity.this, mergeVideo);
                                Toast.makeText(EditVideoActivity.this, "Edit completed:" + mergeVideo, Toast.LENGTH_SHORT).show();

                                showDone(mergeVideo);
                            }
                        }
                    }

                }
            }

            @Override
            public void onFailure() {
                // On failure, the toast and the dialog close are posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(EditVideoActivity.this, "Rendering failed", Toast.LENGTH_SHORT)
                                .show();
                        closeProgressDialog();
                    }
                });
            }

            @Override
            public void onProgress(float progress) {
                // Progress arrives as a fraction, and only values up to 100 percent are drawn.
                // Adding "" to the Spanned keeps only its plain text, so 0.42 reads "42% ".
                if ((int) (progress * 100) <= 100) {
                    String value = (Html.fromHtml("<b>" + (int) (progress * 100) + "%</b> ")) + "";
                    if (tvHint != null)
                        tvHint.setText("Rendering Video\nPlease Wait");

                    if (tvPercent != null)
                        tvPercent.setText("" + value);

                    if (progressView != null)
                        progressView.setPercent(progress * 100);
                }
            }
        });

        return mergeVideo;
    }

    /**
     * Mixes audioPath into savePath at the given volumes, writing a new file, and returns that
     * output path before the work ends. On success savePath is deleted and the Done screen opens.
     * On failure the partial output is deleted and the mix is tried once more with the levels from
     * setAudio.
     */
    private String adjustVolume(String savePath, String audioPath, float videoVol, float audioVol) {

        // The labels are reset through runOnUiThread, since this method may be reached from a
        // render callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (tvHint != null)
                    tvHint.setText("Adding Music\nPlease Wait");

                if (progressView != null)
                    progressView.setPercent(0);


                if (tvPercent != null)
                    tvPercent.setText("0 %");

            }
        });
        // getOutputMediaFile supplies the path for the mix's output.
        final String outPut = ImageUtility.getInstance().getOutputMediaFile(this).getPath();
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(savePath);
        int dur = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        int width = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        int height = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        int degree = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            degree = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        }
        try {
            mediaMetadataRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if ((degree == 90) || (degree == 270)) {
            int temp = width;
            width = height;
            height = temp;
        }
        // videoDetail is final so that the retry in onFailure can reuse its path.
        final VideoDetail videoDetail = new VideoDetail(savePath, dur, width, height, degree, null);
        epEditorCustom.music(this, videoDetail.path, audioPath, outPut, videoVol, audioVol, new OnEditorListener() {
            @Override
            public void onSuccess() {
                closeProgressDialog();
                if (outPut != null) {
                    imageUtility.updateGallery(EditVideoActivity.this, outPut);
                    Toast.makeText(EditVideoActivity.this, "Adding audio completed:" + outPut, Toast.LENGTH_SHORT).show();
                    // savePath holds the output of the overlay or speed pass. It is removed once
                    // the mix exists.
                    if (savePath != null) {
                        File fileTemp = new File(savePath);
                        if (fileTemp != null && fileTemp.exists()) {
                            fileTemp.delete();
                        }
                    }
                    showDone(outPut);
                }
            }

            @Override
            public void onFailure() {

                // The failed output file is deleted, so only the retry's file remains.
                if (outPut != null) {
                    File fileTemp = new File(outPut);
                    if (fileTemp != null && fileTemp.exists()) {
                        fileTemp.delete();
                    }
                }

                // Retry with the user-chosen volume levels
                adjustVolumeWithChosenLevels(videoDetail, audioPath);
            }

            @Override
            public void onProgress(float progress) {
                if ((int) (progress * 100) <= 100) {
                    String value = (Html.fromHtml("<b>" + (int) (progress * 100) + "%</b> ")) + "";
                    if (tvHint != null)
                        tvHint.setText("Adding Music\nPlease Wait");

                    if (tvPercent != null)
                        tvPercent.setText("" + value);

                    if (progressView != null)
                        progressView.setPercent(progress * 100);
                }

            }
        });
        return outPut;
    }

    /**
     * Second attempt at the mix, using videoVolume and audioVolume from setAudio. For example, vol
     * 0.7 gives 0.3 for the video and 0.7 for the music, instead of 0.1 and 1. Success cleans up
     * the same way as adjustVolume. On failure the chain ends with a toast asking for another
     * music file.
     */
    private void adjustVolumeWithChosenLevels(final VideoDetail videoDetail, String audioPath) {


        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (tvHint != null)
                    tvHint.setText("Adding Music\nPlease Wait");

                if (progressView != null)
                    progressView.setPercent(0);


                if (tvPercent != null)
                    tvPercent.setText("0 %");

            }
        });
        final String outPut = ImageUtility.getInstance().getOutputMediaFile(this).getPath();

        // Unlike adjustVolume, this takes its levels from the fields set by setAudio rather than
        // from parameters.
        epEditorCustom.music(this, videoDetail.path, audioPath, outPut, videoVolume, audioVolume, new OnEditorListener() {
            @Override
            public void onSuccess() {
                closeProgressDialog();
                if (outPut != null) {
                    imageUtility.updateGallery(EditVideoActivity.this, outPut);
                    Toast.makeText(EditVideoActivity.this, "Adding audio completed:" + outPut, Toast.LENGTH_SHORT).show();
                    if (videoDetail.path != null) {
                        File fileTemp = new File(videoDetail.path);
                        if (fileTemp != null && fileTemp.exists()) {
                            fileTemp.delete();
                        }
                    }
                    // The Done screen opens 300 ms after success. new Handler() binds to the
                    // Looper of the thread running this callback.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showDone(outPut);
                        }
                    }, 300);
                }
            }

            @Override
            public void onFailure() {
                closeProgressDialog();
                Toast.makeText(EditVideoActivity.this, "Music file is not appropriate, select a different music file!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onProgress(float progress) {
                if ((int) (progress * 100) <= 100) {
                    String value = (Html.fromHtml("<b>" + (int) (progress * 100) + "%</b> ")) + "";
                    if (tvHint != null)
                        tvHint.setText("Adding Music\nPlease Wait");

                    if (tvPercent != null)
                        tvPercent.setText("" + value);

                    if (progressView != null)
                        progressView.setPercent(progress * 100);
                }

            }
        });
    }

    /**
     * Changes the playback rate of videoPath, writing a timestamped mp4 under
     * MyApplication.VIDEO_PATH, and returns that path before the work ends. On success it hands
     * off to the music pass if audio is set; otherwise it deletes its input and opens the Done
     * screen. On failure only the dialog is closed.
     */
    private String adjustVideoSpeed(String videoPath, float videoSpeed) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (tvHint != null)
                    tvHint.setText("Adjusting Speed\nPlease Wait\n0%");
            }
        });

        // The millisecond timestamp in the name keeps successive renders from overwriting one
        // another.
        final String outPut = MyApplication.VIDEO_PATH + "/Video" + System.currentTimeMillis() + ".mp4";
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(videoPath);
        int dur = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        int width = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        int height = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        int degree = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            degree = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        }
        try {
            mediaMetadataRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if ((degree == 90) || (degree == 270)) {
            int temp = width;
            width = height;
            height = temp;
        }
        final VideoDetail videoDetail = new VideoDetail(videoPath, dur, width, height, degree, null);
        epEditorCustom.speed(this, videoDetail, outPut, videoSpeed, new OnEditorListener() {
            @Override
            public void onSuccess() {
                // With music, the speed output becomes adjustVolume's savePath, which that method
                // deletes after mixing. On this branch videoDetail.path is left in place.
                if (audio) {
                    adjustVolume(outPut, audioPath, 0.1f, 1f);
                } else {
                    closeProgressDialog();
                    if (outPut != null) {
                        imageUtility.updateGallery(EditVideoActivity.this, outPut);
                        Toast.makeText(EditVideoActivity.this, "Edit completed:" + outPut, Toast.LENGTH_SHORT).show();
                        if (videoDetail.path != null) {
                            File fileTemp = new File(videoDetail.path);
                            if (fileTemp != null && fileTemp.exists()) {
                                fileTemp.delete();
                            }
                        }
                        showDone(outPut);
                    }
                }
            }

            @Override
            public void onFailure() {
                // On failure the dialog is closed without a toast, and the chain stops here.
                closeProgressDialog();
            }

            @Override
            public void onProgress(float progress) {
                // A float too large for an int casts to Integer.MAX_VALUE, so such a reading is
                // skipped. Every other value, even one above 100, goes into the hint under
                // "Merging Videos".
                if ((int) (progress * 100) == Integer.MAX_VALUE) {
                    return;
                }
                String value = (Html.fromHtml("<b>" + (int) (progress * 100) + "%</b> ")) + "";

                if (tvHint != null)
                    tvHint.setText("Merging Videos\nPlease Wait\n" + value);
            }
        });

        return outPut;
    }

    /**
     * Started for a result (by the editor), the rendered file goes back under "path"; otherwise
     * the Done screen shows it.
     */
    private void showDone(String file) {
        // getCallingActivity is non-null only when this screen was started with
        // startActivityForResult.
        if (getCallingActivity() != null) {
            setResult(RESULT_OK, new Intent().putExtra("path", file));
            finish();
        } else {
            // The Done screen is given the rendered file as the first argument of
            // DoneFragment.getBundle.
            launchSubActivity(DoneFragment.class.getName(), DoneFragment.getBundle(file, null, null, true));
        }
    }

    /**
     * Each press closes one open panel, in this order, before the activity itself finishes with
     * no result.
     */
    @Override
    public void onBackPressed() {
        if (stickerview.getVisibility() == View.VISIBLE) {
            stickerview.setVisibility(View.GONE);
        } else if (ll_color.getVisibility() == View.VISIBLE) {
            ll_color.setVisibility(View.GONE);
        } else if (rl_edit_text.getVisibility() == View.VISIBLE) {
            // The text panel is set GONE directly, without its slide and without hiding the
            // keyboard as changeTextState does.
            rl_edit_text.setVisibility(View.GONE);
        } else if (ll_progress.getVisibility() == View.VISIBLE) {
            ll_progress.setVisibility(View.GONE);
        } else if (frame.getVisibility() == View.VISIBLE) {
            frame.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();

        // Playback follows the activity: it pauses here and restarts in onResume, so returning
        // from the music picker resumes the loop.
        vv_play.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        vv_play.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 13321 is the request code the rl_music branch uses when it opens
        // RingdroidSelectActivity.
        if (requestCode == 13321) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    if (data.getData() != null) {
                        Uri uri = data.getData();
                        // The Uri's path is used as a file path. Volume defaults to 1.0 and
                        // looping to true when the picker sends neither extra.
                        String path = uri.getPath();
                        float vol = data.getFloatExtra("volume", 1.0f);
                        boolean loop = data.getBooleanExtra("loop", true);
                        if (path != null) {
                            setAudio(path, vol, loop);
                        }
                    }
                }
            }
        }
    }

    /**
     * Levels for the second mixing attempt. setAudio sets them together so that they add up to 1.
     */
    float audioVolume = 1f;
    float videoVolume = 0f;
    boolean loop = true;

    /**
     * Records the picked track and its levels and turns music on. It then calls loopMusic, which
     * may swap in a looped copy long enough for the video. Example: vol 0.8 sets videoVolume to
     * 0.2.
     */
    public void setAudio(String path, float vol, boolean loop) {
        this.loop = loop;
        audioVolume = vol;
        videoVolume = 1.0f - audioVolume;
        this.audioPath = path;
        this.audio = true;
        loopMusic();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                // Calls backPath on the drawing view. This case sits outside the tool toggles, so
                // any open panel stays as it is.
                tv_video.backPath();
                break;
            case R.id.rl_pen:
                // Each tool button toggles its own panel based on its current visibility and
                // closes the other four, so at most one of these panels is open through these
                // buttons.
                changePenState(ll_color.getVisibility() != View.VISIBLE);
                changeIconState(false);
                changeTextState(false);
                changeSpeedState(false);
                changeCutState(false);

                break;
            case R.id.rl_icon:
                changeIconState(stickerview.getVisibility() != View.VISIBLE);
                changePenState(false);
                changeTextState(false);
                changeSpeedState(false);
                changeCutState(false);
                break;
            case R.id.rl_text:
                changeTextState(rl_edit_text.getVisibility() != View.VISIBLE);
                changePenState(false);
                changeIconState(false);
                changeSpeedState(false);
                changeCutState(false);
                break;
            case R.id.rl_speed:
                changeTextState(false);
                changePenState(false);
                changeIconState(false);
                changeCutState(false);
                changeSpeedState(ll_progress.getVisibility() != View.VISIBLE);
                break;
            case R.id.rl_cut:
                changeTextState(false);
                changePenState(false);
                changeIconState(false);
                changeSpeedState(false);
                changeCutState(frame.getVisibility() != View.VISIBLE);
                break;
            case R.id.rl_music:
                changePenState(false);
                changeIconState(false);
                changeTextState(false);
                changeSpeedState(false);
                changeCutState(false);


                // Opens the music picker. onActivityResult receives the choice under request code
                // 13321.
                Intent intent = new Intent(this, RingdroidSelectActivity.class);
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent, 13321);
                break;
            case R.id.tv_finish_video:

                // The render uses whatever overlay, speed and music state is current at the moment
                // of the tap.
                mergeImage(finalpath);

                break;
            case R.id.rl_close:
                // rl_close goes through the back logic, closing one panel per tap before the
                // screen itself finishes.
                onBackPressed();
                break;
            case R.id.tv_close:
                // Closing toggles the text panel without making a sticker, so the typed text stays
                // in et_tag.
                changeTextState(rl_edit_text.getVisibility() != View.VISIBLE);
                break;
            case R.id.tv_finish:
                // The panel only turns GONE when its 200 ms slide ends, which is after
                // addTextToWindow below has read tv_tag's size.
                changeTextState(rl_edit_text.getVisibility() != View.VISIBLE);
                if (et_tag.getText().length() > 0) {
                    addTextToWindow();
                }
                break;
        }
    }

    /**
     * The input file from the "pathfinal" extra is deleted here unless a caller waits for a
     * result, so other callers must pass a file this screen may remove.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        File file = new File(finalpath);
        if (file.exists() && getCallingActivity() == null) {
            file.delete();
        }
    }


    // Builds the ffmpeg arguments that concatenate the audio input repeatTime times, each path as
    // one argument so that it may hold spaces
    private String[] getLoopCommand(String inputFilePath, int repeatTime, String outfilePath) {


        // Example: repeatTime 3 with a.mp3 and o.mp3 gives -i a.mp3 -i a.mp3 -i a.mp3
        // -filter_complex [0:a][1:a][2:a]concat=n=3:v=0:a=1 o.mp3.
        List<String> args = new ArrayList<>();
        StringBuilder filterBuilder = new StringBuilder();
        for (int i = 0; i < repeatTime; i++) {
            args.add("-i");
            args.add(inputFilePath);

        }
        args.add("-filter_complex");
        // Each input's audio stream is named [i:a] in input order, so concat joins the copies end
        // to end as audio only (v=0:a=1).
        for (int i = 0; i < repeatTime; i++) {
            filterBuilder.append("[");
            filterBuilder.append(i);
            filterBuilder.append(":a]");

        }

        filterBuilder.append("concat=n=");
        filterBuilder.append(repeatTime);
        filterBuilder.append(":v=0:a=1");
        args.add(filterBuilder.toString());
        args.add(outfilePath);

        return args.toArray(new String[0]);
    }

    /**
     * Runs right after a track is picked. It measures the track and the input video and, when
     * several copies are needed and looping is on, builds a concatenated copy and points audioPath
     * at it once done. The progress dialog stays up in the meantime.
     */
    private void loopMusic() {
        if (audioPath != null) {
            if (viewsText != null && viewsText.size() > 0) {
                viewsText.clear();
            }

            if (!progresShowing()) {
                viewsText = showProgressDialog(false);
            }

            progressView = (ColorfulRingProgressView) viewsText.get(0);
            tvHint = (TextView) viewsText.get(1);
            tvPercent = (TextView) viewsText.get(2);

            if (tvHint != null)
                tvHint.setText("Performing Initial works\nPlease Wait");

            if (tvPercent != null)
                tvPercent.setText("0 %");

            if (progressView != null)
                progressView.setPercent(0);

            // A throwaway MediaPlayer measures the track. It is reset and released once the
            // durations are known.
            MediaPlayer media = new MediaPlayer();
            try {
                media.setDataSource(audioPath);
                media.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                // A track the player cannot prepare has no duration, so no music is added.
                media.release();
                audio = false;
                closeProgressDialog();
                Toast.makeText(this, "Music could not be added", Toast.LENGTH_SHORT).show();
                return;
            }
            float audDur = media.getDuration();
            // Read from the file: the player is released while the picker covers this screen.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(finalpath);
            // The video's duration in milliseconds from metadata. Float.parseFloat throws if the
            // field is missing.
            float vidDur = Float.parseFloat(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }

            media.reset();
            media.release();

            // Example: a 25000 ms video and a 10000 ms track give ceil(2.5) = 3 copies. A track at
            // least as long as the video gives 1, and no loop is built.
            int repeatTime = (int) Math.ceil(vidDur / audDur);
            // With looping off, or when one copy is enough, the picked track is used as it is and
            // the dialog simply closes.
            if (repeatTime > 1 && loop) {
                final String outfilePath = imageUtility.getOutputMediaTempFile(".mp3", 0).getPath();
                // The cast applies to vidDur before the multiplication, so a 25000 ms video passes
                // 25000000 as execCmd's duration argument.
                new EpEditor(this).execCmd(getLoopCommand(audioPath, repeatTime, outfilePath), (long) vidDur * 1000, new OnEditorListener() {
                    @Override
                    public void onSuccess() {
                        EditVideoActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // audioPath changes only on success, on the UI thread. After a
                                // failure it keeps the picked track, so the music pass still runs
                                // with the unlooped file.
                                audioPath = outfilePath;
                                closeProgressDialog();
                            }
                        });
                    }

                    @Override
                    public void onFailure() {
                        EditVideoActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (EditVideoActivity.this != null) {
                                    closeProgressDialog();
                                }
                            }
                        });

                    }

                    @Override
                    public void onProgress(float progress) {
                        if (EditVideoActivity.this != null) {

                            if ((int) (progress * 100) <= 100) {
                                String value = (Html.fromHtml("<b>" + (int) (progress * 100) + "%</b> ")) + "";
                                if (tvHint != null)
                                    tvHint.setText("Performing Initial works\nPlease Wait");

                                if (tvPercent != null)
                                    tvPercent.setText("" + value);

                                if (progressView != null)
                                    progressView.setPercent(progress * 100);
                            }
                        }
                    }
                });
            } else {

                closeProgressDialog();
            }
        }
    }
}
