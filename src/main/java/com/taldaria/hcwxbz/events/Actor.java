package com.taldaria.hcwxbz.events;

import com.taldaria.game.scene.shape.Shape;
import com.taldaria.hcwxbz.data.ActorInfo;
import com.taldaria.hcwxbz.data.ItemKind;

import javax.microedition.khronos.opengles.GL10;

/**
 * Base of every board object. Subclasses draw in local coordinates through drawContent, or
 * override draw and place themselves. Cells are 50x40 on a 24-column board shifted 4 cells left
 * and down: cell 53 is column 5, row 2, at x 50, y -80.
 */
public abstract class Actor extends Shape {

	/** What this object is, for tasks and the world's figures. */
	public ItemKind itemKind;
	/** Hit descriptor the world's hit tests read. */
	public ActorInfo info;
	/** Draw layer: higher layers are drawn first, under the others. */
	public int layer;
	/** Board cell the object stands on. */
	public int cellIndex;
	public int state;

	/** One step of the object's behaviour, once per frame. */
	public void update() {
	}

	@Override
	protected void drawContent(GL10 gl) {
	}

	/** False once the object takes no more part in the round. */
	public boolean isActive() {
		return true;
	}

	public ActorInfo getHitBox() {
		return this.info;
	}

	public boolean isRemovable() {
		return true;
	}

	public boolean isSelectable() {
		return true;
	}

	/** Y the painter's order sorts by: lower on the screen is drawn later, in front. */
	public float getSortY() {
		return this.y;
	}

	public static float cellX(int cell) {
		return 50.0F * (cell % 24 - 4);
	}

	public static float cellY(int cell) {
		return 40.0F * (cell / 24 - 4);
	}
}
