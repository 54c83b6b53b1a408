/*
 * Runs each EpEditorCustom operation on tiny clips that Clips builds with ffmpeg in a per-test
 * temporary folder. Each written file is then checked with ffprobe for size, length and streams,
 * and steps that draw also have one pixel of the first frame read. A Result listener goes into
 * each call and is checked right after the call returns, so every test relies on the editor having
 * reported success or failure by then. Expected sizes follow from the inputs: a 160x120 clip
 * fitted into a frame keeps its 4:3 shape. Lengths are compared within 0.1 to 0.15 s to allow for
 * encoder rounding.
 */
package com.SoltaNia.PicVidShareCollage.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;

import com.SoltaNia.PicVidShareCollage.Clips;
import com.SoltaNia.PicVidShareCollage.model.VideoDetail;
import com.SoltaNia.PicVidShareCollage.utility.AppUtilityMethods;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import VideoHandle.OnEditorListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Each video step run through ffmpeg on tiny clips made at test time, its result read back with
 * ffprobe: size, length, streams and, where the step draws, a pixel of the first frame.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EpEditorCustomTest {

    /**
     * A fresh folder per test holds inputs and outputs, so names such as in.mp4 and m.mp4 repeat
     * across tests without clashing; JUnit deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Each merge test calls setRatio on this editor right before merging, so the sizes it expects
     * never rest on a ratio set by an earlier call.
     */
    private final EpEditorCustom editor = EpEditorCustom.getInstance();

    /** Records how a run ended and the furthest progress reported. */
    static class Result implements OnEditorListener {
        /**
         * Both flags start false; a run that never calls back leaves both false, which assertDone
         * and missingInputReachesOnFailure each reject.
         */
        boolean success, failure;
        float progress;

        public void onSuccess() { success = true; }

        public void onFailure() { failure = true; }

        /**
         * Keeps the largest fraction seen, so a later lower report cannot pull the recorded value
         * back.
         */
        public void onProgress(float p) { progress = Math.max(progress, p); }

        /** Ended well, with progress reaching about the whole length. */
        void assertDone() {
            assertTrue(success);
            assertFalse(failure);
            // Progress is a fraction of the whole length: a last report of 0.95 passes, 0.85
            // fails.
            assertEquals(1, progress, 0.1);
        }
    }

    private VideoDetail detail(File clip) throws Exception {
        Clips.Probe p = Clips.probe(clip.getPath());
        // Duration in milliseconds, rounded from ffprobe's seconds, so 1.002 s gives 1002; the
        // last two arguments are passed as 0 and null.
        return new VideoDetail(clip.getPath(), (int) Math.round(p.seconds * 1000), p.width, p.height, 0, null);
    }

    private File out(String name) {
        return new File(tmp.getRoot(), name);
    }

    @Test
    public void blurBgFitsClipIntoEvenFrameOverItsBlurredCopyKeepingSound() throws Exception {
        File clip = Clips.video(tmp.getRoot(), "in.mp4", 160, 120, 1, true);
        Result r = new Result();
        // The 81x81 target is odd and the test expects 80x80 out; fitting 160x120 into 80 wide
        // halves it to 80x60, leaving 10 rows above and below.
        editor.blurBg(context, detail(clip), out("bg.mp4").getPath(), new Point(81, 81), r);

        r.assertDone();
        Clips.Probe p = Clips.probe(out("bg.mp4").getPath());
        assertEquals(80, p.width);
        assertEquals(80, p.height);
        assertEquals(1, p.seconds, 0.1);
        assertTrue(p.audio);
        // Above the fitted 80x60 picture lies the blurred copy, not black padding.
        int corner = Clips.pixel(out("bg.mp4").getPath(), 40, 3);
        // The channel sum must pass 90, which black padding (sum 0) would not, so the row at y 3
        // must show the blurred picture.
        assertTrue(Integer.toHexString(corner), Color.red(corner) + Color.green(corner) + Color.blue(corner) > 90);
    }

    @Test
    public void mergeWithBlurJoinsClipsAtRatioSizeGivingSilenceToOneWithout() throws Exception {
        ArrayList<VideoDetail> clips = new ArrayList<>(Arrays.asList(
                detail(Clips.video(tmp.getRoot(), "a.mp4", 160, 120, 1, true)),
                detail(Clips.video(tmp.getRoot(), "b.mp4", 120, 160, 1, false))));
        // LANDSCAPE is expected to give 1280x720 whatever the clips' own shapes, here one
        // landscape 160x120 and one portrait 120x160.
        editor.setRatio(EpEditorCustom.Ratio.LANDSCAPE);
        Result r = new Result();
        editor.merge(context, true, null, clips, new EpEditorCustom.OutputOption(out("m.mp4").getPath()), r);

        r.assertDone();
        Clips.Probe p = Clips.probe(out("m.mp4").getPath());
        assertEquals(1280, p.width);
        assertEquals(720, p.height);
        // Two 1 s clips joined end to end give about 2 s.
        assertEquals(2, p.seconds, 0.15);
        // Clip b has no audio, yet the output has a sound stream, so the merge must give the
        // silent clip silence rather than drop sound altogether.
        assertTrue(p.audio);
    }

    @Test
    public void mergeOverColourPadsWithThatColour() throws Exception {
        ArrayList<VideoDetail> clips = new ArrayList<>(Arrays.asList(
                detail(Clips.video(tmp.getRoot(), "a.mp4", 160, 120, 1, true))));
        editor.setRatio(EpEditorCustom.Ratio.PORTRAIT);
        String hex = AppUtilityMethods.getInstance().convertColorToHex(Color.rgb(200, 30, 60));
        Result r = new Result();
        // false with a hex colour asks for padding in that colour instead of the blurred
        // background that true with null asked for above.
        editor.merge(context, false, hex, clips, new EpEditorCustom.OutputOption(out("m.mp4").getPath()), r);

        r.assertDone();
        Clips.Probe p = Clips.probe(out("m.mp4").getPath());
        assertEquals(720, p.width);
        assertEquals(1280, p.height);
        // In 720x1280 the 160x120 clip scaled to width 720 becomes 720x540, centred from y 370 to
        // 910, so y 20 lies in the padding; each channel may drift by 24.
        Clips.assertColor(Color.rgb(200, 30, 60), Clips.pixel(out("m.mp4").getPath(), 360, 20), 24);
    }

    @Test
    public void musicMixesTrackIntoVideoAndKeepsVideoLength() throws Exception {
        Result r = new Result();
        // The track runs 3 s against a 1 s video, and its name holds a space, so a path with a
        // space reaches the editor.
        editor.music(context, Clips.video(tmp.getRoot(), "v.mp4", 160, 120, 1, true).getPath(),
                Clips.tone(tmp.getRoot(), "long tone.m4a", 3).getPath(), out("with.mp4").getPath(), 0.1f, 1f, r);
        r.assertDone();
        Clips.Probe p = Clips.probe(out("with.mp4").getPath());
        // The output keeps the video's 1 s, not the track's 3 s.
        assertEquals(1, p.seconds, 0.15);
        assertTrue(p.video && p.audio);

        // A silent video takes the track alone, which ends in silence when shorter.
        Result silent = new Result();
        editor.music(context, Clips.video(tmp.getRoot(), "s.mp4", 160, 120, 2, false).getPath(),
                Clips.tone(tmp.getRoot(), "short.m4a", 1).getPath(), out("without.mp4").getPath(), 0.1f, 1f, silent);
        silent.assertDone();
        p = Clips.probe(out("without.mp4").getPath());
        // Here the track lasts 1 s and the video 2 s, and the result still lasts 2 s.
        assertEquals(2, p.seconds, 0.15);
        assertTrue(p.video && p.audio);
    }

    @Test
    public void speedChangesLengthOfPictureAndSound() throws Exception {
        Result r = new Result();
        // A factor of 2 on a 2 s clip should halve it to about 1 s, sound included.
        editor.speed(context, detail(Clips.video(tmp.getRoot(), "in.mp4", 160, 120, 2, true)),
                out("fast.mp4").getPath(), 2f, r);

        r.assertDone();
        Clips.Probe p = Clips.probe(out("fast.mp4").getPath());
        assertEquals(1, p.seconds, 0.15);
        assertTrue(p.audio);
    }

    @Test
    public void compressShrinksAHighQualityClipMoreAtLevelFiveKeepingSizeAndLength() throws Exception {
        File in = out("in.mp4");
        // A 240x320 portrait source at 30 frames a second, encoded with x264 at crf 8, a very high
        // quality, so compression has room to shrink it.
        Clips.run(Arrays.asList("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc2=size=240x320:rate=30",
                "-f", "lavfi", "-i", "sine=frequency=440", "-t", "3", "-c:v", "libx264", "-crf", "8", "-pix_fmt", "yuv420p", in.getPath()));
        Result r = new Result();
        // null leaves the level to compress itself; the second output passes the level as the
        // string "24".
        editor.compress(context, detail(in), out("c.mp4").getPath(), null, r);
        Result r5 = new Result();
        editor.compress(context, detail(in), out("c5.mp4").getPath(), "24", r5);

        r.assertDone();
        r5.assertDone();
        assertTrue(out("c.mp4").length() < in.length());
        // The "24" output must be smaller than the default one, and both smaller than the source.
        assertTrue(out("c5.mp4").length() < out("c.mp4").length());
        Clips.Probe p = Clips.probe(out("c.mp4").getPath());
        assertEquals(240, p.width);
        assertEquals(320, p.height);
        // Compression must keep the 240x320 size, the 3 s length and the sound.
        assertEquals(3, p.seconds, 0.1);
        assertTrue(p.audio);
    }

    @Test
    public void overlayStretchesImageOverEveryFrameLeavingTransparentPartsAlone() throws Exception {
        File clip = Clips.video(tmp.getRoot(), "in.mp4", 160, 120, 1, true);
        // A new ARGB bitmap starts fully transparent; painting columns 0 and 1 green makes its
        // left half green and leaves the right half clear.
        Bitmap image = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 2; y++) {
            image.setPixel(0, y, Color.GREEN);
            image.setPixel(1, y, Color.GREEN);
        }
        File png = out("tuya.png");
        try (FileOutputStream stream = new FileOutputStream(png)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        Result r = new Result();
        editor.overlay(context, detail(clip), png.getPath(), out("o.mp4").getPath(), r);

        r.assertDone();
        Clips.Probe p = Clips.probe(out("o.mp4").getPath());
        assertEquals(160, p.width);
        assertEquals(120, p.height);
        assertTrue(p.audio);
        // Stretched over a width of 160, the green half covers x 0 to 79, so x 20 is green, while
        // x 140 lies under the clear half and must match the source clip's own pixel.
        Clips.assertColor(Color.GREEN, Clips.pixel(out("o.mp4").getPath(), 20, 100), 24);
        Clips.assertColor(Clips.pixel(clip.getPath(), 140, 100), Clips.pixel(out("o.mp4").getPath(), 140, 100), 24);
    }

    @Test
    public void videoFormatRewritesIntoOutputsContainer() throws Exception {
        File avi = Clips.video(tmp.getRoot(), "in.avi", 160, 120, 1, true);
        Result r = new Result();
        // The input is an AVI, since ffmpeg picks the container from the .avi name, and the output
        // name ends in .mp4.
        editor.videoFormat(context, avi.getPath(), out("f.mp4").getPath(), r);

        r.assertDone();
        Clips.Probe p = Clips.probe(out("f.mp4").getPath());
        assertEquals(160, p.width);
        // Compared with the AVI's own probed length rather than a fixed 1 s.
        assertEquals(Clips.probe(avi.getPath()).seconds, p.seconds, 0.1);
        assertTrue(p.audio);
    }

    @Test
    public void missingInputReachesOnFailure() throws Exception {
        Result r = new Result();
        // The file is never created; the detail carries ordinary numbers, so only the missing
        // input can cause the failure.
        editor.compress(context, new VideoDetail(out("gone.mp4").getPath(), 1000, 160, 120, 0, null),
                out("c.mp4").getPath(), "22", r);

        // Checked straight after the call: failure must already have been reported, and no output
        // file may be left.
        assertTrue(r.failure);
        assertFalse(r.success);
        assertFalse(out("c.mp4").exists());
    }
}
