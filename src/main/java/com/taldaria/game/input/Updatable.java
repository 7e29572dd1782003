package com.taldaria.game.input;

/**
 * A slot told each frame it is drawn.
 */
public interface Updatable extends Slot {

	public void onUpdate();
}
