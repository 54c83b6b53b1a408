/*
 * Plays a saved video on repeat, shows its path and opens the system share sheet for it. The path
 * comes from the "url" argument set by getBundle, so the fragment must be created with those
 * arguments before onCreate.
 */
package com.SoltaNia.PicVidShareCollage.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.SoltaNia.PicVidShareCollage.R;

import java.io.File;

/**
 * Result screen: plays the saved video in a loop, shows its path and shares it.
 */
public class DoneFragment extends Fragment {
    @BindView(R.id.videoView)
    VideoView videoView;
    @BindView(R.id.tvPath)
    TextView tvPath;
    String path;

    /**
     * Of the four values stored, this fragment reads only "url".
     */
    public static Bundle getBundle(String url, String music, String thumb, boolean isSave) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("music", music);
        bundle.putString("thumb", thumb);
        bundle.putBoolean("isSave", isSave);
        return bundle;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        path = getArguments().getString("url");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_done, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvPath.setText(path);
        videoView.setVideoPath(path);
        // Looping needs the MediaPlayer, which VideoView hands over only in this callback.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
            }
        });
        // Called before preparation finishes; VideoView holds the request and starts playback once
        // the player is prepared.
        videoView.start();
    }

    @OnClick(R.id.share)
    void onShare() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/mp4");
        // The file is shared through a file: Uri built from the same path the player uses.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        // Wrapping the intent in a chooser shows the app list each time, titled with the share
        // string.
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
    }
}
