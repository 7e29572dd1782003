package com.taldaria.hcwxbz.data.level;

import com.taldaria.game.core.GameEngine;
import com.taldaria.game.scene.mesh.TextureMesh;
import com.taldaria.hcwxbz.data.ItemKind;

/**
 * Icons and label templates of the task rows. Each label holds one "@", which the result panel
 * replaces with the task's target number. Icons are frames the board objects draw.
 */
public final class ItemSprites {

	// In ItemKind order: Bat, Bear, BigTree, Bomb, Cannon, Chicken, Coin, Crystal, Eagle, Fox,
	// Gorilla, Handgun, Haystack, Hedgepig, HenHouse, Ice, Landmine, Machinegun, Mouse, Pig, Rifle,
	// Shoujia, ShrewMouse, Stick, TreasureChest, Wolf, WoodenBox, Zhayaotong.
	private static final int[] ICONS = { 0x080000, 0x180000, 0x2B0000, 0x260000, 0x2F0000, 0x0A0001,
			0x020011, 0x0D0000, 0x0F0000, 0x110000, 0x220000, 0x300000, 0x090000, 0x150001, 0x0A0000,
			0x280000, 0x270000, 0x310000, 0x1A0000, 0x190000, 0x320000, 0x290000, 0x1E0000, 0x140000,
			0x030000, 0x330007, 0x1B0000, 0x2A0000 };

	private static final String[] VERBS = { "Kill", "Kill", "Fell", "Use", "Fire", "Save", "Collect",
			"Collect", "Kill", "Kill", "Kill", "Fire", "Break", "Kill", "Defend", "Use", "Lay", "Fire",
			"Kill", "Kill", "Fire", "Set", "Kill", "Swing", "Open", "Kill", "Break", "Use" };

	private static final String[] NOUNS = { "bats", "bears", "big trees", "bombs", "cannon shots",
			"chicks", "coins", "crystals", "eagles", "foxes", "gorillas", "handgun shots", "haystacks",
			"hedgehogs", "hen houses", "ice traps", "land mines", "machine gun shots", "mice", "pigs",
			"rifle shots", "clamps", "shrew mice", "stick blows", "chests", "wolves", "wooden boxes",
			"dynamite sticks" };

	/** The mode does not change the icon. */
	public static TextureMesh createIcon(GameEngine engine, ItemKind kind, LevelMode mode) {
		return engine.createSprite(ICONS[kind.ordinal()]);
	}

	/** Label of a row that counts the amount kept, e.g. "Have @ chicks left". */
	public static String getModeLabel(ItemKind kind, LevelMode mode) {
		return "Have @ " + NOUNS[kind.ordinal()] + " left";
	}

	/** Label of a row that counts the amount killed or used, e.g. "Kill @ wolves". */
	public static String getLabel(ItemKind kind) {
		return VERBS[kind.ordinal()] + " @ " + NOUNS[kind.ordinal()];
	}
}
