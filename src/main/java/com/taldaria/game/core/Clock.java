package com.taldaria.game.core;

/**
 * Sums the deltas given to advance; units are whatever the caller passes.
 */
public class Clock {
	protected long elapsed;

	/** Retrieves current clock
	 * 
	 * @return scene clock
	 */
	public final long getElapsed() { return elapsed; }
	
	public void advance(long dt) {
		elapsed += dt;
	}
	
}
