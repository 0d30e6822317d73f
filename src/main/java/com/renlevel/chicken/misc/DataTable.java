/*
 * Holds the built-in level texts and a parallel table of help pages, with one static selection
 * shared by every instance. Callers pick a level with selectLevel, then read its text with
 * getLevelData and its help with hasHelp and getHelpPos. All three read the same shared index, so
 * a selection made through one instance is seen by all others.
 */
package com.renlevel.chicken.misc;

/**
 * The level data. Each level is one text in the format GameMap.load reads: a header
 * ";;items;sprites;pickups;platforms;rows;cols", then the item, sprite, pickup and platform
 * sections separated by ";---;", each a list of records separated by "-;-". A record is
 * "theme;stageId;rowIndex;spawnDelay;spawnCount;top;left;bottom;right;background;srcTop;srcLeft;
 * srcBottom;srcRight", all positions in 64 px cells. Items with row index 3 are walls and 4 are
 * pits; sprite 1 is the start cell, 2 the exit door, 3 a log, 4 a car, 6 a spike and 24 a heart.
 */
public class DataTable {

	private static final String[] LEVELS = {
		// Walk right: the log, the car, then the door.
		"1;1;0;4;0;0;3;5;---;;---;"
			+ "a;1;0;0;0;1;0;2;1;a;0;0;0;0-;-a;3;0;0;0;1;1;2;2;a;0;0;0;0-;-"
			+ "a;4;0;0;0;1;2;2;3;a;0;0;0;0-;-a;2;0;0;0;1;4;2;5;a;0;0;0;0",
		// A wall in the middle row and a spike in the bottom row; the top row is clear.
		"2;1;1;5;0;0;3;6;---;"
			+ "a;0;3;0;0;1;2;2;3;a;0;0;1;1;---;"
			+ "a;1;0;0;0;1;0;2;1;a;0;0;0;0-;-a;3;0;0;0;0;1;1;2;a;0;0;0;0-;-"
			+ "a;4;0;0;0;0;3;1;4;a;0;0;0;0-;-a;6;0;0;0;2;3;3;4;a;0;0;0;0-;-"
			+ "a;2;0;0;0;1;5;2;6;a;0;0;0;0",
		// A heart on the way and a pit, drawn as a pit tile, below the path.
		"3;1;1;5;0;1;3;5;---;"
			+ "a;0;4;0;0;2;2;3;3;a;0;1;1;2;---;"
			+ "a;1;0;0;0;1;0;2;1;a;0;0;0;0-;-a;24;0;0;0;1;1;2;2;a;0;0;0;0-;-"
			+ "a;3;0;0;0;1;2;2;3;a;0;0;0;0-;-a;4;0;0;0;1;3;2;4;a;0;0;0;0-;-"
			+ "a;2;0;0;0;1;4;2;5;a;0;0;0;0;---;;---;"
			+ "a;0;0;0;0;2;2;3;3;a;0;1;1;2"
	};

	/**
	 * The help page each level shows first; 0 shows none.
	 */
	private static final int[] HELP_POS = { 1, 3, 0 };

	/**
	 * Zero-based index into both LEVELS and HELP_POS; it is static, so it persists across
	 * instances and starts at the first level.
	 */
	protected static int selected = 0;

	public static void reset() {
		selected = 0;
	}

	public int getLimit() {
		return LEVELS.length;
	}

	/**
	 * Levels are numbered from 1; a number past the last selects the last.
	 */
	public void selectLevel(int id) {
		// Clamps into 1..limit, then converts to a zero-based index: with three levels, 5 gives
		// index 2, and 0 or -4 give index 0.
		selected = Math.max(1, Math.min(id, getLimit())) - 1;
	}

	public String getLevelData() {
		return LEVELS[selected];
	}

	public boolean hasHelp() {
		return HELP_POS[selected] > 0;
	}

	public int getHelpPos() {
		return HELP_POS[selected];
	}
}
