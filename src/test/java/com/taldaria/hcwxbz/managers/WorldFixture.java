package com.taldaria.hcwxbz.managers;

import android.view.MotionEvent;

import com.game.engine.OrthoCamera;
import com.taldaria.farm.BEBEFarmActivity;
import com.taldaria.game.core.GameEngine;
import com.taldaria.game.core.TextureManager;
import com.taldaria.hcwxbz.data.SaveData;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;

/**
 * A running GameWorld on an engine with the shipped atlases, and a frame driver, for the board
 * tests.
 */
public final class WorldFixture {

	/** The engine of the last world made. */
	public static GameEngine engine;

	public static GameWorld world() throws Exception {
		// SaveData keeps the preferences of the first Context in a static
		Field prefs = SaveData.class.getDeclaredField("prefs");
		prefs.setAccessible(true);
		prefs.set(null, null);
		BEBEFarmActivity activity = Robolectric.buildActivity(BEBEFarmActivity.class).setup().get();
		TextureManager manager = new TextureManager();
		manager.setComponents(BEBEFarmActivity.loadAtlases(activity));
		engine = new GameEngine(activity, null, id -> id, new OrthoCamera(800, 480), manager);
		GameWorld world = new GameWorld(engine);
		world.resume();
		return world;
	}

	/** Moves the clock by ms in 20 ms frames, updating the board each frame. */
	public static void run(GameWorld world, long ms) {
		for (long t = 0; t < ms; t += 20) {
			world.advance(20);
			world.updateActors();
		}
	}

	public static boolean touch(GameWorld world, int action, float x, float y) {
		return world.touchActors(x, y, MotionEvent.obtain(0L, 0L, action, x, y, 0));
	}
}
