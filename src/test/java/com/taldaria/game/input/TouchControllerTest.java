package com.taldaria.game.input;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import com.taldaria.game.scene.shape.Shape;
import com.taldaria.game.stub.GL10Stub;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TouchControllerTest {
	final StringBuilder clicks = new StringBuilder();
	final GL10 gl = GL10Stub.create();

	class Item extends Shape implements ClickListener {
		final int index;

		Item(int index) {
			this.index = index;
			width = 180;
			height = 100;
		}

		public void onClick() {
			clicks.append(index).append(' ');
		}

		protected void drawContent(GL10 gl) {
		}
	}

	/** 10 items of 180 with gaps of 15 in 800: pages of 4 items, 780 wide. */
	TouchController controller() {
		final Item[] items = new Item[10];
		for (int i = 0; i < items.length; i++) {
			items[i] = new Item(i);
		}
		ControllerConfig config = TouchController.createConfig(800, 480, 180, 100, 15);
		config.clamped = true;
		config.overscroll = 1000f;
		config.decay = 0.6f;
		config.maxVelocity = 20f;
		config.minVelocity = 20f;
		TouchController controller = new TouchController(new SlotSource() {
			public Slot getSlot(int index) {
				return items[index];
			}

			public int getCount() {
				return items.length;
			}
		}, config);
		controller.reset();
		controller.snapTo(0f);
		return controller;
	}

	/** Drags from x0 to x1 in steps over the given milliseconds, then lets the motion finish. */
	float swipe(TouchController c, float x0, float x1, int ms) {
		c.handleTouch(x0, 240, MotionEvent.obtain(1000, 1000, MotionEvent.ACTION_DOWN, x0, 240, 0));
		for (int i = 1; i <= 10; i++) {
			float x = x0 + (x1 - x0) * i / 10;
			c.handleTouch(x, 240, MotionEvent.obtain(1000, 1000 + ms * i / 10, i < 10 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, x, 240, 0));
		}
		for (int frame = 0; frame < 200; frame++) {
			c.draw(gl);
		}
		return c.getOffset();
	}

	@Test
	public void pagesFlingsAndClicks() {
		TouchController c = controller();
		// slow drags settle on the nearest page
		assertEquals(0f, swipe(c, 500, 200, 1000), 0f);
		assertEquals(-780f, swipe(c, 500, 0, 1000), 0f);
		// a fast swipe moves on a page, also back
		assertEquals(-1560f, swipe(c, 500, 400, 50), 0f);
		assertEquals(-780f, swipe(c, 400, 500, 50), 0f);
		// the row ends on the last page
		assertEquals(-1560f, swipe(c, 700, 0, 50), 0f);
		assertEquals(-1560f, swipe(c, 700, 0, 50), 0f);
		assertEquals("", clicks.toString());

		// a tap clicks the item under it: page 0 starts at 17.5, items 195 apart
		c = controller();
		swipe(c, 17.5f + 195 + 90, 17.5f + 195 + 95, 100);
		assertEquals("1 ", clicks.toString());
		swipe(c, 17.5f + 190, 17.5f + 190, 100);
		assertEquals("1 ", clicks.toString());
	}
}
