package com.taldaria.hcwxbz.scene.wolf;

import com.taldaria.game.core.GameEngine;
import com.taldaria.game.scene.LayoutHelper;
import com.taldaria.game.scene.mesh.TextureMesh;
import com.taldaria.hcwxbz.data.GameEvent;
import com.taldaria.hcwxbz.data.ItemKind;
import com.taldaria.hcwxbz.data.level.LevelMode;
import com.taldaria.hcwxbz.events.Board;
import com.taldaria.hcwxbz.managers.GameWorld;

import javax.microedition.khronos.opengles.GL10;

/**
 * The shrew mouse: comes in at the first cell of its route, carries a chick off from the hen house
 * and leaves at the last cell. Killed on the way, it drops the chick, which goes home.
 */
public class ShrewMouseEnemy extends FarmEnemy {

	private TextureMesh chickMark;
	private boolean dropped;

	public ShrewMouseEnemy(LevelMode mode, int[] roads, GameWorld world, Board board, GameEngine gameEngine, int[] spawnCells, int startCell, float delay, boolean king) {
		super(mode, roads, world, board, gameEngine, ItemKind.ShrewMouse, 0x1E0000, spawnCells, startCell, delay, king, GameEvent.KillShrewMouse);
		chickMark = gameEngine.createSprite(131083);
		chickMark.setPivot(0.5F, 0.5F);
	}

	@Override
	public final void update() {
		super.update();
		if (dying && carryingChick && !dropped) {
			engine.dropFood(x, y, chickCell, chickSlot);
			dropped = true;
		}
		if (carryingChick) {
			LayoutHelper.attachTo(chickMark, 0.5F, -0.3F, anim, 0.5F, 1.0F);
		}
	}

	@Override
	public final void trigger(int cell) {
		int slot = engine.takeFood(ItemKind.ShrewMouse, cell);
		if (slot != -1) {
			carryingChick = true;
			chickCell = cell;
			chickSlot = slot;
		}
	}

	@Override
	public final void reset() {
		super.reset();
		dropped = false;
	}

	@Override
	protected final int exitCell() {
		return spawnCells[spawnCells.length - 1];
	}

	@Override
	protected final void drawContent(GL10 gl) {
		super.drawContent(gl);
		if (carryingChick && !dying && active) {
			chickMark.draw(gl);
		}
	}
}
