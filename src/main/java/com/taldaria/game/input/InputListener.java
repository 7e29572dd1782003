package com.taldaria.game.input;

import com.taldaria.game.ui.InputEvent;

/**
 * Receives input events; each one is passed to onInput.
 */
public interface InputListener {

	/**
	 * <p><code>onInput(InputEvent)</code> is called when an input event occurs.
	 * @param event The parameter gives more information about the event.
	 */
	public void onInput(InputEvent event);
}
