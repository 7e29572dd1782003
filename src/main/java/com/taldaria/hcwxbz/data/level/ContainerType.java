package com.taldaria.hcwxbz.data.level;

/**
 * Type of a map cell or of what stands on it. Land, Road and Occupy come from LevelLoader; Stone,
 * Crystal, Shadow and BigTree_1..3 from the "mapobj" section; HenHouse and the box types from
 * their own sections.
 */
public enum ContainerType {
	Land, Shadow, Road, Occupy, Stone, Crystal, BigTree_1, BigTree_2, BigTree_3, HenHouse, Haystack,
	WoodenBox, TreasureChest;
}
