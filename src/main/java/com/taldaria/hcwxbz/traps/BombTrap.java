/*
 * Represents a bomb item the player drags and drops. While pressed, the sprite follows the touch
 * point. Releasing it makes it active, fires gameRef.detonate at the release point, records the
 * use and plays a sound. After that, update steps the explosion animation from the time stored at
 * release. drawContent shows the drag cursor only while pressed and the explosion only until that
 * animation finishes. The pressed, active, useStartTime and animationDone fields tie these methods
 * together, so the release in onTouch must set a start time before update can measure frames from
 * it.
 */
package com.taldaria.hcwxbz.traps;

import android.view.MotionEvent;

import com.taldaria.game.core.GameEngine;
import com.taldaria.game.scene.mesh.TextureMesh;
import com.taldaria.farm.BEBEFarmActivity;
import com.taldaria.hcwxbz.data.GameEvent;
import com.taldaria.hcwxbz.data.ItemKind;
import com.taldaria.hcwxbz.data.WeaponType;
import com.taldaria.hcwxbz.events.AnimatedSprite;
import com.taldaria.hcwxbz.events.Board;
import com.taldaria.hcwxbz.managers.GameWorld;
import com.taldaria.hcwxbz.scene.MovableSprite;

import javax.microedition.khronos.opengles.GL10;

public final class BombTrap extends MovableSprite {
	public BombTrap(GameEngine engine, Board stage, GameWorld state) {
		super(engine, state, stage, WeaponType.Bomb, 1, ItemKind.Bomb);
		init(engine, state);
	}
	
	public BombTrap(GameEngine engine, Board stage, GameWorld state, float x, float y, boolean active, int cell) {
		super(engine, state, stage, WeaponType.Bomb, x, y, 1, active, cell, ItemKind.Bomb);
		init(engine, state);
		// Only this constructor, which takes an explicit position and active flag, starts the fade
		// clock, and it does so after init has run.
		fadeStart = state.getTime();
	}
	
	public BombTrap(GameEngine engine, Board stage, GameWorld state, int cell) {
		super(engine, state, stage, WeaponType.Bomb, cell, 1, ItemKind.Bomb);
		init(engine, state);
	}
	
	private void init(GameEngine engine, GameWorld state) {
		mainSprite = new AnimatedSprite(state, engine, 2490369, 6, 0.5f, 0.5f, 150);
		explosionSprite = new AnimatedSprite(state, engine, 131076, 6, 0.5f, 0.5f, 100);
		cursorSprite = engine.createSprite(2490368);
		cursorSprite.setUniformScale(1.0f);
		progressSprite = null;
		// Gather base information
		startX = x;
		startY = y;
		animationDone = false;
		moveSpeed = gameRef.getToolReturnTime(WeaponType.Bomb);
		GameWorld world = gameRef;
		WeaponType type = WeaponType.Bomb;
		targetDelta = world.getDelta();
		// Enable fading
		fading = true;
		cellRow = 1;
	}
	
	@Override
	public final void update() {
		if (visible) {
			if (active && !animationDone) {
				// Check animation progress
				int frame = (int)((gameRef.getTime() - useStartTime) / 100);
				// Once the frame index reaches the frame count, the animation is marked done and
				// this tick returns without calling moveTowardTarget; drawContent then stops
				// drawing the explosion.
				if (frame >= explosionSprite.getFrameCount()) {
					animationDone = true;
					return;
				}
				// Update animation state
				explosionSprite.setFrame(frame);
			}
			super.moveTowardTarget();
		}
	}
	
	@Override
	public final boolean onTouch(float x, float y, MotionEvent e) {
		// A bomb that is already active, arrived or spawned ignores all touches, so onTouch can
		// fire it at most once.
		if (active || arrived || spawned) return false;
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
				// Center sprite on cursor
				this.x = x;
				this.y = y;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (pressed) {
				// Initiate attack
				active = true;
				useStartTime = gameRef.getTime();
				// This offset centres the cursor on the explosion size; drawContent replaces it
				// with the cursor's own half size whenever pressed is true.
				cursorSprite.setOffset(-explosionSprite.getWidth() / 2.0f, -explosionSprite.getHeight() / 2.0f);
				// Begin attack
				gameRef.detonate(WeaponType.Bomb, x, y, false);
				// Record data
				gameRef.recordEvent(GameEvent.UsedBomb);
				gameRef.notifyChanged();
				((BEBEFarmActivity) engineRef.getContext()).playSound(com.njaarn.vgmcyc.R.raw.bomb);
			}
			pressed = false;
			return false;
		}
		// DOWN and MOVE report whether the bomb is pressed. UP always clears pressed and returns
		// false. Any other action returns pressed unchanged.
		return pressed;
	}
	
	@Override
	protected final void drawContent(GL10 gl) {
		if (!visible || arrived) return;
		if (pressed) {
			// Draw drag cursor
			cursorSprite.setOffset(
				-cursorSprite.getWidth() / 2.0f,
				-cursorSprite.getHeight() / 2.0f
			);
			cursorSprite.draw(gl);
		}
		if (active) {
			// Draw explosion animation
			if (!animationDone)
				explosionSprite.draw(gl);
		}
		// The superclass content is drawn after the cursor and explosion.
		super.drawContent(gl);
	}
	
	@Override
	public final boolean canDrag() {
		// Drag is reported only once the bomb has been activated.
		return active;
	}
	
	private long useStartTime;
	private AnimatedSprite explosionSprite;
	private TextureMesh cursorSprite;
	private boolean animationDone;
}
