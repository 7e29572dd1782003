/*
 * Animates a short-lived particle that drifts out from a randomly jittered origin along a random
 * angle, slowing down, fading and spinning until its lifetime of 500–599 clock units runs out.
 * respawn sets every random parameter and resets the clock marks, so one instance can be reused
 * after it is done. update integrates travelled distance from the clock time since the previous
 * update, and draw translates to the resulting x and y while the particle is alive.
 */
package com.taldaria.hcwxbz.scene;

import android.util.FloatMath;

import com.taldaria.game.core.GameEngine;
import com.taldaria.game.scene.mesh.TextureMesh;
import com.taldaria.hcwxbz.events.Actor;
import com.taldaria.hcwxbz.managers.GameWorld;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class WanderingSprite extends Actor {

	protected float originX;
	protected float originY;
	protected TextureMesh sprite;
	protected boolean done;

	protected Random random;
	protected float speed;
	protected float distance;
	protected float angle;
	protected float lifetime;
	protected long spawnTime;
	protected float currentSpeed;
	protected long lastTime;
	protected GameWorld host;
	protected GameEngine resources;

	public WanderingSprite(final GameWorld host, final GameEngine resources,
			final int[] sprites, final Random random, final float originX,
			final float originY) {
		this.random = random;
		this.resources = resources;
		this.host = host;

		// Create the sprite
		respawn(sprites, originX, originY);
	}

	@Override
	public final void update() {
		if (!done) {
			// Measure life time
			float life = host.getTime() - spawnTime;
			// Once the lifetime is reached the sprite is made transparent and done stops both
			// update and draw until respawn is called.
			if (life >= lifetime) {
				// Kill sprite
				sprite.alpha = 0f;
				done = true;
			} else {
				// Speed falls linearly to zero over the lifetime, e.g. speed 0.3, lifetime 500,
				// life 250 gives 0.15.
				currentSpeed = speed * (1f - life / lifetime);
				// Distance accumulates per frame using the time since lastTime, so lastTime must
				// be refreshed at the end of this branch or the next step would count the same
				// interval twice.
				distance += currentSpeed * (host.getTime() - lastTime);
				x = originX + distance * FloatMath.cos(angle);
				y = originY + distance * FloatMath.sin(angle);
				sprite.alpha = 1f - life / lifetime;
				// The sprite spins 0.1 degrees of its rotation value per clock unit, on top of the
				// random starting angle.
				sprite.rotation += .1f * (host.getTime() - lastTime);
				lastTime = host.getTime();
			}
		}
	}

	@Override
	public final void draw(final GL10 gl) {
		if (!done) {
			gl.glPushMatrix();
			gl.glTranslatef(x, y, 0f);
			sprite.draw(gl);
			gl.glPopMatrix();
		}
	}

	public final void respawn(final int[] sprites, final float originX,
			final float originY) {

		// Reset values
		sprite = resources.createSprite(sprites[random
				.nextInt(sprites.length)]);
		// The starting rotation is a multiple of 10 from 0 to 350.
		sprite.rotation = random.nextInt(36) * 10;
		alpha = 1f;
		angle = (float) Math.toRadians(random.nextInt(360));
		// The origin is shifted by 0 to 29 units in a direction built from the same random angle.
		int radius = random.nextInt(30);
		float rotation = angle;
		this.originX = originX + FloatMath.sin(rotation) * radius;
		this.originY = originY + FloatMath.cos(rotation) * radius;
		// The lifetime is a random value from 500 to 599 clock units, and it is the divisor for
		// both the speed decay and the fade.
		this.lifetime = 500 + random.nextInt(100);
		this.spawnTime = host.getTime();
		this.lastTime = host.getTime();
		// Initial speed ranges from 0.2 to 0.38 per clock unit (0.02 × 10 to 0.02 × 19).
		this.speed = 0.02f * (10 + random.nextInt(10));
		this.distance = 0f;
		this.done = false;
	}

	public final boolean isDone() {
		return done;
	}
}
