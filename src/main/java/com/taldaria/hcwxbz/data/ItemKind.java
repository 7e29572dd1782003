package com.taldaria.hcwxbz.data;

/**
 * Kind of a thing on the board: animals, obstacles, pickups, weapons and tools. Task targets and
 * the world's figures are looked up by it.
 */
public enum ItemKind {
	Bat, Bear, BigTree, Bomb, Cannon, Chicken, Coin, Crystal, Eagle, Fox, Gorilla, Handgun, Haystack,
	Hedgepig, HenHouse, Ice, Landmine, Machinegun, Mouse, Pig, Rifle, Shoujia, ShrewMouse, Stick,
	TreasureChest, Wolf, WoodenBox, Zhayaotong;
}
