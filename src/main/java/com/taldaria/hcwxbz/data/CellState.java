package com.taldaria.hcwxbz.data;

/**
 * State of one board cell. PathFinder treats only NO_WAY as blocked.
 */
public enum CellState {
	NORMAL, NO_WAY, HAS_FOOD, LAND_MINE, SHOU_JIA, SPECIAL;
}
