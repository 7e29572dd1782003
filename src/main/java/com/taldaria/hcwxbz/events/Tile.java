package com.taldaria.hcwxbz.events;

import com.taldaria.hcwxbz.data.CellState;

/**
 * One 50x40 cell of the board.
 */
public final class Tile {

	public CellState state = CellState.NORMAL;
}
