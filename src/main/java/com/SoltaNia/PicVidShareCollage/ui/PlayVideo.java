/*
 * Shows up to six chosen videos in card slots and flags each one longer than 21 whole seconds as
 * needing a trim before the user may continue. onCreate reads the paths from the arguments,
 * onCreateView binds the slot views, and onViewCreated loads each path into its slot while
 * tracking the longest video. A trim button records the slot in position and opens a trimming
 * screen; onActivityResult puts the returned path in that same slot and recomputes its flag and
 * the longest video. OnDoneClick forwards the paths and the longest video's index only once no
 * slot is flagged.
 */
package com.SoltaNia.PicVidShareCollage.ui;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.SoltaNia.PicVidShareCollage.R;
import com.SoltaNia.PicVidShareCollage.baseclass.BaseActivity;
import com.SoltaNia.PicVidShareCollage.utility.Constants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PlayVideo extends Fragment {
    /**
     * The four bound lists each hold six views in slot order, so index i in any of them matches
     * index i of imagesPaths. ButterKnife fills them in onCreateView, so they must not be touched
     * before that call.
     */
    @BindViews({R.id.layout1, R.id.layout2, R.id.layout3, R.id.layout4, R.id.layout5, R.id.layout6})
    List<CardView> layouts;
    @BindViews({R.id.video1, R.id.video2, R.id.video3, R.id.video4, R.id.video5, R.id.video6})
    List<VideoView> videos;
    @BindViews({R.id.play1, R.id.play2, R.id.play3, R.id.play4, R.id.play5, R.id.play6})
    List<ImageView> play;
    @BindViews({R.id.needtoTrim1, R.id.needtoTrim2, R.id.needtoTrim3, R.id.needtoTrim4, R.id.needtoTrim5, R.id.needtoTrim6})
    List<TextView> trimText;
    /**
     * Per-slot trim flags, read by OnDoneClick to decide whether the user may move on; true means
     * that slot's video is longer than 21 seconds.
     */
    List<Boolean> trimcheck;

    @BindView(R.id.scrollView)
    ScrollView scrollView;
    /**
     * Selected video paths from the fragment arguments, in slot order; the trim result replaces an
     * entry in place. With six slots it must hold at most six paths.
     */
    protected ArrayList<String> imagesPaths;
    /**
     * Slot whose trim button was pressed last; onActivityResult relies on it to know which path to
     * replace, since the request code is the same 20001 for every slot.
     */
    int position = 0;
    /**
     * Index of the longest video, recomputed on view creation and after each trim, and passed on
     * as "checkPosition".
     */
    int currentPosition = 0;
    /**
     * Stays false until the first onResume, so that call skips the re-seek that onViewCreated has
     * already done.
     */
    boolean firstCheck = false;
    /**
     * Length in whole seconds of the video at currentPosition, used as the running maximum while
     * scanning.
     */
    int currentLength=0;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Six false entries are added up front so OnDoneClick can read indices 0 to 5 even when
        // fewer than six videos were chosen; unused slots stay false and never block.
        trimcheck = new ArrayList<>();

        trimcheck.add(false);
        trimcheck.add(false);
        trimcheck.add(false);
        trimcheck.add(false);
        trimcheck.add(false);
        trimcheck.add(false);


        // If the arguments lack SELECTED_IMAGES, imagesPaths stays null, and onViewCreated's
        // size() call needs a non-null list, so callers must always supply it.
        if (getArguments() != null) {
            if (getArguments().containsKey(Constants.SELECTED_IMAGES)) {
                imagesPaths = getArguments().getStringArrayList(Constants.SELECTED_IMAGES);
            }
        }

    }

    // Returns the video duration in seconds.
    private int lenghtVideo(String path) {
        // Reads the container metadata of the file at path through a fresh retriever and returns
        // the duration in whole seconds.
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(path);
        // The duration comes back as a string of milliseconds; if the file has no duration entry,
        // parseInt throws and no length is returned.
        String time = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        int timeInMilliseconds = Integer.parseInt(time);
        // Integer division truncates, so 21,999 ms gives 21 and passes the 21-second check, while
        // 22,000 ms gives 22 and is flagged.
        timeInMilliseconds = timeInMilliseconds / 1000;
        try {
            // The retriever holds native resources, so it is released after the one value is read;
            // the exception is only printed, and the duration is still returned.
            mediaMetadataRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return timeInMilliseconds;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().show();
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((BaseActivity) getActivity()).showMenuDone(true);
        ((BaseActivity) getActivity()).showMenuHome(false);
        ((BaseActivity) getActivity()).showMenuReset(false);
        // Any host that is not MainActivity is cast to SubActivity, so this fragment assumes it is
        // hosted by one of these two.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showAdView();
        } else {
            ((SubActivity) getActivity()).showAdView();
        }

        ((BaseActivity) getActivity()).setSaveButton(false);
        // Binding happens here, after inflation, so that onViewCreated finds the six-element lists
        // already filled.
        View view = inflater.inflate(R.layout.playerview, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the first imagesPaths.size() cards are made visible; the loop also sets each slot's
        // trim flag and hint and finds the longest video in one pass.
        for (int i = 0; i < imagesPaths.size(); i++) {
            layouts.get(i).setVisibility(View.VISIBLE);
            // For example, a 30-second clip yields 30 > 21, so its flag becomes true and the
            // needs-trim text shows; a 20-second clip hides the text and clears the flag.
            if (lenghtVideo(imagesPaths.get(i)) > 21) {
                trimcheck.set(i, true);
                trimText.get(i).setVisibility(View.VISIBLE);
            }else {
                trimcheck.set(i, false);
                trimText.get(i).setVisibility(View.GONE);
            }
            videos.get(i).setVideoPath(imagesPaths.get(i));
            // Seeking to 100 ms makes the VideoView show a frame near the start as a preview
            // instead of an empty surface.
            videos.get(i).seekTo(100);
            // The first slot seeds the maximum; later slots replace it only when strictly longer,
            // so with lengths 10, 15, 15 the result is index 1, the earliest of the tied longest.
            if(i==0){
                currentPosition=i;
                currentLength=lenghtVideo(imagesPaths.get(i));
            }else {
                int cur=lenghtVideo(imagesPaths.get(i));
                if(cur>currentLength) {
                    currentLength=cur;
                    currentPosition = i;
                }
                if(i==imagesPaths.size()-1){

                }
                Log.d("currentPosition",""+currentPosition);
            }
        }

        scrollView.setSmoothScrollingEnabled(true);
    }


    @Override
    public void onResume() {
        super.onResume();
        // From the second resume on, for example after returning from the trim screen, every
        // loaded slot seeks back to 100 ms to show its preview frame again.
        if (!firstCheck)
            firstCheck = true;
        else {
            for (int i = 0; i < imagesPaths.size(); i++)
                videos.get(i).seekTo(100);
        }
    }

    public void OnDoneClick() {
        // Slots are checked in order 0 to 5, and only the first flagged one is reported, with a
        // 1-based number in the hint, so for flags at slots 2 and 4 the toast names "3".
        if (trimcheck.get(0)) {
            Toast.makeText(getActivity(), String.format(getString(R.string.videohint), "1"), Toast.LENGTH_SHORT).show();
        } else if (trimcheck.get(1)) {
            Toast.makeText(getActivity(), String.format(getString(R.string.videohint), "2"), Toast.LENGTH_SHORT).show();
        } else if (trimcheck.get(2)) {
            Toast.makeText(getActivity(), String.format(getString(R.string.videohint), "3"), Toast.LENGTH_SHORT).show();
        } else if (trimcheck.get(3)) {
            Toast.makeText(getActivity(), String.format(getString(R.string.videohint), "4"), Toast.LENGTH_SHORT).show();
        } else if (trimcheck.get(4)) {
            Toast.makeText(getActivity(), String.format(getString(R.string.videohint), "5"), Toast.LENGTH_SHORT).show();
        } else if (trimcheck.get(5)) {
            Toast.makeText(getActivity(), String.format(getString(R.string.videohint), "6"), Toast.LENGTH_SHORT).show();
        } else {
            // Reached only when all six flags are false; the possibly trimmed paths and the
            // longest video's index go to the next fragment through the activity's
            // replaceFragment.
            Bundle bundle = new Bundle();
            bundle.putStringArrayList(Constants.SELECTED_IMAGES, imagesPaths);
            bundle.putInt("checkPosition",currentPosition);
            ((BaseActivity) getActivity()).replaceFragment(PhotoGridFrag.class.getName(), PlayVideo.class.getName(), bundle);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each slot that is on screen and playing is paused, and its button is set back to the
        // play icon so the icon matches the state on return.
        if (videos.get(0) != null) {
            if (videos.get(0).isShown() && videos.get(0).isPlaying()) {
                videos.get(0).pause();
                play.get(0).setImageResource(R.mipmap.ic_media_play);
            }
        }
        if (videos.get(1) != null) {
            if (videos.get(1).isShown() && videos.get(1).isPlaying()) {
                videos.get(1).pause();

                play.get(1).setImageResource(R.mipmap.ic_media_play);
            }
        }
        if (videos.get(2) != null) {
            if (videos.get(2).isShown() && videos.get(2).isPlaying()) {
                videos.get(2).pause();

                play.get(2).setImageResource(R.mipmap.ic_media_play);
            }
        }
        if (videos.get(3) != null) {
            if (videos.get(3).isShown() && videos.get(3).isPlaying()) {
                videos.get(3).pause();

                play.get(3).setImageResource(R.mipmap.ic_media_play);
            }
        }
        if (videos.get(4) != null) {
            if (videos.get(4).isShown() && videos.get(4).isPlaying()) {
                videos.get(4).pause();

                play.get(4).setImageResource(R.mipmap.ic_media_play);
            }
        }
        if (videos.get(5) != null) {
            if (videos.get(5).isShown() && videos.get(5).isPlaying()) {
                videos.get(5).pause();

                play.get(5).setImageResource(R.mipmap.ic_media_play);
            }
        }
    }

    @OnClick({R.id.trim1, R.id.trim2, R.id.trim3, R.id.trim4, R.id.trim5, R.id.trim6, R.id.play1, R.id.play2, R.id.play3, R.id.play4, R.id.play5, R.id.play6,
            R.id.video1, R.id.video2, R.id.video3, R.id.video4, R.id.video5, R.id.video6,
            R.id.videoCover1, R.id.videoCover2, R.id.videoCover3, R.id.videoCover4, R.id.videoCover5, R.id.videoCover6})
    void OnClick(View view) {
        // Trim buttons record their slot and launch the trimming screen with request code 20001.
        // Play buttons, video views and cover views for the same slot share one case, so each
        // click reaches the same toggle.
        switch (view.getId()) {
            case R.id.trim1:
                // The slot must be stored before launching, because the result arrives later in
                // onActivityResult, which reads position to know which path to replace.
                position = 0;
                ((MainActivity) getActivity()).launchSubActivityForResult(VideoTrimFrag.class.getCanonicalName(), VideoTrimFrag.getBundle(imagesPaths.get(0), true, false), 20001);
                break;
            case R.id.trim2:
                position = 1;
                ((MainActivity) getActivity()).launchSubActivityForResult(VideoTrimFrag.class.getCanonicalName(), VideoTrimFrag.getBundle(imagesPaths.get(1), true, false), 20001);
                break;
            case R.id.trim3:
                position = 2;
                ((MainActivity) getActivity()).launchSubActivityForResult(VideoTrimFrag.class.getCanonicalName(), VideoTrimFrag.getBundle(imagesPaths.get(2), true, false), 20001);
                break;
            case R.id.trim4:
                position = 3;
                ((MainActivity) getActivity()).launchSubActivityForResult(VideoTrimFrag.class.getCanonicalName(), VideoTrimFrag.getBundle(imagesPaths.get(3), true, false), 20001);
                break;
            case R.id.trim5:
                position = 4;
                ((MainActivity) getActivity()).launchSubActivityForResult(VideoTrimFrag.class.getCanonicalName(), VideoTrimFrag.getBundle(imagesPaths.get(4), true, false), 20001);
                break;
            case R.id.trim6:
                position = 5;
                ((MainActivity) getActivity()).launchSubActivityForResult(VideoTrimFrag.class.getCanonicalName(), VideoTrimFrag.getBundle(imagesPaths.get(5), true, false), 20001);
                break;

            case R.id.play1:

                // The clicked slot toggles: playing becomes paused with a play icon, paused
                // becomes playing with a pause icon; isShown keeps hidden, unused slots from
                // starting.
                if (videos.get(0) != null) {
                    if (videos.get(0).isShown() && videos.get(0).isPlaying()) {
                        videos.get(0).pause();
                        play.get(0).setImageResource(R.mipmap.ic_media_play);
                    } else if (videos.get(0).isShown() && !videos.get(0).isPlaying()) {
                        videos.get(0).start();
                        play.get(0).setImageResource(R.mipmap.ic_media_pause);
                    }
                }
                // Every other slot that is playing is paused, so at most one video plays at a
                // time; the same pattern repeats in the other five play cases with a different
                // toggled slot.
                if (videos.get(1) != null) {
                    if (videos.get(1).isShown() && videos.get(1).isPlaying()) {
                        videos.get(1).pause();
                        play.get(1).setImageResource(R.mipmap.ic_media_play);
                    }
                }
                if (videos.get(2) != null) {
                    if (videos.get(2).isShown() && videos.get(2).isPlaying()) {
                        videos.get(2).pause();
                        play.get(2).setImageResource(R.mipmap.ic_media_play);
                    }
                }
                if (videos.get(3) != null) {
                    if (videos.get(3).isShown() && videos.get(3).isPlaying()) {
                        videos.get(3).pause();
                        play.get(3).setImageResource(R.mipmap.ic_media_play);
                    }
                }
                if (videos.get(4) != null) {
                    if (videos.get(4).isShown() && videos.get(4).isPlaying()) {
                        videos.get(4).pause();
                        play.get(4).setImageResource(R.mipmap.ic_media_play);
                    }
                }
                if (videos.get(5) != null) {
                    if (videos.get(5).isShown() && videos.get(5).isPlaying()) {
                        videos.get(5).pause();
                        play.get(5).setImageResource(R.mipmap.ic_media_play);
                    }
                }
                break;
            // Same as the first case, but slot 1 is toggled and slots 0 and 2 to 5 are paused.
            case R.id.play2:

                if (videos.get(0) != null) {
                    if (videos.get(0).isShown() && videos.get(0).isPlaying()) {
                        videos.get(0).pause();
                        play.get(0).setImageResource(R.mipmap.ic_media_play);
                    }
                }
                if (videos.get(1) != null) {
                    if (videos.get(1).isShown() && videos.get(1).isPlaying()) {
                        videos.get(1).pause();

                        play.get(1).setImageResource(R.mipmap.ic_media_play);
                    } else if (videos.get(1).isShown() && !videos.get(1).isPlaying()) {
                        videos.get(1).start();
                        play.get(1).setImageResource(R.mipmap.ic_media_pause);
                    }
                }
                if (videos.get(2) != null) {
                    if (videos.get(2).isShown() && videos.get(2).isPlaying()) {
                        videos.get(2).pause();

                        play.get(2).setImageResource(R.mipmap.ic_media_play);
                    }
                }
                if (videos.get(3) != null) {
                    if (videos.get(3).isShown() && videos.get(3).isPlaying()) {
                        videos.get(3).pause();

                        play.get(3).setImageResource(R.mipmap.ic_media_play);
                    }
                }
                if (videos.get(4) != null) {
                    if (videos.get(4).isShown() && videos.get(4).isPlaying()) {
                        videos.get(4).pause();

                        play.get(4).setImageResource(R.mipmap.ic_media_play);
                    }
                }
                if (videos.get(5) != null) {
                    if (videos.get(5).isShown() && videos.get(5).isPlaying()) {
                        videos.get(5).pause();

                        play.get(5).setImageResource(R.mipmap.ic_media_play);
                    }
                }
                break;
            // Slot 2 is toggled; the other five slots are paused if playing.
            case R.id.play3:

                if (videos.get(0) != null) {
                    if (videos.get(0).isShown() && videos.get(0).isPlaying()) {
                        videos.get(0).pause();
                        play.get(0).setImageResource(R.mipmap.ic_media_play);
                    }
                }
                if (videos.get(1) != null) {
                    if (videos.get(1).isShown() && videos.get(1).isPlaying()) {
                        videos.get(1).pause();

                        play.get(1).setImageResource(R.mipmap.ic_media_play);
                    }
                }
                if (videos.get(2) != null) {
                    if (videos.get(2).isShown() && videos.get(2).isPlaying()) {
                        videos.get(2).pause();

                        play.get(2).setImageResource(R.mipmap.ic_media_play);
                    } else if (videos.get(2).isShown() && !videos.get(2).isPlaying()) {
                        videos.get(2).start();
                        play.get(2).setImageResource(R.mipmap.ic_media_pause);
                    }
                }
                if (videos.get(3) != null) {
                    if (videos.get(3).isShown() && videos.get(3).isPlaying()) {
                        videos.get(3).pause();

                        play.get(3).setImageResource(R.mipmap.ic_media_play);
                    }
                }
                if (videos.get(4) != null) {
                    if (videos.get(4).isShown() && videos.get(4).isPlaying()) {
                        videos.get(4).pause();

                        play.get(4).setImageResource(R.mipmap.ic_media_play);
                    }
                }
                if (videos.get(5) != null) {
                    if (videos.get(5).isShown() && videos.get(5).isPlaying()) {
                        videos.get(5).pause();

                        play.get(5).setImageResource(R.mipmap.ic_media_play);
                    }
                }
                break;
            // Slot 3 is toggled; the other five slots are paused if playing.
            case R.id.play4:


                if (videos.get(0) != null) {
                    if (videos.get(0).isShown() && videos.get(0).isPlaying()) {
                        videos.get(0).pause();
                        play.get(0).setImageResource(R.mipmap.ic_media_play);
                    }
                }
                if (videos.get(1) != null) {
                    if (videos.get(1).isShown() && videos.get(1).isPlaying()) {
                        videos.get(1).pause();

                        play.get(1).setImageResource(R.mipmap.ic_media_play);
                    }
                }
                if (videos.get(2) != null) {
                    if (videos.get(2).isShown() && videos.get(2).isPlaying()) {
                        videos.get(2).pause();

                        play.get(2).setImageResource(R.mipmap.ic_media_play);
                    }
                }
                if (videos.get(3) != null) {
                    if (videos.get(3).isShown() && videos.get(3).isPlaying()) {
                        videos.get(3).pause();

                        play.get(3).setImageResource(R.mipmap.ic_media_play);
                    } else if (videos.get(3).isShown() && !videos.get(3).isPlaying()) {
                        videos.get(3).start();
                        play.get(3).setImageResource(R.mipmap.ic_media_pause);
                    }
                }
                if (videos.get(4) != null) {
                    if (videos.get(4).isShown() && videos.get(4).isPlaying()) {
                        videos.get(4).pause();

                        play.get(4).setImageResource(R.mipmap.ic_media_play);
                    }
                }
                if (videos.get(5) != null) {
                    if (videos.get(5).isShown() && videos.get(5).isPlaying()) {
                        videos.get(5).pause();

                        play.get(5).setImageResource(R.mipmap.ic_media_play);
                    }
                }
                break;
            // Slot 4 is toggled; the other five slots are paused if playing.
            case R.id.play5:

                if (videos.get(0) != null) {
                    if (videos.get(0).isShown() && videos.get(0).isPlaying()) {
                        videos.get(0).pause();
                        play.get(0).setImageResource(R.mipmap.ic_media_play);

                    }
                }
                if (videos.get(1) != null) {
                    if (videos.get(1).isShown() && videos.get(1).isPlaying()) {
                        videos.get(1).pause();

                        play.get(1).setImageResource(R.mipmap.ic_media_play);

                    }
                }
                if (videos.get(2) != null) {
                    if (videos.get(2).isShown() && videos.get(2).isPlaying()) {
                        videos.get(2).pause();

                        play.get(2).setImageResource(R.mipmap.ic_media_play);
                    }
                }
                if (videos.get(3) != null) {
                    if (videos.get(3).isShown() && videos.get(3).isPlaying()) {
                        videos.get(3).pause();

                        play.get(3).setImageResource(R.mipmap.ic_media_play);
                    }
                }
                if (videos.get(4) != null) {
                    if (videos.get(4).isShown() && videos.get(4).isPlaying()) {
                        videos.get(4).pause();

                        play.get(4).setImageResource(R.mipmap.ic_media_play);
                    } else if (videos.get(4).isShown() && !videos.get(4).isPlaying()) {
                        videos.get(4).start();
                        play.get(4).setImageResource(R.mipmap.ic_media_pause);
                    }
                }
                if (videos.get(5) != null) {
                    if (videos.get(5).isShown() && videos.get(5).isPlaying()) {
                        videos.get(5).pause();

                        play.get(5).setImageResource(R.mipmap.ic_media_play);
                    }
                }
                break;
            // Slot 5 is toggled; the other five slots are paused if playing.
            case R.id.play6:

                if (videos.get(0) != null) {
                    if (videos.get(0).isShown() && videos.get(0).isPlaying()) {
                        videos.get(0).pause();
                        play.get(0).setImageResource(R.mipmap.ic_media_play);
                    }
                }
                if (videos.get(1) != null) {
                    if (videos.get(1).isShown() && videos.get(1).isPlaying()) {
                        videos.get(1).pause();

                        play.get(1).setImageResource(R.mipmap.ic_media_play);
                    }
                }
                if (videos.get(2) != null) {
                    if (videos.get(2).isShown() && videos.get(2).isPlaying()) {
                        videos.get(2).pause();

                        play.get(2).setImageResource(R.mipmap.ic_media_play);
                    }
                }
                if (videos.get(3) != null) {
                    if (videos.get(3).isShown() && videos.get(3).isPlaying()) {
                        videos.get(3).pause();

                        play.get(3).setImageResource(R.mipmap.ic_media_play);
                    }
                }
                if (videos.get(4) != null) {
                    if (videos.get(4).isShown() && videos.get(4).isPlaying()) {
                        videos.get(4).pause();

                        play.get(4).setImageResource(R.mipmap.ic_media_play);
                    }
                }
                if (videos.get(5) != null) {
                    if (videos.get(5).isShown() && videos.get(5).isPlaying()) {
                        videos.get(5).pause();
                        play.get(5).setImageResource(R.mipmap.ic_media_play);
                    } else if (videos.get(5).isShown() && !videos.get(5).isPlaying()) {
                        videos.get(5).start();
                        play.get(5).setImageResource(R.mipmap.ic_media_pause);
                    }
                }
                break;

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for request code 20001 is handled; a cancelled trim leaves the
        // slot's old path, flag and preview unchanged.
        if (requestCode == 20001 && resultCode == Activity.RESULT_OK) {

            // The trimmed file's path is taken from the result intent's data Uri, so that Uri must
            // carry a file path.
            String path = data.getData().getPath();
            Log.d("path trim:- ", path);

            // The trimmed path replaces the original in the same slot, so the list that
            // OnDoneClick forwards holds the new file; its length is then checked again against
            // the same 21-second limit.
            imagesPaths.set(position, path);
            if (lenghtVideo(imagesPaths.get(position)) > 21) {
                trimcheck.set(position, true);
                trimText.get(position).setVisibility(View.VISIBLE);
            }else {
                trimcheck.set(position, false);
                trimText.get(position).setVisibility(View.GONE);
            }
            // The slot's view is reloaded with the new file and seeks to 100 ms so its preview
            // matches the trimmed video.
            videos.get(position).setVideoPath(imagesPaths.get(position));
            videos.get(position).seekTo(100);

            // The longest video is found again over all slots, because trimming can shorten what
            // was the longest one; ties still go to the earliest slot, as in onViewCreated.
            for(int i=0;i<imagesPaths.size();i++){
                if(i==0){
                    currentPosition=i;
                    currentLength=lenghtVideo(imagesPaths.get(i));
                }else {
                    int cur=lenghtVideo(imagesPaths.get(i));
                    if(cur>currentLength) {
                        currentLength=cur;
                        currentPosition = i;
                    }
                }
            }
        }
    }
}
