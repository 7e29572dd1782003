/*
 * Draws a row of six dim dots spaced one and a half dot widths apart, plus a lit sprite that
 * setPage moves onto the current slot. drawContent skips the dim dot under it and draws the lit
 * one last.
 */
package com.taldaria.hcwxbz.scene;

import com.taldaria.game.core.GameEngine;
import com.taldaria.game.scene.mesh.TextureMesh;
import com.taldaria.game.scene.shape.Shape;

import javax.microedition.khronos.opengles.GL10;

/**
 * Page dots under the achievements: one dot per page of four cells, the current one lit.
 */
public final class SceneNode extends Shape {
	private TextureMesh[] dots = new TextureMesh[6];
	private TextureMesh current;
	private int page;

	public SceneNode(GameEngine engine) {
		for (int i = 0; i < this.dots.length; i++) {
			this.dots[i] = engine.createSprite(65542);
			this.dots[i].alignTo(0.0f, 0.0f, i * this.dots[i].getWidth() * 1.5f, 0.0f);
			this.dots[i].alpha = 0.4f;
		}
		this.current = engine.createSprite(65543);
		this.width = this.dots.length * this.dots[0].getWidth() * 1.5f;
		this.height = this.dots[0].getHeight();
		setPage(0);
	}

	/** Page 0 to 5. */
	public final void setPage(int page) {
		this.page = page;
		// The page is not clamped. A page outside 0 to 5 puts the lit sprite past the row, and all
		// six dim dots still draw. With 20-unit dots, page 2 sits at x = 60.
		this.current.alignTo(0.0f, 0.0f, this.page * this.dots[0].getWidth() * 1.5f, 0.0f);
	}

	@Override
	protected final void drawContent(GL10 gl) {
		for (int i = 0; i < this.dots.length; i++) {
			if (i != this.page) {
				this.dots[i].draw(gl);
			}
		}
		this.current.draw(gl);
	}
}
