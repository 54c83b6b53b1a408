/*
 * Builds a catalogue of collage layouts and sticker categories, stores it with Java serialization
 * in one private app file, and reads it back. Each layout is a list of rectangular frames on a 450
 * by 450 canvas, and all of them go into one "Grid" category. getFrameList(Context) reads the
 * stored object and falls back to freshly built defaults when reading fails. Otherwise it merges
 * the stored object into the defaults through updateFrame, then writes the result back before
 * returning it. The overload with an image count runs that same cycle and then narrows the
 * returned object to layouts with that many frames. Saving and reading lock on the single shared
 * instance, so one save and one read in this process never interleave.
 */
package com.SoltaNia.PicVidShareCollage.model;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Singleton: the private constructor leaves getInstance as the only way to obtain the object, so
 * every caller shares one instance and one lock for file access.
 */
public class SaveSerializableFile {

	/**
	 * Name of the internal-storage file that saveFrameList writes and getFrameList reads. Changing
	 * it leaves an earlier stored list unread, and getFrameList then rebuilds from the defaults.
	 */
	private final String FILE_NAME = "FramesList";
	private static SaveSerializableFile saveSerializableFile;
	private ArrayList<String> fonts;

	/**
	 * Upper bound of 9, which is the largest image count the filtering overload of getFrameList
	 * accepts. That overload uses its own literal bound, imageCount < 10, so changing this
	 * constant does not change the filter.
	 */
	public static final int maxSelectionPhotos = 9;


	private SaveSerializableFile(){


	}
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static SaveSerializableFile getInstance(){
		if(saveSerializableFile==null)
			saveSerializableFile = new SaveSerializableFile();
		return saveSerializableFile;
	}

	/**
	 * Builds a complete default LayoutDefMain from scratch with new lists on each call. Because
	 * the lists are new, updateFrame can prepend stored entries into them without touching any
	 * earlier result.
	 */
	private LayoutDefMain setupFramList(Context context){

		ArrayList<LayoutDefinitionCategory> layoutDefinitionCategories = new ArrayList<>();

		ArrayList<LayoutDefinition> layoutDefinitions1 = new ArrayList<>();


		frame1(layoutDefinitions1);
		frame2(layoutDefinitions1);
		frame3(layoutDefinitions1);
		frame4(layoutDefinitions1);
		frame5(layoutDefinitions1);
		frame6(layoutDefinitions1);

		
		// Fills layoutDefinitions1 and also wraps that same list object in the "Grid" category it
		// adds to layoutDefinitionCategories. Anything added to layoutDefinitions1 after this call
		// would therefore appear in that category too.
		gridAndFreeCollageSimpleFrame(layoutDefinitions1,layoutDefinitionCategories);

		ArrayList<StickerCategory> stickerCategory = new ArrayList<>();
		{
			// The braces keep this stickers list local to the block. The default sticker category
			// ends up holding exactly one sticker, built from the literal values as they stand.
			ArrayList<Sticker> stickers = new ArrayList<>();
			stickers.add(new Sticker(487, 10, "smiley sticker", "2131558459"));
			stickerCategory.add(new StickerCategory(1, "smiley sticker", stickers));
		}

		// Pairs the layout categories with the sticker categories. This pair is the unit that gets
		// serialized, merged and filtered.
		LayoutDefMain layoutDefMain= new LayoutDefMain(layoutDefinitionCategories,
				stickerCategory);

		return layoutDefMain;
	}



	private void frame1(ArrayList<LayoutDefinition> layoutDefinitions1) { }

	private void frame2(ArrayList<LayoutDefinition> layoutDefinitions1) {
	}

	private void frame3(ArrayList<LayoutDefinition> layoutDefinitions1) {

	}

	private void frame4(ArrayList<LayoutDefinition> layoutDefinitions1) {

	}

	private void frame5(ArrayList<LayoutDefinition> layoutDefinitions1) {

	}

	private void frame6(ArrayList<LayoutDefinition> layoutDefinitions1) {

	}

	/**
	 * Appends each layout to layoutDefinitions1, then adds the whole list as one category named
	 * "Grid". The first four Frame arguments work as left, top, width and height on the 450 by 450
	 * canvas. The block at the width/height variables shows this: Frame(0, height/4, width/2,
	 * height/4) is the second quarter-height cell of the left half. In every block, the last
	 * LayoutDefinition argument equals the number of frames added to that block's list.
	 */
	private void gridAndFreeCollageSimpleFrame(ArrayList<LayoutDefinition> layoutDefinitions1,ArrayList<LayoutDefinitionCategory> layoutDefinitionCategories )
	{

		if(true){
			// 1 grid start
			float width = 450f,height = 450f;
			// A fresh list is assigned before each layout. Each LayoutDefinition keeps the list it
			// was given, so clearing and reusing one list would change layouts already added.
			ArrayList<Frame> gridFrame = new ArrayList<Frame>();
			
			//1 grid
			gridFrame.add(new Frame(0, 0, 450, 450, false, null, null)); // 1
			layoutDefinitions1.add(new LayoutDefinition(1,gridFrame,null,"2131558473", 450f, 450f, 1));

			// 2 grid start
			gridFrame = new ArrayList<Frame>();
			// Two side-by-side halves: 225 + 225 = 450 across, each 450 tall.
			gridFrame.add(new Frame(0, 0, 225, 450, false, null, null)); // 1
			gridFrame.add(new Frame(225, 0, 225, 450, false, null, null)); // 2
			layoutDefinitions1.add(new LayoutDefinition(1,gridFrame,null,"2131558485", 450f, 450f, 2));

			// 2 grid start
			gridFrame = new ArrayList<Frame>();
			gridFrame.add(new Frame(0, 0, 450, 225, false, null, null)); // 1
			gridFrame.add(new Frame(0, 225, 450, 225, false, null, null)); // 2
			layoutDefinitions1.add(new LayoutDefinition(1,gridFrame,null,"2131558496", 450f, 450f, 2));

			// 2 grid start
			gridFrame = new ArrayList<Frame>();
			// A 300 square at the lower left and a 150 square at the upper right. These two frames
			// leave the rest of the canvas uncovered, so layouts here do not have to tile the
			// whole area.
			gridFrame.add(new Frame(0, 150, 300, 300, false, null, null)); // 1
			gridFrame.add(new Frame(300, 0, 150, 150, false, null, null)); // 2
			layoutDefinitions1.add(new LayoutDefinition(1,gridFrame,null,"2131558507", 450f, 450f, 2));

			// 2 grid start
			gridFrame = new ArrayList<Frame>();
			gridFrame.add(new Frame(0, 0, 300, 300, false, null, null)); // 1
			gridFrame.add(new Frame(300, 300, 150, 150, false, null, null)); // 2
			layoutDefinitions1.add(new LayoutDefinition(1,gridFrame,null,"2131558517", 450f, 450f, 2));

			// 2 grid start
			gridFrame = new ArrayList<Frame>();
			// Staggered columns: the left column starts 90 down and the right one at the top, both
			// 360 tall. Their bottoms fall at 90 + 360 = 450 and 360.
			gridFrame.add(new Frame(0, 90, 225, 360, false, null, null)); // 1
			gridFrame.add(new Frame(225, 0, 225, 360, false, null, null)); // 2
			layoutDefinitions1.add(new LayoutDefinition(1,gridFrame,null,"2131558519", 450f, 450f, 2));

			// 2 grid start
			gridFrame = new ArrayList<Frame>();
			// The row form of the staggered pair: the top row is shifted 90 right, the bottom row
			// starts at 0, and both are 360 wide.
			gridFrame.add(new Frame(90, 0, 360, 225, false, null, null)); // 1
			gridFrame.add(new Frame(0, 225, 360, 225, false, null, null)); // 2
			layoutDefinitions1.add(new LayoutDefinition(1,gridFrame,null,"2131558525", 450f, 450f, 2));

			// 3 grid start
			gridFrame = new ArrayList<Frame>();
			gridFrame.add(new Frame(0, 0, 225, 450, false, null, null)); // 1
			gridFrame.add(new Frame(225, 0, 225, 225, false, null, null)); // 2
			gridFrame.add(new Frame(225, 225, 225, 225, false, null, null)); // 3
			layoutDefinitions1.add(new LayoutDefinition(1,gridFrame,null,"2131558528", 450f, 450f, 3));

			// 3 grid start
			gridFrame = new ArrayList<Frame>();
			gridFrame.add(new Frame(0, 0, 225, 225, false, null, null)); // 1
			gridFrame.add(new Frame(0, 225, 225, 225, false, null, null)); // 2
			gridFrame.add(new Frame(225, 0, 225, 450, false, null, null)); // 3
			layoutDefinitions1.add(new LayoutDefinition(1,gridFrame,null,"2131558533", 450f, 450f, 3));


			// 3 grid start
			gridFrame = new ArrayList<Frame>();
			// Equal thirds, 450 / 3 = 150 wide each, at x = 0, 150 and 300.
			gridFrame.add(new Frame(0, 0, 150, 450, false, null, null)); // 1
			gridFrame.add(new Frame(150, 0, 150, 450, false, null, null)); // 2
			gridFrame.add(new Frame(300, 0, 150, 450, false, null, null)); // 3
			layoutDefinitions1.add(new LayoutDefinition(1,gridFrame,null,"2131558475", 450f, 450f, 3));

			// 3 grid start
			gridFrame = new ArrayList<Frame>();
			gridFrame.add(new Frame(0, 0, 450, 150, false, null, null)); // 1
			gridFrame.add(new Frame(0, 150, 450, 150, false, null, null)); // 2
			gridFrame.add(new Frame(0, 300, 450, 150, false, null, null)); // 3
			layoutDefinitions1.add(new LayoutDefinition(1,gridFrame,null,"2131558476", 450f, 450f, 3));

			// 3 grid start
			gridFrame = new ArrayList<Frame>();
			gridFrame.add(new Frame(0, 0, 225, 225, false, null, null)); // 1
			gridFrame.add(new Frame(225, 0, 225, 225, false, null, null)); // 2
			gridFrame.add(new Frame(0, 225, 450, 225, false, null, null)); // 3
			layoutDefinitions1.add(new LayoutDefinition(1,gridFrame,null,"2131558477", 450f, 450f, 3));

			// 3 grid start
			gridFrame = new ArrayList<Frame>();
			gridFrame.add(new Frame(0, 0, 450, 225, false, null, null)); // 1
			gridFrame.add(new Frame(0, 225, 225, 225, false, null, null)); // 2
			gridFrame.add(new Frame(225, 225, 225, 225, false, null, null)); // 3
			layoutDefinitions1.add(new LayoutDefinition(1,gridFrame,null,"2131558478", 450f, 450f, 3));

			// 3 grid start
			gridFrame = new ArrayList<Frame>();
			// Three stepped columns, 360 tall, starting at y = 90, 45 and 0. Their bottoms land at
			// 450, 405 and 360, giving a staircase.
			gridFrame.add(new Frame(0, 90, 150, 360, false, null, null)); // 1
			gridFrame.add(new Frame(150, 45, 150, 360, false, null, null)); // 2
			gridFrame.add(new Frame(300, 0, 150, 360, false, null, null)); // 3
			layoutDefinitions1.add(new LayoutDefinition(1,gridFrame,null,"2131558479", 450f, 450f, 3));


			// 3 grid start
			gridFrame = new ArrayList<Frame>();
			gridFrame.add(new Frame(90, 0, 360, 150, false, null, null)); // 1
			gridFrame.add(new Frame(45, 150, 360, 150, false, null, null)); // 2
			gridFrame.add(new Frame(0, 300, 360, 150, false, null, null)); // 3
			layoutDefinitions1.add(new LayoutDefinition(1,gridFrame,null,"2131558480", 450f, 450f, 3));

			// 4 grid start
			gridFrame = new ArrayList<Frame>();
			// Quarter rows need floats because 450 / 4 = 112.5. The tops are 0, 112.5, 225 and
			// 337.5, and 4 × 112.5 = 450 exactly.
			gridFrame.add(new Frame(0, 0, 450, 112.5f, false, null, null)); // 1
			gridFrame.add(new Frame(0, 112.5f, 450, 112.5f, false, null, null)); // 2
			gridFrame.add(new Frame(0, 225, 450, 112.5f, false, null, null)); // 3
			gridFrame.add(new Frame(0, 337.5f, 450, 112.5f, false, null, null)); // 4
			layoutDefinitions1.add(new LayoutDefinition(1,gridFrame,null,"2131558481", 450f, 450f, 4));

			// 4 grid start
			gridFrame = new ArrayList<Frame>();
			gridFrame.add(new Frame(0, 0, 112.5f, 450, false, null, null)); // 1
			gridFrame.add(new Frame(112.5f, 0, 112.5f, 450, false, null, null)); // 2
			gridFrame.add(new Frame(225, 0, 112.5f, 450, false, null, null)); // 3
			gridFrame.add(new Frame(337.5f, 0, 112.5f, 450, false, null, null)); // 4
			layoutDefinitions1.add(new LayoutDefinition(1,gridFrame,null,"2131558482", 450f, 450f, 4));

			// 4 grid start
			gridFrame = new ArrayList<Frame>();
			// Two columns with opposite splits: the left is 300 over 150, the right is 150 over
			// 300, so the inner borders do not line up.
			gridFrame.add(new Frame(0, 0, 225, 300, false, null, null)); // 1
			gridFrame.add(new Frame(0, 300, 225, 150, false, null, null)); // 2
			gridFrame.add(new Frame(225, 0, 225, 150, false, null, null)); // 3
			gridFrame.add(new Frame(225, 150, 225, 300, false, null, null)); // 4
			layoutDefinitions1.add(new LayoutDefinition(1,gridFrame,null,"2131558483", 450f, 450f, 4));

			// 4 grid start
			gridFrame = new ArrayList<Frame>();
			gridFrame.add(new Frame(0, 0, 450, 225, false, null, null)); // 1
			gridFrame.add(new Frame(0, 225, 150, 225, false, null, null)); // 2
			gridFrame.add(new Frame(150, 225, 150, 225, false, null, null)); // 3
			gridFrame.add(new Frame(300, 225, 150, 225, false, null, null)); // 4
			layoutDefinitions1.add(new LayoutDefinition(1,gridFrame,null,"2131558484", 450f, 450f, 4));

			// 4 grid start
			gridFrame = new ArrayList<Frame>();
			gridFrame.add(new Frame(0, 0, 225, 450, false, null, null)); // 1
			gridFrame.add(new Frame(225, 0, 225, 150, false, null, null)); // 2
			gridFrame.add(new Frame(225, 150, 225, 150, false, null, null)); // 3
			gridFrame.add(new Frame(225, 300, 225, 150, false, null, null)); // 4
			layoutDefinitions1.add(new LayoutDefinition(1,gridFrame,null,"2131558486", 450f, 450f, 4));

			// 4 grid start
			gridFrame = new ArrayList<Frame>();
			gridFrame.add(new Frame(0, 0, 150, 225, false, null, null)); // 1
			gridFrame.add(new Frame(150, 0, 150, 225, false, null, null)); // 2
			gridFrame.add(new Frame(300, 0, 150, 225, false, null, null)); // 3
			gridFrame.add(new Frame(0, 225, 450, 225, false, null, null)); // 4
			layoutDefinitions1.add(new LayoutDefinition(1,gridFrame,null,"2131558487", 450f, 450f, 4));

			// 4 grid start
			gridFrame = new ArrayList<Frame>();
			gridFrame.add(new Frame(0, 0, 225, 150, false, null, null)); // 1
			gridFrame.add(new Frame(0, 150, 225, 150, false, null, null)); // 2
			gridFrame.add(new Frame(0, 300, 225, 150, false, null, null)); // 3
			gridFrame.add(new Frame(225, 0, 225, 450, false, null, null)); // 4
			layoutDefinitions1.add(new LayoutDefinition(1,gridFrame,null,"2131558488", 450f, 450f, 4));

			// 4 grid start
			gridFrame = new ArrayList<Frame>();
			gridFrame.add(new Frame(0, 0, 150, 450, false, null, null)); // 1
			gridFrame.add(new Frame(150, 0, 150, 225, false, null, null)); // 2
			gridFrame.add(new Frame(150, 225, 150, 225, false, null, null)); // 3
			gridFrame.add(new Frame(300, 0, 150, 450, false, null, null)); // 4
			layoutDefinitions1.add(new LayoutDefinition(1,gridFrame,null,"2131558489", 450f, 450f, 4));

			// 4 grid start
			gridFrame = new ArrayList<Frame>();
			gridFrame.add(new Frame(0, 0, 450, 150, false, null, null)); // 1
			gridFrame.add(new Frame(0, 150, 225, 150, false, null, null)); // 2
			gridFrame.add(new Frame(225, 150, 225, 150, false, null, null)); // 3
			gridFrame.add(new Frame(0, 300, 450, 150, false, null, null)); // 4
			layoutDefinitions1.add(new LayoutDefinition(1,gridFrame,null,"2131558490", 450f, 450f, 4));

			// 4 grid start
			gridFrame = new ArrayList<Frame>();
			gridFrame.add(new Frame(0, 0, 225, 150, false, null, null)); // 1
			gridFrame.add(new Frame(225, 0, 225, 150, false, null, null)); // 2
			gridFrame.add(new Frame(0, 150, 450, 150, false, null, null)); // 3
			gridFrame.add(new Frame(0, 300, 450, 150, false, null, null)); // 4
			layoutDefinitions1.add(new LayoutDefinition(1,gridFrame,null,"2131558491", 450f, 450f, 4));

			// 4 grid start
			gridFrame = new ArrayList<Frame>();
			gridFrame.add(new Frame(0, 0, 150, 225, false, null, null)); // 1
			gridFrame.add(new Frame(0,225, 150, 225, false, null, null)); // 2
			gridFrame.add(new Frame(150, 0, 150, 450, false, null, null)); // 3
			gridFrame.add(new Frame(300, 0, 150, 450, false, null, null)); // 4
			layoutDefinitions1.add(new LayoutDefinition(1,gridFrame,null,"2131558492", 450f, 450f, 4));

			// 4 grid start
			gridFrame = new ArrayList<Frame>();
			gridFrame.add(new Frame(0, 0, 450, 150, false, null, null)); // 1
			gridFrame.add(new Frame(0, 150, 450, 150, false, null, null)); // 2
			gridFrame.add(new Frame(0, 300, 225, 150, false, null, null)); // 3
			gridFrame.add(new Frame(225, 300, 225, 150, false, null, null)); // 4
			layoutDefinitions1.add(new LayoutDefinition(1,gridFrame,null,"2131558493", 450f, 450f, 4));


			// 4 grid start
			gridFrame = new ArrayList<Frame>();
			gridFrame.add(new Frame(0, 0, 150, 450, false, null, null)); // 1
			gridFrame.add(new Frame(150, 0, 150, 450, false, null, null)); // 2
			gridFrame.add(new Frame(300, 0, 150, 225, false, null, null)); // 3
			gridFrame.add(new Frame(300, 225, 150, 225, false, null, null)); // 4
			layoutDefinitions1.add(new LayoutDefinition(1,gridFrame,null,"2131558494", 450f, 450f, 4));

			// 5 grid start
			gridFrame = new ArrayList<Frame>();
			// Pinwheel. Four 150 by 300 or 300 by 150 bars wrap a central 150 square at (150,
			// 150). Together the five frames cover the canvas with no overlap, for example the
			// left bar spans x 0–150, y 0–300.
			gridFrame.add(new Frame(0, 0, 150, 300, false, null, null)); // 1
			gridFrame.add(new Frame(150, 0, 300, 150, false, null, null)); // 2
			gridFrame.add(new Frame(0, 300, 300, 150, false, null, null)); // 3
			gridFrame.add(new Frame(300, 150, 150, 300, false, null, null)); // 4
			gridFrame.add(new Frame(150, 150, 150, 150, false, null, null)); // 5
			layoutDefinitions1.add(new LayoutDefinition(1,gridFrame,null,"2131558495", 450f, 450f, 5));

			// 5 grid start
			gridFrame = new ArrayList<Frame>();
			gridFrame.add(new Frame(0, 0, 225, 150, false, null, null)); // 1
			gridFrame.add(new Frame(225, 0, 225, 150, false, null, null)); // 2
			gridFrame.add(new Frame(0, 150, 300, 300, false, null, null)); // 3
			gridFrame.add(new Frame(300, 150, 150, 150, false, null, null)); // 4
			gridFrame.add(new Frame(300, 300, 150, 150, false, null, null)); // 5
			layoutDefinitions1.add(new LayoutDefinition(1,gridFrame,null,"2131558497", 450f, 450f, 5));

			// 5 grid start
			gridFrame = new ArrayList<Frame>();
			gridFrame.add(new Frame(0, 0, 150, 150, false, null, null)); // 1
			gridFrame.add(new Frame(0, 150, 150, 150, false, null, null)); // 2
			gridFrame.add(new Frame(150, 0, 300, 300, false, null, null)); // 3
			gridFrame.add(new Frame(0, 300, 225, 150, false, null, null)); // 4
			gridFrame.add(new Frame(225, 300, 225, 150, false, null, null)); // 5
			layoutDefinitions1.add(new LayoutDefinition(1,gridFrame,null,"2131558498", 450f, 450f, 5));

			// 5 grid start
			gridFrame = new ArrayList<Frame>();
			// Five 360-wide rows of height 90 (5 × 90 = 450) alternate between x = 0 and x = 90.
			// The alternation gives a zigzag; the offset rows reach the right edge at 90 + 360 =
			// 450.
			gridFrame.add(new Frame(0, 0, 360, 90, false, null, null)); // 1
			gridFrame.add(new Frame(90, 90, 360, 90, false, null, null)); // 2
			gridFrame.add(new Frame(0, 180, 360, 90, false, null, null)); // 3
			gridFrame.add(new Frame(90, 270, 360, 90, false, null, null)); // 4
			gridFrame.add(new Frame(0, 360, 360, 90, false, null, null)); // 5
			layoutDefinitions1.add(new LayoutDefinition(1,gridFrame,null,"2131558499", 450f, 450f, 5));

			// 5 grid start
			gridFrame = new ArrayList<Frame>();
			// The column version of the zigzag: 90-wide columns alternate between starting at y =
			// 90 and y = 0, each 360 tall.
			gridFrame.add(new Frame(0, 90, 90, 360, false, null, null)); // 1
			gridFrame.add(new Frame(90, 0, 90, 360, false, null, null)); // 2
			gridFrame.add(new Frame(180, 90, 90, 360, false, null, null)); // 3
			gridFrame.add(new Frame(270, 0, 90, 360, false, null, null)); // 4
			gridFrame.add(new Frame(360, 90, 90, 360, false, null, null)); // 5
			layoutDefinitions1.add(new LayoutDefinition(1,gridFrame,null,"2131558500", 450f, 450f, 5));

			// 5 grid start
			gridFrame = new ArrayList<Frame>();
			gridFrame.add(new Frame(0, 0, 450, 90, false, null, null)); // 1
			gridFrame.add(new Frame(0, 90, 450, 90, false, null, null)); // 2
			gridFrame.add(new Frame(0, 180, 450, 90, false, null, null)); // 3
			gridFrame.add(new Frame(0, 270, 450, 90, false, null, null)); // 4
			gridFrame.add(new Frame(0, 360, 450, 90, false, null, null)); // 5
			layoutDefinitions1.add(new LayoutDefinition(1,gridFrame,null,"2131558501", 450f, 450f, 5));

			// 5 grid start
			gridFrame = new ArrayList<Frame>();
			gridFrame.add(new Frame(0, 0, 90, 450, false, null, null)); // 1
			gridFrame.add(new Frame(90, 0, 90, 450, false, null, null)); // 2
			gridFrame.add(new Frame(180, 0, 90, 450, false, null, null)); // 3
			gridFrame.add(new Frame(270, 0, 90, 450, false, null, null)); // 4
			gridFrame.add(new Frame(360, 0, 90, 450, false, null, null)); // 5
			layoutDefinitions1.add(new LayoutDefinition(1,gridFrame,null,"2131558502", 450f, 450f, 5));

			// 5 grid start
			gridFrame = new ArrayList<Frame>();
			// Rows 300 wide with left edges at 0, 75, 150, 75 and 0 form a chevron. Only the
			// middle row reaches the right edge, since 150 + 300 = 450.
			gridFrame.add(new Frame(0, 0, 300, 90, false, null, null)); // 1
			gridFrame.add(new Frame(75, 90, 300, 90, false, null, null)); // 2
			gridFrame.add(new Frame(150, 180, 300, 90, false, null, null)); // 3
			gridFrame.add(new Frame(75, 270, 300, 90, false, null, null)); // 4
			gridFrame.add(new Frame(0, 360, 300, 90, false, null, null)); // 5
			layoutDefinitions1.add(new LayoutDefinition(1,gridFrame,null,"2131558503", 450f, 450f, 5));

			// 5 grid start
			gridFrame = new ArrayList<Frame>();
			// The column version of the chevron: the tops are at 150, 75, 0, 75 and 150, and each
			// column is 300 tall.
			gridFrame.add(new Frame(0, 150, 90, 300, false, null, null)); // 1
			gridFrame.add(new Frame(90, 75, 90, 300, false, null, null)); // 2
			gridFrame.add(new Frame(180, 0, 90, 300, false, null, null)); // 3
			gridFrame.add(new Frame(270, 75, 90, 300, false, null, null)); // 4
			gridFrame.add(new Frame(360, 150, 90, 300, false, null, null)); // 5
			layoutDefinitions1.add(new LayoutDefinition(1,gridFrame,null,"2131558504", 450f, 450f, 5));


			// 5 grid start
			gridFrame = new ArrayList<Frame>();
			gridFrame.add(new Frame(0, 0, 150, 450, false, null, null)); // 1
			gridFrame.add(new Frame(150, 0, 150, 150, false, null, null)); // 2
			gridFrame.add(new Frame(150, 150, 150, 150, false, null, null)); // 3
			gridFrame.add(new Frame(150, 300, 150, 150, false, null, null)); // 4
			gridFrame.add(new Frame(300, 0, 150, 450, false, null, null)); // 5
			layoutDefinitions1.add(new LayoutDefinition(1,gridFrame,null,"2131558505", 450f, 450f, 5));

			// 5 grid start
			gridFrame = new ArrayList<Frame>();
			gridFrame.add(new Frame(0, 0, 450, 150, false, null, null)); // 1
			gridFrame.add(new Frame(0, 150, 150, 150, false, null, null)); // 2
			gridFrame.add(new Frame(150, 150, 150, 150, false, null, null)); // 3
			gridFrame.add(new Frame(300, 150, 150, 150, false, null, null)); // 4
			gridFrame.add(new Frame(0, 300, 450, 150, false, null, null)); // 5
			layoutDefinitions1.add(new LayoutDefinition(1,gridFrame,null,"2131558506", 450f, 450f, 5));

			// 5 grid start
			gridFrame = new ArrayList<Frame>();
			gridFrame.add(new Frame(0, 0, 150, 225, false, null, null)); // 1
			gridFrame.add(new Frame(0, 225, 150, 225, false, null, null)); // 2
			gridFrame.add(new Frame(150, 0, 150, 450, false, null, null)); // 3
			gridFrame.add(new Frame(300, 0, 150, 225, false, null, null)); // 4
			gridFrame.add(new Frame(300, 225, 150, 225, false, null, null)); // 5
			layoutDefinitions1.add(new LayoutDefinition(1,gridFrame,null,"2131558508", 450f, 450f, 5));

			// 5 grid start
			gridFrame = new ArrayList<Frame>();
			gridFrame.add(new Frame(0, 0, 225, 150, false, null, null)); // 1
			gridFrame.add(new Frame(225, 0, 225, 150, false, null, null)); // 2
			gridFrame.add(new Frame(0, 150, 450, 150, false, null, null)); // 3
			gridFrame.add(new Frame(0, 300, 225, 150, false, null, null)); // 4
			gridFrame.add(new Frame(225, 300, 225, 150, false, null, null)); // 5
			layoutDefinitions1.add(new LayoutDefinition(1,gridFrame,null,"2131558509", 450f, 450f, 5));

			// 5 grid start
			gridFrame = new ArrayList<Frame>();
			gridFrame.add(new Frame(0, 0, 150, 225, false, null, null)); // 1
			gridFrame.add(new Frame(150, 0, 150, 225, false, null, null)); // 2
			gridFrame.add(new Frame(300, 0, 150, 225, false, null, null)); // 3
			gridFrame.add(new Frame(0, 225, 225, 225, false, null, null)); // 4
			gridFrame.add(new Frame(225, 225, 225, 225, false, null, null)); // 5
			layoutDefinitions1.add(new LayoutDefinition(1,gridFrame,null,"2131558510", 450f, 450f, 5));

			// 5 grid start
			gridFrame = new ArrayList<Frame>();
			gridFrame.add(new Frame(0, 0, 225, 225, false, null, null)); // 1
			gridFrame.add(new Frame(225, 0, 225, 225, false, null, null)); // 2
			gridFrame.add(new Frame(0, 225, 150, 225, false, null, null)); // 3
			gridFrame.add(new Frame(150, 225, 150, 225, false, null, null)); // 4
			gridFrame.add(new Frame(300, 225, 150, 225, false, null, null)); // 5
			layoutDefinitions1.add(new LayoutDefinition(1,gridFrame,null,"2131558511", 450f, 450f, 5));

			// 5 grid start
			gridFrame = new ArrayList<Frame>();
			gridFrame.add(new Frame(0, 0, 225, 150, false, null, null)); // 1
			gridFrame.add(new Frame(0, 150, 225, 150, false, null, null)); // 2
			gridFrame.add(new Frame(0, 300, 225, 150, false, null, null)); // 3
			gridFrame.add(new Frame(225, 0, 225, 225, false, null, null)); // 4
			gridFrame.add(new Frame(225, 225, 225, 225, false, null, null)); // 5
			layoutDefinitions1.add(new LayoutDefinition(1,gridFrame,null,"2131558512", 450f, 450f, 5));

			// 5 grid start
			gridFrame = new ArrayList<Frame>();
			gridFrame.add(new Frame(0, 0, 225, 225, false, null, null)); // 1
			gridFrame.add(new Frame(0, 225, 225, 225, false, null, null)); // 2
			gridFrame.add(new Frame(225, 0, 225, 150, false, null, null)); // 3
			gridFrame.add(new Frame(225, 150, 225, 150, false, null, null)); // 4
			gridFrame.add(new Frame(225, 300, 225, 150, false, null, null)); // 5
			layoutDefinitions1.add(new LayoutDefinition(1,gridFrame,null,"2131558513", 450f, 450f, 5));

			// 5 grid start
			gridFrame = new ArrayList<Frame>();
			gridFrame.add(new Frame(0, 0, 150, 450, false, null, null)); // 1
			gridFrame.add(new Frame(150, 0, 150, 225, false, null, null)); // 2
			gridFrame.add(new Frame(300, 0, 150, 225, false, null, null)); // 3
			gridFrame.add(new Frame(150, 225, 150, 225, false, null, null)); // 4
			gridFrame.add(new Frame(300, 225, 150, 225, false, null, null)); // 5
			layoutDefinitions1.add(new LayoutDefinition(1,gridFrame,null,"2131558514", 450f, 450f, 5));

			// 5 grid start
			gridFrame = new ArrayList<Frame>();
			gridFrame.add(new Frame(0, 0, 150, 225, false, null, null)); // 1
			gridFrame.add(new Frame(150, 0, 150, 225, false, null, null)); // 2
			gridFrame.add(new Frame(0, 225, 150, 225, false, null, null)); // 3
			gridFrame.add(new Frame(150, 225, 150, 225, false, null, null)); // 4
			gridFrame.add(new Frame(300, 0, 150, 450, false, null, null)); // 5
			layoutDefinitions1.add(new LayoutDefinition(1,gridFrame,null,"2131558515", 450f, 450f, 5));

			// 5 grid start
			gridFrame = new ArrayList<Frame>();
			gridFrame.add(new Frame(0, 0, 450, 150, false, null, null)); // 1
			gridFrame.add(new Frame(0, 150, 225, 150, false, null, null)); // 2
			gridFrame.add(new Frame(0, 300, 225, 150, false, null, null)); // 3
			gridFrame.add(new Frame(225, 150, 225, 150, false, null, null)); // 4
			gridFrame.add(new Frame(225, 300, 225, 150, false, null, null)); // 5
			layoutDefinitions1.add(new LayoutDefinition(1,gridFrame,null,"2131558516", 450f, 450f, 5));




			// 6 grid start
			gridFrame = new ArrayList<Frame>();
			gridFrame.add(new Frame(0, 0, 150, 225, false, null, null)); // 1
			gridFrame.add(new Frame(150, 0, 150, 225, false, null, null)); // 2
			gridFrame.add(new Frame(300, 0, 150, 225, false, null, null)); // 3
			gridFrame.add(new Frame(0, 225, 150, 225, false, null, null)); // 4
			gridFrame.add(new Frame(150, 225, 150, 225, false, null, null)); // 5
			gridFrame.add(new Frame(300, 225, 150, 225, false, null, null)); // 6
			layoutDefinitions1.add(new LayoutDefinition(1,gridFrame,null,"2131558518", 450f, 450f, 6));

			// 6 grid start
			gridFrame = new ArrayList<Frame>();
			gridFrame.add(new Frame(0, 0, 300, 300, false, null, null)); // 1
			gridFrame.add(new Frame(300, 0, 150, 150, false, null, null)); // 2
			gridFrame.add(new Frame(300, 150, 150, 150, false, null, null)); // 3
			gridFrame.add(new Frame(0, 300, 150, 150, false, null, null)); // 4
			gridFrame.add(new Frame(150, 300, 150, 150, false, null, null)); // 5
			gridFrame.add(new Frame(300, 300, 150, 150, false, null, null)); // 6
			layoutDefinitions1.add(new LayoutDefinition(1,gridFrame,null,"2131558520", 450f, 450f, 6));

			// 6 grid start
			width = 450f;
			height = 450f;
			gridFrame = new ArrayList<Frame>();
			// With both values at 450: width/2 = 225, height/4 = 112.5, height/2 = 225 and height
			// - height/4 = 337.5. This gives four quarter-height cells down the left half and two
			// half-height cells down the right half.
			gridFrame.add(new Frame(0, 0, width/2,height/4, false, null, null)); // 1
			gridFrame.add(new Frame(0, height/4, width/2,height/4, false, null, null)); // 2
			gridFrame.add(new Frame(0, height/2, width/2,height/4, false, null, null)); // 3
			gridFrame.add(new Frame(0, height-height/4, width/2,height/4, false, null, null)); // 4
			gridFrame.add(new Frame(width/2, 0, width/2,height/2, false, null, null)); // 5
			gridFrame.add(new Frame(width/2, height/2, width/2,height/2, false, null, null)); // 6
			layoutDefinitions1.add(new LayoutDefinition(1,gridFrame,null,"2131558524", width, height, 6));

			// 6 grid start
			gridFrame = new ArrayList<Frame>();
			// Four columns over 450 cannot be integers of 112.5, so the widths alternate 113, 112,
			// 113, 112. That sums to 450, with x offsets 0, 113, 225 and 338.
			gridFrame.add(new Frame(0, 0, 113, 225, false, null, null)); // 1
			gridFrame.add(new Frame(113, 0, 112, 225, false, null, null)); // 2
			gridFrame.add(new Frame(225, 0, 113, 225, false, null, null)); // 3
			gridFrame.add(new Frame(338,0, 112, 225, false, null, null)); // 4
			gridFrame.add(new Frame(0, 225, 225, 225, false, null, null)); // 5
			gridFrame.add(new Frame(225, 225, 225, 225, false, null, null)); // 6
			layoutDefinitions1.add(new LayoutDefinition(1,gridFrame,null,"2131558521", width, height, 6));

			// 6 grid start
			gridFrame = new ArrayList<Frame>();
			gridFrame.add(new Frame(0, 0, 225, 150, false, null, null)); // 1
			gridFrame.add(new Frame(225, 0, 225, 150, false, null, null)); // 2
			gridFrame.add(new Frame(0, 150, 225, 150, false, null, null)); // 3
			gridFrame.add(new Frame(225, 150, 225, 150, false, null, null)); // 4
			gridFrame.add(new Frame(0, 300, 225, 150, false, null, null)); // 5
			gridFrame.add(new Frame(225, 300, 225, 150, false, null, null)); // 6
			layoutDefinitions1.add(new LayoutDefinition(1,gridFrame,null,"2131558522", width, height, 6));

			// 6 grid start
			gridFrame = new ArrayList<Frame>();
			// An L of five 150 squares around a 300 square at (150, 150), which fills the
			// lower-right two thirds.
			gridFrame.add(new Frame(0, 0, 150, 150, false, null, null)); // 1
			gridFrame.add(new Frame(150, 0, 150, 150, false, null, null)); // 2
			gridFrame.add(new Frame(300, 0, 150, 150, false, null, null)); // 3
			gridFrame.add(new Frame(0, 150, 150, 150, false, null, null)); // 4
			gridFrame.add(new Frame(0, 300, 150, 150, false, null, null)); // 5
			gridFrame.add(new Frame(150, 150, 300, 300, false, null, null)); // 6
			layoutDefinitions1.add(new LayoutDefinition(1,gridFrame,null,"2131558523", width, height, 6));





			// The category name is the key updateFrame uses to match stored categories to default
			// ones. Renaming it stops stored layouts from merging into this category.
			layoutDefinitionCategories.add(new LayoutDefinitionCategory("Grid", layoutDefinitions1));
		}


	}



	/**
	 * Locks on the singleton, so a save cannot interleave with getFrameList in this process. The
	 * caller gets no result or exception; failures show only in the printed stack trace.
	 */
	public synchronized void saveFrameList(Context context, LayoutDefMain frameList) {

		// MODE_PRIVATE without MODE_APPEND replaces any existing file, so each save stores
		// exactly one object and getFrameList reads just that one. Both streams are closed also
		// when writing throws.
		try (FileOutputStream fos = context.openFileOutput(FILE_NAME,Context.MODE_PRIVATE);
			 ObjectOutputStream os = new ObjectOutputStream(fos)) {
			// writeObject walks the whole object graph. Any non-Serializable object reachable from
			// frameList throws NotSerializableException, which is an IOException and is printed and
			// swallowed below.
			os.writeObject(frameList);

		}catch(IOException ex) {
			ex.printStackTrace();
		}

	}


	/**
	 * Runs one read, merge and write cycle, and rewrites the file on every call. Its call to
	 * saveFrameList takes the same lock again, which works because Java monitors are reentrant for
	 * the thread that already holds them.
	 */
	public synchronized  LayoutDefMain getFrameList(Context context) {

		LayoutDefMain frameList = null;
		// Both streams are closed also when reading throws.
		try (FileInputStream fis = context.openFileInput(FILE_NAME);
			 ObjectInputStream is = new ObjectInputStream(fis)) {
	
			// The stored object is cast to LayoutDefMain. A ClassCastException from a stored
			// object of another type is not in the catch list and would reach the caller.
			frameList = (LayoutDefMain) is.readObject();



		}catch(IOException | ClassNotFoundException ex) {
			ex.printStackTrace();
		}

		// A missing file, a stream that cannot be deserialized, or an unknown class all leave
		// frameList null here. In each case the list is rebuilt from the built-in defaults instead
		// of the failure reaching the caller.
		if(frameList==null)
			frameList = setupFramList(context);
		else
			frameList= updateFrame(context,frameList);

		// Writes the rebuilt or merged result back, so the next read starts from this version. The
		// save also happens when the defaults were just rebuilt after a failed read.
		saveFrameList(context,frameList);
		return frameList;

	}


	/**
	 * Builds fresh defaults, then pushes the stored entries into them. For layouts, each stored
	 * category's definitions are copied, some are removed by the previewPath test, and what
	 * remains is prepended to the default category with the same catName. Stored layout categories
	 * with no matching default name add nothing. Stickers follow the same pattern, except that an
	 * unmatched sticker category is appended whole.
	 */
	private LayoutDefMain updateFrame(Context context,LayoutDefMain frameList) {

		LayoutDefMain defMain =  setupFramList(context);


		//---- Frame Update-----

		ArrayList<LayoutDefinition> newDefinitions = new ArrayList<>();
		ArrayList<LayoutDefinitionCategory> categories = frameList.categories;

		for(int i=0; i<categories.size();i++){
			ArrayList<LayoutDefinition> layoutDefinitions = categories.get(i).layoutDefinitions;
			// Entries are removed from this copy and not from the source list while the loop walks
			// it. The source list therefore never changes size during the loop, and index j stays
			// valid.
			newDefinitions.addAll(layoutDefinitions);

			for(int j=0; j<layoutDefinitions.size();j++){
				LayoutDefinition definition = layoutDefinitions.get(j);
				if(definition.previewPath.startsWith("")){
					// remove(Object) drops the first element equal to definition by equals, not by
					// position.
					newDefinitions.remove(definition);
				}
			}

			for(int k=0; k<defMain.categories.size();k++){
				if(defMain.categories.get(k).catName.equals(categories.get(i).catName)){
					
					// addAll at index 0 places the stored entries ahead of the defaults, in their
					// existing order. The break means only the first category with a matching name
					// receives them.
					defMain.categories.get(k).layoutDefinitions.addAll(0,
							newDefinitions);
					break;
				}
			}

		}

		//-----Sticker Update-------
		ArrayList<Sticker> newSticker = new ArrayList<>();
		ArrayList<StickerCategory> stickerCategories = frameList.stickerCategory;

		for(int i=0; i<stickerCategories.size();i++){

			// The one reusable list is emptied for each stored sticker category. addAll below
			// copies its elements into the target list, so emptying it later does not affect
			// stickers already merged.
			newSticker.clear();
			ArrayList<Sticker> stickers = stickerCategories.get(i).stickers;
			newSticker.addAll(stickers);

			for(int j=0; j<stickers.size();j++){
				Sticker sticker = stickers.get(j);
				if(sticker.path.startsWith("")){
					newSticker.remove(sticker);
				}
			}

			// Records whether a default sticker category had the same name. Without a match, the
			// stored category is kept as a new category instead of being lost.
			boolean catExist = false ;
			for(int k=0; k<defMain.stickerCategory.size();k++){

				if(defMain.stickerCategory.get(k).catName.equals(stickerCategories.get(i).catName))
				{
					catExist=true;
					defMain.stickerCategory.get(k).stickers.addAll(0,newSticker);
					break;
				}

			}

			if(!catExist){
				// Appends the stored category object itself, with its full stickers list, not the
				// filtered newSticker copy.
				defMain.stickerCategory.add(stickerCategories.get(i));
			}



		}


		return defMain;
	}



	/**
	 * Filters only for counts 1 to 9. Zero, negative numbers and 10 or more return the full merged
	 * list. Because getFrameList already saved before this filter runs, the file always keeps the
	 * unfiltered catalogue.
	 */
	public LayoutDefMain getFrameList(Context context,int imageCount) {

		LayoutDefMain frameList = getFrameList(context);

		if(imageCount>0 && imageCount<10)
			filterWithImageCount(frameList,imageCount);

		return frameList;

	}


	/**
	 * Narrows the given object in place. Each category's layoutDefinitions is replaced by the
	 * layouts whose framesCount equals imageCount, and categories left empty are dropped. With the
	 * defaults alone and imageCount 6, "Grid" keeps its six six-frame layouts.
	 */
	private void filterWithImageCount(LayoutDefMain layoutDefMain, int imageCount){

		LayoutDefinitionCategory category;
		ArrayList<LayoutDefinitionCategory> categories = new ArrayList<>();


		for(int i=0; i<layoutDefMain.categories.size();i++){
			category = layoutDefMain.categories.get(i);
			ArrayList<LayoutDefinition> definitions, definitionsNew ;
			definitions = category.layoutDefinitions;
			definitionsNew = new ArrayList<>();


			for(int j=0; j<definitions.size(); j++){
				LayoutDefinition def = definitions.get(j);
				// intValue unboxes framesCount, so the comparison is on the number and not on
				// Integer identity.
				if(def.framesCount.intValue()==imageCount)
					definitionsNew.add(def);
			}

			// A new list is assigned instead of removing entries from the old one. Any other
			// holder of the old list still sees every layout.
			category.layoutDefinitions = definitionsNew;

			if(definitionsNew.size()>0)
				categories.add(category);

		}


		// Surviving categories keep their original order; only the empty ones are missing.
		layoutDefMain.categories = categories;

	}



}
