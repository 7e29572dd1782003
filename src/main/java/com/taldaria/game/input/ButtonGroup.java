package com.taldaria.game.input;

import android.view.MotionEvent;

import com.taldaria.game.ui.InputEvent;

/**
 * Presses the visible item under a finger and reports it to the listener when the finger is
 * lifted over it.
 */
public final class ButtonGroup {
	private InputEvent[] items;
	private InputListener listener;
	private InputEvent pressed;

	public ButtonGroup(InputEvent[] items, InputListener listener) {
		this.items = items;
		this.listener = listener;
	}

	private void press(InputEvent item) {
		if (pressed != null) {
			pressed.pressed = false;
		}
		pressed = item;
		if (item != null) {
			item.pressed = true;
		}
	}

	/**
	 * Down and move press the item under x, y (releasing any other); up over the pressed item
	 * reports it; cancel releases. Returns whether an item is under x, y.
	 */
	public boolean dispatchTouch(float x, float y, MotionEvent event) {
		InputEvent hit = null;
		for (int i = 0; i < items.length && hit == null; i++) {
			if (items[i].contains(x, y)) {
				hit = items[i];
			}
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			press(hit);
			break;
		case MotionEvent.ACTION_UP:
			InputEvent released = pressed;
			press(null);
			if (released != null && released == hit) {
				listener.onInput(released);
			}
			break;
		default:
			press(null);
			return false;
		}
		return hit != null;
	}
}
