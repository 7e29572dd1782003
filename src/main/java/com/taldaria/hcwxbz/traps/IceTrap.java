/*
 * Handles an ice item dragged by touch. While pressed, the sprite follows the finger and
 * drawContent draws a cursor scaled to 1.25. On release the item turns active, stores the release
 * time, calls gameRef.detonate at that point, records the use and plays a sound. update then picks
 * the effect frame from the time since release, and drawContent shows that effect until the last
 * frame has passed. useStartTime, set in onTouch, is the clock that update relies on.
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

public final class IceTrap extends MovableSprite {
	public IceTrap(GameEngine engine, Board stage, GameWorld state) {
		super(engine, state, stage, WeaponType.ICE, 5, ItemKind.Ice);
		init(engine, state);
	}
	
	public IceTrap(GameEngine engine, Board stage, GameWorld state, float x, float y, boolean active, int cell) {
		super(engine, state, stage, WeaponType.ICE, x, y, 5, active, cell, ItemKind.Ice);
		init(engine, state);
		// fadeStart is set after init, and only by this constructor, which takes an explicit
		// position and active flag.
		fadeStart = state.getTime();
	}
	
	public IceTrap(GameEngine engine, Board stage, GameWorld state, int cell) {
		super(engine, state, stage, WeaponType.ICE, cell, 5, ItemKind.Ice);
		init(engine, state);
	}
	
	private void init(GameEngine engine, GameWorld state) {
		mainSprite = new AnimatedSprite(state, engine, 2621448, 6, 0.5f, 0.5f, 150);
		effectSprite = new AnimatedSprite(state, engine, 2621440, 8, 0.5f, 0.25f, 100);
		cursorSprite = engine.createSprite(2621454);
		cursorSprite.setUniformScale(1.25f);
		progressSprite = null;
		// Gather base information
		startX = x;
		startY = y;
		animationDone = false;
		moveSpeed = gameRef.getToolReturnTime(WeaponType.ICE);
		GameWorld world = gameRef;
		WeaponType type = WeaponType.ICE;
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
				// When the index passes the last frame, animationDone is set and this tick returns
				// before moveTowardTarget; after that the effect is no longer drawn.
				if (frame >= effectSprite.getFrameCount()) {
					animationDone = true;
					return;
				}
				// Update animation state
				effectSprite.setFrame(frame);
			}
			// Movement runs on every visible tick, both before activation and after the effect
			// ends.
			super.moveTowardTarget();
		}
	}
	
	@Override
	public final boolean onTouch(float x, float y, MotionEvent e) {
		// Touches are ignored once the item is active, arrived or spawned; visibility is not
		// checked here.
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
				// Center sprite under cursor
				this.x = x;
				this.y = y;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (pressed) {
				// Initiate attack
				active = true;
				useStartTime = gameRef.getTime();
				// The cursor is re-offset by half the effect size at release; drawContent resets
				// it to half its own size whenever pressed is true.
				cursorSprite.setOffset(-effectSprite.getWidth() / 2.0f, -effectSprite.getHeight() / 2.0f);
				// Begin attack
				gameRef.detonate(WeaponType.ICE, x, y, false);
				// Record data
				gameRef.recordEvent(GameEvent.UsedIce);
				gameRef.notifyChanged();
				((BEBEFarmActivity) engineRef.getContext()).playSound(com.njaarn.vgmcyc.R.raw.ice);
			}
			pressed = false;
			return false;
		}
		// ACTION_UP clears pressed and returns false; other actions return pressed as it stands.
		return pressed;
	}
	
	@Override
	protected final void drawContent(GL10 gl) {
		// Nothing is drawn, not even the superclass content, while the item is invisible or
		// arrived.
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
			// Draw effect animation
			if (!animationDone)
				effectSprite.draw(gl);
		}
		super.drawContent(gl);
	}
	
	@Override
	public final boolean canDrag() {
		// Drag is reported only once the item has been activated.
		return active;
	}
	
	private long useStartTime;
	private AnimatedSprite effectSprite;
	private TextureMesh cursorSprite;
	private boolean animationDone;
}
