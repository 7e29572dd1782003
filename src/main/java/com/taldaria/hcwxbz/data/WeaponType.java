package com.taldaria.hcwxbz.data;

/**
 * Weapons and tools. name() is stored in the endless modes' weapon-info strings; Null is the
 * default there ("@0a0tNull"). Tool index i (UpgradePanel, SaveData) is LandMine, ShouJia, Bomb,
 * ICE, ZhaYaoTong for i = 0..4.
 */
public enum WeaponType {
	Null, Stick, HandGun, Rifle, MachineGun, Cannon, LandMine, ShouJia, Bomb, ICE, ZhaYaoTong,
	InvincibleBomb, Key;
}
