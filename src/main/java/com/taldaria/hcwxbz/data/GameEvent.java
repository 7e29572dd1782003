package com.taldaria.hcwxbz.data;

/**
 * Game phases and the events counted toward achievements. name() is part of the save keys
 * (AchievementNum..., ...AchievementShow...), so the spellings must not change.
 */
public enum GameEvent {
	Normal, Pause, Retry,
	KillBat, KillBear, KillBigTree, KillEagle, KillFox, KillGorilla, KillHaystack, KillHedgepig,
	KillMouse, KillPig, KillShrewMouse, KillTreasureChest, KillWolf, KillWoodenBox,
	UsedBomb, UsedCannon, UsedIce, UsedLandmine, UsedShoujia, UsedZhayaotong,
	LevelPackFirst, LevelPackThird, LevelPackSixth, LevelPackEighth;
}
