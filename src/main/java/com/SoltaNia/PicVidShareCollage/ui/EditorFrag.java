/*
 * Runs a video collage editor. Clip paths from the arguments are read for duration, frame size,
 * rotation and a blurred preview frame, then played one after another in a single player whose
 * seek bar spans their summed length. Toolbar taps open trim, compress, speed, text, sticker,
 * gallery and music screens, and each result replaces the current clip's path or appends clips
 * before the clip data is rebuilt. The chosen ratio sizes the preview frame, which shows the
 * blurred frame or a stored color. On done, a picked track is repeated with ffmpeg to cover the
 * clips, then the clips are merged and the track mixed in.
 */
package com.SoltaNia.PicVidShareCollage.ui;

import VideoHandle.EpEditor;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.SoltaNia.PicVidShareCollage.R;
import com.SoltaNia.PicVidShareCollage.adapter.ColorsListAdapter;
import com.SoltaNia.PicVidShareCollage.adapter.ImageListAdapter;
import com.SoltaNia.PicVidShareCollage.baseclass.BaseActivity;
import com.SoltaNia.PicVidShareCollage.component.BlurBuilder;
import com.SoltaNia.PicVidShareCollage.component.EpEditorCustom;
import com.SoltaNia.PicVidShareCollage.model.VideoDetail;
import com.SoltaNia.PicVidShareCollage.utility.AppUtilityMethods;
import com.SoltaNia.PicVidShareCollage.utility.ICallBack;
import com.SoltaNia.PicVidShareCollage.utility.ICallBackVideo;
import com.SoltaNia.PicVidShareCollage.utility.ImageUtility;
import com.SoltaNia.PicVidShareCollage.utility.SharedPrefUtils;
import com.SoltaNia.PicVidShareCollage.view.Player;
import com.SoltaNia.PicVidShareCollage.view.TextureVideoView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ringdroid.RingdroidSelectActivity;
import com.timqi.sectorprogressview.ColorfulRingProgressView;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.SelectionCreator;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import static android.app.Activity.RESULT_OK;

/**
 * Editor screen hosted by a BaseActivity. The playback fields, the current clip index and the
 * music player are shared by the listeners, lifecycle methods and export callbacks below, all of
 * which change them on the main thread or after moving to the UI thread.
 */
public class EditorFrag extends Fragment {

    /**
     * Static, so one ad object is shared by every instance. Each onCreate replaces it with a
     * freshly loaded ad, and each successful export shows it only if loading has finished.
     */
    static InterstitialAd interstitial;
    LinearLayout container;
    /**
     * Filled from the progress dialog's views when an export starts. They stay null until then,
     * which is why every progress callback checks them before use.
     */
    TextView tvHint,tvPercent;

    /**
     * These are color resource ids, not color values. setSelectionOfRatio resolves them through
     * ContextCompat before tinting the ratio icons and labels.
     */
    private final int NORMAL_COLOR = R.color.graydark;
    private final int SELECTED_COLOR = R.color.colorAccent;
    @BindView(R.id.edithorizontal)
    HorizontalScrollView edithorizontal;
    @BindView(R.id.flMain)
    FrameLayout flMain;
    @BindView(R.id.flMain1)
    RelativeLayout flMain1;
    /**
     * The main preview player. It holds one clip at a time, and the prepared and completion
     * listeners chain the clips into continuous playback.
     */
    @BindView(R.id.videoView)
    Player videoView;
    ProgressBar mProgress;
    /**
     * The ring in the progress dialog, taken from index 0 of the list that showProgressDialog
     * returns.
     */
    ColorfulRingProgressView progressView;
    @BindView(R.id.tvProgressTime)
    TextView tvProgressTime;
    @BindView(R.id.tvDuration)
    TextView tvDuration;
    @BindView(R.id.ivPlayPause)
    ImageView ivPlayPause;
    @BindView(R.id.sbVideoHandler)
    SeekBar sbVideoHandler;
    @BindView(R.id.progressBar)
    View progressBar;
    @BindView(R.id.ivLandscape)
    ImageView ivLandscape;
    @BindView(R.id.ivSquare)
    ImageView ivSquare;
    @BindView(R.id.ivVertical)
    ImageView ivVertical;
    @BindView(R.id.tvLandscape)
    TextView tvLandscape;
    @BindView(R.id.tvSquare)
    TextView tvSquare;
    @BindView(R.id.tvVertical)
    TextView tvVertical;
    @BindView(R.id.videolayout)
    RecyclerView videolayout;
    /**
     * When true, the next play restarts the current clip from its start and clears the flag.
     */
    private boolean mResetSeekBar;
    private MediaPlayer mediaPlayer;
    @BindView(R.id.ivBlurBg)
    ImageView ivBlurBg;
    @BindView(R.id.swBlurBg)
    SwitchCompat swBlurBg;
    @BindView(R.id.rvColors)
    RecyclerView rvColors;
    /**
     * Made visible while the blurred background is on and hidden otherwise. It follows both the
     * saved setting at view creation and the switch listener.
     */
    @BindView(R.id.viewDisable)
    View viewDisable;
    /**
     * Second player, hidden when the view is created. It is started and paused together with the
     * main player, and whether it is visible decides if an export goes through the overlay steps
     * in setVideoLength.
     */
    @BindView(R.id.themeplayer)
    TextureVideoView themeplayer;
    /****** Variables *******/
    private int totalVideoLengthInMs;
    /**
     * Index into both videoDetails and paths of the clip loaded in the player. Result handlers
     * write their returned path back at this index.
     */
    private int playingVideoPos;
    /**
     * Position inside the current clip, saved in onPause and restored once in onResume. A value of
     * zero means there is nothing to restore.
     */
    private int stopPositionForPause;
    /****** App Utility Methods object ******/
    private AppUtilityMethods appUtilityMethods;
    /**
     * One entry per path, kept in the same order as paths. videoSizeSetup rebuilds the list after
     * every change to paths.
     */
    private ArrayList<VideoDetail> videoDetails;
    private ImageUtility imageUtility;
    /**
     * Pixel size of flMain after its first layout, used as the box the chosen ratio is fitted
     * into. It stays null until measured, so resizing calls check it first.
     */
    private Point pointView;
    /****** EpEditorCustom object ******/
    private EpEditorCustom epEditorCustom;
    /**
     * Created once per fragment and reused when the view is recreated, so the color grid keeps the
     * same adapter.
     */
    private ColorsListAdapter colorsListAdapter;
    /**
     * Stores and returns the blur flag and the background color used by the preview and by the
     * merge.
     */
    private SharedPrefUtils sharedPrefUtils;


    /**
     * The three bottom panels are hidden by moving them heightslide pixels down and shown by
     * moving them to 0. onDoneClick and onBackPressed test for a translation of 0 to tell which
     * panel is open.
     */
    @BindView(R.id.shapelayout)
    CardView shapelayout;
    @BindView(R.id.backgroundlayout)
    CardView backgroundlayout;
    @BindView(R.id.themeLayout)
    CardView themeLayout;
    @BindView(R.id.themerecycle)
    RecyclerView themerecycle;
    public boolean acheck = false;
    /**
     * Pixel value of the dp200 dimension, set in onViewCreated. It is the offset that hides each
     * panel.
     */
    int heightslide;
    View view;
    /**
     * Views returned by showProgressDialog: the ring at index 0, the hint text at 1 and the
     * percent text at 2.
     */
    private ArrayList<View> viewsText;
    /**
     * Created in onCreate on the main thread. It posts updateTimeTask, which therefore runs on
     * that thread and may touch the views.
     */
    private Handler mHandler;


    /**
     * Clip paths taken from the arguments. The list is edited in place by the result handlers and
     * always re-read into videoDetails afterwards.
     */
    ArrayList<String> paths;

    /**
     * Index into formats, set by savewithwatermark. It must lie between 0 and 4.
     */
    int positionFormat = 0;
    String format;
    private String[] formats = {
            ".mp4", ".3gp", ".mov", ".mkv", ".avi"
    };

    /**
     * Player for the picked music track. It stays null until setAudioFile prepares a track, and is
     * released in onDestroy.
     */
    MediaPlayer media;
    /**
     * Summed length in ms of the clip files on disk, computed in loopMusic. It is reused as the
     * expected run length for the later ffmpeg steps and for the overlay in setVideoLength.
     */
    float vidDur;
    /**
     * Mix levels passed to the music step. They start at 1 for music and 0 for video, and setAudio
     * keeps their sum at 1.
     */
    float audioVolume, videoVolume;
    /**
     * Whether the music track repeats, both in preview (setLooping) and in export, where it
     * decides if the track is repeated to cover the clips.
     */
    boolean loop = true;

    /**
     * Path of the merged output. addAudio uses it as its input when a track is set.
     */
    String outPath;
    /**
     * Lets videoSizeSetup choose a ratio from the clips only on its first run. Later rebuilds
     * after edits keep whatever ratio is in place.
     */
    boolean autoPickRatio = true;
    /**
     * Path of the picked track. loopMusic swaps it for the repeated copy, and a failed prepare in
     * setAudioFile sets it back to null.
     */
    String audiofile;
    String finalAudiopath;

    /**
     * Saves the blur choice and toggles the viewDisable overlay. The preview background is redrawn
     * by the ratio, color and resume handlers, not here.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView == swBlurBg) {
                sharedPrefUtils.setBlurBg(getActivity(), isChecked);
                if (isChecked) {
                    viewDisable.setVisibility(View.VISIBLE);
                } else {
                    viewDisable.setVisibility(View.GONE);
                }
            }
        }
    };
    /**
     * Moves to the next clip, wrapping to the first after the last. With three clips the order is
     * 0, 1, 2, 0. initVideo loads the clip, and onPrepared starts it again.
     */
    private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            if (playingVideoPos < videoDetails.size() - 1) {
                playingVideoPos++;
            } else {
                playingVideoPos = 0;
            }
            initVideo();
        }
    };
    /**
     * Runs each time a clip finishes loading. It hides the loading spinner, which also unblocks
     * onClick, starts playback and syncs the button and the side players.
     */
    private MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            videoView.onPrepared(mp);
            System.out.println("prepare");
            progressBar.setVisibility(View.GONE);
            videoView.start();
            setPlayPauseButton();
            // The updater is removed before it is posted again, so clip changes never leave two
            // copies ticking.
            mHandler.removeCallbacks(updateTimeTask);
            updateProgressBar();
        }
    };
    /**
     * A confirmed single tap toggles playback in the same way as the play button.
     */
    private GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            onClickVideoPlayPause();
            return true;
        }
    });
    /**
     * Turns the position inside the current clip into a position across all clips by adding the
     * durations of the clips before it. With clips of 3000 ms and 5000 ms, 1200 ms into the second
     * clip shows as 4200.
     */
    private Runnable updateTimeTask = new Runnable() {
        public void run() {
            int currPos = videoView.getCurrentPosition();
            for (int i = 0; i < playingVideoPos; i++) {
                currPos += videoDetails.get(i).duration;
            }
            // A total of 0 only occurs at the very start of the first clip. If the track is
            // playing then, it is stopped, reloaded and started again, so the music restarts
            // together with the clip sequence after a wrap.
            if (currPos == 0 && media != null) {
                if (media.isPlaying()) {
                    media.stop();
                    media.reset();
                    try {
                        media.setDataSource(audiofile);
                        media.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (loop)

                        media.setLooping(true);
                    media.start();
                }

            }
            sbVideoHandler.setProgress(currPos);
            sbVideoHandler.setMax(totalVideoLengthInMs);
            tvProgressTime.setText(appUtilityMethods.convertMillisecondsToDuration(currPos));
            tvDuration.setText(appUtilityMethods.convertMillisecondsToDuration(totalVideoLengthInMs));
            // The task keeps reposting itself until it is removed by pause, a seek drag, a new
            // prepare or the end of the editor.
            mHandler.postDelayed(this, 10); // Reschedules itself every 10 ms
        }
    };
    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        // Left empty so that dragging does not seek live. The seek happens once, when the finger
        // lifts.
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Stops the updater so that it does not move the thumb back while the user drags it.
            mHandler.removeCallbacks(updateTimeTask);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            mHandler.removeCallbacks(updateTimeTask);
            // The bar spans all clips, so the clip holding the position is found and the seek is
            // made inside it. With clips of 3000 ms and 5000 ms, 4200 is 1200 ms into the second.
            int pos = seekBar.getProgress();
            // The loop stops at the last clip, so any position past the earlier clips is seeked
            // inside the last one.
            int clip = 0;
            while (clip < videoDetails.size() - 1 && pos >= videoDetails.get(clip).duration) {
                pos -= videoDetails.get(clip++).duration;
            }
            // The clip is reloaded only when the target lies in a different clip than the one
            // playing.
            if (clip != playingVideoPos) {
                playingVideoPos = clip;
                initVideo();
            }
            videoView.seekTo(pos);
            // Restarts the updater that the drag stopped.
            updateProgressBar();
        }
    };


    /**
     * Builds the arguments that onCreate expects. The key "paths" must match the one read there.
     */
    public static Bundle getBundle(ArrayList<String> paths) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("paths", paths);
        return bundle;
    }

    /**
     * Reads every clip's metadata synchronously before any view exists, so videoDetails is
     * complete when onViewCreated loads the first clip.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must come from getBundle, because a missing bundle or a missing key leaves
        // nothing to build the editor from.
        paths = getArguments().getStringArrayList("paths");
        imageUtility = ImageUtility.getInstance();
        appUtilityMethods = AppUtilityMethods.getInstance();
        mHandler = new Handler();
        videoDetails = new ArrayList<>();
        epEditorCustom = EpEditorCustom.getInstance();
        sharedPrefUtils = SharedPrefUtils.getInstance();
        viewsText = new ArrayList<>();
        videoSizeSetup(paths);
        // Each creation builds and loads a new interstitial into the shared static field.
        interstitial = new InterstitialAd(getActivity());

        // set the ad unit ID
        interstitial.setAdUnitId(getResources().getString(R.string.add_idntra));

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Load ads into Interstitial Ads
        interstitial.loadAd(adRequest);

        // Defaults until a track is picked: repeat on, music at full volume and the clips muted in
        // the mix.
        loop = true;
        audioVolume = 1f;
        videoVolume = 0f;

    }

    private void startVideoPlayback() {
        themeplayer.start();
    }

    /**
     * Rebuilds videoDetails and totalVideoLengthInMs from scratch for the given paths, in the same
     * order. Each retriever is released as soon as its values and frame have been read.
     */
    private void videoSizeSetup(ArrayList<String> paths) {
        if (videoDetails != null && videoDetails.size() > 0) {
            videoDetails.clear();
        }
        totalVideoLengthInMs = 0;
        for (String path : paths) {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(path);

            // The metadata strings are parsed with Integer.parseInt, so a file without a duration
            // or a video track throws here and aborts the rebuild.
            int dur = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            int width = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int rotation = 0;
            // Rotation metadata can only be read from API 17 on. Older devices treat every clip as
            // unrotated.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                rotation = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            }
            // Quarter-turn rotations swap the axes. A 1920x1080 file stored with rotation 90
            // becomes 1080 wide and 1920 high, which counts as portrait below.
            if (rotation == 90 || rotation == 270) {
                int temp = width;
                width = height;
                height = temp;
            }
            // Asks for the sync frame nearest to time 900, or 100 for clips shorter than 1000 ms,
            // in the microsecond units that getFrameAtTime takes.
            Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime((dur >= 1000) ? 900L : 100L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            try {
                mediaMetadataRetriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The frame is scaled to 720x720 and blurred once here, then reused as the blurred
            // background for that clip.
            bitmap = BlurBuilder.blur(getActivity(), imageUtility.getExactSizeBitmap(bitmap, 720, 720));
            videoDetails.add(new VideoDetail(path, dur, width, height, rotation, bitmap));
            // Adds up the clip durations for the seek bar: clips of 3000 and 5000 ms give a
            // maximum of 8000.
            totalVideoLengthInMs += dur;
        }
        // Square clips count as neither portrait nor landscape. All square gives SQUARE, portrait
        // alone gives PORTRAIT and landscape alone gives LANDSCAPE, so 1080x1920 with 1080x1080
        // picks PORTRAIT.
        if (autoPickRatio) {
            autoPickRatio = false;
            boolean portrait = false;
            boolean landscape = false;
            for (VideoDetail videoDetail : videoDetails) {
                if (videoDetail.height > videoDetail.width) {
                    portrait = true;
                } else if (videoDetail.height < videoDetail.width) {
                    landscape = true;
                }
            }
            if (!portrait && !landscape) {
                epEditorCustom.setRatio(EpEditorCustom.Ratio.SQUARE);
            } else if (portrait && !landscape) {
                epEditorCustom.setRatio(EpEditorCustom.Ratio.PORTRAIT);
            } else if (!portrait && landscape) {
                epEditorCustom.setRatio(EpEditorCustom.Ratio.LANDSCAPE);
            } else if (portrait && landscape) {
                // Mixed orientations follow the first clip. If that clip is square, the ratio is
                // left as it was.
                VideoDetail videoDetail = videoDetails.get(0);
                if (videoDetail.height > videoDetail.width) {
                    epEditorCustom.setRatio(EpEditorCustom.Ratio.PORTRAIT);
                } else if (videoDetail.height < videoDetail.width) {
                    epEditorCustom.setRatio(EpEditorCustom.Ratio.LANDSCAPE);
                }
            }
        }
    }

    /**
     * Configures the host's action bar and menu before inflating the layout, which requires the
     * host to be a BaseActivity.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().show();
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((BaseActivity) getActivity()).showMenuDone(true);
        ((BaseActivity) getActivity()).showMenuReset(false);
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle("Edit");

        // Either host type shows its ad view. Any other host shows none.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showAdView();
        } else if (getActivity() instanceof SubActivity) {
            ((SubActivity) getActivity()).showAdView();
        }

        View view = inflater.inflate(R.layout.frag_editor, container, false);
        // Binding has to happen before onViewCreated, because that method uses every injected
        // view.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Gives the tool row a bouncing overscroll effect.
        OverScrollDecoratorHelper.setUpOverScroll(edithorizontal);
        videolayout.setLayoutManager(new LinearLayoutManager(
                getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // The spinner stays visible until onPrepared hides it, and onClick ignores taps while it
        // is shown.
        progressBar.setVisibility(View.VISIBLE);
        videoView.requestFocus();
        videoView.setOnPreparedListener(onPreparedListener);
        videoView.setOnCompletionListener(onCompletionListener);
        themeplayer.requestFocus();
        themeplayer.setVisibility(View.GONE);
        // Starts loading the clip at playingVideoPos. That is the first clip on a new fragment, or
        // the last one used if the view is recreated.
        initVideo();

        // Measures flMain only once per fragment. When the view is recreated, the stored size is
        // applied further down instead.
        if (pointView == null) {
            setWidthHeight(flMain);

        }
        // The view passed in is the one just created.
        setImageListAdapter(view, paths);
        sbVideoHandler.setOnSeekBarChangeListener(seekBarChangeListener);
        // All three panels start hidden, moved down by the dp200 height.
        heightslide = (int) getResources().getDimension(R.dimen.dp200);
        shapelayout.animate().translationY(heightslide);
        backgroundlayout.animate().translationY(heightslide);
        themeLayout.animate().translationY(heightslide);
        setSelectionOfRatio();
        // The switch is set before its listener is attached, so restoring the saved state does not
        // write it back to the settings.
        boolean isBlur = sharedPrefUtils.isBlurBg(getActivity());
        swBlurBg.setChecked(isBlur);
        swBlurBg.setOnCheckedChangeListener(onCheckedChangeListener);

        if (isBlur) {

            viewDisable.setVisibility(View.VISIBLE);
        } else {
            viewDisable.setVisibility(View.GONE);
        }
        // Colors are laid out in a vertical grid five columns wide.
        rvColors.setLayoutManager(new GridLayoutManager(getActivity(), 5, LinearLayoutManager.VERTICAL, false));
        if (colorsListAdapter == null) {
            colorsListAdapter = new ColorsListAdapter(getActivity(), new ICallBack() {
                @Override
                public void onComplete(Object object, int pos) {
                    // The adapter passes the picked color as a boxed int. It is saved first, so
                    // the getColor call below returns it.
                    int color = (int) object;
                    sharedPrefUtils.setColor(getActivity(), color);
                    if (pointView != null) {
                        setWidthHeight(pointView);
                    }
                    // With blur off, the bitmap is cleared so that the saved color shows through.
                    // With blur on, the current clip's blurred frame is shown.
                    if (!sharedPrefUtils.isBlurBg(getActivity())) {
                        ivBlurBg.setImageBitmap(null);
                        flMain.setBackgroundColor(sharedPrefUtils.getColor(getActivity()));
                    } else {
                        ivBlurBg.setImageBitmap(videoDetails.get(playingVideoPos).bitmap);
                    }
                }
            });
        }
        rvColors.setAdapter(colorsListAdapter);
        // Each view creation starts from the square ratio, so the ratio picked from the clips in
        // onCreate is replaced. Later changes come from the ratio buttons.
        epEditorCustom.setRatio(EpEditorCustom.Ratio.SQUARE);

        setSelectionOfRatio();
        // Only applies when a size was already measured, for example when the view is recreated.
        if (pointView != null) {
            setWidthHeight(pointView);
        }

        if (!sharedPrefUtils.isBlurBg(getActivity())) {
            ivBlurBg.setImageBitmap(null);
            flMain.setBackgroundColor(sharedPrefUtils.getColor(getActivity()));
        } else {
            ivBlurBg.setImageBitmap(videoDetails.get(playingVideoPos).bitmap);
        }


    }

    /**
     * Builds a new strip adapter over the current paths on each call, so the thumbnails follow
     * every edit.
     */
    private void setImageListAdapter(View view, final ArrayList<String> paths) {
        ImageListAdapter imageListAdapter = new ImageListAdapter(getActivity(), paths, new ICallBackVideo() {


            @Override
            public void onComplete(Object object) {
                // A tap on a thumbnail plays that clip, and the adapter passes its index.
                playingVideoPos = (int) object;
                initVideo();

            }

            @Override
            public void onCompleteResult(Object object) {
                // The other callback opens the trim screen for the tapped clip under request code
                // 2001, and the result replaces that clip. The cast requires the host to be
                // MainActivity.
                playingVideoPos = (int) object;
                ((MainActivity) getActivity()).launchSubActivityForResult(VideoTrimFrag.class.getCanonicalName(),
                        VideoTrimFrag.getBundle(paths.get(playingVideoPos), false, false), 2001);

            }
        });

        videolayout.setAdapter(imageListAdapter);
    }

    /**
     * Loads the current clip into the player. Preparing is asynchronous, and onPrepared starts
     * playback, so callers must not expect the clip to be playing on return.
     */
    private void initVideo() {
        try {
            videoView.setVideoPath(videoDetails.get(playingVideoPos).path);
            // The blurred frame follows the clip only while blur is on. Otherwise the color
            // background is left untouched.
            if (sharedPrefUtils.isBlurBg(getActivity())) {
                ivBlurBg.setImageBitmap(videoDetails.get(playingVideoPos).bitmap);
            }
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * Toggles the main player and keeps the overlay player and the music track in the same state,
     * then refreshes the button.
     */
    private void onClickVideoPlayPause() {
        if (videoView.isPlaying()) {
            videoView.pause();
            if (themeplayer.isPlaying()) {
                themeplayer.pause();
            }
            if (media != null && media.isPlaying()) {
                media.pause();

            }
            // Pausing stops the updater so that the bar and the time labels freeze.
            mHandler.removeCallbacks(updateTimeTask);
        } else {
            // Playing restarts the updater.
            if (mResetSeekBar) {
                mResetSeekBar = false;
                videoView.seekTo(0);
            }
            videoView.start();
            if (!themeplayer.isPlaying()) {
                themeplayer.start();
            }
            if (media != null && !media.isPlaying()) {
                media.start();
            }
            updateProgressBar();
        }
        setPlayPauseButton();
    }


    /**
     * Posts the first tick 10 ms later. After that the task reschedules itself.
     */
    private void updateProgressBar() {
        mHandler.postDelayed(updateTimeTask, 10);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The saved value is the position inside the current clip, not across all clips.
        stopPositionForPause = videoView.getCurrentPosition();
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        if (media != null && media.isPlaying()) {
            media.pause();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Seeks back to the saved point once, then clears it so that a later resume without a
        // pause does not seek again.
        if (stopPositionForPause != 0) {
            videoView.seekTo(stopPositionForPause);
            stopPositionForPause = 0;
        }
        // Reapplies size and background, because the ratio, color or blur choice may have changed
        // while another screen was open.
        if (pointView != null) {
            setWidthHeight(pointView);
        }

        setPlayPauseButton();
        if (!sharedPrefUtils.isBlurBg(getActivity())) {
            ivBlurBg.setImageBitmap(null);
            flMain.setBackgroundColor(sharedPrefUtils.getColor(getActivity()));
        } else {
            ivBlurBg.setImageBitmap(videoDetails.get(playingVideoPos).bitmap);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The 10 ms updater and the track player would otherwise outlive the editor.
        mHandler.removeCallbacks(updateTimeTask);
        if (media != null) {
            media.release();
        }
    }


    /**
     * Waits for the next layout pass, because the view's size is 0 until then. It measures once,
     * stores the size in pointView and fits the frame to it.
     */
    private void setWidthHeight(final View view) {
        if (view != null) {

            ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
            // Listeners can only be added to a live observer. On a dead one nothing is measured
            // and pointView stays null.
            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself so that it runs only once. The remove method
                        // was renamed on API 16, hence the two branches.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        pointView = new Point(view.getWidth(), view.getHeight());
                        setWidthHeight(pointView);
                    }
                });
            }
        }
    }

    /**
     * Fits a frame of the given aspect ratio inside the box: it first fills the width, and if that
     * is too tall it fills the height instead.
     */
    private Point getWidthHeight(Point pointBitmap, Point pointView) {
        float width = pointBitmap.x;
        float height = pointBitmap.y;
        // A 1920x1080 frame in a 1080x1500 box gives height 1080/1.777 = 607, which fits, so
        // 1080x607. A 1080x1920 frame needs height 1920, which is too tall, so it becomes
        // 843x1500.
        float ratio = width / height;
        float newHeight = pointView.x / ratio;
        float newWidth = pointView.x;
        if (newHeight > pointView.y) {
            newHeight = pointView.y;
            newWidth = newHeight * ratio;
        }
        // The casts drop fractions, so the result can be up to one pixel smaller than exact in
        // each axis.
        return new Point((int) newWidth, (int) newHeight);
    }

    /**
     * Sizes both frames to the current ratio inside the measured box, so the layer over the
     * preview and the preview itself stay the same size.
     */
    public void setWidthHeight(Point pointView) {
        // The source of the aspect is the chosen ratio held by epEditorCustom, not any clip's own
        // size.
        Point pointBitmap = epEditorCustom.getWidthHeight();
        Point point = getWidthHeight(pointBitmap, pointView);
        ViewGroup.LayoutParams params = flMain.getLayoutParams();
        ViewGroup.LayoutParams params1 = flMain1.getLayoutParams();
        params.width = point.x;
        params.height = point.y;
        params1.width = point.x;
        params1.height = point.y;

        // Setting the changed params again makes each frame lay out with its new size.
        flMain1.setLayoutParams(params1);
        flMain.setLayoutParams(params);

    }

    /**
     * The request codes used here are matched in onActivityResult. Each result for an existing
     * clip replaces the clip at playingVideoPos.
     */
    @OnClick({R.id.compressor, R.id.text, R.id.sticker, R.id.speed, R.id.trim, R.id.music, R.id.ivPlayPause, R.id.contLandscape, R.id.add, R.id.contSquare, R.id.bg, R.id.contVertical, R.id.shape})
    void onClick(View view) {
        // Taps are ignored while a clip is loading, so no screen opens for a clip that is not
        // ready.
        if (!progressBar.isShown()) {
            switch (view.getId()) {


                // Opens the compress screen for the current clip, passing the picked track as
                // well. Its result comes back under 2101.
                case R.id.compressor:
                    ((MainActivity) getActivity()).launchSubActivityForResult(CompressFrag.class.getCanonicalName(),
                            CompressFrag.getBundle(paths.get(playingVideoPos),audiofile,false), 2101);

                    break;
                case R.id.theme:
                    ((BaseActivity) getActivity()).setSaveButton(false);
                    themeLayout.animate().translationY(0);
                    break;


                // The trim screen returns the new file as the intent's data URI, which is handled
                // under 2001.
                case R.id.trim:
                    ((MainActivity) getActivity()).launchSubActivityForResult(VideoTrimFrag.class.getCanonicalName(),
                            VideoTrimFrag.getBundle(paths.get(playingVideoPos), false, false), 2001);

                    break;

                // Highlights the current ratio before the shape panel slides up, and turns off
                // saving while the panel is open.
                case R.id.shape:
                    setSelectionOfRatio();
                    ((BaseActivity) getActivity()).setSaveButton(false);
                    shapelayout.animate().translationY(0);
                    break;
                case R.id.ivPlayPause:
                    onClickVideoPlayPause();
                    break;

                // Each ratio button updates the shared ratio, the highlight, the frame size and
                // the background in the same order as the other two buttons.
                case R.id.contLandscape:
                    epEditorCustom.setRatio(EpEditorCustom.Ratio.LANDSCAPE);
                    setSelectionOfRatio();
                    if (pointView != null) {
                        setWidthHeight(pointView);
                    }

                    // Without blur the frame shows the saved color, with blur it shows the current
                    // clip's blurred frame.
                    if (!sharedPrefUtils.isBlurBg(getActivity())) {
                        ivBlurBg.setImageBitmap(null);
                        flMain.setBackgroundColor(sharedPrefUtils.getColor(getActivity()));
                    } else {
                        ivBlurBg.setImageBitmap(videoDetails.get(playingVideoPos).bitmap);
                    }
                    break;

                case R.id.contVertical:
                    epEditorCustom.setRatio(EpEditorCustom.Ratio.PORTRAIT);
                    setSelectionOfRatio();
                    if (pointView != null) {
                        setWidthHeight(pointView);
                    }
                    if (!sharedPrefUtils.isBlurBg(getActivity())) {
                        ivBlurBg.setImageBitmap(null);
                        flMain.setBackgroundColor(sharedPrefUtils.getColor(getActivity()));
                    } else {
                        ivBlurBg.setImageBitmap(videoDetails.get(playingVideoPos).bitmap);
                    }
                    break;


                case R.id.contSquare:
                    epEditorCustom.setRatio(EpEditorCustom.Ratio.SQUARE);
                    setSelectionOfRatio();
                    if (pointView != null) {
                        setWidthHeight(pointView);
                    }
                    if (!sharedPrefUtils.isBlurBg(getActivity())) {
                        ivBlurBg.setImageBitmap(null);
                        flMain.setBackgroundColor(sharedPrefUtils.getColor(getActivity()));
                    } else {
                        ivBlurBg.setImageBitmap(videoDetails.get(playingVideoPos).bitmap);
                    }
                    break;
                case R.id.add:
                    // Caps the total at 10 clips: with 4 clips loaded, up to 6 more can be picked.
                    openGallery(10 - paths.size(), false, true, true);

                    break;
                // The music picker is started through the activity, so its 13321 result arrives at
                // the activity and reaches this fragment only if the activity passes it on.
                case R.id.music:
                    Intent intent = new Intent(getActivity(), RingdroidSelectActivity.class);
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    getActivity().startActivityForResult(intent, 13321);
                    break;
                // Opens the speed screen for the current clip together with the track. Its result
                // comes back under 2111.
                case R.id.speed:
                    acheck = false;
                    ((MainActivity) getActivity()).launchSubActivityForResult(SpeedClass.class.getCanonicalName(),
                            SpeedClass.getBundle(paths.get(playingVideoPos),audiofile,false,false), 2111);
                    break;
                // Text and sticker both open the same editing screen with the same request code.
                // The "isText" extra chooses the mode, and the result replaces the current clip
                // under 13322.
                case R.id.text:
                    Intent textIntent = new Intent(getActivity(), EditVideoActivity.class);
                    textIntent.putExtra("pathfinal", paths.get(playingVideoPos));
                    textIntent.putExtra("isText", true);
                    startActivityForResult(textIntent, 13322);
                    break;
                case R.id.sticker:
                    Intent stickerIntent = new Intent(getActivity(), EditVideoActivity.class);
                    stickerIntent.putExtra("pathfinal", paths.get(playingVideoPos));
                    stickerIntent.putExtra("isText", false);
                    startActivityForResult(stickerIntent, 13322);
                    break;
                // Slides up the background panel with the blur switch and the color grid, and
                // turns off saving while it is open.
                case R.id.bg:
                    ((BaseActivity) getActivity()).setSaveButton(false);
                    backgroundlayout.animate().translationY(0);

                    break;


            }
        }
    }

    /**
     * Resets all three ratio icons and labels to the normal color, then highlights one. Any ratio
     * other than portrait or landscape highlights square.
     */
    private void setSelectionOfRatio() {
        EpEditorCustom.Ratio ratio = epEditorCustom.getRatio();
        int selectedColor = ContextCompat.getColor(getActivity(), SELECTED_COLOR);
        int normalColor = ContextCompat.getColor(getActivity(), NORMAL_COLOR);
        ivLandscape.setColorFilter(normalColor);
        ivSquare.setColorFilter(normalColor);
        ivVertical.setColorFilter(normalColor);
        tvLandscape.setTextColor(normalColor);
        tvSquare.setTextColor(normalColor);
        tvVertical.setTextColor(normalColor);
        if (ratio == EpEditorCustom.Ratio.PORTRAIT) {
            ivVertical.setColorFilter(selectedColor);
            tvVertical.setTextColor(selectedColor);
        } else if (ratio == EpEditorCustom.Ratio.LANDSCAPE) {
            ivLandscape.setColorFilter(selectedColor);
            tvLandscape.setTextColor(selectedColor);
        } else {
            ivSquare.setColorFilter(selectedColor);
            tvSquare.setTextColor(selectedColor);
        }
    }

    /**
     * Opens the media picker for either video or image types. Since it is built from this
     * fragment, the picked items return to this fragment's onActivityResult under request code
     * 1123.
     */
    public void openGallery(int maxSelectable, boolean selectEqualToMax, boolean isCountable, boolean isVideoAlbum) {
        SelectionCreator selectionCreator = Matisse.from(this)
                .choose(isVideoAlbum ? MimeType.of(MimeType.MPEG, MimeType.MP4, MimeType.THREEGPP, MimeType.THREEGPP2, MimeType.QUICKTIME) :
                        MimeType.of(MimeType.JPEG, MimeType.PNG));
        selectionCreator
                .theme(R.style.Matisse_Zhihu)
                .countable(isCountable)
                .maxSelectable(maxSelectable)
                .selectEqualToMax(selectEqualToMax)
                .allowPreviewOnImageClick(false)
                .isVideoAlbum(isVideoAlbum)
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .forResult(1123);

        // Sets the transition for the picker screen that was just started.
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

    }

    public void onSettingOpen() {

    }

    /**
     * The main player decides the state: while it plays, the music and overlay players are
     * started, otherwise they are paused. The icon shows pause while playing and play while
     * stopped.
     */
    private void setPlayPauseButton() {
        if (videoView.isPlaying()) {
            if (media != null && !media.isPlaying()) {
                media.start();
            }
            if (!themeplayer.isPlaying()) {
                themeplayer.start();
            }
            ivPlayPause.setImageResource(R.mipmap.pause);
        } else {
            if (media != null && media.isPlaying()) {
                media.pause();

            }
            if (themeplayer.isPlaying()) {
                themeplayer.pause();
            }
            ivPlayPause.setImageResource(R.mipmap.play);
        }
    }

    /**
     * Keeps a second done tap from starting another export. It is cleared when an export ends or
     * fails, and when a panel closes.
     */
    boolean doneclick = false;
    /**
     * Blend mode and opacity written into the overlay filter in addVideoToVideo.
     */
    String screen = "screen";
    float opacity = 1;

    /**
     * The first done tap with a panel open only closes that panel and turns saving back on.
     * Without an open panel it starts the export once.
     */
    public void onDoneClick() {
        if (shapelayout.getTranslationY() == 0) {
            doneclick = false;
            ((BaseActivity) getActivity()).setSaveButton(true);
            shapelayout.animate().translationY(heightslide);
        } else if (backgroundlayout.getTranslationY() == 0) {
            doneclick = false;
            ((BaseActivity) getActivity()).setSaveButton(true);
            backgroundlayout.animate().translationY(heightslide);
        } else if (themeLayout.getTranslationY() == 0) {
            doneclick = false;
            ((BaseActivity) getActivity()).setSaveButton(true);
            themeLayout.animate().translationY(heightslide);
        } else {

            // Playback is paused before exporting, then loopMusic either repeats the track or goes
            // straight to the merge.
            if (!doneclick) {
                doneclick = true;
                if (doneclick && videoView.isPlaying()) {
                    onClickVideoPlayPause();
                }

                loopMusic();

            }


        }
    }

    /**
     * Back also closes an open panel first. Only with all panels closed does it leave the editor
     * by popping the back stack.
     */
    public void onBackPressed() {
        if (shapelayout.getTranslationY() == 0) {
            doneclick = false;
            ((BaseActivity) getActivity()).setSaveButton(true);
            shapelayout.animate().translationY(heightslide);
        } else if (backgroundlayout.getTranslationY() == 0) {
            doneclick = false;
            ((BaseActivity) getActivity()).setSaveButton(true);
            backgroundlayout.animate().translationY(heightslide);
        } else if (themeLayout.getTranslationY() == 0) {
            doneclick = false;
            ((BaseActivity) getActivity()).setSaveButton(true);
            themeLayout.animate().translationY(heightslide);
        } else {
            // Requires the host to be a FragmentActivity, as getSupportFragmentManager shows.
            getActivity().getSupportFragmentManager().popBackStack();

        }


    }


    /**
     * Merges every clip into one file with the current blur or color background, then sends the
     * result on to the audio, overlay or done step.
     */
    private void mergeVideo() {
        if (videoDetails != null && videoDetails.size() > 0) {
            int width = videoDetails.get(0).width;
            int height = videoDetails.get(0).height;
            System.out.println(width + " X " + height);
            // Reuses a dialog that loopMusic already opened, so the views are fetched only when no
            // dialog is showing.
            if (!((BaseActivity) getActivity()).progresShowing()) {
                if (viewsText != null && viewsText.size() > 0) {
                    viewsText.clear();
                }
                viewsText = ((BaseActivity) getActivity()).showProgressDialog(false);
                progressView = (ColorfulRingProgressView) viewsText.get(0);
                tvHint = (TextView) viewsText.get(1);
                tvPercent = (TextView) viewsText.get(2);
            }
            if (tvHint != null)
                tvHint.setText("Merging Video\nPlease Wait");
            if (tvPercent != null)
                tvPercent.setText(0 + " %");
            if (progressView != null)
                progressView.setPercent(0);

            // When a track will be added, the merged file gets a name from
            // getOutputMediaFileSameName. Otherwise it is the final output.
            if (audiofile != null) {
                outPath = imageUtility.getOutputMediaFileSameName(getActivity(), ".mp4").getPath();
            } else {
                outPath = imageUtility.getOutputMediaFile(getActivity()).getPath();
            }

            EpEditorCustom.OutputOption outputOption = new EpEditorCustom.OutputOption(outPath);
            // The background color is passed as a hex string, and the blur flag decides whether it
            // is used.
            epEditorCustom.merge(getActivity(), sharedPrefUtils.isBlurBg(getActivity()),
                    appUtilityMethods.convertColorToHex(sharedPrefUtils.getColor(getActivity())), videoDetails, outputOption, new OnEditorListener() {
                        @Override
                        public void onSuccess() {
                            // Callbacks that arrive after the fragment has detached do nothing.
                            if (getActivity() != null && outPath != null) {
                                // A track takes priority: addAudio runs the overlay step itself if
                                // one is needed. Without a track, a visible overlay player sends
                                // the file to setVideoLength, otherwise the done screen opens.
                                if (audiofile != null) {
                                    addAudio(outPath, audiofile);
                                } else if (themeplayer.getVisibility() == View.VISIBLE) {
                                    File f = new File(imageUtility.getTempDir(), "theme.mp4");
                                    try {
                                        f.createNewFile();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    setVideoLength(outPath, null);
                                } else {
                                    // Clearing the flag lets done start a new export after the
                                    // user comes back.
                                    doneclick = false;
                                    ((BaseActivity) getActivity()).closeProgressDialog();
                                    ((BaseActivity) getActivity()).launchSubActivity(DoneFragment.class.getName(),
                                            DoneFragment.getBundle(outPath, null, null, true));
                                    if (interstitial.isLoaded()) {
                                        interstitial.show();
                                    }

                                }

                            }
                        }

                        @Override
                        public void onFailure() {
                            if (getActivity() != null) {
                                doneclick = false;
                                Toast.makeText(getActivity(), "Editing failed", Toast.LENGTH_SHORT).show();
                                ((BaseActivity) getActivity()).closeProgressDialog();
                            }
                        }

                        @Override
                        public void onProgress(float progress) {
                            // Progress comes as a fraction and is shown as a whole percent, so
                            // 0.473 shows as 47 %. Values above 100 % are not shown.
                            if ((int) (progress * 100) <= 100) {
                                String value = "" + Html.fromHtml("<b>" + (int) (progress * 100) + "%</b> ");

                                if (tvHint != null)
                                    tvHint.setText("Merging Video\nPlease Wait");
                                if (tvPercent != null)
                                    tvPercent.setText(value + "");
                                if (progressView != null)
                                    progressView.setPercent((progress * 100));
                            }
                        }
                    });
        } else {
            Toast.makeText(getActivity(), "Add at least two videos", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Mixes the track into the merged video at the stored volumes and writes a new file, then
     * opens the overlay or done step.
     */
    private void addAudio(final String videoPath, String audiofile) {

        if (tvHint != null)
            tvHint.setText("Adding audio" + "\n" + "Please Wait");
        if (progressView != null)
            progressView.setPercent(0);
        if (tvPercent != null)
            tvPercent.setText(0 + " %");
        // Gets a new output file, so the merged input is not overwritten.
        final String outputPath = imageUtility.getOutputMediaFile(getActivity()).getPath();
        // Reads the merged file's own metadata, so its duration and size describe the output of
        // the merge.
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(videoPath);

        int dur = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        int width = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        int height = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        int rotation = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            rotation = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        }
        try {
            mediaMetadataRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Swaps width and height for quarter-turn rotations, as in videoSizeSetup.
        if (rotation == 90 || rotation == 270) {
            int temp = width;
            width = height;
            height = temp;
        }
        VideoDetail videoDetail = new VideoDetail(videoPath, dur, width, height, rotation, null);
        // Only the video path is taken from the detail object. The volumes come from setAudio, or
        // from the defaults set in onCreate.
        epEditorCustom.music(getActivity(), videoDetail.path, audiofile, outputPath, videoVolume, audioVolume,
                new OnEditorListener() {
                    @Override
                    public void onSuccess() {
                        if (getActivity() != null && outputPath != null) {
                            // When the overlay player is visible, the mixed file continues to the
                            // overlay step.
                            if (themeplayer.getVisibility() == View.VISIBLE) {
                                File f = new File(imageUtility.getTempDir(), "theme.mp4");

                                setVideoLength(outputPath, null);
                            } else {
                                doneclick = false;
                                ((BaseActivity) getActivity()).closeProgressDialog();
                                ((BaseActivity) getActivity()).launchSubActivity(DoneFragment.class.getName(),
                                        DoneFragment.getBundle(outputPath, null, null, true));
                                if (interstitial.isLoaded()) {
                                    interstitial.show();
                                }

                            }
                        }
                    }

                    @Override
                    public void onFailure() {
                        if (getActivity() != null) {
                            // A failed mix deletes any partly written output before reporting the
                            // failure.
                            File f = new File(outputPath);
                            if (f.exists()) {
                                f.delete();
                            }
                            doneclick = false;
                            Toast.makeText(getActivity(), "Editing failed", Toast.LENGTH_SHORT).show();
                            ((BaseActivity) getActivity()).closeProgressDialog();
                        }
                    }

                    @Override
                    public void onProgress(float progress) {
                        // The percent is shown only while it is 100 or below, the same as for the
                        // merge.
                        if ((int) (progress * 100) <= 100) {
                            String value = "" + Html.fromHtml("<b>" + (int) (progress * 100) + "%</b> ");

                            if (tvHint != null)
                                tvHint.setText("Adding audio" + "\n" + "Please Wait");
                            if (tvPercent != null)
                                tvPercent.setText(value + "");
                            if (progressView != null)
                                progressView.setPercent((progress * 100));
                        }
                    }
                });
    }


    private void videoFormat(final String videoPath) {
        if (tvHint != null)
            tvHint.setText("Converting video format" + "\n" + "Please Wait");
        if (progressView != null)
            progressView.setPercent(0);
        if (tvPercent != null)
            tvPercent.setText(0 + " %");
        format = formats[positionFormat];
        final String outputPath = imageUtility.getOutputMediaFile(getActivity()).getPath();
        epEditorCustom.videoFormat(getActivity(), videoPath, outputPath, new OnEditorListener() {
            @Override
            public void onSuccess() {
                if (getActivity() != null) {
                    if (videoPath != null) {
                        File f = new File(videoPath);
                        if (f != null && f.exists()) {
                            f.delete();
                        }
                    }
                    ((BaseActivity) getActivity()).closeProgressDialog();
                    ((BaseActivity) getActivity()).launchSubActivity(DoneFragment.class.getName(),
                            DoneFragment.getBundle(outputPath, null, null, true));
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                    }
                }

            }

            @Override
            public void onFailure() {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Editing failed", Toast.LENGTH_SHORT).show();
                    ((BaseActivity) getActivity()).closeProgressDialog();
                }
            }

            @Override
            public void onProgress(float v) {
                if ((int) (v * 100) != Integer.MAX_VALUE) {
                    String value = "" + Html.fromHtml("<b>" + (int) (v * 100) + "%</b> ");

                    if (tvHint != null)
                        tvHint.setText("Coverting Video Format" + "\n" + "Please Wait\n" + value);
                    if (mProgress != null) {
                        mProgress.setProgress((int) v * 100);
                    }
                }
            }
        });
    }


    private void composeVideo() {
        EpVideo epVideo = new EpVideo(videoDetails.get(0).path);
        epVideo.clip(1, 5);
        epVideo.crop(480, 360, 0, 0);
        EpEditor epEditor = new EpEditor(getActivity());
        final String outputPath = imageUtility.getOutputMediaFile(getActivity()).getPath();
        EpEditor.OutputOption outputOption = new EpEditor.OutputOption(outputPath);
        outputOption.setWidth(480);
        outputOption.setHeight(360);
        outputOption.frameRate = 30;
        outputOption.bitRate = 10;
        epEditor.exec(epVideo, outputOption, new OnEditorListener() {
            @Override
            public void onSuccess() {
                if (getActivity() != null) {
                    imageUtility.updateGallery(getActivity(), outputPath);
                    System.out.println("success");
                }
            }

            @Override
            public void onFailure() {
                System.out.println("failed");
            }

            @Override
            public void onProgress(float progress) {
                System.out.println(progress);
            }
        });
    }

    /**
     * Results that are not RESULT_OK are ignored. Every branch rebuilds videoDetails from paths
     * before reloading, so the two lists stay in the same order.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Trim returns the new file as the intent's data URI. Its path replaces the current clip.
        if (requestCode == 2001 && resultCode == RESULT_OK) {
            String path = data.getData().getPath();
            Log.d("path trim:- ", path);
            paths.set(playingVideoPos, path);
            // videoSizeSetup also resets the total length. The ratio is kept, because automatic
            // picking only ran on the first setup.
            videoSizeSetup(paths);
            initVideo();
            setImageListAdapter(view, paths);
        } else if (requestCode == 2111 && resultCode == RESULT_OK) {
            String path = data.getStringExtra("path");
            paths.set(playingVideoPos, path);
            videoSizeSetup(paths);
            initVideo();
            setImageListAdapter(view, paths);
        }
        else if (requestCode == 2101 && resultCode == RESULT_OK) {
            String path = data.getStringExtra("path");
            paths.set(playingVideoPos, path);
            videoSizeSetup(paths);
            initVideo();
            setImageListAdapter(view, paths);
        }
        else if (requestCode == 2112 && resultCode == RESULT_OK) {
            String path = data.getStringExtra("path");
            paths.set(playingVideoPos, path);
            videoSizeSetup(paths);
            initVideo();
            setImageListAdapter(view, paths);
        }else if (requestCode == 20112 && resultCode == RESULT_OK) {
            String path = data.getStringExtra("path");
            paths.set(playingVideoPos, path);
            videoSizeSetup(paths);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initVideo();
                    setImageListAdapter(view, paths);
                }
            }, 200);


        } else if (requestCode == 13322 && resultCode == RESULT_OK) {
            // The text or sticker screen's output replaces the clip it was opened for.
            String path = data.getStringExtra("path");
            paths.set(playingVideoPos, path);
            videoSizeSetup(paths);
            initVideo();
            setImageListAdapter(view, paths);
        } else if (requestCode == 1123 && resultCode == RESULT_OK) {

            // Picked items are copied to .mp4 files by selectedImage and added after the existing
            // clips, so their indices follow the current ones.
            List<Uri> uris = Matisse.obtainResult(data);
            for (Uri uri : uris) {
                paths.add(imageUtility.selectedImage(getActivity(), uri, ".mp4"));
            }

            videoSizeSetup(paths);

            initVideo();
            setImageListAdapter(view, paths);

        } else if (requestCode == 13321 && resultCode == RESULT_OK) {
            // The track's path comes from the data URI. The volume defaults to 1 and looping to on
            // when the extras are missing.
            if (data != null) {
                if (data.getData() != null) {
                    String path = data.getData().getPath();
                    float volume = data.getFloatExtra("volume", 1);
                    boolean loop = data.getBooleanExtra("loop", true);
                    if (path != null) {
                        setAudio(path, volume, loop);

                    }
                }
            }
        }
    }

    /**
     * Stores the track settings, rewinds playback to the start of the first clip and starts the
     * track, so the music and the clips begin together.
     */
    public void setAudio(String path, float volume, boolean loop) {
        this.loop = loop;
        audioVolume = volume;
        // The two volumes always add up to 1: a track volume of 0.7 leaves 0.3 for the clips.
        videoVolume = 1 - audioVolume;
        audiofile = path;
        stopPositionForPause = 0;
        // Moves back to the first clip only when another clip is loaded, since initVideo reloads
        // the player.
        if (playingVideoPos != 0) {
            playingVideoPos = 0;
            initVideo();
        }
        videoView.seekTo(stopPositionForPause);
        videoView.start();
        // Prepares and starts the track now that playback has been rewound.
        setAudioFile();
    }

    private void setAudioFile() {
        // A player that is still playing is stopped and reset, and the old player, playing or
        // paused, is released before being replaced.
        if (media != null) {
            if (media.isPlaying()) {
                media.stop();
                media.reset();
            }
            media.release();
            media = null;
        }
        // If the track cannot be opened or prepared, the user is told and no track is kept.
        try {
            media = new MediaPlayer();
            media.setDataSource(audiofile);
            media.prepare();

        } catch (IOException e) {
            e.printStackTrace();
            media.release();
            media = null;
            audiofile = null;
            Toast.makeText(getActivity(), "Music could not be added", Toast.LENGTH_SHORT).show();
            return;
        }
        // Looping is applied to each new player, because a new MediaPlayer does not loop by
        // default.
        if (loop)
            media.setLooping(true);
        media.start();


    }

    public void updateValue() {

    }

    /**
     * Shows the host's ad view, like onCreateView does.
     */
    public void addFree() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showAdView();
        } else if (getActivity() instanceof SubActivity) {
            ((SubActivity) getActivity()).showAdView();
        }
    }

    /**
     * Stores the chosen index into formats, pauses playback and starts the export. Unlike
     * onDoneClick, it does not check doneclick.
     */
    public void savewithwatermark(int position) {

        positionFormat = position;
        if (videoView.isPlaying()) {
            onClickVideoPlayPause();
        }
        loopMusic();
    }

    /**
     * Builds the ffmpeg arguments that concatenate the audio input repeatTime times into
     * outfilePath. Each path is one argument, so a path may hold spaces.
     */
    private String[] getLoopCommand(String inputFilePath, int repeatTime, String outfilePath) {

        // The inputs are collected as separate strings, so a path is never split on spaces.
        List<String> args = new ArrayList<>();
        StringBuilder sb = new StringBuilder();

        // The same file is added as an input repeatTime times.
        for (int i = 0; i < repeatTime; i++) {
            args.add("-i");
            args.add(inputFilePath);
        }
        args.add("-filter_complex");
        // With repeatTime 3 the filter reads [0:a][1:a][2:a]concat=n=3:v=0:a=1, joining three
        // audio streams into one audio output with no video.
        for (int i = 0; i < repeatTime; i++) {
            sb.append("[");
            sb.append(i);
            sb.append(":a]");
        }
        sb.append("concat=n=");
        sb.append((repeatTime));
        sb.append(":v=0:a=1");
        args.add(sb.toString());
        // The output path comes last, after all the inputs and the filter.
        args.add(outfilePath);
        return args.toArray(new String[0]);
    }

    /**
     * Without a track, the export goes straight to the merge. With one, the track is first
     * repeated enough times to cover all clips, when looping is on.
     */
    private void loopMusic() {
        if (audiofile == null) {
            mergeVideo();
        } else {

            // Opens the progress dialog only if none is showing, and keeps its views for the later
            // steps.
            if (!((BaseActivity) getActivity()).progresShowing()) {
                if (viewsText != null && viewsText.size() > 0) {
                    viewsText.clear();
                }
                viewsText = ((BaseActivity) getActivity()).showProgressDialog(false);
                progressView = (ColorfulRingProgressView) viewsText.get(0);
                tvHint = (TextView) viewsText.get(1);
                tvPercent = (TextView) viewsText.get(2);
            }
            if (tvHint != null)
                tvHint.setText("Performing initial works\nPlease Wait");
            if (tvPercent != null)
                tvPercent.setText(0 + " %");
            if (progressView != null)
                progressView.setPercent(0);


            // The track player exists whenever audiofile is set, because setAudioFile clears
            // audiofile when the player cannot be prepared.
            float audDur = media.getDuration();
            vidDur = 0;
            // The length is read from the files on disk, not taken from videoDetails.
            for (int i = 0; i < (paths.size()); i++) {
                vidDur = vidDur + videoLength(paths.get(i));

            }
            // With clips of 25000 ms and a track of 10000 ms, 2.5 rounds up to 3 copies. One copy
            // or less, or looping off, skips this step.
            int repeatTime = (int) Math.ceil(vidDur / audDur);
            if (repeatTime > 1 && loop) {

                // The repeated track is written as an .mp3 temporary file.
                final String outfilePath = imageUtility.getOutputMediaTempFile(".mp3").getPath();
                // The activity is kept here, since the fragment may be detached before the loop
                // ends.
                final Activity activity = getActivity();
                // The second argument is the clips' length in ms times 1000, given as the expected
                // length of the run.
                new EpEditor(getActivity()).execCmd(getLoopCommand(audiofile, repeatTime, outfilePath), ((long) vidDur * 1000), new OnEditorListener() {
                    @Override
                    public void onSuccess() {

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Later steps use the repeated copy in place of the picked file.
                                // The switch happens on the UI thread, where the fields are also
                                // read.
                                audiofile = outfilePath;
                                if (getActivity() != null) {
                                    mergeVideo();
                                }
                            }
                        });

                    }

                    @Override
                    public void onFailure() {
                        // A failed repeat ends the export, clears the flag and closes the dialog.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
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
                        // Progress reports are ignored once the fragment has detached.
                        if (getActivity() != null) {
                            if ((int) (progress * 100) <= 100) {
                                String value = "" + Html.fromHtml("<b>" + (int) (progress * 100) + "%</b> ");

                                if (tvHint != null)
                                    tvHint.setText("Performing initial work\nPlease Wait");
                                if (tvPercent != null)
                                    tvPercent.setText(value + "");
                                if (progressView != null)
                                    progressView.setPercent((progress * 100));
                            }
                        }
                    }
                });

            } else {
                mergeVideo();
            }


        }

    }

    private String copyRawToSdCard(int file, String somePathOnSdCard) throws IOException {

        InputStream in = getResources().openRawResource(file);
        FileOutputStream out = new FileOutputStream(somePathOnSdCard);

        byte[] buff = new byte[1024];
        int read = 0;

        try {
            while ((read = in.read(buff)) > 0) {
                out.write(buff, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
        return somePathOnSdCard;
    }


    /**
     * Returns the file's duration in ms. A file without duration metadata throws
     * NumberFormatException at parseInt.
     */
    private int videoLength(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(path);
        String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        int timeInMillisec = Integer.parseInt(time);
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return timeInMillisec;
    }

    /**
     * Overlays the effect clip on the finished video. If the effect is shorter than the video, it
     * is first repeated with onMerge until it is long enough.
     */
    private void setVideoLength(final String videoInput, final String effectPath) {
        long duarationVideoEffect = videoLength(effectPath);
        // Reuses the length that loopMusic computed, and only recomputes it from the clip files
        // when it is still 0.
        if (vidDur == 0) {
            for (int i = 0; i < (paths.size()); i++) {
                vidDur = vidDur + videoLength(paths.get(i));
            }
        }

        // An effect at least as long as the video is blended directly, since the blend stops at
        // the shorter input.
        if (duarationVideoEffect >= vidDur) {
            addVideoToVideo(videoInput, effectPath);

        } else {
            // Adds one more copy than the whole-number quotient. A 25000 ms video and an 8000 ms
            // effect give 3, so 4 copies of 32000 ms in total.
            int value = (int) (vidDur / duarationVideoEffect);
            ArrayList<String> paths = new ArrayList<>();
            for (int i = 0; i <= value; i++) {
                paths.add(effectPath);
            }
            onMerge(paths, videoInput);
        }

    }

    /**
     * Blends the effect video over the input at the input's frame size and opens the done screen
     * with the result.
     */
    private void addVideoToVideo(final String videoInput, String effectPath) {
        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        metaRetriever.setDataSource(videoInput);
        // A single frame is enough to learn the video's pixel size for the scale filters.
        Bitmap thumbnail = metaRetriever.getFrameAtTime();
        try {
            metaRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        int height = thumbnail.getHeight();
        int width = thumbnail.getWidth();

        // The output path is taken as a File, so the success callback can pass its path on to the
        // done screen.
        final File output = imageUtility.getOutputMediaFile(getActivity());
        final String outputPath = String.valueOf(output);
        final Activity activity = getActivity();

        // Labels the second stream [b] and blends it over [a] in screen mode at full opacity,
        // stopping at the shorter stream, then converts to a 10-bit 4:2:2 pixel format.
        String blend = "[b];[a][b]blend=shortest=1:all_mode=" + screen + ":all_opacity=" + opacity + ",format=yuv422p10le";

        // Output frame rate and quality value for the encoder.
        final int frameRate = 24;
        final int crf = 25;
        // Both inputs are scaled to the same size with square pixels and RGBA, because the blend
        // filter needs matching frames. The arguments are joined with spaces, so each path must be
        // a single token.
        new EpEditor(getActivity()).execCmd("-i " + videoInput + " -i " + effectPath + " -r " + frameRate + " -c:v libx264 -crf " + crf +
                " -filter_complex [0:v]scale=" + width + "x" + height + ",setsar=sar=1,format=rgba[a]" +
                ";[1:v]scale=" + width + "x" + height + ",setsar=sar=1,format=rgba" + blend + " -vcodec mpeg4 -q:v 3 -strict experimental -shortest -preset ultrafast " + outputPath, ((long) vidDur * 1000), new OnEditorListener() {
            @Override
            public void onSuccess() {
                // The callback moves to the UI thread before it touches the views, using the
                // activity held above.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            doneclick = false;
                            ((BaseActivity) getActivity()).closeProgressDialog();
                            ((BaseActivity) getActivity()).launchSubActivity(DoneFragment.class.getName(),
                                    DoneFragment.getBundle(output.getPath(), null, null, true));
                            if (interstitial.isLoaded()) {
                                interstitial.show();
                            }
                        }
                    }
                });

            }

            @Override
            public void onFailure() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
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
                if ((int) (progress * 100) <= 100) {
                    String value = "" + Html.fromHtml("<b>" + (int) (progress * 100) + "%</b> ");

                    if (tvHint != null)
                        tvHint.setText("Applying theme\nPlease Wait");
                    if (tvPercent != null)
                        tvPercent.setText(value + "");
                    if (progressView != null)
                        progressView.setPercent((progress * 100));
                }
            }
        });
    }

    /**
     * Repeats the effect clip by listing it in a concat file, joins the copies without
     * re-encoding, then blends the result over the input video.
     */
    private void onMerge(ArrayList<String> filePath, final String inputPath) {
        ImageUtility.getInstance().getTempDir();
        // Any old list file is deleted first, so only this run's entries are written.
        ImageUtility.getInstance().deleteFile(ImageUtility.getInstance().getTempDir() + "/input.txt");
        PrintWriter pw = null;
        try {
            // If the file cannot be opened, the exception is only printed and the concat step
            // still runs with whatever list is on disk.
            pw = new PrintWriter(ImageUtility.getInstance().getTempDir() + "/input.txt");
            for (int i = 0; i < filePath.size(); i++) {
                // Each line uses the concat demuxer's file syntax, with the path in single quotes.
                pw.write("file '" + filePath.get(i) + "'");
                pw.println();
            }
            pw.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (pw != null) {
                pw.close();
            }
        }

        // The joined effect goes to a fixed temporary name, which the -y option overwrites on each
        // run.
        final String videoEffectMergePath = imageUtility.getTempDir() + "/merge.mp4";
        final String listPath = ImageUtility.getInstance().getTempDir() + "/input.txt";
        final Activity activity = getActivity();
        // The -safe 0 option lets the list hold absolute paths, and -c copy joins the streams
        // without re-encoding them.
        new EpEditor(getActivity()).execCmd("-f concat -safe 0 -i " + listPath + " -c copy -y " + videoEffectMergePath, ((long) vidDur * 1000), new OnEditorListener() {
            @Override
            public void onSuccess() {
                // Moves straight on to the blend, using the joined effect as the overlay.
                addVideoToVideo(inputPath, videoEffectMergePath);
            }

            @Override
            public void onFailure() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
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

                if ((int) (progress * 100) <= 100) {
                    String value = "" + Html.fromHtml("<b>" + (int) (progress * 100) + "%</b> ");

                    if (tvHint != null)
                        tvHint.setText("Creating theme\nPlease Wait");
                    if (tvPercent != null)
                        tvPercent.setText(value + "");
                    if (progressView != null)
                        progressView.setPercent((progress * 100));
                }

            }
        });
    }
}
