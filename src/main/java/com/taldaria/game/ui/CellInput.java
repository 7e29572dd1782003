package com.taldaria.game.ui;

import javax.microedition.khronos.opengles.GL10;

/**
 * An invisible w x h tap area.
 */
public final class CellInput extends InputEvent {

	public CellInput(float w, float h, int index) {
		super(index);
		this.width = w;
		this.height = h;
	}

	protected final void drawContent(GL10 gl) {
	}
}
