// Stand-in for the k4l-video-trimmer library's K4LVideoTrimmer view (not served by any registry
// here): a VideoView with a start and an end SeekBar (milliseconds) whose range is kept within the
// maximum duration, and save and cancel buttons. Saving cuts the range with Debian's ffmpeg on a
// worker thread.
package life.knowledge4.videotrimmer;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;

public class K4LVideoTrimmer extends FrameLayout {
    private final VideoView videoView;
    private final TextView info;
    private final SeekBar startBar;
    private final SeekBar endBar;
    private final View saveCancel;
    private OnTrimVideoListener listener;
    private Uri src;
    private String destinationPath;
    /** In seconds. */
    private int maxDuration = 60 * 60;

    public K4LVideoTrimmer(Context context) {
        this(context, null);
    }

    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        videoView = new VideoView(context);
        column.addView(videoView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        videoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.seekTo(startBar.getProgress());
                    videoView.start();
                }
            }
        });
        info = new TextView(context);
        info.setVisibility(GONE);
        column.addView(info);
        startBar = new SeekBar(context);
        column.addView(startBar);
        endBar = new SeekBar(context);
        column.addView(endBar);

        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelClicked();
            }
        });
        buttons.addView(cancel);
        Button save = new Button(context);
        save.setText("Save");
        save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveClicked();
            }
        });
        buttons.addView(save);
        column.addView(buttons);
        saveCancel = buttons;

        SeekBar.OnSeekBarChangeListener rangeListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The other end follows, so that start <= end and end - start <= maxDuration.
                int max = maxDuration * 1000;
                if (seekBar == startBar) {
                    if (endBar.getProgress() < progress) endBar.setProgress(progress);
                    if (endBar.getProgress() - progress > max) endBar.setProgress(progress + max);
                    videoView.seekTo(progress);
                } else {
                    if (startBar.getProgress() > progress) startBar.setProgress(progress);
                    if (progress - startBar.getProgress() > max) startBar.setProgress(progress - max);
                }
                info.setText(String.format(Locale.US, "%.1f s - %.1f s (%.1f s)", startBar.getProgress() / 1000f,
                        endBar.getProgress() / 1000f, (endBar.getProgress() - startBar.getProgress()) / 1000f));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        startBar.setOnSeekBarChangeListener(rangeListener);
        endBar.setOnSeekBarChangeListener(rangeListener);
    }

    public void setMaxDuration(int seconds) {
        maxDuration = seconds;
    }

    public void setOnTrimVideoListener(OnTrimVideoListener listener) {
        this.listener = listener;
    }

    /**
     * Reads the clip's duration from the Uri's path; the range starts as 0 to min(duration, max).
     */
    public void setVideoURI(Uri uri) {
        src = uri;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(uri.getPath());
        int duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        startBar.setMax(duration);
        endBar.setMax(duration);
        startBar.setProgress(0);
        endBar.setProgress(Math.min(duration, maxDuration * 1000));
        videoView.setVideoPath(uri.getPath());
        videoView.seekTo(1);
    }

    /**
     * The file the trim is written to. Without it, a new temp file in the cache dir is used.
     */
    public void setDestinationPath(String path) {
        // The library takes this path as a folder and writes a new timestamped file into it,
        // whereas this stub writes to the path itself as the output file.
        destinationPath = path;
    }

    public void setVideoInformationVisibility(boolean visible) {
        info.setVisibility(visible ? VISIBLE : GONE);
    }

    public void hideSaveCancel() {
        saveCancel.setVisibility(GONE);
    }

    /**
     * Unlike the library, which hands back the source Uri when the whole clip is selected and
     * otherwise cuts the samples with mp4parser without re-encoding, this stub always re-encodes
     * the range with ffmpeg's libx264 and AAC encoders, even for the full clip.
     */
    public void onSaveClicked() {
        videoView.pause();
        listener.onTrimStarted();
        final String start = String.format(Locale.US, "%.3f", startBar.getProgress() / 1000f);
        final String length = String.format(Locale.US, "%.3f", (endBar.getProgress() - startBar.getProgress()) / 1000f);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File out = destinationPath != null ? new File(destinationPath)
                            : File.createTempFile("trim", ".mp4", getContext().getCacheDir());
                    Process process = new ProcessBuilder("ffmpeg", "-y", "-ss", start, "-i", src.getPath(), "-t", length,
                            "-c:v", "libx264", "-c:a", "aac", out.getPath()).redirectErrorStream(true).start();
                    InputStream log = process.getInputStream();
                    byte[] buffer = new byte[8192];
                    while (log.read(buffer) != -1) ;
                    if (process.waitFor() == 0) {
                        listener.getResult(Uri.fromFile(out));
                    } else {
                        error("Trimming failed");
                    }
                } catch (IOException | InterruptedException e) {
                    error("Trimming failed: " + e.getMessage());
                }
            }
        }).start();
    }

    private void error(final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(message);
            }
        });
    }

    public void onCancelClicked() {
        videoView.stopPlayback();
        listener.cancelAction();
    }

    public void destroy() {
        videoView.stopPlayback();
    }
}
