/*
 * Feeds touch sequences to a ButtonGroup of three 40 by 20 buttons and logs each reported id. It
 * checks that a press is reported only on release while still over the button, that sliding off or
 * cancel releases silently, that a hidden button under a visible one never fires, and that hit
 * padding widens the touch area.
 */
package com.taldaria.game.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.taldaria.game.graphics.Bounds;
import com.taldaria.game.scene.mesh.TextureMesh;
import com.taldaria.game.texture.Texture;
import com.taldaria.game.ui.Button;
import com.taldaria.game.ui.InputEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ButtonGroupTest {

	static MotionEvent at(int action, float x, float y) {
		// The event's own coordinates are 0,0. Positions go to dispatchTouch as separate x and y,
		// so only the action is read from the event.
		return MotionEvent.obtain(1, 1, action, x, y, 0);
	}

	static Button button(int id, float x, float y) {
		// Press and release meshes share one 40 by 20 frame, which sets the hit box.
		Bounds frame = new Bounds(new Texture(null, 64, 64), 0, 0, 40, 20, 1, 1);
		Button button = new Button(new TextureMesh(frame), new TextureMesh(frame), id);
		button.setPosition(x, y);
		return button;
	}

	@Test
	public void pressesAndReportsOnlyVisibleButtons() {
		final StringBuilder log = new StringBuilder();
		// hidden and shown overlap exactly at x = 100.
		Button a = button(1, 0, 0), hidden = button(2, 100, 0), shown = button(3, 100, 0);
		hidden.visible = false;
		ButtonGroup group = new ButtonGroup(new InputEvent[] { a, hidden, shown }, new InputListener() {
			public void onInput(InputEvent event) {
				log.append(event.getIndex()).append(' ');
			}
		});

		assertTrue(group.dispatchTouch(10, 10, at(MotionEvent.ACTION_DOWN, 0, 0)));
		assertTrue(a.pressed);
		assertTrue(group.dispatchTouch(10, 10, at(MotionEvent.ACTION_UP, 0, 0)));
		assertFalse(a.pressed);
		assertEquals("1 ", log.toString());

		// sliding off releases without a report
		group.dispatchTouch(10, 10, at(MotionEvent.ACTION_DOWN, 0, 0));
		// x = 60 is past a's 40-wide box, so the move releases it and reports nothing.
		assertFalse(group.dispatchTouch(60, 10, at(MotionEvent.ACTION_MOVE, 0, 0)));
		assertFalse(a.pressed);
		// This up only ends the gesture; the button was already released.
		group.dispatchTouch(60, 10, at(MotionEvent.ACTION_UP, 0, 0));
		// cancel releases too
		group.dispatchTouch(10, 10, at(MotionEvent.ACTION_DOWN, 0, 0));
		// Cancel is treated like sliding off: a is released and nothing is reported.
		assertFalse(group.dispatchTouch(10, 10, at(MotionEvent.ACTION_CANCEL, 0, 0)));
		assertFalse(a.pressed);
		group.dispatchTouch(10, 10, at(MotionEvent.ACTION_UP, 0, 0));
		assertEquals("1 ", log.toString());

		// of two buttons in one place only the visible one fires
		group.dispatchTouch(110, 10, at(MotionEvent.ACTION_DOWN, 0, 0));
		// The log gains 3 only; hidden, listed before shown, is skipped.
		group.dispatchTouch(110, 10, at(MotionEvent.ACTION_UP, 0, 0));
		assertEquals("1 3 ", log.toString());

		// padding widens the hit area
		assertFalse(group.dispatchTouch(-5, 25, at(MotionEvent.ACTION_DOWN, 0, 0)));
		// With 10 of padding on every side, a's box grows to −10..50 by −10..30, which now takes
		// (−5, 25).
		a.setHitRect(10, 10, 10, 10);
		assertTrue(group.dispatchTouch(-5, 25, at(MotionEvent.ACTION_DOWN, 0, 0)));
		assertTrue(a.pressed);
	}
}
