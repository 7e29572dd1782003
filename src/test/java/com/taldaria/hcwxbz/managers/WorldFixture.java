package com.taldaria.hcwxbz.managers;

import android.view.MotionEvent;

import com.taldaria.farm.GameDriver;
import com.taldaria.game.core.GameEngine;

/**
 * The started Activity's own GameWorld (scene 0), running, and a frame driver, for the board
 * tests.
 */
public final class WorldFixture {

	/** The engine of the last world made. */
	public static GameEngine engine;

	public static GameWorld world() {
		engine = new GameDriver().engine;
		GameWorld world = (GameWorld) engine.getSceneAt(0);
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
