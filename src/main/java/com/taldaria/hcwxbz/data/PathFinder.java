/*
 * Searches a 20-row by 24-column grid of nodes, built from the board's tiles, for a route between
 * two tile indices, where an index is row times 24 plus column. initGrid rebuilds every node,
 * marks NO_WAY tiles and the outer ring as unwalkable and clears parents. findPath then runs a
 * best-first search whose open stack is kept sorted so the node closest to the goal by Manhattan
 * distance is on top. getNeighbors records the first node to reach each tile as its parent, and
 * buildPath follows those parents back from the goal.
 */
package com.taldaria.hcwxbz.data;

import com.taldaria.hcwxbz.events.Board;
import com.taldaria.hcwxbz.events.Tile;

import java.util.Stack;

/**
 * Finds a path on the 20x24 tile grid of a board and returns the tile indices along it.
 */
public final class PathFinder {
	
	/**
	 * Nodes are indexed [row][col]; each node's id, row*24+col, matches its index into tiles.
	 */
	PathNode[][] grid = null;
	PathNode startNode;
	PathNode goalNode;
	/**
	 * Holds the same node objects as grid with the row order reversed, and is refilled after each
	 * search.
	 */
	PathNode[][] mirrorGrid = null;
	private Board source;
	Tile[] tiles;
	/**
	 * Tile indices of the last path found, goal first; the start tile is not included.
	 */
	private int[] path;

	/**
	 * The grid is built here and again by each findPath call, so the indices given here only shape
	 * the grid until the first search.
	 */
	public PathFinder(Board aBoard, int startIndex, int goalIndex) {
		source = aBoard;
		grid = new PathNode[20][24];
		mirrorGrid = new PathNode[20][24];
		initGrid(startIndex, goalIndex);
	}

	// Walks back from the goal node to the start node through the parent ids. A goal the search
	// never reached has no parent and gives an empty path.
	private Stack buildPath() {
		PathNode currentNode = goalNode;
		Stack pathToReturn = new Stack();
		// Each step calls getNeighbors, which can also give parents to unparented tiles around the
		// current node. The start node itself is never pushed, so the goal lies at the bottom and
		// the tile next to the start is on top.
		while (currentNode != startNode && currentNode.parentId != -1) {
			PathNode[] neighbors = getNeighbors(currentNode);
			for (int i = 0; i < neighbors.length; i++) {
				if (neighbors[i] != null) {
					if (neighbors[i].id == currentNode.parentId) {
						pathToReturn.push(currentNode);
						currentNode = neighbors[i];
						break;
					}
				}
			}
		}
		return pathToReturn;
	}

	// Reorders the stack so that the node with the lowest estimate is on top.
	private static void sortByCost(Stack allNodes) {
		PathNode[] nodes = new PathNode[allNodes.size()];
		int size = allNodes.size() - 1;
		for (int i = 0; i <= size; i++) {
			nodes[i] = (PathNode) allNodes.pop();
		}
		// Sorts by descending estimate: popped estimates 3, 5, 1 become 5, 3, 1. Equal estimates
		// keep no fixed order.
		for (int i = 0; i < nodes.length - 1; i++) {
			for (int j = i + 1; j < nodes.length; j++) {
				if (nodes[i].estimate < nodes[j].estimate) {
					PathNode temp = nodes[i];
					nodes[i] = nodes[j];
					nodes[j] = temp;
				}
			}
		}
		// Pushing the largest estimate first leaves the smallest, 1 in that example, on top for
		// the next pop.
		for (int k = 0; k < nodes.length; k++) {
			allNodes.push(nodes[k]);
		}
	}

	// Returns the eight neighbors (null outside the grid, or for a diagonal blocked on both sides)
	// and sets the parent of every neighbor that has none yet.
	private PathNode[] getNeighbors(PathNode aPathNode) {
		// Orthogonal neighbors are null on the first or last row or column, so a node in column 0
		// has no west neighbor.
		PathNode west = aPathNode.col == 0 ? null : grid[aPathNode.row][aPathNode.col - 1];
		PathNode east = aPathNode.col == grid[0].length - 1 ? null : grid[aPathNode.row][aPathNode.col + 1];
		PathNode north = aPathNode.row == 0 ? null : grid[aPathNode.row - 1][aPathNode.col];
		PathNode south = aPathNode.row == grid.length - 1 ? null : grid[aPathNode.row + 1][aPathNode.col];
		
		// A diagonal is dropped only when both orthogonal tiles beside it are NO_WAY. Off the grid
		// those tiles are null and the diagonal is null anyway.
		boolean diagonalBlocked = (north != null && west != null && (tiles[grid[aPathNode.row - 1][aPathNode.col].id].state == CellState.NO_WAY)
				&& (tiles[grid[aPathNode.row][aPathNode.col - 1].id].state == CellState.NO_WAY));
		// The check reads tile states, not walkable flags, so a border node whose tile is not
		// NO_WAY does not drop a diagonal.
		PathNode nw = diagonalBlocked ? null :
				(aPathNode.col == 0 || aPathNode.row == 0) ? null
						: grid[aPathNode.row - 1][aPathNode.col - 1];
		
		diagonalBlocked = (north != null && east != null && (tiles[grid[aPathNode.row - 1][aPathNode.col].id].state == CellState.NO_WAY)
				&& (tiles[grid[aPathNode.row][aPathNode.col + 1].id].state == CellState.NO_WAY));
		PathNode ne = diagonalBlocked ? null :
				(aPathNode.col == grid[0].length - 1 || aPathNode.row == 0) ? null
						: grid[aPathNode.row - 1][aPathNode.col + 1];
		
		diagonalBlocked = (east != null && south != null && (tiles[grid[aPathNode.row][aPathNode.col + 1].id].state == CellState.NO_WAY)
				&& (tiles[grid[aPathNode.row + 1][aPathNode.col].id].state == CellState.NO_WAY));
		PathNode se = diagonalBlocked ? null :
				(aPathNode.row == grid.length - 1 || aPathNode.col == grid[0].length - 1) ? null
						: grid[aPathNode.row + 1][aPathNode.col + 1];
		
		diagonalBlocked = (south != null && west != null && (tiles[grid[aPathNode.row + 1][aPathNode.col].id].state == CellState.NO_WAY)
				&& (tiles[grid[aPathNode.row][aPathNode.col - 1].id].state == CellState.NO_WAY));
		PathNode sw = diagonalBlocked ? null :
				(aPathNode.row == grid.length - 1 || aPathNode.col == 0) ? null
						: grid[aPathNode.row + 1][aPathNode.col - 1];

		PathNode[] nPathNodes = {west, east, north, south, nw, ne, sw, se};
		for (int i = 0; i < 8; i++) {
			// A tile keeps the first parent it gets, so the path follows discovery order, not
			// necessarily the shortest route.
			if ((nPathNodes[i] != null) && (nPathNodes[i].parentId == -1)) {
				nPathNodes[i].parentId = aPathNode.id;
			}
		}
		return nPathNodes;
	}

	private void mirrorGrid() {
		for (int j = 0; j < 20; j++) {
			for (int k = 0; k < 24; k++) {
				// Row j goes to row 19 - j, so row 0 lands in row 19; columns are unchanged.
				mirrorGrid[19 - j][k] = grid[j][k];
			}
		}
	}

	private void initGrid(int startIndex, int goalIndex) {
		tiles = source.getCells(); // All tiles
		
		for (int i = 0; i < 20; i++) {
			for (int j = 0; j < 24; j++) {
				grid[i][j] = new PathNode();
				grid[i][j].walkable = true;
				grid[i][j].row = i;
				grid[i][j].col = j;
			}
		}
		// Tiles are read row by row with 24 per row, so index 50 maps to row 2, column 2.
		for (int i = 0; i < tiles.length; i++) {
			if (tiles[i].state == CellState.NO_WAY) {
				grid[i / 24][i % 24].walkable = false;
			}
		}
		// The outer ring is unwalkable whatever its tile state, so a start on this ring is never
		// expanded.
		for (int i = 0; i < 20; i++) {
			grid[i][0].walkable = false;
			grid[i][23].walkable = false;
		}
		for (int j = 0; j < 24; j++) {
			grid[0][j].walkable = false;
			grid[19][j].walkable = false;
		}
		// init startNode and goalNode
		startNode = grid[startIndex / 24][startIndex % 24];
		startNode.mark = "&";
		goalNode = grid[goalIndex / 24][goalIndex % 24];
		goalNode.mark = "@";
		for (int k = 0; k < grid.length; k++) {
			for (int l = 0; l < grid[k].length; l++) {
				grid[k][l].id = k * grid[0].length + l;
				grid[k][l].parentId = -1;
			}
		}
	}

	public final int[] findPath(int startIndex, int goalIndex) {
		// Rebuilding every node means no parent or mark from an earlier search carries over.
		initGrid(startIndex, goalIndex);
		for (int j = 0; j < grid.length; j++) {
			for (int p = 0; p < grid[j].length; p++) {
				// With the goal at row 5, column 10, the node at row 2, column 14 gets 3 + 4 = 7.
				grid[j][p].estimate = (Math.abs(goalNode.row
						- grid[j][p].row) + Math.abs(goalNode.col - grid[j][p].col));
			}
		}
		Stack openSet = new Stack();
		openSet.push(startNode);
		Stack closedSet = new Stack();
		while (openSet.size() != 0) {
			PathNode currentNode = (PathNode) openSet.pop();
			if (currentNode == goalNode) {
				break;
			}
			// Unwalkable nodes can enter openSet but are dropped when popped, neither expanded nor
			// closed.
			if (currentNode.walkable) {
				PathNode[] neighbors = getNeighbors(currentNode);
				for (int i = 0; i < 8; i++) {
					if (neighbors[i] != null) {
						if ((openSet.search(neighbors[i]) == -1)
								&& (closedSet.search(neighbors[i]) == -1)) {
							openSet.push(neighbors[i]);
						} else if (openSet.search(neighbors[i]) != -1) {
							sortByCost(openSet);
						} else if (neighbors[i].estimate < ((PathNode) closedSet
								.peek()).estimate) {
							// Reached when the neighbor is already closed and its estimate is
							// below that of closedSet's current top. Sorting then brings the
							// closed node with the smallest estimate to the top, and that node,
							// which need not be the neighbor, goes back to openSet.
							sortByCost(closedSet);
							openSet.push(closedSet.pop());
						}
					}
				}
				closedSet.push(currentNode);
				sortByCost(openSet);
			}
		}
		Stack pathNodes = buildPath();
		
		int size = pathNodes.size();
		this.path = new int[size];
		// Pops run from the tile next to the start toward the goal while i counts down, so the
		// goal ends up at index 0.
		for (int i = size - 1; i >= 0; i--) {
			PathNode node = (PathNode) pathNodes.pop();
			node.mark = "%";
			grid[node.row][node.col] = node;
			this.path[i] = (node.row * 24 + node.col);
		}
		// Copies the grid, now holding the path marks, into the flipped view.
		mirrorGrid();
		return this.path;
	}
}
