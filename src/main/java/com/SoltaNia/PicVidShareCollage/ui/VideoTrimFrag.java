/*
 * Wraps a K4LVideoTrimmer that trims the video at the "url" argument and returns the trimmed URI
 * to the host activity as its result. Arguments built by getBundle are read in onCreate and
 * applied to the trimmer in onViewCreated. The trimmer's own buttons are hidden, so the host
 * drives saving through onDoneClick and cancelling through onBackPressed. Outcomes come back
 * through onTrimVideoListener, which toggles the progress bar and finishes the activity with
 * RESULT_OK and the URI or with RESULT_CANCELED, or shows a toast on error.
 */
package com.SoltaNia.PicVidShareCollage.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.SoltaNia.PicVidShareCollage.R;
import com.SoltaNia.PicVidShareCollage.baseclass.BaseActivity;
import com.SoltaNia.PicVidShareCollage.utility.ImageUtility;

import java.io.File;

import life.knowledge4.videotrimmer.K4LVideoTrimmer;
import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;

public class VideoTrimFrag extends Fragment {

    private String path;

    @BindView(R.id.videoTrimView)
    K4LVideoTrimmer mVideoTrimmer;

    private boolean deleteVideo;

    @BindView(R.id.progressBar)
    View progressBar;
    boolean limit = false;

    /**
     * Builds the fragment arguments; these keys must match the ones read in onCreate.
     */
    public static Bundle getBundle(String url, boolean limit, boolean deleteVideo) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("deleteVideo", deleteVideo);
        bundle.putBoolean("limit", limit);
        return bundle;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments from getBundle; without them getArguments() returns null and this
        // line throws.
        path = getArguments().getString("url");
        deleteVideo = getArguments().getBoolean("deleteVideo");
        limit = getArguments().getBoolean("limit");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Banner visibility follows connectivity for either host type, and any other host skips
        // it. The cast to BaseActivity that follows assumes the host extends it.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showAdView();
        } else if (getActivity() instanceof SubActivity) {
            ((SubActivity) getActivity()).showAdView();
        }
        ((BaseActivity) getActivity()).getSupportActionBar().show();
        View view = inflater.inflate(R.layout.frag_video_trim, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With limit set, the selectable length is capped at 19; otherwise at 60 * 60 = 3600, in
        // the trimmer's duration units.
        if (limit) {
            mVideoTrimmer.setMaxDuration(19);
        } else {
            mVideoTrimmer.setMaxDuration(60 * 60);
        }

        mVideoTrimmer.setOnTrimVideoListener(onTrimVideoListener);
        mVideoTrimmer.setVideoURI(Uri.parse(path));
        // An output file is chosen here only when there is no limit; with limit, the trimmer's
        // destination is not set by this code.
        if (!limit) {
            mVideoTrimmer.setDestinationPath(ImageUtility.getInstance().getOutputMediaTempFiletime(".mp4").getPath());
        }
        mVideoTrimmer.setVideoInformationVisibility(true);
        mVideoTrimmer.hideSaveCancel();
    }

    File filesave;

    private OnTrimVideoListener onTrimVideoListener = new OnTrimVideoListener() {
        @Override
        public void onTrimStarted() {
            progressBar.setVisibility(View.VISIBLE);
        }

        // The callback may arrive off the main thread, so view and activity changes are posted to
        // the UI thread. The attached check avoids posting when the fragment has no activity.
        @Override
        public void getResult(final Uri uri) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        Intent intent = new Intent();
                        intent.setData(uri);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().supportFinishAfterTransition();
                    }
                });
            }
        }

        @Override
        public void cancelAction() {
            if (getActivity() != null) {
                progressBar.setVisibility(View.GONE);
            }
            mVideoTrimmer.destroy();
            getActivity().setResult(Activity.RESULT_CANCELED);
            getActivity().supportFinishAfterTransition();
        }

        @Override
        public void onError(String message) {
            if (getActivity() != null) {
                progressBar.setVisibility(View.GONE);
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    };

    /**
     * Called by the host's Done action; the outcome arrives later through getResult or onError.
     */
    public void onDoneClick() {
        mVideoTrimmer.onSaveClicked();
    }

    /**
     * SubActivity forwards back presses here while this fragment is visible, sending them into the
     * trimmer's cancel path instead of plain back navigation.
     */
    public void onBackPressed() {
        mVideoTrimmer.onCancelClicked();
    }
}
