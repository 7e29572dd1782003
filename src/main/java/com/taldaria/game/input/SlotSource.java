package com.taldaria.game.input;

/**
 * The items a TouchController shows.
 */
public interface SlotSource {

	public Slot getSlot(int index);

	public int getCount();
}
