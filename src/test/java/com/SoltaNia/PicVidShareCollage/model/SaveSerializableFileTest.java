package com.SoltaNia.PicVidShareCollage.model;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The stored list of collage layouts: narrowed to a clip count for PhotoGridFrag, kept whole and
 * without growing across saves and reads.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveSerializableFileTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SaveSerializableFile file = SaveSerializableFile.getInstance();

    @Test
    public void eachClipCountGetsOnlyItsLayoutsAndOtherCountsGetAll() {
        int all = count(file.getFrameList(context, 0), 0);
        assertEquals(all, count(file.getFrameList(context, 10), 0));
        int sum = 0;
        for (int clips = 1; clips <= 6; clips++) {
            int n = count(file.getFrameList(context, clips), clips);
            assertTrue(n > 0);
            sum += n;
        }
        assertEquals(all, sum);
        assertEquals(6, count(file.getFrameList(context, 2), 2));
        assertTrue(file.getFrameList(context, 7).categories.isEmpty());
    }

    @Test
    public void listIsKeptAcrossSavesAndReads() throws Exception {
        int all = count(file.getFrameList(context), 0);
        // A filtered read leaves the stored list whole, and reads do not add the stored layouts again.
        file.getFrameList(context, 2);
        assertEquals(all, count(file.getFrameList(context), 0));

        LayoutDefMain saved = file.getFrameList(context);
        ArrayList<Sticker> mine = new ArrayList<>();
        mine.add(new Sticker(1, 0, "mine", "1"));
        saved.stickerCategory.add(new StickerCategory(2, "mine", mine));
        file.saveFrameList(context, saved);
        LayoutDefMain read = file.getFrameList(context);
        assertEquals(2, read.stickerCategory.size());
        assertEquals("mine", read.stickerCategory.get(1).catName);
        assertEquals(1, read.stickerCategory.get(0).stickers.size());
        assertEquals(all, count(read, 0));

        // A file that cannot be read gives the built-in list.
        try (FileOutputStream out = context.openFileOutput("FramesList", Context.MODE_PRIVATE)) {
            out.write("not a list".getBytes());
        }
        LayoutDefMain rebuilt = file.getFrameList(context);
        assertEquals(1, rebuilt.stickerCategory.size());
        assertEquals(all, count(rebuilt, 0));
    }

    /** Layouts in all categories; each must have frames frames unless frames is 0. */
    private static int count(LayoutDefMain main, int frames) {
        int n = 0;
        for (LayoutDefinitionCategory category : main.categories) {
            for (LayoutDefinition definition : category.layoutDefinitions) {
                if (frames > 0) {
                    assertEquals(frames, definition.framesCount.intValue());
                    assertEquals(frames, definition.frames.size());
                }
                n++;
            }
        }
        return n;
    }
}
