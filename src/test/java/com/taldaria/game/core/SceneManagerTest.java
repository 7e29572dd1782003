/*
 * Drives SceneManager with scenes that log each callback as a word. One test runs every action
 * from every starting state and checks the log and final state. The other registers three scenes,
 * enters the first, and checks that queued switches pass through the id resolver, that only the
 * last queue before a commit counts, and that the old scene releases textures before the new one
 * acquires them and starts.
 */
package com.taldaria.game.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.MotionEvent;

import com.taldaria.game.scene2.Scene;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;

public class SceneManagerTest {

	/** Logs its callbacks and texture requests. */
	static class LogScene extends Scene {
		final StringBuilder log = new StringBuilder();

		LogScene(int id) {
			super(id, null);
		}

		/**
		 * This sets state directly so each case can begin from any state without going through the
		 * manager.
		 */
		void setState(int state) {
			this.state = state;
		}

		public void onStart(GameEngine e) { log.append("start "); }
		public void onResume(GameEngine e) { log.append("resume "); }
		public void onPause(GameEngine e) { log.append("pause "); }
		public void loadTextures(TextureManager t) { log.append("acquire "); }
		public void unloadTextures(TextureManager t) { log.append("release "); }
		public void update(GameEngine e) { log.append("load "); }
		public void resize(GameEngine e, float w, float h) { log.append("view " + (int) w + "x" + (int) h + " "); }
		public void draw(GL10 gl) { }
		public boolean onTouchEvent(float x, float y, MotionEvent event) { return false; }
	}

	@Test
	public void transitionsFromEachState() {
		int[] states = { Scene.STATE_STARTED, Scene.STATE_RUNNING, Scene.STATE_PAUSED, Scene.STATE_FINISHED };
		// [action][state] -> expected callbacks and final state
		String[][] logs = {
				{ "resume ", "", "resume ", "start resume " },
				{ "resume ", "", "resume ", "start resume " },
				{ "resume pause ", "pause ", "", "start resume pause " },
				{ "resume pause ", "pause ", "", "" } };
		// Each action ends in the same state whatever the start.
		int[][] finals = {
				{ 1, 1, 1, 1 },
				{ 1, 1, 1, 1 },
				{ 2, 2, 2, 2 },
				{ 3, 3, 3, 3 } };
		for (int action = 0; action < 4; action++) {
			for (int s = 0; s < 4; s++) {
				LogScene scene = new LogScene(5);
				SceneManager manager = new SceneManager(null, id -> id, new TextureManager());
				manager.registerScene(scene);
				scene.setState(states[s]);
				manager.applyTransition(5, action);
				String what = "action " + action + " from " + states[s];
				assertEquals(what, logs[action][s], scene.log.toString());
				assertEquals(what, finals[action][s], scene.getState());
			}
		}
	}

	@Test
	public void queuedSwitchGoesThroughResolver() {
		LogScene first = new LogScene(1), second = new LogScene(2), third = new LogScene(3);
		// 3 is redirected to 2
		SceneManager manager = new SceneManager(null, id -> id == 3 ? 2 : id, new TextureManager());
		manager.registerScene(first);
		manager.registerScene(second);
		manager.registerScene(third);
		manager.enterFirstScene();
		assertSame(first, manager.getCurrentScene());
		assertEquals(Scene.STATE_RUNNING, first.getState());

		// 9 is not registered and is dropped; of 1 and 3, the later one is committed.
		manager.queueScene(9); // unknown: ignored
		manager.queueScene(1);
		manager.queueScene(3); // the last queued wins
		manager.commitTransition();
		assertSame(second, manager.getCurrentScene());
		// The outgoing scene releases its textures and then pauses, ending finished.
		assertEquals("start resume release pause ", first.log.toString());
		assertEquals(Scene.STATE_FINISHED, first.getState());
		// Textures are acquired before start and resume.
		assertEquals("acquire start resume ", second.log.toString());
		assertEquals("", third.log.toString());

		// queueing the current scene changes nothing
		manager.queueScene(2);
		// Queueing the scene that is already current adds no callbacks.
		manager.commitTransition();
		assertEquals("acquire start resume ", second.log.toString());

		manager.setViewport(800, 480);
		// setViewport forwards the size to the current scene's resize.
		assertEquals("acquire start resume view 800x480 ", second.log.toString());
	}
}
