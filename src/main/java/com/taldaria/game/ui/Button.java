package com.taldaria.game.ui;

import com.taldaria.game.scene.mesh.TextureMesh;

import javax.microedition.khronos.opengles.GL10;

/**
 * Shows the pressed mesh while pressed, else the normal one; sized like the normal mesh.
 */
public final class Button extends InputEvent {
	private TextureMesh normal;
	private TextureMesh down;

	public Button(TextureMesh normal, TextureMesh pressed, int id) {
		super(id);
		this.normal = normal;
		this.down = pressed;
		this.width = normal.getWidth();
		this.height = normal.getHeight();
	}

	protected final void drawContent(GL10 gl) {
		(pressed ? down : normal).draw(gl);
	}
}
