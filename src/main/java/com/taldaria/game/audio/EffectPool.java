package com.taldaria.game.audio;

import com.taldaria.game.collections.RingBuffer;

/**
 * Ring of sound slots, with capacity set by the slot array passed in.
 */
public final class EffectPool extends RingBuffer {

	/** Creates new effect pool
	 * 
	 * @param slots
	 */
	public EffectPool(SoundSlot[] slots) {
		super(slots);
	}

}
