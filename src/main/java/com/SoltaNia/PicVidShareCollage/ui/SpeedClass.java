/*
 * Previews one video, with optional looping music, lets the user pick a playback speed on a dial,
 * then writes a re-timed copy through EpEditorCustom. onCreate reads the video's metadata and a
 * blurred frame into videoDetails and sets the editor's ratio. Once the view exists, the video
 * plays and flMain is fitted to that ratio inside its first measured size, while the music player
 * is kept playing or paused with the video. Pressing done encodes at the rounded speed behind a
 * progress dialog. The result path goes back to the calling activity, or DoneFragment opens when
 * isSave is set.
 */
package com.SoltaNia.PicVidShareCollage.ui;

import VideoHandle.OnEditorListener;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.SoltaNia.PicVidShareCollage.R;
import com.SoltaNia.PicVidShareCollage.baseclass.BaseActivity;
import com.SoltaNia.PicVidShareCollage.component.BlurBuilder;
import com.SoltaNia.PicVidShareCollage.component.EpEditorCustom;
import com.SoltaNia.PicVidShareCollage.model.VideoDetail;
import com.SoltaNia.PicVidShareCollage.utility.AppUtilityMethods;
import com.SoltaNia.PicVidShareCollage.utility.ImageUtility;
import com.SoltaNia.PicVidShareCollage.utility.SharedPrefUtils;
import com.SoltaNia.PicVidShareCollage.view.Player;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.sdsmdg.harjot.crollerTest.Croller;
import com.timqi.sectorprogressview.ColorfulRingProgressView;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Arguments must come from getBundle, because onCreate reads them straight from getArguments.
 */
public class SpeedClass extends Fragment {
    @BindView(R.id.ivPlayPause)
    ImageView ivPlayPause;
    @BindView(R.id.croller)
    Croller speedseek;
    @BindView(R.id.speed)
    TextView speedtext;
    @BindView(R.id.progressBar)
    View progressBar;
    @BindView(R.id.ivBlurBg)
    ImageView ivBlurBg;
    @BindView(R.id.videoView)
    Player videoView;
    @BindView(R.id.flMain)
    FrameLayout flMain;
    boolean deleteVideo = false;
    /**
     * path is the single video being previewed and re-timed, taken from the "url" argument.
     */
    String path, pathMusic = null;
    /**
     * Speed factor from the dial as progress / 100, kept at 0.5 or above by the dial listener; 1
     * leaves timing unchanged. It only affects the encoded output, never the preview.
     */
    float speed = 1f;
    /**
     * Music file looped under the preview; null means the preview has no music.
     */
    String audiofile;
    /**
     * Player for audiofile. It is created in onPrepared, released before each replacement and
     * released and nulled in onDestroy, so null means no music is loaded.
     */
    MediaPlayer media;
    InterstitialAd interstitial;

    /**
     * Chooses the output target and what follows success: false writes a temp file and returns its
     * path as the activity result, true writes a media file and opens DoneFragment.
     */
    boolean isSave = false;

    SharedPrefUtils sharedPrefUtils;
    /**
     * Holds one entry, for path, filled in onCreate; initVideo and onResume read index 0, so it
     * must be filled before the view is used.
     */
    ArrayList<VideoDetail> videoDetails;
    ImageUtility imageUtility;
    AppUtilityMethods appUtilityMethods;
    EpEditorCustom epEditorCustom;
    Handler mHandler;

    private int totalVideoLengthInMs;

    /**
     * Size of flMain measured at its first layout; null until then. It is kept so later fits start
     * from this size and not from the already shrunk one.
     */
    private Point pointView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The interstitial starts loading now so it may be ready when a save finishes; speedVideo
        // shows it only if it has loaded.
        interstitial = new InterstitialAd(getActivity());

        // Insert the Ad Unit ID
        interstitial.setAdUnitId(getResources().getString(R.string.add_idntra));

        AdRequest adRequest = new AdRequest.Builder().build();

        // Load ads into Interstitial Ads
        interstitial.loadAd(adRequest);
        path = getArguments().getString("url");
        deleteVideo = getArguments().getBoolean("deleteVideo");
        audiofile = getArguments().getString("music");
        isSave = getArguments().getBoolean("isSave", false);

        imageUtility = ImageUtility.getInstance();
        appUtilityMethods = AppUtilityMethods.getInstance();
        mHandler = new Handler();

        videoDetails = new ArrayList<>();
        epEditorCustom = EpEditorCustom.getInstance();
        sharedPrefUtils = SharedPrefUtils.getInstance();
        ArrayList<String> paths = new ArrayList<>();
        viewsText = new ArrayList<>();
        paths.add(path);
        // Must finish before onViewCreated, because initVideo plays videoDetails.get(0); metadata
        // and frame extraction run here on the calling thread.
        videoSizeSetup(paths);
    }

    /**
     * For each path it reads duration, size and rotation, then stores a blurred frame. Sizes are
     * swapped for 90 or 270 degree rotation, so a 1920x1080 clip rotated 90 is stored as 1080x1920
     * and counts as portrait.
     */
    private void videoSizeSetup(ArrayList<String> paths) {
        if (videoDetails != null && videoDetails.size() > 0) {
            videoDetails.clear();
        }
        int dur, width, height, rotation = 0;
        totalVideoLengthInMs = 0;
        Bitmap bitmap;
        MediaMetadataRetriever mediaMetadataRetriever;
        for (String path : paths) {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(path);
            dur = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            width = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            rotation = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                rotation = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            }
            if (rotation == 90 || rotation == 270) {
                int temp = width;
                width = height;
                height = temp;
            }
            // Clips of at least 1000 ms use a frame time of 900, shorter ones 100.
            // OPTION_CLOSEST_SYNC takes the nearest sync frame, so the frame picked depends on the
            // clip's keyframes.
            bitmap = mediaMetadataRetriever.getFrameAtTime(dur >= 1000 ? 900L : 100L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            try {
                mediaMetadataRetriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The frame is scaled to 720x720 and blurred; it becomes the background when the blur
            // setting is on.
            bitmap = imageUtility.getExactSizeBitmap(bitmap, 720, 720);
            bitmap = BlurBuilder.blur(getActivity(), bitmap);

            videoDetails.add(new VideoDetail(path, dur, width, height, rotation, bitmap));
            totalVideoLengthInMs += dur;
        }
        // A clip taller than wide marks portrait and a wider one marks landscape. Square is chosen
        // only when no clip does either, and with both kinds present the first clip decides. With
        // the single path used here, that clip's shape sets the ratio.
        boolean portrait = false, landScape = false;

        for (VideoDetail videoDetail : videoDetails) {
            if (videoDetail.height > videoDetail.width) {
                portrait = true;
            } else if (videoDetail.height < videoDetail.width) {
                landScape = true;
            }
        }
        if ((!portrait) && (!landScape)) {
            epEditorCustom.setRatio(EpEditorCustom.Ratio.SQUARE);
        } else if (portrait && (!landScape)) {
            epEditorCustom.setRatio(EpEditorCustom.Ratio.PORTRAIT);
        } else if ((!portrait) && landScape) {
            epEditorCustom.setRatio(EpEditorCustom.Ratio.LANDSCAPE);
        } else if (portrait && landScape) {
            VideoDetail videoDetail = videoDetails.get(0);
            if (videoDetail.height > videoDetail.width) {
                epEditorCustom.setRatio(EpEditorCustom.Ratio.PORTRAIT);
            } else if (videoDetail.height < videoDetail.width) {
                epEditorCustom.setRatio(EpEditorCustom.Ratio.LANDSCAPE);
            }

        }

    }

    /**
     * Builds the arguments onCreate reads; music may be null for no background track.
     */
    public static Bundle getBundle(String url, String music, boolean deleteVideo, boolean isSave) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("music", music);
        bundle.putBoolean("deleteVideo", deleteVideo);
        bundle.putBoolean("isSave", isSave);
        return bundle;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only a MainActivity or SubActivity host is told to show its banner ad; other hosts get
        // nothing.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showAdView();
        } else if (getActivity() instanceof SubActivity) {
            ((SubActivity) getActivity()).showAdView();
        }
        View view = inflater.inflate(R.layout.speed, container, false);
        // Binding has to happen before onViewCreated, which uses the bound views.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        videoView.requestFocus();
        // Listeners are set before initVideo so the preparation started by setVideoPath reaches
        // onPreparedListener.
        videoView.setOnPreparedListener(onPreparedListener);
        videoView.setOnCompletionListener(onCompletionListener);
        initVideo();

        // Measuring happens only once per fragment; later resumes refit from the stored pointView.
        if (pointView == null) {
            setWidthHeight(flMain);
        }
        speedseek.setOnProgressChangedListener(new Croller.onProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress) {
                // Values under 50 snap back to 50, so the slowest speed is 0.5. Labels: 50–75
                // Slower, 76–99 Slow, 100 Normal, 101–149 Fast, 150 and up Faster. For example, 80
                // gives speed 0.8 and "Slow", and 130 gives 1.3 and "Fast".
                if (progress < 50) {
                    progress = 50;
                    speed = progress / 100f;
                    speedseek.setProgress(50);
                } else {
                    speed = progress / 100f;
                }

                speedseek.setLabel("" + progress);

                if (progress < 100) {
                    if (progress < 100 && progress > 75) {
                        speedtext.setText("Slow");
                    } else {
                        speedtext.setText("Slower");
                    }
                } else if (progress > 100) {
                    if (progress > 100 && progress < 150) {
                        speedtext.setText("Fast");
                    } else {
                        speedtext.setText("Faster");
                    }
                } else {
                    speedtext.setText("Normal");
                }
            }
        });
        // The dial starts at 100 (speed 1.0). Label and text are also set directly so they read
        // correctly whether or not setProgress fires the listener.
        speedseek.setProgress(100);
        speedseek.setLabel("100");
        speedtext.setText("Normal");
    }

    /**
     * Waits for the first global layout, removes itself so it runs once, stores the measured size
     * and then fits flMain. Before Jelly Bean the older removal method name is used.
     */
    private void setWidthHeight(final View view) {
        if (view != null) {
            ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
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
     * Resizes flMain to the largest box with the editor's ratio that fits inside pointView.
     */
    public void setWidthHeight(Point pointView) {
        Point pointBitmap = epEditorCustom.getWidthHeight();
        Point point = getWidthHeight(pointBitmap, pointView);
        ViewGroup.LayoutParams params = flMain.getLayoutParams();
        params.width = point.x;
        params.height = point.y;
        flMain.setLayoutParams(params);
    }

    /**
     * Fills the width first and falls back to filling the height if that is too tall. Bitmap
     * 1080x1920 in a 1000x1200 view: ratio 0.5625, height 1777.8 > 1200, so the result is (675,
     * 1200). Bitmap 1920x1080 gives (1000, 562), truncated by the int cast.
     */
    private Point getWidthHeight(Point pointBitmap, Point pointView) {
        float width = pointBitmap.x;
        float height = pointBitmap.y;
        float ratio = width / height;
        float newHeight = pointView.x / ratio;
        float newWidth = pointView.x;

        if (newHeight > pointView.y) {
            newHeight = pointView.y;
            newWidth = newHeight * ratio;
        }
        return new Point((int) newWidth, (int) newHeight);
    }

    /**
     * When the video is ready: hide the spinner, release the old music player, start a fresh
     * looping one if a music file was given and can be read, then start the video. The music loops
     * on its own, independent of the video length.
     */
    private MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            videoView.onPrepared(mp);
            System.out.println("prepare");
            progressBar.setVisibility(View.GONE);
            // Every loop of the video comes back here through onCompletion and initVideo, so the
            // old player is dropped and the music restarts with the video.
            if (media != null) {
                media.release();
                media = null;
            }
            if (audiofile != null) {
                try {
                    media = new MediaPlayer();
                    media.setDataSource(audiofile);
                    media.prepare();
                    media.setLooping(true);
                    media.start();
                } catch (IOException e) {
                    e.printStackTrace();
                    // After a read failure media stays null, so setPlayPauseButton and the pause
                    // paths skip the music.
                    media.release();
                    media = null;
                }
            }
            videoView.start();
            // Brings the icon and music in line with the video that just started.
            setPlayPauseButton();
        }
    };
    /**
     * Progress dialog views, taken in speedVideo and updated from the editor's callbacks.
     */
    ColorfulRingProgressView progressView;
    private TextView tvHint;
    TextView tvPercent;
    /**
     * Created in onCreate, so it is never null once the fragment exists.
     */
    private ArrayList<View> viewsText;

    /**
     * The video's state leads and the music follows: it is started while the video plays and
     * paused otherwise. The icon shows the action a tap will take.
     */
    private void setPlayPauseButton() {
        if (videoView.isPlaying()) {

            if (media != null && (!media.isPlaying())) {
                media.start();
            }
            ivPlayPause.setImageResource(R.mipmap.pause);
        } else {
            if (media != null && media.isPlaying()) {
                media.pause();
            }
            ivPlayPause.setImageResource(R.mipmap.play);
        }
    }

    private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Reloading the same path when playback ends makes the preview loop, with onPrepared
            // starting it again.
            initVideo();
        }
    };

    /**
     * Loads the first video and, when blur is on, its blurred frame. Music already playing is
     * reset and restarted from the start. Any exception in this block is logged rather than
     * thrown.
     */
    private void initVideo() {
        try {
            videoView.setVideoPath(videoDetails.get(0).path);

            if (sharedPrefUtils.isBlurBg(getActivity())) {
                ivBlurBg.setImageBitmap(videoDetails.get(0).bitmap);
            }

            if (audiofile != null && media != null) {
                if (media.isPlaying()) {
                    media.stop();
                    media.reset();

                    try {
                        media.setDataSource(audiofile);
                        media.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    media.setLooping(true);
                    media.start();
                }
            }

        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * On Back press
     */
    public void onBackPressed() {
        if (!isSave) {
            getActivity().supportFinishAfterTransition();
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

        } else {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both players pause so nothing plays in the background; onResume does not restart them,
        // it only resyncs the icon.
        videoView.pause();
        if (media != null && media.isPlaying()) {
            media.pause();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the music player; a later onPrepared would create a new one.
        if (media != null) {
            media.release();
            media = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refits flMain from the stored first measurement in case the editor's ratio changed
        // meanwhile.
        if (pointView != null) {
            setWidthHeight(pointView);
        }
        setPlayPauseButton();
        // The background preference is applied on every resume, so a changed setting shows on
        // return: a solid color when blur is off, the blurred frame otherwise.
        if (!sharedPrefUtils.isBlurBg(getActivity())) {
            ivBlurBg.setImageBitmap(null);
            flMain.setBackgroundColor(sharedPrefUtils.getColor(getActivity()));
        } else {
            ivBlurBg.setImageBitmap(videoDetails.get(0).bitmap);
        }
    }

    /**
     * Blocks a second done tap from starting another encode; onSuccess and onFailure clear it.
     */
    boolean doneclick = false;

    /**
     * ButterKnife routes the three buttons here: play/pause toggles the preview, cancel leaves,
     * done starts one encode.
     */
    @OnClick({R.id.ivPlayPause, R.id.cancel, R.id.done})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivPlayPause:
                onClickVideoPlayPause();
                break;
            case R.id.cancel:
                onBackPressed();
                break;
            case R.id.done:
                if (!doneclick) {
                    doneclick = true;
                    speedVideo(path);
                }
                break;
        }
    }


    /**
     * Toggles video and music together, then updates the icon from the video's new state.
     */
    private void onClickVideoPlayPause() {
        if (videoView.isPlaying()) {
            videoView.pause();
            if (media != null && media.isPlaying()) {
                media.pause();
            }
        } else {
            videoView.start();
            if (media != null && !media.isPlaying()) {
                media.start();
            }
        }
        setPlayPauseButton();
    }

    /**
     * Destination of the current encode, read again in onSuccess; doneclick keeps it from being
     * replaced mid-run.
     */
    File outPut;
    /**
     * Pauses the preview, shows the progress dialog, picks a destination, re-reads metadata
     * without a frame, rounds the speed and starts the editor. It returns the output path at once,
     * before encoding ends.
     */
    private String speedVideo(String path) {
        if (videoView.isPlaying()) {
            videoView.pause();
            if (media != null && media.isPlaying()) {
                media.pause();
            }
        }
        setPlayPauseButton();

        if (viewsText != null && viewsText.size() > 0) {
            viewsText.clear();
        }
        // A dialog that is already showing keeps the views last read. A new one's views are used
        // in this order: ring, title text, percent text.
        if (!((BaseActivity) getActivity()).progresShowing()) {
            viewsText = ((BaseActivity) getActivity()).showProgressDialog(false);
            progressView = (ColorfulRingProgressView) viewsText.get(0);
            tvHint = (TextView) viewsText.get(1);
            tvPercent = (TextView) viewsText.get(2);
        }
        if (tvHint != null) {
            tvHint.setText("Adjusting Video\nPlease Wait");
        }
        if (tvPercent != null)
            tvPercent.setText("0 %");

        if (progressView != null) {
            progressView.setPercent(0);
        }

        // A temp file is used when the path goes back to a caller, a media file when saving.
        if (!isSave) {
            outPut = ImageUtility.getInstance().getOutputMediaTempFile(".mp4");
        } else {
            outPut = ImageUtility.getInstance().getOutputMediaFile(getActivity());

        }

        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(path);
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
        // Same swap as in videoSizeSetup, so a rotated clip keeps its displayed width and height.
        if (rotation == 90 || rotation == 270) {
            int temp = width;
            width = height;
            height = temp;
        }
        VideoDetail videoDetail = new VideoDetail(path, dur, width, height, rotation, null);

        // "#.#" with US symbols always uses '.' as the separator, which Float.valueOf needs on any
        // locale. Speed 1.37 formats as "1.4", giving 1.4f; 1.0 formats as "1".
        DecimalFormat decimalFormat = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
        float roundedSpeed = Float.valueOf(decimalFormat.format(speed));
        epEditorCustom.speed(getActivity(), videoDetail, outPut.getPath(), roundedSpeed, new OnEditorListener() {
            @Override
            public void onSuccess() {

                // Cleared first so the user can start another save after this one.
                doneclick = false;

                ((BaseActivity) getActivity()).closeProgressDialog();
                if (outPut.getPath() != null) {
                    // Without isSave, the path goes back as RESULT_OK under "path" and the host
                    // finishes. With isSave, DoneFragment opens in a sub activity and the
                    // interstitial shows if loaded.
                    if (!isSave) {
                        Intent data = new Intent();
                        data.putExtra("path", outPut.getPath());
                        getActivity().setResult(Activity.RESULT_OK, data);
                        onBackPressed();
                    } else {
                        ((BaseActivity) getActivity()).launchSubActivity(DoneFragment.class.getName(), DoneFragment.getBundle(outPut.getPath(), null, null, true));
                        if (interstitial.isLoaded()) {
                            interstitial.show();
                        }
                    }
                }
            }

            @Override
            public void onFailure() {
                // Resetting the guard and closing the dialog let the user retry after the failure
                // toast.
                doneclick = false;
                Toast.makeText(getActivity(), "Collage Making failed", Toast.LENGTH_SHORT).show();
                ((BaseActivity) getActivity()).closeProgressDialog();
            }

            @Override
            public void onProgress(float progress) {
                // The editor reports a fraction; 0.423 gives a label of "42% " and a ring at 42.3.
                // Values above 100 percent are ignored.
                int percentage = (int) (progress * 100);
                if (percentage <= 100) {
                    String percentHtml = "<b>" + percentage + "%</b> ";
                    String perc = Html.fromHtml(percentHtml) + "";
                    if (tvHint != null) {
                        tvHint.setText("Adjusting Video\nPlease Wait");
                    }
                    if (tvPercent != null)
                        tvPercent.setText(perc);
                    if (progressView != null) {
                        progressView.setPercent(progress * 100);
                    }
                }
            }
        });


        // Only the path is returned, while the encode goes on in the editor; onClick ignores this
        // value.
        return outPut.getPath();
    }


}
