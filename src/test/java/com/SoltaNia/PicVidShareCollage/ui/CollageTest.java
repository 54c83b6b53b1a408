/*
 * Drives MainActivity under Robolectric through the collage flow. The Collage button opens a
 * picker, which Clips answers with clips made by ffmpeg; PlayVideo shows slots for them, Done
 * opens PhotoGridFrag, and a second Done starts EditVideoActivity with the rendered collage's path
 * in "pathfinal". Each step is followed by idle(), which moves the main looper's clock 100 ms so
 * that posted work and click guards clear before the next step. The rendered file is probed with
 * ffprobe for its size and a background pixel. The trim path runs in a real SubActivity whose
 * result is fed back to the main screen.
 */
package com.SoltaNia.PicVidShareCollage.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.SoltaNia.PicVidShareCollage.Clips;
import com.SoltaNia.PicVidShareCollage.MyApplication;
import com.SoltaNia.PicVidShareCollage.R;
import com.SoltaNia.PicVidShareCollage.utility.Constants;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The collage job from the home screen: pick clips, PlayVideo, PhotoGridFrag, the rendered collage;
 * and a clip over 21 s that must be trimmed in VideoTrimFrag before Done goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class CollageTest {

    /**
     * Fresh per test; the out folder inside it goes away after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private MainActivity main;

    @Before
    public void setUp() {
        // Static and set before the activity is built, so each test points it at its own folder.
        MyApplication.VIDEO_PATH = tmp.getRoot().getPath() + "/out";
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void twoClipsMakeACollageOfTheChosenLayoutMarginAndColour() throws Exception {
        // a lasts 2 s with sound, b lasts 1 s, silent and twice the size, so the collage mixes
        // sizes and audio.
        pick(Clips.video(tmp.getRoot(), "a.mp4", 160, 120, 2, true), Clips.video(tmp.getRoot(), "b.mp4", 320, 240, 1, false));
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout2).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.layout3).getVisibility());
        // Neither clip runs over 21 s, so no trim badge shows.
        assertEquals(View.GONE, main.findViewById(R.id.needtoTrim1).getVisibility());

        shadowOf(main).clickMenuItem(R.id.action_done);
        idle();
        assertTrue(shown() instanceof PhotoGridFrag);
        TextView label = main.findViewById(R.id.textlayoutnumber);
        tap(R.id.styles);
        // Opening styles shows the first of six layouts for two clips.
        assertEquals("1/6", label.getText().toString());
        // The third two-frame layout: a 300 square bottom left, a 150 square top right.
        ((RecyclerView) main.findViewById(R.id.rvFrames)).findViewHolderForAdapterPosition(2).itemView.performClick();
        // Position 2 shows as 3 because the label counts from 1.
        assertEquals("3/6", label.getText().toString());

        // setProgress from code still reaches the bars' change listeners, with fromUser false,
        // setting a margin of 5 and a radius of 10.
        tap(R.id.effects);
        ((SeekBar) main.findViewById(R.id.sbBorderMargin)).setProgress(5);
        ((SeekBar) main.findViewById(R.id.sbBorderRadius)).setProgress(10);
        tap(R.id.background);
        // The seventh swatch applies its own colour, not the one drawn before it.
        ((RecyclerView) main.findViewById(R.id.colors)).findViewHolderForAdapterPosition(6).itemView.performClick();
        // The expected colour is read from the same rainbow array the swatches use, at index 6 to
        // match the clicked position.
        int swatch = main.getResources().getIntArray(R.array.rainbow)[6];
        assertEquals(swatch, ((ColorDrawable) main.findViewById(R.id.frame).getBackground()).getColor());

        shadowOf(main).clickMenuItem(R.id.action_done);
        idle();
        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(EditVideoActivity.class.getName(), editor.getComponent().getClassName());
        String collage = editor.getStringExtra("pathfinal");
        // Probing reads the real file, so the size checked is what the encoder wrote, not what the
        // views measured.
        Clips.Probe probe = Clips.probe(collage);
        // 450 x 450 layout plus the margin of 5, cut to even by the encoder.
        assertEquals(454, probe.width);
        assertEquals(454, probe.height);
        // Bottom right lies outside both frames: the background colour, give or take the encoder.
        Clips.assertColor(swatch, Clips.pixel(collage, 400, 400), 12);
    }

    @Test
    public void clipOverTwentyOneSecondsMustBeTrimmedBeforeDone() throws Exception {
        // Only the second clip, at 25 s, is over 21 s.
        pick(Clips.video(tmp.getRoot(), "short.mp4", 160, 120, 1, false), Clips.video(tmp.getRoot(), "long.mp4", 160, 120, 25, false));
        assertEquals(View.GONE, main.findViewById(R.id.needtoTrim1).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.needtoTrim2).getVisibility());
        shadowOf(main).clickMenuItem(R.id.action_done);
        idle();
        // The toast names slot "2", and Done does not leave PlayVideo.
        assertEquals(main.getString(R.string.videohint, "2"), ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof PlayVideo);

        tap(R.id.trim2);
        // The trim button starts an activity for a result, with request 20001 and an action naming
        // the fragment class.
        ShadowActivity.IntentForResult trim = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(20001, trim.requestCode);
        assertEquals(VideoTrimFrag.class.getName(), trim.intent.getAction());
        // Built from that same intent, so the trim runs in a real screen on the long clip.
        SubActivity sub = Robolectric.buildActivity(SubActivity.class, trim.intent).setup().get();
        shadowOf(sub).clickMenuItem(R.id.action_done);
        // The trim ends on another thread; waitUntil turns the main looper until the screen
        // finishes, failing after 30 s.
        Clips.waitUntil(sub::isFinishing, 30000);
        Intent result = shadowOf(sub).getResultIntent();
        String trimmed = result.getData().getPath();
        // register probes the trimmed file and also makes Robolectric's retriever and player know
        // it; about 19 s is expected from the 25 s clip.
        assertEquals(19, Clips.register(trimmed).seconds, 0.3);
        // The result is handed to main by hand with the same intent, so main can match it to its
        // request.
        shadowOf(main).receiveResult(trim.intent, Activity.RESULT_OK, result);
        idle();
        assertEquals(View.GONE, main.findViewById(R.id.needtoTrim2).getVisibility());

        shadowOf(main).clickMenuItem(R.id.action_done);
        idle();
        Fragment grid = shown();
        // Slot 2, index 1 of the list, now holds the trimmed file's path.
        assertEquals(trimmed, grid.getArguments().getStringArrayList(Constants.SELECTED_IMAGES).get(1));

        // Back closes the open panel first, then leaves the grid for the slots, the trim kept.
        tap(R.id.effects);
        // The effects panel's container is visible while the panel is open.
        assertEquals(View.VISIBLE, main.findViewById(R.id.sbCont).getVisibility());
        main.onBackPressed();
        idle();
        assertTrue(shown() instanceof PhotoGridFrag);
        assertEquals(View.GONE, main.findViewById(R.id.sbCont).getVisibility());
        // A second Back pops the grid to PlayVideo, where the trim badge must stay hidden.
        main.onBackPressed();
        idle();
        assertTrue(shown() instanceof PlayVideo);
        assertEquals(View.GONE, main.findViewById(R.id.needtoTrim2).getVisibility());
    }

    @Test
    public void returningGridKeepsItsLayoutAndExportsUnderAShowingDialog() throws Exception {
        // Two clips of the same size, so the layout and margin alone decide the output size.
        pick(Clips.video(tmp.getRoot(), "a.mp4", 160, 120, 1, false), Clips.video(tmp.getRoot(), "b.mp4", 160, 120, 1, false));
        shadowOf(main).clickMenuItem(R.id.action_done);
        idle();
        Fragment grid = shown();
        tap(R.id.styles);
        ((RecyclerView) main.findViewById(R.id.rvFrames)).findViewHolderForAdapterPosition(2).itemView.performClick();
        // Detaching and attaching the grid rebuilds its view while the fragment instance stays,
        // and the chosen layout must survive that.
        main.getSupportFragmentManager().beginTransaction().detach(grid).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(grid).commitNow();
        idle();
        assertEquals("3/6", ((TextView) main.findViewById(R.id.textlayoutnumber)).getText().toString());

        // The progress dialog is already showing before Done, so the export has to run beneath it.
        main.showProgressDialog(false);
        shadowOf(main).clickMenuItem(R.id.action_done);
        idle();
        Clips.Probe probe = Clips.probe(shadowOf(main).getNextStartedActivity().getStringExtra("pathfinal"));
        // The third layout, 450 x 450, plus the margin of 3, cut to even by the encoder.
        assertEquals(452, probe.width);
        // No margin is set here, so the 452 comes from the margin the grid starts with.
        assertEquals(452, probe.height);
    }

    @Test
    public void trimScreenInTheMainScreenDropsAnErrorAfterBack() throws Exception {
        File clip = Clips.video(tmp.getRoot(), "a.mp4", 160, 120, 1, false);
        // VideoTrimFrag is placed in the main screen itself, not in a SubActivity.
        main.replaceFragment(VideoTrimFrag.class.getName(), MainActivity.class.getName(), VideoTrimFrag.getBundle(clip.getPath(), false, false));
        idle();
        assertTrue(shown() instanceof VideoTrimFrag);
        // With its input deleted, the trim must fail.
        assertTrue(clip.delete());
        shadowOf(main).clickMenuItem(R.id.action_done);
        // Back right after Done leaves the screen before the failed trim reports.
        main.onBackPressed();
        idle();
        // The trim fails on its own thread and reports on the main one after the screen has gone.
        for (long end = System.currentTimeMillis() + 10000; shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end; )
            Thread.sleep(50);
        // The loop above waits up to 10 s for something to be posted to the main looper, and this
        // runs it; if nothing is posted, the check below still runs.
        idle();
        // No fragment is left and nothing has thrown, so the late error was dropped.
        assertNull(shown());
    }

    /** Collage on the home screen, and the picker's answer: the clips as file Uris. */
    private void pick(File... clips) throws Exception {
        tap(R.id.btnCollage);
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals(MainActivity.REQUEST_CODE_CHOOSE, picker.requestCode);
        // answerPicker also registers the app's copies in the picked folder of the cache.
        Clips.answerPicker(main, picker, clips);
        idle();
        assertTrue(shown() instanceof PlayVideo);
    }

    /** A tap, then the wait ButterKnife's click guard needs before the next one. */
    private void tap(int id) {
        main.findViewById(id).performClick();
        idle();
    }

    private Fragment shown() {
        // The fragment in the main content container, or null when it holds none.
        return main.getSupportFragmentManager().findFragmentById(R.id.content_main);
    }

    private static void idle() {
        // Advances the looper's clock by 100 ms and runs whatever falls due, so delayed posts run
        // too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
