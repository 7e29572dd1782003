/*
 * Shows the remaining lives, which are five minus those the world has used, beside a heart that
 * swells and shrinks when the count rises. update runs each frame in the life modes and compares
 * the count with the last one seen; when the count drops, it calls DefenseScene.startFinish. reset
 * must run at level start so that the first update sees no change.
 */
package com.taldaria.hcwxbz.defense;

import com.taldaria.game.core.GameEngine;
import com.taldaria.game.render.quad.NumberMesh;
import com.taldaria.game.scene.LayoutHelper;
import com.taldaria.game.scene.mesh.TextureMesh;
import com.taldaria.game.scene.shape.Shape;
import com.taldaria.hcwxbz.managers.GameWorld;

import javax.microedition.khronos.opengles.GL10;

public final class LifePanel extends Shape {
	private TextureMesh heart;
	private TextureMesh spare;
	private TextureMesh sign;
	private NumberMesh lifeDigits;
	private GameWorld world;
	private int currentLife;
	/**
	 * Count seen at the previous update; a rise starts the heart pulse and a drop starts the
	 * overlay.
	 */
	private int lastLife;
	private long lastTime;
	private float velocity;
	/**
	 * Grows every frame, so the heart's growth and its shrinking both speed up.
	 */
	private float rate;
	private float heartScale;
	private boolean reversing;
	private boolean pulsing;
	private DefenseScene scene;

	public LifePanel(GameWorld gameWorld, GameEngine engine,
			DefenseScene defenseScene) {
		world = gameWorld;
		scene = defenseScene;
		width = 130f;
		height = 40f;
		heart = engine.createSprite(2883609);
		heart.applyPivot(0.5f, 0.5f);
		LayoutHelper.attachTo(heart, 0.5f, 0.5f, this, 0.2f, 0.5f);
		spare = engine.createSprite(2883609);
		spare.applyPivot(0.5f, 0.5f);
		lifeDigits = new NumberMesh(engine
				.getRegion(2883588), -heart.getWidth() * 0.1f,
				10);
		lifeDigits.setPivot(0, 0.5f);
		lifeDigits.setValue(0);
		LayoutHelper
				.attachTo(lifeDigits, 0, 0.5f, this, 0.5f, 0.5f);
		sign = engine.createSprite(2883589);
		sign.applyPivot(0, 0.5f);
		LayoutHelper.attachTo(sign, 0, 0.5f, this, 0.35f, 0.5f);
	}

	public final void update() {
		currentLife = 5 - world.getLivesUsed();
		lifeDigits.setValue(currentLife);
		if (currentLife > lastLife) {
			pulsing = true;
			lastLife = currentLife;
			lastTime = world.getTime();
			heartScale = 1;
			velocity = 0;
			rate = 0;
			reversing = false;
		} else if (currentLife < lastLife) {
			scene.startFinish();
			lastLife = currentLife;
		}
		if (pulsing) {
			// The rate grows by 0.0001 per ms each frame, and the scale moves by rate × elapsed
			// time. From rest, a 16 ms frame adds 0.0016 to the rate and 0.0256 to the scale. The
			// scale is capped at 2, where it reverses, and the pulse ends when it falls below 1,
			// which restores the scale to 1.
			rate += 0.0001f * (world.getTime() - lastTime);
			if (reversing) {
				velocity = -rate;
			} else {
				velocity = rate;
			}
			heartScale += velocity * (world.getTime() - lastTime);
			lastTime = world.getTime();
			if (heartScale >= 2) {
				reversing = true;
				heartScale = 2;
			} else if (heartScale < 1) {
				heartScale = 1;
				pulsing = false;
			}
			heart.setUniformScale(heartScale);
		}
	}

	public final void reset() {
		currentLife = 5 - world.getLivesUsed();
		lastLife = currentLife;
		lifeDigits.setValue(currentLife);
	}

	public final int getLife() {
		return currentLife;
	}

	/**
	 * Makes the current count the baseline, so update reacts only to later changes.
	 */
	public final void syncLife() {
		lastLife = currentLife;
	}

	@Override
	protected final void drawContent(GL10 gl10) {
		heart.draw(gl10);
		sign.draw(gl10);
		lifeDigits.draw(gl10);
	}
}
