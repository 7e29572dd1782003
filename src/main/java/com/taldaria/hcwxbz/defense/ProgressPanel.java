/*
 * Displays the world's key count beside two icons within a fixed 130 by 40 area; refresh copies
 * the count from the world each frame and reset zeroes it at level start.
 */
package com.taldaria.hcwxbz.defense;

import android.graphics.Color;

import com.taldaria.game.core.GameEngine;
import com.taldaria.game.render.quad.NumberMesh;
import com.taldaria.game.scene.LayoutHelper;
import com.taldaria.game.scene.mesh.Quad;
import com.taldaria.game.scene.mesh.TextureMesh;
import com.taldaria.game.scene.shape.Shape;
import com.taldaria.hcwxbz.managers.GameWorld;

import javax.microedition.khronos.opengles.GL10;

/**
 * Key counter shown in every mode except the three life modes and DefenseEndLess.
 */
public final class ProgressPanel extends Shape {
	private TextureMesh frame;
	private TextureMesh indicator;
	private NumberMesh keyDigits;
	private Quad redQuad;
	private int count;
	private GameWorld world;

	public ProgressPanel(GameWorld world,
			GameEngine engine) {
		this.world = world;
		// The icons and digits are attached by fractions of this fixed size, so changing it moves
		// all of them.
		width = 130f;
		height = 40f;
		frame = engine.createSprite(2883607);
		frame.applyPivot(0.5f, 0.5f);
		LayoutHelper.attachTo(frame, 0.5f, 0.5f, this, 0.2f, 0.5f);
		keyDigits = new NumberMesh(engine
				.getRegion(2883588),
				-frame.getWidth() * 0.1f, 10);
		keyDigits.setPivot(0, 0.5f);
		keyDigits.setValue(0);
		LayoutHelper
				.attachTo(keyDigits, 0, 0.5f, this, 0.5f, 0.5f);
		indicator = engine.createSprite(2883589);
		indicator.applyPivot(0, 0.5f);
		LayoutHelper.attachTo(indicator, 0, 0.5f, this,
				0.35f, 0.5f);
		redQuad = new Quad(width, height, Color.RED);
		redQuad.setSize(width, height);
	}

	/**
	 * Reads the total from the world rather than tracking changes, so any change shows on the next
	 * refresh.
	 */
	public final void refresh() {
		count = world.getKeys();
		keyDigits.setValue(count);
	}

	public final void reset() {
		count = 0;
		keyDigits.setValue(count);
	}

	@Override
	protected final void drawContent(GL10 gl10) {
		frame.draw(gl10);
		indicator.draw(gl10);
		keyDigits.draw(gl10);
	}
}
