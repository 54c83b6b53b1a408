/*
 * Previews one video, optionally with a separate looping music track, and compresses it at a
 * chosen quality level through EpEditorCustom, handing the output path back as the activity
 * result. onCreate reads the arguments and measures the video, keeping a blurred frame and setting
 * the editor's ratio; onViewCreated wires the player, sizes the preview frame after the first
 * layout pass and fills the quality spinner. The video player and the music MediaPlayer are kept
 * in step by the play/pause, pause, prepare and completion paths, with the video's playing state
 * deciding the audio's. Tapping done runs speedVideo once, guarded by ondoneclick, which the
 * compress callbacks clear again.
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
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.timqi.sectorprogressview.ColorfulRingProgressView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Arguments must come from getBundle, and the done path casts the host activity to BaseActivity.
 */
public class CompressFrag extends Fragment
{
    /**
     * Player for the optional music file; it is created in onPrepared, is null when there is no
     * music or after release, and is released in onDestroy.
     */
    MediaPlayer media;
    @BindView(R.id.spinner)
    MaterialSpinner spinner;
    @BindView(R.id.progressBar)
    View progressBar;
    @BindView(R.id.flMain)
    FrameLayout flMain;
    @BindView(R.id.videoView)
    Player videoView;
    @BindView(R.id.ivPlayPause)
    ImageView ivPlayPause;
    @BindView(R.id.ivBlurBg)
    ImageView ivBlurBg;
    SharedPrefUtils sharedPrefUtils;
    /**
     * Source video from the "url" argument, used both for the preview and as the compression
     * input.
     */
    String path;
    ImageUtility imageUtility;
    AppUtilityMethods appUtilityMethods;
    Handler mHandler;
    /**
     * Holds one entry per path given to videoSizeSetup; only one path is passed here, and
     * initVideo and onResume read index 0.
     */
    ArrayList<VideoDetail> videoDetails;


    /**
     * Sum of the measured durations in milliseconds, reset on each videoSizeSetup call.
     */
    private int totalVideoLengthInMs;

    EpEditorCustom epEditorCustom;
    /**
     * Measured size of flMain, null until the first global layout; onResume reuses it to resize
     * the frame.
     */
    private Point pointView;

    boolean deleteVideo = false;

    /**
     * Music path from the "music" argument; null means the video plays without a separate audio
     * player.
     */
    String audiofile, pathMusic = null;
    /**
     * Value passed to compress, set by the spinner to one of "20" to "24".
     */
    String level;

    ColorfulRingProgressView progressView;
    private TextView tvHint;
    TextView tvPercent;
    /**
     * Views returned by showProgressDialog, read by fixed index in speedVideo.
     */
    private ArrayList<View> viewsText;

    /**
     * Spinner labels; their position is mapped to a level string in onItemSelected.
     */
    private String[] qualityLevels = new String[]
            {
                    "Level 1",
                    "Level 2",
                    "Level 3",
                    "Level 4",
                    "Level 5"
            };

    int positionQuality = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // getArguments is dereferenced directly, so the fragment fails here if it was added
        // without a bundle.
        path = getArguments().getString("url");
        deleteVideo = getArguments().getBoolean("deleteVideo");
        audiofile = getArguments().getString("music");
        imageUtility = ImageUtility.getInstance();
        appUtilityMethods = AppUtilityMethods.getInstance();
        mHandler = new Handler();
        videoDetails = new ArrayList<>();
        epEditorCustom = EpEditorCustom.getInstance();
        sharedPrefUtils = SharedPrefUtils.getInstance();

        // A one-element list lets the single video go through the same measuring routine as a list
        // would.
        ArrayList<String> paths = new ArrayList<>();
        viewsText = new ArrayList<>();
        paths.add(path);
        videoSizeSetup(paths);
    }

    /**
     * For each path, reads duration, size and rotation, takes an early frame scaled to 720x720 and
     * blurred, then sets the editor ratio from the orientations found.
     */
    private void videoSizeSetup(ArrayList<String> paths)
    {
        // clear arraylist to prevent from duplication in it.
        if (videoDetails != null && videoDetails.size() > 0)
            videoDetails.clear();

        // Reset so that a repeated call does not add to the previous total.
        totalVideoLengthInMs = 0;


        for (String path : paths)
        {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(path);
            // parseInt throws NumberFormatException if a metadata key is absent, since
            // extractMetadata then returns null.
            int dur = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            int width = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int rotation = 0;

            // The rotation key exists only from API 17; older devices keep rotation 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            {
                rotation = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            }

            // Width and height are swapped to the displayed size, for example a 1920x1080 stream
            // with rotation 90 becomes 1080x1920 and counts as portrait.
            if (rotation == 90 || rotation == 270)
            {
                int temp = width;
                width = height;
                height = temp;
            }
            // The time is in microseconds, so the frame is taken near the start, at 900 µs for
            // clips of at least one second and 100 µs otherwise, snapped to the closest sync
            // frame.
            Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime(dur >= 1000 ? 900L : 100L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            try
            {
                mediaMetadataRetriever.release();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
            // The blurred result is the background image that initVideo and onResume put into
            // ivBlurBg.
            bitmap = imageUtility.getExactSizeBitmap(bitmap, 720, 720);
            bitmap = BlurBuilder.blur(getActivity(), bitmap);
            videoDetails.add(new VideoDetail(path, dur, width, height, rotation, bitmap));
            totalVideoLengthInMs += dur;
        }

        // portrait is set if any video is taller than wide, landscape if any is wider than tall; a
        // square video sets neither.
        boolean portrait, landscape;
        portrait = landscape = false;
        for (VideoDetail videoDetail : videoDetails)
        {
            if (videoDetail.height > videoDetail.width)
            {
                portrait = true;
            } else if (videoDetail.height < videoDetail.width)
            {
                landscape = true;
            }
        }

        // With only square videos neither flag is set and the ratio is SQUARE.
        if (!portrait && !landscape)
        {
            epEditorCustom.setRatio(EpEditorCustom.Ratio.SQUARE);
        } else if (portrait && !landscape)
        {
            epEditorCustom.setRatio(EpEditorCustom.Ratio.PORTRAIT);
        } else if (!portrait && landscape)
        {
            epEditorCustom.setRatio(EpEditorCustom.Ratio.LANDSCAPE);
        } else if (portrait && landscape)
        {
            // mixed orientations: follow the first video
            VideoDetail videoDetail = videoDetails.get(0);
            // A square first video in the mixed case matches neither branch and leaves the
            // editor's ratio unchanged.
            if (videoDetail.height > videoDetail.width)
            {
                epEditorCustom.setRatio(EpEditorCustom.Ratio.PORTRAIT);
            } else if (videoDetail.height < videoDetail.width)
            {
                epEditorCustom.setRatio(EpEditorCustom.Ratio.LANDSCAPE);
            }
        }
    }

    /**
     * Builds the arguments onCreate reads; the keys here must match the ones read there.
     */
    public static Bundle getBundle(String url, String music, boolean deleteVideo)
    {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("music", music);
        bundle.putBoolean("deleteVideo", deleteVideo);
        return bundle;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // The ad view is shown only for the two known host activity types; other hosts skip it.
        if (getActivity() instanceof MainActivity)
        {
            ((MainActivity) getActivity()).showAdView();
        } else if (getActivity() instanceof SubActivity)
        {
            ((SubActivity) getActivity()).showAdView();
        }
        View view = inflater.inflate(R.layout.compress, container, false);
        // Binding fills the @BindView fields, which onViewCreated needs.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        videoView.requestFocus();
        // Listeners are set before initVideo assigns the path so the prepare callback is in place
        // when the video prepares.
        videoView.setOnPreparedListener(onPreparedListener);
        videoView.setOnCompletionListener(onCompletionListener);
        initVideo();
        // The frame is measured only once; pointView is kept on the fragment instance across view
        // recreation.
        if (pointView == null)
        {
            setWidthHeight(flMain);
        }

        spinner.setItems(qualityLevels);
        spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>()
        {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item)
            {
                // Position 0 maps to "20" and each next position adds one, up to "24" for position
                // 4.
                if (position == 0)
                {
                    level = "20";
                } else if (position == 1)
                {
                    level = "21";
                } else if (position == 2)
                {
                    level = "22";
                } else if (position == 3)
                {
                    level = "23";
                } else if (position == 4)
                {
                    level = "24";
                }
            }
        });
    }

    /**
     * Width and height are zero before layout, so the size is read in a global layout listener
     * that removes itself and therefore runs once.
     */
    private void setWidthHeight(final View view)
    {
        if (view != null)
        {
            ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
            if (viewTreeObserver.isAlive())
            {
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                {
                    @Override
                    public void onGlobalLayout()
                    {
                        // removeOnGlobalLayoutListener exists from API 16; older devices use the
                        // older method name.
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        {
                            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else
                        {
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
     * Resizes flMain to the editor's reported size fitted into the given view size, keeping its
     * aspect ratio.
     */
    public void setWidthHeight(Point pointView)
    {
        Point pointBitmap = epEditorCustom.getWidthHeight();
        pointBitmap = getWidthHeight(pointBitmap, pointView);

        ViewGroup.LayoutParams params = flMain.getLayoutParams();
        params.width = pointBitmap.x;
        params.height = pointBitmap.y;
        flMain.setLayoutParams(params);
    }

    // fits the video's aspect ratio inside the given view size
    private Point getWidthHeight(Point pointBitmap, Point pointView)
    {
        // Example: a 1080x1920 video in a 1000x1500 view gives ratio 0.5625 and a height of 1777.8.
        // That exceeds 1500, so the box becomes 843x1500.
        float ratio = (float) pointBitmap.x / (float) pointBitmap.y;

        float actualHeight = pointView.x / ratio;
        float actualWidth = pointView.x;

        if (actualHeight > pointView.y)
        {
            actualHeight = pointView.y;
            actualWidth = actualHeight * ratio;
        }
        return new Point((int) actualWidth, (int) actualHeight);
    }

    /**
     * Uses the video's playing state as the reference, starts or pauses the music to match and
     * sets the matching icon.
     */
    private void setPlayPauseButton()
    {
        if (videoView.isPlaying())
        {
            if (media != null && !media.isPlaying())
                media.start();

            ivPlayPause.setImageResource(R.mipmap.pause);
        } else
        {
            //audio pause
            if (media != null && media.isPlaying())
                media.pause();

            ivPlayPause.setImageResource(R.mipmap.play);
        }
    }

    /**
     * Runs each time a video path is prepared, including after each completion, because
     * onCompletion calls initVideo, which sets the path again.
     */
    private MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener()
    {
        @Override
        public void onPrepared(MediaPlayer mp)
        {
            videoView.onPrepared(mp);
            System.out.println("prepare");
            // Hides the loading indicator once the video is ready.
            progressBar.setVisibility(View.GONE);

            // An audio player from an earlier preparation is released so that two tracks do not
            // overlap.
            if (media != null)
            {
                media.release();
                media = null;

            }

            if (audiofile != null)
            {
                try
                {
                    // The music is prepared synchronously and loops, so it keeps playing
                    // regardless of the video's length.
                    media = new MediaPlayer();

                    media.setDataSource(audiofile);
                    media.prepare();
                    media.setLooping(true);
                    media.start();
                } catch (IOException e)
                {
                    // An unreadable audio file leaves the video to play alone.
                    e.printStackTrace();
                    media.release();
                    media = null;
                }

            }
            // The video starts after the music, and the icon is then set from the video's state.
            videoView.start();
            setPlayPauseButton();
        }
    };

    private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener()
    {
        @Override
        public void onCompletion(MediaPlayer mp)
        {
            // Reloading the same path makes the video loop through another onPrepared call.
            initVideo();
        }
    };

    /**
     * Sets the video path, shows the blurred frame when the blur preference is on, and restarts a
     * playing music track from its beginning; any exception is logged and swallowed.
     */
    private void initVideo()
    {
        try
        {
            videoView.setVideoPath(videoDetails.get(0).path);
            if (sharedPrefUtils.isBlurBg(getActivity()))
                ivBlurBg.setImageBitmap(videoDetails.get(0).bitmap);
            if (audiofile != null && media != null && media.isPlaying())
            {
                // stop then reset puts the player back in its idle state, which setDataSource
                // requires.
                media.stop();
                media.reset();
                try
                {

                    media.setDataSource(audiofile);
                    media.prepare();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
                media.setLooping(true);
                media.start();
            }
        } catch (Exception e)
        {

            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Not a Fragment override; cancel and a successful compression both call it to finish the host
     * activity with a slide-out animation.
     */
    public void onBackPressed()
    {
        getActivity().supportFinishAfterTransition();
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Both players pause when the fragment leaves the foreground so the music does not keep
        // playing.
        videoView.pause();
        if (media != null && media.isPlaying())
            media.pause();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (media != null)
        {
            // Releasing frees the native player; media is nulled so later null checks skip it.
            media.release();
            media = null;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (pointView != null)
            setWidthHeight(pointView);
        setPlayPauseButton();
        // The background preference is read on each resume, so a change made elsewhere applies on
        // return: either the blurred frame or a solid color from preferences.
        if (!sharedPrefUtils.isBlurBg(getActivity()))
        {
            ivBlurBg.setImageBitmap(null);
            flMain.setBackgroundColor(sharedPrefUtils.getColor(getActivity()));
        } else
        {
            ivBlurBg.setImageBitmap(videoDetails.get(0).bitmap);
        }
    }

    @OnClick({R.id.cancel, R.id.done, R.id.ivPlayPause})
    void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.cancel:
                onBackPressed();
                break;
            case R.id.done:

                // Taps on done while a compression runs are ignored until onSuccess or onFailure
                // clears ondoneclick.
                if (!ondoneclick)
                {
                    ondoneclick = true;
                    if (ondoneclick)
                        speedVideo(path);

                }
                break;
            case R.id.ivPlayPause:
                onClickVideoPlayPause();
                break;
        }

    }

    /**
     * Toggles both players together, then updates the icon from the video's new state.
     */
    private void onClickVideoPlayPause()
    {
        if (videoView.isPlaying())
        {

            videoView.pause();
            if (media != null && media.isPlaying())
                media.pause();

        } else
        {


            videoView.start();
            if (media != null && !media.isPlaying())
                media.start();
        }

        setPlayPauseButton();
    }

    boolean ondoneclick = false;

    /**
     * Pauses playback, shows or reuses the progress dialog, reads the video's metadata again and
     * starts compression into a temporary .mp4; the output path is returned right after compress
     * is called, and onClick ignores it.
     */
    private String speedVideo(String path)
    {
        if (videoView.isPlaying())
        {
            videoView.pause();
            if (media != null && media.isPlaying())
                media.pause();
        }
        setPlayPauseButton();

        if (viewsText != null && viewsText.size() > 0)
            viewsText.clear();

        // The dialog views are only fetched when no dialog is showing; a showing one keeps the
        // views last read. The code expects the ring at index 0, the title at 1 and the percent
        // text at 2.
        if (!((BaseActivity) getActivity()).progresShowing())
        {
            viewsText = ((BaseActivity) getActivity()).showProgressDialog(false);
            progressView = (ColorfulRingProgressView) viewsText.get(0);
            tvHint = (TextView) viewsText.get(1);
            tvPercent = (TextView) viewsText.get(2);
        }

        if (tvHint != null)
            tvHint.setText("Compressing Video\nPlease Wait");
        if (tvPercent != null)
            tvPercent.setText("0 %");
        if (progressView != null)
            progressView.setPercent(0f);

        // Temporary output file with an .mp4 extension, whose path is handed back in onSuccess.
        final File outPut = ImageUtility.getInstance().getOutputMediaTempFile(".mp4");
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(path);
        int dur = Integer.parseInt((mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
        int width = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        int height = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        int rotation = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            rotation = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        }
        try
        {
            mediaMetadataRetriever.release();
        } catch (IOException e)
        {
            e.printStackTrace();
        }

        if (rotation == 90 || rotation == 270)
        {
            int temp = width;
            width = height;
            height = temp;
        }

        // Only the size, duration and rotation are needed for compression, so no frame is
        // attached.
        VideoDetail videoDetail = new VideoDetail(path, dur, width, height, rotation, null);

        // level is the value last set by the spinner.
        epEditorCustom.compress(getActivity(), videoDetail, outPut.getPath(), level, new OnEditorListener()
        {
            @Override
            public void onSuccess()
            {
                ((BaseActivity) getActivity()).closeProgressDialog();

                // On success the dialog is closed, the guard is cleared and the output path goes
                // back as the "path" extra with RESULT_OK before the activity finishes.
                if (outPut.getPath() != null)
                {
                    ondoneclick = false;
                    Intent data = new Intent();
                    data.putExtra("path", outPut.getPath());
                    getActivity().setResult(Activity.RESULT_OK, data);
                    CompressFrag.this.onBackPressed();
                }
            }

            @Override
            public void onFailure()
            {
                // Clearing the guard on failure lets the user tap done again.
                ondoneclick = false;
                ((BaseActivity) getActivity()).closeProgressDialog();
            }

            @Override
            public void onProgress(float progress)
            {
                // progress is a fraction; for example 0.457 shows "45%" and sets the ring to 45.7,
                // while values above 1.0 are skipped.
                if (((int) (progress * 100f)) <= 100)
                {
                    String value = "" + Html.fromHtml("<b>" + ((int) (progress * 100f)) + "%</b> ");
                    if (tvHint != null)
                        tvHint.setText("Adjusting Video\nPlease Wait");

                    if (tvPercent != null)
                        tvPercent.setText(value);

                    if (progressView != null)
                        progressView.setPercent((progress * 100f));
                }
            }
        });
        return outPut.getPath();
    }
}
