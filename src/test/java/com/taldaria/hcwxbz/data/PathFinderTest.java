package com.taldaria.hcwxbz.data;

import static org.junit.Assert.*;

import com.taldaria.hcwxbz.events.Board;

import org.junit.Test;

public class PathFinderTest {

	/** Checks a path from start: it ends on goal, moves one cell at a time, never onto NO_WAY. */
	public static void assertPath(Board board, int start, int goal, int[] path) {
		assertTrue(path.length > 0);
		assertEquals(goal, path[0]);
		int prev = start;
		for (int k = path.length - 1; k >= 0; k--) {
			int c = path[k];
			assertTrue(Math.abs(c / 24 - prev / 24) <= 1 && Math.abs(c % 24 - prev % 24) <= 1);
			assertTrue(c == goal || board.getCells()[c].state != CellState.NO_WAY);
			prev = c;
		}
	}

	@Test(timeout = 5000)
	public void findsAWayAroundAWall() {
		Board board = new Board();
		// a wall down column 12 from row 1 to row 16; the way round is rows 17-18
		for (int r = 1; r <= 16; r++) {
			board.getCells()[r * 24 + 12].state = CellState.NO_WAY;
		}
		int start = 8 * 24 + 6, goal = 8 * 24 + 18;
		int[] path = new PathFinder(board, start, goal).findPath(start, goal);
		assertPath(board, start, goal, path);
		assertTrue(path.length >= 18);
		// clearCells opens the wall again: the straight way is 12 steps
		board.clearCells();
		assertEquals(12, new PathFinder(board, start, goal).findPath(start, goal).length);
	}

	@Test(timeout = 5000)
	public void aWalledOffGoalGivesNoPathAndOneOnTheBorderIsReached() {
		Board board = new Board();
		int goal = 8 * 24 + 18;
		for (int d = 0; d < 9; d++) {
			board.getCells()[goal + (d / 3 - 1) * 24 + d % 3 - 1].state = d == 4 ? CellState.NORMAL : CellState.NO_WAY;
		}
		int start = 8 * 24 + 6;
		assertEquals(0, new PathFinder(board, start, goal).findPath(start, goal).length);
		// row 0 is the border
		board.clearCells();
		goal = 10;
		int[] path = new PathFinder(board, start, goal).findPath(start, goal);
		assertPath(board, start, goal, path);
	}
}
