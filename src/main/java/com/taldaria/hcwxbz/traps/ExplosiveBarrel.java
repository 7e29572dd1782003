/*
 * Handles an explosive barrel item that follows the touch while pressed. On release it turns
 * active, calls gameRef.detonate at the release point, records the use and plays a sound. It
 * overrides neither update nor drawContent, so all animation and drawing come from MovableSprite,
 * using the single mainSprite set in init.
 */
package com.taldaria.hcwxbz.traps;

import android.view.MotionEvent;

import com.taldaria.game.core.GameEngine;
import com.taldaria.farm.BEBEFarmActivity;
import com.taldaria.hcwxbz.data.GameEvent;
import com.taldaria.hcwxbz.data.ItemKind;
import com.taldaria.hcwxbz.data.WeaponType;
import com.taldaria.hcwxbz.events.AnimatedSprite;
import com.taldaria.hcwxbz.events.Board;
import com.taldaria.hcwxbz.managers.GameWorld;
import com.taldaria.hcwxbz.scene.MovableSprite;

public final class ExplosiveBarrel extends MovableSprite {
	public ExplosiveBarrel(GameEngine engine, Board stage, GameWorld state) {
		super(engine, state, stage, WeaponType.ZhaYaoTong, 2, ItemKind.Zhayaotong);
		init(engine, state);
	}
	
	public ExplosiveBarrel(GameEngine engine, Board stage, GameWorld state, float x, float y, boolean active, int cell) {
		super(engine, state, stage, WeaponType.ZhaYaoTong, x, y, 2, active, cell, ItemKind.Zhayaotong);
		// Only this constructor starts the fade clock; here it is set before init, which does not
		// touch fadeStart.
		fadeStart = state.getTime();
		init(engine, state);
	}
	
	public ExplosiveBarrel(GameEngine engine, Board stage, GameWorld state, int cell) {
		super(engine, state, stage, WeaponType.ZhaYaoTong, cell, 2, ItemKind.Zhayaotong);
		init(engine, state);
	}
	
	private void init(GameEngine engine, GameWorld state) {
		mainSprite = new AnimatedSprite(state, engine, 2752512, 6, 0.5f, 0.5f, 150);
		// progressSprite stays null, and onTouch here never reads it.
		progressSprite = null;
		// Gather base information
		startX = x;
		startY = y;
		moveSpeed = gameRef.getToolReturnTime(WeaponType.ZhaYaoTong);
		GameWorld world = gameRef;
		WeaponType type = WeaponType.ZhaYaoTong;
		targetDelta = world.getDelta();
		// Enable fading
		fading = true;
		cellRow = 1;
	}
	
	@Override
	public final boolean onTouch(float x, float y, MotionEvent e) {
		// Invisible, active, arrived or spawned barrels reject touches, so onTouch can detonate a
		// barrel at most once.
		if (!visible || active || arrived || spawned) return false;
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (pressed) {
				// Move to current position
				this.x = x;
				this.y = y;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (pressed) {
				// Center sprite under cursor
				this.x = x;
				this.y = y;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (pressed) {
				// Initiate attack
				active = true;
				// Begin attack
				gameRef.detonate(WeaponType.ZhaYaoTong, x, y, false);
				// Record data
				gameRef.recordEvent(GameEvent.UsedZhayaotong);
				gameRef.notifyChanged();
				((BEBEFarmActivity) engineRef.getContext()).playSound(com.njaarn.vgmcyc.R.raw.unclear);
			}
			pressed = false;
			return false;
		}
		// ACTION_UP clears pressed and returns false; other actions return the current pressed
		// flag.
		return pressed;
	}
	
	@Override
	public final boolean canDrag() {
		// Drag is reported only after activation.
		return active;
	}
}
