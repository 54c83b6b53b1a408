/*
 * Checks the helpers the video jobs rely on: millisecond and colour formatting, dp to pixels,
 * naming of output and temp files under VIDEO_PATH, copying picked items, and the centre-crop and
 * blur of background bitmaps. ImageUtility and AppUtilityMethods are reached through getInstance.
 * VIDEO_PATH is set before each test to a folder that does not yet exist, so the file helpers must
 * create it.
 */
package com.SoltaNia.PicVidShareCollage.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.SoltaNia.PicVidShareCollage.MyApplication;
import com.SoltaNia.PicVidShareCollage.component.BlurBuilder;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the video jobs rest on: times, colours and sizes for the screens and ffmpeg, where
 * output and temp files go, copying picked items, and the blurred background bitmap.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private final ImageUtility images = ImageUtility.getInstance();
    private final AppUtilityMethods methods = AppUtilityMethods.getInstance();
    private File videos;

    @Before
    public void setUp() {
        // The folder is not created here, so the file helpers must make it on first use.
        videos = new File(tmp.getRoot(), "missing/PicPlayPost");
        MyApplication.VIDEO_PATH = videos.getPath();
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void convertsTimesColoursAndSizes() {
        // 75999 ms is 75 s, shown as 01:15 with the leftover milliseconds dropped; 999 ms gives
        // 00:00.
        assertEquals("01:15", methods.convertMillisecondsToDuration(75999));
        assertEquals("00:00", methods.convertMillisecondsToDuration(999));
        // 3661000 ms is 61 min 1 s; minutes are not folded into hours.
        assertEquals("61:01", methods.convertMillisecondsToDuration(3661000));
        // Alpha is dropped and every channel keeps two digits.
        assertEquals("0x0102FF", methods.convertColorToHex(Color.argb(128, 1, 2, 255)));
        // xhdpi has density 2, so 10 dp is 20 px.
        assertEquals(20, methods.dipToPixels(context, 10));
    }

    @Test
    public void outputAndTempFilesGoUnderVideoPathMadeWhenMissing() throws Exception {
        File saved = images.getOutputMediaFile(context);
        assertEquals(videos, saved.getParentFile());
        assertTrue(videos.isDirectory());
        assertTrue(saved.getName().endsWith(".mp4"));
        // Each output call names a new file, while the SameName form repeats the same name.
        assertNotEquals(saved, images.getOutputMediaFile(context));
        assertEquals(images.getOutputMediaFileSameName(context, ".mp4"), images.getOutputMediaFileSameName(context, ".mp4"));

        File temp = new File(videos, "temp");
        // The numbered form builds temp_<n> with the given extension under the temp folder.
        assertEquals(new File(temp, "temp_2.mp4"), images.getOutputMediaTempFile(".mp4", 2));
        assertNotEquals(images.getOutputMediaTempFile(".mp3"), images.getOutputMediaTempFile(".mp3"));
        assertEquals(temp, images.getOutputMediaTempFiletime(".mp4").getParentFile());
        assertEquals(images.getOutputMediaTempSameName(".mp4"), images.getOutputMediaTempSameName(".mp4"));

        // clearTempFile empties the temp folder and leaves saved videos alone.
        assertTrue(saved.createNewFile());
        assertTrue(images.getOutputMediaTempFile(".mp4", 0).createNewFile());
        assertTrue(images.getOutputMediaTempSameName(".mp4").createNewFile());
        images.clearTempFile();
        // The temp folder itself is kept, only emptied.
        assertEquals(0, temp.list().length);
        assertTrue(saved.exists());
    }

    @Test
    public void selectedImageCopiesContentAndFileUrisOutOfReachOfClearTempFile() throws Exception {
        byte[] bytes = {1, 2, 3, 4, 5};
        Uri content = Uri.parse("content://media/external/video/media/7");
        shadowOf(context.getContentResolver()).registerInputStream(content, new ByteArrayInputStream(bytes));
        // A content URI is read through the resolver and copied to a file with the given
        // extension.
        File picked = new File(images.selectedImage(context, content, ".mp4"));
        assertTrue(picked.getName().endsWith(".mp4"));
        assertArrayEquals(bytes, Files.readAllBytes(picked.toPath()));

        File source = tmp.newFile("shot.jpg");
        Files.write(source.toPath(), bytes);
        File copy = new File(images.selectedImage(context, Uri.fromFile(source), ".jpg"));
        // A file URI is also copied rather than used in place.
        assertNotEquals(source, copy);
        assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));

        images.clearTempFile();
        // Both copies survive clearTempFile, so picked items are stored outside the temp folder.
        assertTrue(picked.exists() && copy.exists());
        // A file that does not exist gives null instead of a path.
        assertNull(images.selectedImage(context, Uri.fromFile(new File(tmp.getRoot(), "gone.jpg")), ".jpg"));
    }

    @Test
    public void backgroundIsCentreCropAtExactSizeThenBlurred() {
        // Red, green, green, blue quarters side by side: covering 100x100 keeps the green middle.
        Bitmap source = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.GREEN);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 100; x++) {
                source.setPixel(x, y, Color.RED);
                source.setPixel(399 - x, y, Color.BLUE);
            }
        }
        // Covering 100x100 scales 400x200 by 0.5 to 200x100, then keeps x 50 to 150, which is
        // source x 100 to 300, all green; pixels 3 and 96 test both sides.
        Bitmap exact = images.getExactSizeBitmap(source, 100, 100);
        assertEquals(100, exact.getWidth());
        assertEquals(100, exact.getHeight());
        assertEquals(Color.GREEN, exact.getPixel(3, 50));
        assertEquals(Color.GREEN, exact.getPixel(96, 50));
        // The source bitmap is left unchanged.
        assertEquals(Color.RED, source.getPixel(0, 0));

        // A hard edge comes out of the blur as a ramp, at 0.4 of the size.
        Bitmap half = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        half.eraseColor(Color.WHITE);
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 50; x++) {
                half.setPixel(x, y, Color.BLACK);
            }
        }
        Bitmap blurred = BlurBuilder.blur(context, half);
        // 100 x 0.4 gives 40 on each side.
        assertEquals(40, blurred.getWidth());
        assertEquals(40, blurred.getHeight());
        assertEquals(Color.BLACK, blurred.getPixel(0, 20));
        assertEquals(Color.WHITE, blurred.getPixel(39, 20));
        int edge = Color.red(blurred.getPixel(20, 20));
        // The middle of the ramp must be grey, its red channel well inside both ends.
        assertTrue(String.valueOf(edge), edge > 60 && edge < 195);
    }
}
