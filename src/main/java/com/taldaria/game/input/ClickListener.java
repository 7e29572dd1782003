package com.taldaria.game.input;

/**
 * A slot told when it is tapped.
 */
public interface ClickListener extends Slot {

	public void onClick();
}
