/*
 * Places a land mine on a board cell by drag and drop. Moves snap the sprite to a 50 by 40 grid.
 * Release either claims the cell as LAND_MINE when it is NORMAL, or starts the superclass movement
 * from the drop point when it is not. The claim sets waiting, after which onTouch rejects touches
 * and canDrag returns true. The board's cell array is the same one ClampTrap checks and writes, so
 * each item sees cells the other has claimed.
 */
package com.taldaria.hcwxbz.traps;

import android.view.MotionEvent;

import com.taldaria.game.core.GameEngine;
import com.taldaria.hcwxbz.data.CellState;
import com.taldaria.hcwxbz.data.GameEvent;
import com.taldaria.hcwxbz.data.ItemKind;
import com.taldaria.hcwxbz.data.WeaponType;
import com.taldaria.hcwxbz.events.AnimatedSprite;
import com.taldaria.hcwxbz.events.Board;
import com.taldaria.hcwxbz.managers.GameWorld;
import com.taldaria.hcwxbz.scene.MovableSprite;

public final class LandMineTrap extends MovableSprite {
	public LandMineTrap(GameEngine engine, Board stage, GameWorld state) {
		super(engine, state, stage, WeaponType.LandMine, 3, ItemKind.Landmine);
		init(engine, state);
	}
	
	public LandMineTrap(GameEngine engine, Board stage, GameWorld state, float x, float y, boolean active, int cell) {
		super(engine, state, stage, WeaponType.LandMine, x, y, 3, active, cell, ItemKind.Landmine);
		// fadeStart is set before init here, and init leaves it alone.
		fadeStart = state.getTime();
		init(engine, state);
	}
	
	public LandMineTrap(GameEngine engine, Board stage, GameWorld state, int cell) {
		super(engine, state, stage, WeaponType.LandMine, cell, 3, ItemKind.Landmine);
		init(engine, state);
	}
	
	private void init(GameEngine engine, GameWorld state) {
		mainSprite = new AnimatedSprite(state, engine, 2555904, 6, 0.5f, 0.5f, 100);
		// onTouch reads this progress sprite's size on every press, move and release, so it must
		// not be null.
		progressSprite = new AnimatedSprite(state, engine, 2555910, 4, 0.5f, 0.5f, 50);
		// Gather base information
		startX = x;
		startY = y;
		moveSpeed = gameRef.getToolReturnTime(WeaponType.LandMine);
		GameWorld world = gameRef;
		WeaponType type = WeaponType.LandMine;
		targetDelta = world.getDelta();
		// Enable fading
		fading = true;
		cellRow = 1;
	}
	
	@Override
	public final boolean onTouch(float x, float y, MotionEvent e) {
		if (!visible || waiting || arrived || spawned) return false;
		// A touch at (260, 130) maps to col 5, row 3.
		int row = (int)(y / 40.0f);
		int col = (int)(x / 50.0f);
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (pressed) {
				// Move to current position
				x += progressSprite.getWidth() * 0.5f;
				y += progressSprite.getHeight() * 0.5f;
				this.x = x;
				this.y = y;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (pressed) {
				// Center sprite on cell
				x = col * 50.0f + progressSprite.getWidth() * 0.5f;
				y = row * 40.0f + progressSprite.getHeight() * 0.5f;
				this.x = x;
				this.y = y;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (pressed) {
				// Index of the touched cell on the 24-wide board grid, offset by 4
				int cellIndex = (col + 4) + (row + 4) * 24;
				if (stageRef.getCells()[cellIndex].state != CellState.NORMAL) {
					// Do not place on non-normal cells
					moving = true;
					// Movement starts from the touch point plus half the progress sprite size, the
					// same shift used on ACTION_DOWN.
					moveFromX = x + progressSprite.getWidth() * 0.5f;
					moveFromY = y + progressSprite.getHeight() * 0.5f;
					moveStart = gameRef.getTime();
				} else {
					// Set position
					waiting = true;
					pressStart = gameRef.getTime();
					x = col * 50.0f + progressSprite.getWidth() * 0.5f;
					y = row * 40.0f + progressSprite.getHeight() * 0.5f;
					this.x = x;
					this.y = y;
					// Capture cell
					cellIndexField = cellIndex;
					// The LAND_MINE state makes this cell fail the NORMAL check for any later mine
					// or clamp.
					stageRef.getCells()[cellIndex].state = CellState.LAND_MINE;
					// Record data
					gameRef.recordEvent(GameEvent.UsedLandmine);
					gameRef.notifyChanged();
				}
			}
			// The scale reset and board refresh happen on every release, claimed or not.
			mainSprite.setUniformScale(1.0f);
			stageRef.refresh();
			pressed = false;
			return false;
		}
		return pressed;
	}
	
	@Override
	public final boolean canDrag() {
		// Drag is reported only after a cell has been claimed.
		return waiting;
	}
}
