/*
 * Drives the clip editor end to end under Robolectric: each test picks generated clips through the
 * home screen, works the editor's buttons and the screens it starts, then probes the saved or
 * replaced video file. The fields main and editor are set only by openEditor, so every test calls
 * it first. Screens the editor starts are built by hand from the intent it sent, and handBack
 * returns their result to MainActivity. Time passes only through the main looper's clock in idle,
 * so click and done advance it rather than sleeping.
 */
package com.SoltaNia.PicVidShareCollage.ui;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.SoltaNia.PicVidShareCollage.Clips;
import com.SoltaNia.PicVidShareCollage.MyApplication;
import com.SoltaNia.PicVidShareCollage.R;
import com.jaredrummler.materialspinner.MaterialSpinner;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The edit job from the home screen: pick clips, set ratio, background and music, change the
 * current clip with text, compress or speed, and Done to the result screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorFragTest {
    /**
     * Gives each test its own folders, removed when the test ends.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Holds the source clips and tracks each test makes, apart from the output folder.
     */
    private File dir;
    private MainActivity main;
    /**
     * Read after each step; its paths list shows which file is the current version of each clip.
     */
    private EditorFrag editor;

    @Before
    public void setUp() throws Exception {
        dir = tmp.newFolder();
        // VIDEO_PATH is static, so each test points it at a new folder separate from dir; sources
        // and outputs never mix.
        MyApplication.VIDEO_PATH = tmp.newFolder().getPath();
    }

    @Test
    public void squareOnColourGivesSquareVideoOfBothClips() throws Exception {
        openEditor(Clips.video(dir, "land.mp4", 320, 240, 2, true), Clips.video(dir, "port.mp4", 240, 320, 1, false));
        // Choosing the square shape and pressing Done closes that panel before the background
        // panel is opened.
        click(R.id.shape);
        click(R.id.contSquare);
        done();
        click(R.id.bg);
        // Toggling the blur switch lets the colour list set the background, as the pixel check
        // below expects.
        main.findViewById(R.id.swBlurBg).performClick();
        ((RecyclerView) main.findViewById(R.id.rvColors)).getChildAt(3).findViewById(R.id.cont).performClick();
        // Done is pressed once to leave the background panel and once more to save; saved() then
        // needs the result screen to have been started.
        done();
        done();
        String out = saved();
        Clips.Probe p = Clips.probe(out);
        assertEquals(720, p.width);
        assertEquals(720, p.height);
        // Three seconds is the two clips back to back, 2 s plus 1 s, with 0.2 s allowed for
        // encoding.
        assertEquals(3, p.seconds, 0.2);
        // The landscape clip fills 720x540, so the top band is the picked colour.
        int colour = main.getResources().getIntArray(R.array.rainbow)[3];
        // The fourth swatch clicked is rainbow index 3; the band above a 720x540 clip in a 720
        // square is (720-540)/2 = 90 px tall, so pixel (4,4) lies inside it, with 12 allowed for
        // compression.
        Clips.assertColor(colour, Clips.pixel(out, 4, 4), 12);
    }

    @Test
    public void shortTrackIsLoopedOverTheClips() throws Exception {
        openEditor(Clips.video(dir, "a.mp4", 320, 240, 2, true), Clips.video(dir, "b.mp4", 320, 240, 1, true));
        click(R.id.music);
        // Pressing music starts a picker for a result, and the request code must be this one for
        // the reply to be routed back.
        ShadowActivity.IntentForResult music = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(13321, music.requestCode);
        shadowOf(main).receiveResult(music.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(Clips.tone(dir, "my tone.m4a", 1))));
        // The music step reads the merge's metadata; Robolectric answers only for a file made known
        // in advance, so a clip of the expected shape stands at the merge's fixed name until then.
        Clips.video(new File(MyApplication.VIDEO_PATH), "VideoMerge.mp4", 720, 540, 3, true);
        done();
        String out = saved();
        Clips.Probe p = Clips.probe(out);
        assertTrue(p.audio);
        // The output keeps the clips' 3 s length, not the track's 1 s.
        assertEquals(3, p.seconds, 0.2);
        // Muted clips and a one-second track: the last half second is loud only if the track looped.
        String level = String.join("\n", Clips.run(Arrays.asList("ffmpeg", "-sseof", "-0.5", "-i", out,
                "-af", "volumedetect", "-f", "null", "-")));
        // DOTALL lets the pattern span the whole multi-line output; if no max_volume line appears,
        // the string is left whole and parseDouble throws.
        double max = Double.parseDouble(level.replaceAll("(?s).*max_volume: (-?[0-9.]+) dB.*", "$1"));
        // A silent tail would read far below -40 dB, so a louder one shows the track restarted.
        assertTrue("loudest of the end " + max + " dB", max > -40);
    }

    @Test
    public void failedTrackOrMergeSaysSoAndDoneTriesAgain() throws Exception {
        openEditor(Clips.video(dir, "a.mp4", 320, 240, 1, true));
        // A track the player cannot open is dropped, and the clips are saved without it.
        File song = new File(dir, "song.mp3");
        // song.mp3 is never written; only its path matters, since preparing that data source is
        // made to throw.
        ShadowMediaPlayer.addException(DataSource.toDataSource(song.getPath()), new IOException("Prepare failed"));
        click(R.id.music);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(song)));
        assertEquals("Music could not be added", ShadowToast.getTextOfLatestToast());
        // Moving the only clip away makes the next merge fail without touching the editor's list.
        File clip = new File(editor.paths.get(0));
        File away = new File(dir, "away.mp4");
        assertTrue(clip.renameTo(away));
        done();
        assertEquals("Editing failed", ShadowToast.getTextOfLatestToast());
        // After the failure the progress display must be gone and no result screen started.
        assertFalse(main.progresShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
        // With the clip back in place, the same Done must succeed, giving the 1 s clip without
        // music.
        assertTrue(away.renameTo(clip));
        done();
        assertEquals(1, Clips.probe(saved()).seconds, 0.2);
    }

    @Test
    public void textFromEditorReplacesCurrentClip() throws Exception {
        openEditor(Clips.video(dir, "a.mp4", 320, 240, 1, true));
        click(R.id.text);
        ShadowActivity.IntentForResult req = shadowOf(main).getNextStartedActivityForResult();
        EditVideoActivity edit = Robolectric.buildActivity(EditVideoActivity.class, req.intent).setup().get();
        // Code in the editing screen that asks for its caller then finds MainActivity.
        shadowOf(edit).setCallingActivity(main.getComponentName());
        // The shadow VideoView never prepares by itself, so its listener is fired by hand.
        shadowOf((VideoView) edit.findViewById(R.id.vv_play)).getOnPreparedListener().onPrepared(new MediaPlayer());
        idle(0);
        edit.findViewById(R.id.rl_text).performClick();
        ((EditText) edit.findViewById(R.id.et_tag)).setText("Hello");
        idle(500);
        edit.findViewById(R.id.tv_finish).performClick();
        idle(500);
        // One child in the touch view means the typed text was placed as a single item.
        assertEquals(1, ((ViewGroup) edit.findViewById(R.id.rl_touch_view)).getChildCount());
        edit.findViewById(R.id.tv_finish_video).performClick();
        handBack(req, edit);
        String out = shadowOf(edit).getResultIntent().getStringExtra("path");
        // The file the editing screen returns becomes the editor's first clip.
        assertEquals(out, editor.paths.get(0));
        assertEquals(1, Clips.probe(out).seconds, 0.2);
    }

    @Test
    public void compressKeepsLengthAndSizeAndReplacesClip() throws Exception {
        openEditor(Clips.video(dir, "a.mp4", 320, 240, 1, true), Clips.video(dir, "b.mp4", 240, 320, 2, true));
        ((RecyclerView) main.findViewById(R.id.videolayout)).getChildAt(1).findViewById(R.id.frame).performClick();
        idle(0);
        click(R.id.compressor);
        ShadowActivity.IntentForResult req = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(2101, req.requestCode);
        SubActivity sub = Robolectric.buildActivity(SubActivity.class, req.intent).setup().get();
        MaterialSpinner spinner = sub.findViewById(R.id.spinner);
        spinner.expand();
        // Position 2 of the expanded list is the item labelled Level 4.
        spinner.getListView().performItemClick(null, 2, 0);
        assertEquals("Level 4", spinner.getText().toString());
        sub.findViewById(R.id.done).performClick();
        String old = editor.paths.get(1);
        handBack(req, sub);
        String out = editor.paths.get(1);
        // The clip is replaced by a new file, while size 240x320 and length 2 s stay as they were.
        assertNotEquals(old, out);
        Clips.Probe p = Clips.probe(out);
        assertEquals(240, p.width);
        assertEquals(320, p.height);
        assertEquals(2, p.seconds, 0.2);
    }

    @Test
    public void speedOneAndAHalfUnderACommaLocaleShortensTheClipAndReplacesIt() throws Exception {
        openEditor(Clips.video(dir, "a.mp4", 320, 240, 3, true));
        SubActivity sub = openSpeed();
        // Progress 150 sets speed 1.5, as the dial test shows with progress/100.
        turn(sub, 150);
        assertEquals("Faster", ((TextView) sub.findViewById(R.id.speed)).getText().toString());
        Locale locale = Locale.getDefault();
        // German formats 1.5 as "1,5", so Done runs under it to check that the speed still reaches
        // the output correctly; the finally restores the locale for later tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            sub.findViewById(R.id.done).performClick();
        } finally {
            Locale.setDefault(locale);
        }
        // openSpeed only peeked at the request, so it is still queued to be taken here.
        handBack(shadowOf(main).getNextStartedActivityForResult(), sub);
        // 3 s at 1.5x gives 2 s, with 0.15 s allowed.
        assertEquals(2, Clips.probe(editor.paths.get(0)).seconds, 0.15);
    }

    @Test
    public void previewMusicIsReleasedAndAnUnreadableTrackLeavesTheVideoAlone() throws Exception {
        openEditor(Clips.video(dir, "a.mp4", 320, 240, 1, true));
        click(R.id.music);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(Clips.tone(dir, "tone.m4a", 1))));
        idle(0);
        String music = null;
        // The first pass uses a readable track; after it, the track's path is made to fail for the
        // second pass.
        for (boolean readable : new boolean[]{true, false}) {
            for (int screen : new int[]{R.id.compressor, R.id.speed}) {
                click(screen);
                Intent req = shadowOf(main).getNextStartedActivityForResult().intent;
                // Each screen gets the track's path as the extra music; the last one read is
                // reused below.
                music = req.getStringExtra("music");
                ActivityController<SubActivity> sub = Robolectric.buildActivity(SubActivity.class, req).setup();
                MediaPlayer first = preview(sub.get());
                if (!readable) {
                    // No unprepared player is kept: a device throws when one is started.
                    assertNull(first);
                    assertTrue(((VideoView) sub.get().findViewById(R.id.videoView)).isPlaying());
                    continue;
                }
                MediaPlayer second = preview(sub.get());
                // Preparing the preview again must release the first player, leaving it in END.
                assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
                sub.pause().stop().destroy();
                // Destroying the screen must release the player it still holds.
                assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
            }
            ShadowMediaPlayer.addException(DataSource.toDataSource(music), new FileNotFoundException(music));
        }
    }

    @Test
    public void dialLabelsItsSpeedsStopsAtHalfAndCancelKeepsTheClip() throws Exception {
        openEditor(Clips.video(dir, "a.mp4", 320, 240, 1, true));
        String old = editor.paths.get(0);
        SubActivity sub = openSpeed();
        SpeedClass speed = (SpeedClass) sub.getSupportFragmentManager().findFragmentById(R.id.content_main);
        TextView label = sub.findViewById(R.id.speed);
        assertEquals("Normal", label.getText().toString());
        // Progress 140 and 101 read Fast, 150 Faster, 99 and 76 Slow, 75 Slower, and 100 Normal;
        // speed is always progress/100.
        int[] at = {140, 150, 101, 99, 76, 75, 100};
        String[] labels = {"Fast", "Faster", "Fast", "Slow", "Slow", "Slower", "Normal"};
        for (int i = 0; i < at.length; i++) {
            turn(sub, at[i]);
            assertEquals(labels[i], label.getText().toString());
            assertEquals(at[i] / 100f, speed.speed, 0.001);
        }
        // Progress 10 would be 0.1, but the speed stops at 0.5 and keeps the Slower label.
        turn(sub, 10);
        assertEquals("Slower", label.getText().toString());
        assertEquals(0.5f, speed.speed, 0.001);
        sub.findViewById(R.id.cancel).performClick();
        assertTrue(sub.isFinishing());
        handBack(shadowOf(main).getNextStartedActivityForResult(), sub);
        // A cancelled result leaves the first clip's path as it was.
        assertEquals(old, editor.paths.get(0));
    }

    private void openEditor(File... clips) throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnEdit).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        // The edit button must open a content picker.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        Clips.answerPicker(main, pick, clips);
        // Clearing the queue keeps later getNextStartedActivity calls from returning the picker.
        shadowOf(main).clearNextStartedActivities();
        idle(0);
        editor = (EditorFrag) main.getSupportFragmentManager().findFragmentById(R.id.content_main);
        // The editor's preview is prepared by hand, then a second of looper time lets its posted
        // work run.
        shadowOf(editor.videoView).getOnPreparedListener().onPrepared(new MediaPlayer());
        idle(1000);
    }

    /** Plays the host's part when the preview is prepared; answers the screen's music player. */
    private static MediaPlayer preview(SubActivity sub) {
        shadowOf((VideoView) sub.findViewById(R.id.videoView)).getOnPreparedListener().onPrepared(new MediaPlayer());
        Fragment screen = sub.getSupportFragmentManager().findFragmentById(R.id.content_main);
        // Returns the music player field of whichever screen is shown, speed or compress.
        return screen instanceof SpeedClass ? ((SpeedClass) screen).media : ((CompressFrag) screen).media;
    }

    private SubActivity openSpeed() {
        click(R.id.speed);
        // Peeking leaves the request queued so a test can later take it for handBack.
        ShadowActivity.IntentForResult req = shadowOf(main).peekNextStartedActivityForResult();
        assertEquals(2111, req.requestCode);
        return Robolectric.buildActivity(SubActivity.class, req.intent).setup().get();
    }

    /** Touches the dial where it reads progress: 30 degrees past straight down, 1.5 degrees a step. */
    private static void turn(Activity sub, int progress) {
        View dial = sub.findViewById(R.id.croller);
        // Angle 0 is straight below the centre and grows clockwise through the left: progress 100
        // gives 30 + 150 = 180 degrees, straight above.
        double a = Math.toRadians(30 + progress * 1.5);
        // A third of the smaller side keeps the touch inside the dial; a single down event is
        // enough to move it.
        float r = Math.min(dial.getWidth(), dial.getHeight()) / 3f;
        long now = SystemClock.uptimeMillis();
        dial.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                dial.getWidth() / 2f - (float) Math.sin(a) * r, dial.getHeight() / 2f + (float) Math.cos(a) * r, 0));
    }

    /** Hands a finished screen's result back to MainActivity, making a new clip known first. */
    private void handBack(ShadowActivity.IntentForResult req, Activity done) throws Exception {
        Intent data = shadowOf(done).getResultIntent();
        // The new clip is registered before MainActivity receives the result and reads it.
        if (data != null && data.getStringExtra("path") != null) Clips.register(data.getStringExtra("path"));
        // The screen's own result code is passed on, so a cancel arrives as a cancel.
        shadowOf(main).receiveResult(req.intent, shadowOf(done).getResultCode(), data);
        idle(0);
    }

    private void done() {
        // A second either side lets work posted before and after the menu click run.
        idle(1000);
        shadowOf(main).clickMenuItem(R.id.action_done);
        idle(1000);
    }

    /** The saved video the result screen starts with. */
    private String saved() {
        Intent next = shadowOf(main).getNextStartedActivity();
        // The result screen is started by an action naming DoneFragment rather than by component.
        assertEquals(DoneFragment.class.getName(), next.getAction());
        SubActivity sub = Robolectric.buildActivity(SubActivity.class, next).setup().get();
        DoneFragment doneFragment = (DoneFragment) sub.getSupportFragmentManager().findFragmentById(R.id.content_main);
        return doneFragment.path;
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        idle(0);
    }

    private static void idle(long ms) {
        // idleFor advances the paused main looper's clock and runs the tasks that fall due;
        // idle(0) runs only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
