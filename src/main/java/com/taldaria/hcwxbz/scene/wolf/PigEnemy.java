package com.taldaria.hcwxbz.scene.wolf;

import com.taldaria.game.core.GameEngine;
import com.taldaria.hcwxbz.data.GameEvent;
import com.taldaria.hcwxbz.data.ItemKind;
import com.taldaria.hcwxbz.data.level.LevelMode;
import com.taldaria.hcwxbz.events.Board;
import com.taldaria.hcwxbz.managers.GameWorld;

/**
 * The pig: throws a chick of the hen house into the air; the player taps it home in time.
 */
public class PigEnemy extends FarmEnemy {

	public PigEnemy(LevelMode mode, int[] roads, GameWorld world, Board board, GameEngine gameEngine, int[] spawnCells, int startCell, float delay, boolean king) {
		super(mode, roads, world, board, gameEngine, ItemKind.Pig, 0x190000, spawnCells, startCell, delay, king, GameEvent.KillPig);
	}
}
