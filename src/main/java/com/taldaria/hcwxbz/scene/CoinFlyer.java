/*
 * Flies a coin sprite in a straight line from its start point to a target at 30% of the screen
 * width and 92.5% of its height, offset by the sprite's own size, over 500 units of the host's
 * clock. update derives the position from elapsed time and, once the time is up, marks the flight
 * finished and tells the host through onCoinLanded. draw renders only while the flight is
 * unfinished, so the last computed position is never shown.
 */
package com.taldaria.hcwxbz.scene;

import com.taldaria.game.core.GameEngine;
import com.taldaria.game.scene.mesh.TextureMesh;
import com.taldaria.hcwxbz.events.Actor;
import com.taldaria.hcwxbz.managers.GameWorld;

import javax.microedition.khronos.opengles.GL10;

public final class CoinFlyer extends Actor {

	private TextureMesh sprite;
	private float startX;
	private float startY;
	private float deltaX;
	private float deltaY;
	private long startTime;
	private float duration;
	private GameWorld host;
	private boolean finished;
	private float offsetX;
	private float offsetY;
	private GameEngine resources;

	public CoinFlyer(final GameWorld host, final GameEngine resources, final float startX,
			final float startY) {

		this.duration = 500f;
		this.host = host;
		this.resources = resources;
		this.startX = startX;
		this.startY = startY;

		// Get the sprite
		this.sprite = resources.createSprite(2883609);
		this.finished = false;
		this.startTime = host.getTime();
		// The delta is the full travel from start to target, e.g. width 800, sprite width 40,
		// startX 100 gives 240 − 60 − 100 = 80.
		this.deltaX = 0.3f * resources.getWidth() - 1.5f * sprite.getWidth()
						- startX;
		this.deltaY = 0.925f * resources.getHeight() - 0.5f * sprite.getHeight()
						- startY;
	}

	@Override
	public final void update() {

		// Update
		if (!finished) {
			// The ratio grows linearly with elapsed clock time and is not clamped, so the final
			// offset may pass the target slightly, but draw skips it because finished is already
			// set.
			final float ratio = (float) ((host.getTime() - startTime) / duration);
			if (ratio >= 1f) {
				// Setting finished before notifying means onCoinLanded runs once per flight, since
				// later updates skip this whole block.
				finished = true;
				host.onCoinLanded();
			}
			offsetX = startX + deltaX * ratio;
			offsetY = startY + deltaY * ratio;
		}
	}

	@Override
	public final void draw(final GL10 gl) {

		// Draw
		if (!finished) {
			gl.glPushMatrix();
			gl.glTranslatef(offsetX, offsetY, 0f);
			sprite.draw(gl);
			gl.glPopMatrix();
		}
	}

	public final boolean isFinished() {
		return finished;
	}
}
