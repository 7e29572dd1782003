package com.taldaria.hcwxbz.data;

/**
 * The 24 achievements the achievement screen lists (index 0..23): the event counted, the count
 * that clears it, its title, the coin reward and the icon (a texture region id of the matching
 * animal or item).
 */
public final class LevelTable {

	private static final GameEvent[] EVENTS = { GameEvent.KillWolf, GameEvent.KillBat,
			GameEvent.KillHedgepig, GameEvent.KillEagle, GameEvent.KillFox, GameEvent.KillMouse,
			GameEvent.KillBear, GameEvent.KillPig, GameEvent.KillShrewMouse, GameEvent.KillGorilla,
			GameEvent.KillWoodenBox, GameEvent.KillHaystack, GameEvent.KillTreasureChest,
			GameEvent.KillBigTree, GameEvent.UsedBomb, GameEvent.UsedLandmine, GameEvent.UsedShoujia,
			GameEvent.UsedIce, GameEvent.UsedZhayaotong, GameEvent.UsedCannon,
			GameEvent.LevelPackFirst, GameEvent.LevelPackThird, GameEvent.LevelPackSixth,
			GameEvent.LevelPackEighth };

	private static final int[] COUNTS = { 50, 50, 40, 30, 30, 60, 30, 30, 30, 20, 30, 30, 10, 20, 30,
			30, 30, 30, 20, 100, 1, 1, 1, 1 };

	private static final String[] TITLES = { "Wolf Hunter", "Bat Catcher", "Hedgehog Sweeper",
			"Eagle Eye", "Fox Chaser", "Mouse Trapper", "Bear Tamer", "Pig Wrangler", "Shrew Stopper",
			"Gorilla Fighter", "Box Breaker", "Haystack Smasher", "Treasure Hunter", "Lumberjack",
			"Bomber", "Minelayer", "Trapper", "Ice Maker", "Dynamiter", "Cannoneer", "Farm 1 Cleared",
			"Farm 3 Cleared", "Farm 6 Cleared", "Farm 8 Cleared" };

	private static final int[] REWARDS = { 200, 200, 250, 250, 300, 300, 350, 350, 400, 500, 200, 200,
			400, 300, 200, 200, 200, 200, 250, 300, 300, 500, 800, 1000 };

	// Frames the board objects draw: wolf, bat, hedgepig, eagle, fox, mouse; bear, pig, shrew
	// mouse and gorilla take frame 0 of the components no other file uses; wooden box, haystack,
	// chest, big tree; bomb, land mine, clamp, ice, dynamite, cannon; the pack plot.
	private static final int[] ICONS = { 0x330007, 0x080000, 0x150001, 0x0F0000, 0x110000, 0x1A0000,
			0x180000, 0x190000, 0x1E0000, 0x220000, 0x1B0000, 0x090000, 0x030000, 0x2B0000, 0x260000,
			0x270000, 0x290000, 0x280000, 0x2A0000, 0x2F0000, 0x1C0004, 0x1C0004, 0x1C0004,
			0x1C0004 };

	/** Number shown on the cell. */
	public static int getLevelNumber(int index) {
		return index + 1;
	}

	public static GameEvent getEvent(int index) {
		return EVENTS[index];
	}

	public static int getRequiredCount(int index) {
		return COUNTS[index];
	}

	public static String getTitle(int index) {
		return TITLES[index];
	}

	/** Coin reward, shown on the banner. */
	public static int getReward(int index) {
		return REWARDS[index];
	}

	public static int getIconId(int index) {
		return ICONS[index];
	}
}
