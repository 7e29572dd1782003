/*
 * Makes the bear a FarmEnemy by fixing its item kind, body frame id and kill event. Moving,
 * drawing and depth sorting all come from FarmEnemy and Creature.
 */
package com.taldaria.hcwxbz.scene.wolf;

import com.taldaria.game.core.GameEngine;
import com.taldaria.hcwxbz.data.GameEvent;
import com.taldaria.hcwxbz.data.ItemKind;
import com.taldaria.hcwxbz.data.level.LevelMode;
import com.taldaria.hcwxbz.events.Board;
import com.taldaria.hcwxbz.managers.GameWorld;

/**
 * The bear: kills one chick of the hen house it reaches.
 */
public class BearEnemy extends FarmEnemy {

	public BearEnemy(LevelMode mode, int[] roads, GameWorld world, Board board, GameEngine gameEngine, int[] spawnCells, int startCell, float delay, boolean king) {
		// The king flag and delay pass through unchanged.
		super(mode, roads, world, board, gameEngine, ItemKind.Bear, 0x180000, spawnCells, startCell, delay, king, GameEvent.KillBear);
	}
}
