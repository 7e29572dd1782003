package com.taldaria.game.input;

import com.taldaria.game.graphics.Bounds;
import com.taldaria.game.scene.mesh.ClippedMesh;
import com.taldaria.game.scene.mesh.TextureMesh;
import com.taldaria.game.scene.shape.Shape;

import javax.microedition.khronos.opengles.GL10;

/**
 * A bar: the frame image with the fill image over it, cut to a share of the full fill width.
 */
public final class GaugeBar extends Shape {
	private TextureMesh frame;
	private ClippedMesh fill;
	private float full;
	private float fillHeight;

	public GaugeBar(Bounds frame, Bounds fill, float full) {
		this.frame = new TextureMesh(frame);
		this.fill = new ClippedMesh(fill);
		this.full = full;
		this.fillHeight = fill.height;
		this.width = frame.width;
		this.height = frame.height;
	}

	/** ratio 0..1 of the full width. */
	public final void setFillRatio(float ratio) {
		fill.setSize(ratio * full, fillHeight);
	}

	protected final void drawContent(GL10 gl) {
		frame.draw(gl);
		fill.draw(gl);
	}
}
