package com.taldaria.game.input;

/**
 * Sizes and motion settings of a TouchController.
 */
public final class ControllerConfig {
	public float viewWidth;
	public float viewHeight;
	public float itemWidth;
	public float itemHeight;
	public float gap;
	/** Settle on whole pages; otherwise coast after a fling. */
	public boolean clamped;
	/** Release speed (units per second) from which a swipe moves on to the next page. */
	public float overscroll;
	/** Share of the distance left (settling) or of the speed kept (coasting) after each frame. */
	public float decay;
	/** Most units moved per frame. */
	public float maxVelocity;
	/** Least units moved per frame while settling; coasting stops below it. */
	public float minVelocity;
}
