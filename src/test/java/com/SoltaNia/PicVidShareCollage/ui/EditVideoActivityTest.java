/*
 * Drives EditVideoActivity on a 320x240, 3 s silent clip under native graphics. A retriever shadow
 * probes each opened file with ffprobe, so Robolectric answers with real metadata. Helpers turn
 * list taps, sticker picks, pen strokes and drags into view calls and touch events, then run the
 * main looper's due tasks. The render test sets pen, sticker, text, speed and music, then follows
 * the result through DoneFragment in a SubActivity to the output path. It checks that file's size,
 * length and sound, and pixels of its first frame decoded by ffmpeg. The other tests check undo,
 * sticker removal, and sizing when no frame decodes.
 */
package com.SoltaNia.PicVidShareCollage.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.SoltaNia.PicVidShareCollage.Clips;
import com.SoltaNia.PicVidShareCollage.MyApplication;
import com.SoltaNia.PicVidShareCollage.R;
import com.ringdroid.RingdroidSelectActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The decorate screen: pen strokes with undo, stickers from the tabs, text, speed and music, and
 * the render that lays them over the clip.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = EditVideoActivityTest.ProbingRetriever.class)
public class EditVideoActivityTest {

    /**
     * The speed and music passes read the metadata of files named by the time they were made, so
     * every file is made known to Robolectric from the file itself when it is opened; of the clip
     * named undecodable no frame decodes.
     */
    @Implements(MediaMetadataRetriever.class)
    public static class ProbingRetriever extends ShadowMediaMetadataRetriever {
        /**
         * Static because Robolectric creates the shadow itself; a test sets it before opening the
         * clip.
         */
        static String undecodable;

        @Implementation
        @Override
        protected void setDataSource(String path) {
            // register runs ffprobe and adds duration, size, rotation 0 and gray frames at 1, 100,
            // 900 and 0 for this path.
            try {
                Clips.register(path);
                // Replaces the gray frame at time 1 with null for the chosen clip, leaving no
                // decodable frame there.
                if (path.equals(undecodable)) addFrame(path, 1, null);
            } catch (Exception e) {
                // The override cannot throw checked exceptions, so probe failures are wrapped.
                throw new IllegalArgumentException(e);
            }
            // Called after registering, so this path's entries already exist when the base class
            // takes the source.
            super.setDataSource(path);
        }
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private EditVideoActivity activity;

    @Before
    public void openClip() throws Exception {
        // newFolder creates out under the temporary root before any activity is built.
        MyApplication.VIDEO_PATH = tmp.newFolder("out").getPath();
        // Every test starts from this clip; a test that needs another clip opens a second
        // activity.
        open(Clips.video(tmp.getRoot(), "clip.mp4", 320, 240, 3, false));
    }

    private void open(File clip) {
        activity = Robolectric.buildActivity(EditVideoActivity.class,
                new Intent().putExtra("pathfinal", clip.getPath())).setup().get();
        VideoView video = activity.findViewById(R.id.vv_play);
        // Fires, by hand and with a fresh MediaPlayer, the prepared listener the activity set on
        // its VideoView, since no real playback runs under Robolectric.
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
        idle();
    }

    @Test
    public void clipWithoutADecodableFrameIsSizedFromItsMetadata() throws Exception {
        File clip = Clips.video(tmp.getRoot(), "dark.mp4", 320, 240, 1, false);
        // Set before open so the shadow nulls this clip's frame when its source is set.
        ProbingRetriever.undecodable = clip.getPath();
        open(clip);
        View tuya = activity.findViewById(R.id.rl_tuya);
        // The drawing area still takes 320x240 from the metadata.
        assertEquals(320, tuya.getWidth());
        assertEquals(240, tuya.getHeight());
    }

    @Test
    public void decoratedClipIsRenderedAtTheSpeedWithTheMusic() throws Exception {
        File tone = Clips.tone(tmp.getRoot(), "tone.mp3", 1);
        View tuya = activity.findViewById(R.id.rl_tuya);
        // The drawing area matches the 320x240 clip and the render, so the touch positions below
        // line up with the checked video pixels.
        assertEquals(320, tuya.getWidth());
        assertEquals(240, tuya.getHeight());

        click(R.id.rl_pen);
        // Side by side in the Pen list, each swatch draws its own colour.
        RecyclerView pens = activity.findViewById(R.id.colors);
        int[] rainbow = activity.getResources().getIntArray(R.array.rainbow);
        for (int i = 0; i < 2; i++) {
            // Each swatch is drawn into a bitmap, and its centre pixel is compared with the
            // rainbow entry at the same position.
            Bitmap drawn = draw(pens.getChildAt(i).findViewById(R.id.viewColor));
            assertEquals(rainbow[i], drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2));
        }
        // Picks the colour at row 12 for the next stroke.
        tap(R.id.colors, 12);
        ((SeekBar) activity.findViewById(R.id.paintwidth)).setProgress(20);
        // A stroke at y 20 with width 20, in row 12's colour.
        stroke(20);

        click(R.id.rl_icon);
        ((TabLayout) activity.findViewById(R.id.sliding_tabs)).getTabAt(4).select();
        // The first sticker of tab 4, placed on the touch view.
        sticker(4);

        click(R.id.rl_text);
        tap(R.id.textstyle, 1);
        tap(R.id.textcolor, 0);
        ((SeekBar) activity.findViewById(R.id.textwidth)).setProgress(30);
        ((EditText) activity.findViewById(R.id.et_tag)).setText("Hi");
        idle();
        click(R.id.tv_finish);
        // Finishing the text adds it as a second child beside the sticker.
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.rl_touch_view)).getChildCount());

        // Speed progress 150 is expected to mean 1.5 times: the 3 s clip is checked at 3 / 1.5 = 2
        // s.
        click(R.id.rl_speed);
        ((SeekBar) activity.findViewById(R.id.sb_speed)).setProgress(150);

        click(R.id.rl_music);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RingdroidSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(13321, pick.requestCode);
        // The picker is answered with the tone's file Uri, which becomes the music track.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(tone)));
        idle();

        click(R.id.tv_finish_video);
        // The render ends by starting an intent whose action names DoneFragment, and a SubActivity
        // built from it shows the output path in tvPath.
        Intent done = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoneFragment.class.getName(), done.getAction());
        SubActivity sub = Robolectric.buildActivity(SubActivity.class, done).setup().get();
        String path = ((TextView) sub.findViewById(R.id.tvPath)).getText().toString();

        Clips.Probe probe = Clips.probe(path);
        assertEquals(320, probe.width);
        assertEquals(240, probe.height);
        assertEquals(3 / 1.5, probe.seconds, 0.2);
        assertTrue(probe.audio); // the clip is silent: the sound is the track
        File png = new File(tmp.getRoot(), "frame.png");
        // ffmpeg writes the first frame as a PNG; inheritIO sends its errors to the test output.
        new ProcessBuilder("ffmpeg", "-loglevel", "error", "-i", path, "-frames:v", "1", png.getPath())
                .inheritIO().start().waitFor();
        Bitmap frame;
        try (FileInputStream in = new FileInputStream(png)) {
            frame = BitmapFactory.decodeStream(in);
        }
        // The stroke across the top, the sticker in the middle and the red text on it.
        assertTrue(near(0xFF244FF2, frame.getPixel(160, 20)));
        assertTrue(near(0xFF44ABE5, frame.getPixel(160, 80)));
        int red = 0;
        for (int x = 130; x < 190; x++) {
            for (int y = 100; y < 140; y++) {
                // Counts pixels near the text colour in a 60x40 box round the centre; more than 30
                // of its 2400 must match.
                if (near(0xFFF22424, frame.getPixel(x, y))) red++;
            }
        }
        assertTrue(red > 30);
    }

    @Test
    public void undoRemovesOnlyTheLastStroke() {
        click(R.id.rl_pen);
        // The first stroke, at y 20, in the starting pen colour.
        stroke(20);
        tap(R.id.colors, 12);
        // The second stroke, at y 60, in row 12's colour.
        stroke(60);
        click(R.id.rl_back);
        Bitmap drawn = drawTuya();
        // One back removes only the y 60 stroke; the first keeps its starting colour, read from
        // the view with no encoding loss.
        assertEquals(0xFFF22424, drawn.getPixel(160, 20));
        assertEquals(Color.TRANSPARENT, drawn.getPixel(160, 60));

        // Two more backs with one stroke left, so the last runs on an empty history and must not
        // throw.
        click(R.id.rl_back);
        click(R.id.rl_back);
        assertEquals(Color.TRANSPARENT, drawTuya().getPixel(160, 20));
    }

    @Test
    public void stickerDraggedOutOfTheWindowIsRemovedAndOneMovedInsideStays() {
        click(R.id.rl_icon);
        // Two stickers from tab 0.
        sticker(0);
        sticker(0);
        ViewGroup stickers = activity.findViewById(R.id.rl_touch_view);
        View kept = stickers.getChildAt(0);
        // Dragged 30 px down, still inside the window.
        drag(kept, 30);
        // Dragged 1000 px down, far below the 240 px high drawing.
        drag(stickers.getChildAt(1), 1000);

        assertEquals(1, stickers.getChildCount());
        assertSame(kept, stickers.getChildAt(0));
        // The kept sticker stays where the drag left it.
        assertEquals(30, kept.getTranslationY(), 0);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Taps the row at position of a list in the activity. */
    private void tap(int list, int position) {
        RecyclerView recyclerView = activity.findViewById(list);
        recyclerView.scrollToPosition(position);
        idle();
        // findViewHolderForAdapterPosition returns null for rows not laid out, hence the scroll
        // and idle first.
        recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Taps the first sticker of the tab's page. */
    private void sticker(int tab) {
        // Lets the tab switch settle so the page fragment exists.
        idle();
        // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>, and this
        // page's root view is the sticker list.
        RecyclerView page = (RecyclerView) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tab).getView();
        page.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
    }

    /** A pen stroke across the drawing at height y. */
    private void stroke(float y) {
        View tuya = activity.findViewById(R.id.tv_video);
        // Down at x 30, a move to x 300, then up: a straight line almost across the 320 wide view,
        // at 0, 10 and 20 ms.
        tuya.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 30, y, 0));
        tuya.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 300, y, 0));
        tuya.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 300, y, 0));
        idle();
    }

    private void drag(View sticker, float dy) {
        // Touches the sticker at (10, 10) and moves straight down by dy.
        sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 10 + dy, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 10 + dy, 0));
        idle();
    }

    private Bitmap drawTuya() {
        return draw(activity.findViewById(R.id.tv_video));
    }

    private static Bitmap draw(View view) {
        // A new bitmap starts transparent, so any pixel the view does not paint reads as
        // Color.TRANSPARENT.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Colours equal within the loss of the video's encoding. */
    private static boolean near(int expected, int actual) {
        // Sums the absolute channel differences and ignores alpha; a pixel 20 off in each channel
        // sums to 60 and fails.
        return Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual)) < 60;
    }

    private static void idle() {
        // Runs only the tasks already due, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
