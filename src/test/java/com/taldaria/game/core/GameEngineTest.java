/*
 * Checks GameEngine's frame clock and its screen-to-world mapping using a one-atlas texture table
 * and a camera that is twice the screen size.
 */
package com.taldaria.game.core;

import static org.junit.Assert.assertEquals;

import com.game.engine.OrthoCamera;
import com.taldaria.game.graphics.Bounds;
import com.taldaria.game.texture.Texture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameEngineTest {

	@Test
	public void tickClampsStepsAndResets() {
		Texture text = new Texture(null, 256, 256);
		TextureAtlas[] atlases = new TextureAtlas[54];
		atlases[0] = new TextureAtlas(null, 0, new Texture[] { text }, new Bounds[] { new Bounds(text, 0, 0, 256, 256, 1, 1) });
		TextureManager manager = new TextureManager();
		manager.setComponents(atlases);
		OrthoCamera camera = new OrthoCamera(800, 480);
		camera.setScreenSize(400, 240);
		GameEngine engine = new GameEngine(null, null, id -> id, camera, manager);

		// The first tick has no earlier time, so it gives 0.
		assertEquals(0, engine.tick(1000));
		assertEquals(16, engine.tick(1016));
		// 1266 minus 1016 is 250, which is capped at 100.
		assertEquals(100, engine.tick(1266));
		// Time going backward gives 0 rather than a negative step.
		assertEquals(0, engine.tick(1200));
		engine.requestTimingReset();
		assertEquals(0, engine.tick(9000));
		GameEngine.fixedStep = true;
		try {
			assertEquals(50, engine.tick(9001));
			assertEquals(50, engine.tick(20000));
		} finally {
			GameEngine.fixedStep = false;
		}
		// Fixed-step ticks still record their time, so 20010 minus 20000 gives 10.
		assertEquals(10, engine.tick(20010));

		// screen pixels (y down) to world units (y up)
		assertEquals(400f, engine.toViewX(200), 0.001f);
		assertEquals(480f, engine.toViewY(0), 0.001f);
		// The scale is 2 and y flips: 480 − 2 × 180 = 120.
		assertEquals(120f, engine.toViewY(180), 0.001f);
		assertEquals(800f, engine.getWidth(), 0f);
	}
}
