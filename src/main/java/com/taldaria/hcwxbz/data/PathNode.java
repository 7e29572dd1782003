package com.taldaria.hcwxbz.data;

/**
 * One cell of PathFinder's grid. id is row * 24 + col; parentId -1 means none yet. mark is "&"
 * for the start, "@" for the goal and "%" for a cell on the found path.
 */
public final class PathNode {
	int id;
	int parentId = -1;
	int row;
	int col;
	int estimate;
	boolean walkable;
	String mark;
}
