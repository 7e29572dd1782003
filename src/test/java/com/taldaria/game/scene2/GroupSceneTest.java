/*
 * Checks GroupScene, which holds child scenes that each have their own transition. encodeEnter
 * lists the group and then each child with the target state of that child's transition, and
 * encodeExit gives all of them state 3. Only running children receive logic and elapsed time.
 * Touches are offered to the children from last to first until one claims them. Child writes its
 * update and touch calls into a shared static log, which is cleared before each checked step.
 */
package com.taldaria.game.scene2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.taldaria.game.core.GameEngine;
import com.taldaria.game.core.SceneManager;
import com.taldaria.game.core.TextureManager;
import com.taldaria.game.core.TransitionList;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GroupSceneTest {
	static final StringBuilder log = new StringBuilder();

	/**
	 * claims is what onTouchEvent returns, so it decides whether the group stops offering the
	 * touch after this child.
	 */
	static class Child extends Scene {
		boolean claims;

		Child(int id, boolean claims) {
			super(id, null);
			this.claims = claims;
		}

		public void loadTextures(TextureManager t) { }
		public void unloadTextures(TextureManager t) { }
		public void update(GameEngine e) { log.append("load" + sceneId + " "); }
		public void resize(GameEngine e, float w, float h) { }
		public void draw(GL10 gl) { }
		public boolean onTouchEvent(float x, float y, MotionEvent event) {
			log.append("touch" + sceneId + " ");
			return claims;
		}
	}

	@Test
	public void encodesEntryAndExitAndOffersInputTopFirst() {
		GroupScene group = new GroupScene(1, null);
		Child a = new Child(11, true), b = new Child(12, true), c = new Child(13, false);
		group.addChild(a, Scene.TRANSITION_RESUME);
		group.addChild(b, Scene.TRANSITION_PAUSE);
		group.addChild(c, Scene.TRANSITION_START);

		TransitionList list = new TransitionList();
		group.encodeEnter(list);
		// In the encoded list, TRANSITION_RESUME becomes state 1, TRANSITION_PAUSE becomes 2 and
		// TRANSITION_START becomes 0.
		assertEquals("{[scene:1, tostate:1], [scene:11, tostate:1], [scene:12, tostate:2], [scene:13, tostate:0]}", list.toString());
		list.clear();
		group.encodeExit(list);
		assertEquals("{[scene:1, tostate:3], [scene:11, tostate:3], [scene:12, tostate:3], [scene:13, tostate:3]}", list.toString());

		// Ids map to themselves. All four scenes are registered before enterFirstScene, so the
		// manager can apply the states the group encodes.
		SceneManager manager = new SceneManager(null, id -> id, new TextureManager());
		for (Scene s : new Scene[] { group, a, b, c }) {
			manager.registerScene(s);
		}
		manager.enterFirstScene();
		assertEquals(Scene.STATE_RUNNING, a.getState());
		assertEquals(Scene.STATE_PAUSED, b.getState());

		// logic and time reach only running children
		log.setLength(0);
		group.update(null);
		group.advance(40);
		// The paused child 12 neither updates nor gains time. The started child 13 updates along
		// with the resumed child 11.
		assertEquals("load11 load13 ", log.toString());
		assertEquals(40, a.getElapsed());
		assertEquals(0, b.getElapsed());

		// input goes last to first and stops at the first child that takes it
		log.setLength(0);
		assertTrue(group.onTouchEvent(1, 2, null));
		// Child 13 declines and child 12 claims the touch, so child 11 is never asked and the
		// group returns true.
		assertEquals("touch13 touch12 ", log.toString());
	}
}
