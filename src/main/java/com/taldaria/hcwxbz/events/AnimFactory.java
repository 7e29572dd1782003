package com.taldaria.hcwxbz.events;

import com.taldaria.game.core.GameEngine;
import com.taldaria.hcwxbz.data.SaveData;
import com.taldaria.hcwxbz.data.WeaponType;
import com.taldaria.hcwxbz.data.level.LevelMode;

/**
 * Figures of the weapons and tools by upgrade level, and the coin-reward tiers. next gives the
 * value at the next upgrade level, as the upgrade panel shows it. Each level adds a tenth of the
 * base damage.
 */
public final class AnimFactory {

	// by WeaponType ordinal: Null, Stick, HandGun, Rifle, MachineGun, Cannon, LandMine, ShouJia,
	// Bomb, ICE, ZhaYaoTong, InvincibleBomb, Key
	private static final float[] DAMAGE = { 0, 20, 25, 40, 15, 80, 120, 30, 100, 0, 150, 1000, 0 };
	private static final int[] CLIP = { 0, 0, 40, 30, 100, 10, 1, 2, 1, 1, 1, 1, 0 };
	private static int[] levels = new int[WeaponType.values().length];

	/** Reads the upgrade levels from the save data. */
	public static void load(GameEngine engine) {
		for (int i = 0; i < levels.length; i++) {
			levels[i] = level(engine, WeaponType.values()[i]);
		}
	}

	private static int level(GameEngine engine, WeaponType type) {
		switch (type) {
		case Stick:
			return SaveData.getWeaponLevel(engine, SaveData.getEquipWeapon(engine));
		case HandGun:
		case Rifle:
		case MachineGun:
		case Cannon:
			return SaveData.getGunLevel(engine, type.ordinal() - WeaponType.HandGun.ordinal());
		case LandMine:
		case ShouJia:
		case Bomb:
		case ICE:
		case ZhaYaoTong:
			return SaveData.getToolLevel(engine, type.ordinal() - WeaponType.LandMine.ordinal());
		default:
			return 0;
		}
	}

	public static float getDamage(WeaponType type, boolean next) {
		int level = levels[type.ordinal()] + (next ? 1 : 0);
		return DAMAGE[type.ordinal()] * (1.0F + 0.1F * level);
	}

	/** Rounds of a gun, catches of a clamp; the stick never runs out. */
	public static int getClipSize(WeaponType type, boolean next, GameEngine engine) {
		if (type == WeaponType.Stick) {
			return Integer.MAX_VALUE;
		}
		int level = level(engine, type) + (next ? 1 : 0);
		if (type == WeaponType.ShouJia) {
			return CLIP[type.ordinal()] + level;
		}
		return (int) (CLIP[type.ordinal()] * (1.0F + 0.1F * level));
	}

	/** How long ice holds, in ms: half a second more per level. */
	public static long getFreezeTime(boolean next) {
		return 4000L + 500L * (levels[WeaponType.ICE.ordinal()] + (next ? 1 : 0));
	}

	/** Coins each flying coin is worth: more in later levels and in the harder modes. */
	public static int getCoinTier(LevelMode mode, int stage) {
		int tier;
		switch (mode) {
		case Level:
			tier = 1 + stage / 15;
			break;
		case RushEndLess:
		case DefenseEndLess:
			tier = 1 + stage / 10;
			break;
		default:
			tier = 2 + stage / 4;
			break;
		}
		return Math.min(tier, 9);
	}

	/** Tier of the bonus a chest pays: 10 and up are crystals. */
	public static int getChestBonusTier(LevelMode mode, int stage) {
		return 10;
	}

	/** Tier of the pieces a crystal sheds: always crystals. */
	public static int getCrystalShardTier(float cellWidth, float cellHeight) {
		return 10;
	}

	/** Reach of the stick: each look and each of its levels reach a little further. */
	public static float getStickReach(int stickIndex, int level) {
		return 1.0F + 0.1F * stickIndex + 0.05F * level;
	}
}
