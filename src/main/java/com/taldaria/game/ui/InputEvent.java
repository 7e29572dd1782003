package com.taldaria.game.ui;

import com.taldaria.game.scene.shape.Shape;

/**
 * A touchable node with an id. ButtonGroup marks it pressed while a finger is on it and reports
 * it on release; only a visible node can be hit.
 */
public abstract class InputEvent extends Shape {
	public boolean pressed;
	protected int index;
	private float padLeft;
	private float padTop;
	private float padRight;
	private float padBottom;

	public InputEvent(int index) {
		this.index = index;
	}

	public final int getIndex() {
		return index;
	}

	/**
	 * Widens the hit area past each edge: left and right in x, top and bottom below getTop(0) and
	 * above getTop(1).
	 */
	public final void setHitRect(float left, float top, float right, float bottom) {
		this.padLeft = left;
		this.padTop = top;
		this.padRight = right;
		this.padBottom = bottom;
	}

	/**
	 * x, y are in the coordinates this node is positioned in.
	 */
	public boolean contains(float x, float y) {
		return visible && x >= getLeft(0.0F) - padLeft && x <= getLeft(1.0F) + padRight
				&& y >= getTop(0.0F) - padTop && y <= getTop(1.0F) + padBottom;
	}
}
