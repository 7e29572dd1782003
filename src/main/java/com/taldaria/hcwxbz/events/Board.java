package com.taldaria.hcwxbz.events;

import com.taldaria.hcwxbz.data.CellState;

/**
 * The playfield: 24 columns by 20 rows of 50x40 cells, index = row * 24 + col. The screen shows
 * cols 4..19 and rows 4..15; cell x = 50 * (col - 4), y = 40 * (row - 4).
 */
public final class Board {

	private final Tile[] cells = new Tile[480];

	public Board() {
		for (int i = 0; i < this.cells.length; i++) {
			this.cells[i] = new Tile();
		}
	}

	public final Tile[] getCells() {
		return this.cells;
	}

	/** Every cell back to NORMAL. */
	public final void clearCells() {
		for (int i = 0; i < this.cells.length; i++) {
			this.cells[i].state = CellState.NORMAL;
		}
	}

	/**
	 * Called after a trap is dropped. The board keeps nothing derived from the cell states: the
	 * LAND_MINE and SHOU_JIA cells a trap leaves stay walkable for PathFinder.
	 */
	public final void refresh() {
	}
}
