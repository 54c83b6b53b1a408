package com.SoltaNia.PicVidShareCollage;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test clips made with Debian's ffmpeg, read back with ffprobe, and made known to Robolectric's
 * MediaMetadataRetriever and MediaPlayer, which know nothing of a file by themselves.
 */
public final class Clips {

    /** What ffprobe reads of a file: the picture's size, the length in seconds, and streams. */
    public static class Probe {
        public int width, height;
        public double seconds;
        public boolean video, audio;
    }

    /** A clip of the test pattern at w x h, 10 frames a second, with a tone when audio is set. */
    public static File video(File dir, String name, int w, int h, double seconds, boolean audio) throws Exception {
        File out = new File(dir, name);
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-loglevel", "error",
                "-f", "lavfi", "-i", "testsrc=size=" + w + "x" + h + ":rate=10"));
        if (audio) cmd.addAll(Arrays.asList("-f", "lavfi", "-i", "sine=frequency=440"));
        cmd.addAll(Arrays.asList("-t", String.valueOf(seconds), "-pix_fmt", "yuv420p", out.getPath()));
        run(cmd);
        register(out.getPath());
        return out;
    }

    /** A tone of the given length, as a music track. */
    public static File tone(File dir, String name, double seconds) throws Exception {
        File out = new File(dir, name);
        run(Arrays.asList("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "sine=frequency=660",
                "-t", String.valueOf(seconds), out.getPath()));
        register(out.getPath());
        return out;
    }

    /** Gives Robolectric a file's real duration, size and frames. */
    public static Probe register(String path) throws Exception {
        Probe p = probe(path);
        long ms = Math.round(p.seconds * 1000);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
        if (p.video) {
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(p.width));
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(p.height));
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
            for (long t : new long[]{1, 100, 900, 0}) {
                Bitmap frame = Bitmap.createBitmap(p.width, p.height, Bitmap.Config.ARGB_8888);
                frame.eraseColor(Color.GRAY);
                ShadowMediaMetadataRetriever.addFrame(path, t, frame);
            }
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo((int) ms, 0));
        return p;
    }

    public static Probe probe(String path) throws Exception {
        Probe p = new Probe();
        for (String line : run(Arrays.asList("ffprobe", "-v", "error", "-show_entries",
                "stream=codec_type,width,height:format=duration", "-of", "default=noprint_wrappers=1", path))) {
            String[] kv = line.split("=", 2);
            if (kv.length < 2) continue;
            switch (kv[0]) {
                case "codec_type":
                    if (kv[1].equals("video")) p.video = true;
                    if (kv[1].equals("audio")) p.audio = true;
                    break;
                case "width": p.width = Integer.parseInt(kv[1]); break;
                case "height": p.height = Integer.parseInt(kv[1]); break;
                case "duration": p.seconds = Double.parseDouble(kv[1]); break;
            }
        }
        return p;
    }

    /** The colour (0xRRGGBB) at x, y in the first frame. */
    public static int pixel(String path, int x, int y) throws Exception {
        Process process = new ProcessBuilder("ffmpeg", "-v", "error", "-i", path, "-frames:v", "1",
                "-vf", "format=rgb24,crop=1:1:" + x + ":" + y, "-f", "rawvideo", "-pix_fmt", "rgb24", "-").start();
        byte[] rgb = new byte[3];
        new DataInputStream(process.getInputStream()).readFully(rgb);
        process.waitFor();
        return (rgb[0] & 0xFF) << 16 | (rgb[1] & 0xFF) << 8 | rgb[2] & 0xFF;
    }

    /** The colours (0xRRGGBB) match, each channel within tolerance, for the loss of the encoding. */
    public static void assertColor(int expected, int actual, int tolerance) {
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(Integer.toHexString(actual), expected >> shift & 0xFF, actual >> shift & 0xFF, tolerance);
        }
    }

    /** Answers the picker with the clips as file Uris; the copies the app reads are registered too. */
    public static void answerPicker(Activity activity, ShadowActivity.IntentForResult picker, File... clips) throws Exception {
        ClipData clipData = ClipData.newRawUri(null, Uri.fromFile(clips[0]));
        for (int i = 1; i < clips.length; i++) clipData.addItem(new ClipData.Item(Uri.fromFile(clips[i])));
        Intent data = new Intent();
        data.setClipData(clipData);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, data);
        for (File copy : new File(activity.getCacheDir(), "picked").listFiles()) register(copy.getPath());
    }

    /** Runs the main looper until done answers true, for ffmpeg work that ends on other threads. */
    public static void waitUntil(Callable<Boolean> done, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    public static List<String> run(List<String> cmd) throws Exception {
        Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        List<String> lines = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            for (String line; (line = in.readLine()) != null; ) lines.add(line);
        }
        if (process.waitFor() != 0) throw new IllegalStateException(cmd + ": " + lines);
        return lines;
    }
}
