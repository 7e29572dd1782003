/*
 * Groups child scenes so one scene id can drive several. Drawing, resizing and texture calls go to
 * every child, while update and advance reach only running children. Each child stores an entry
 * transition and an exit transition, which encodeEnter and encodeExit add to the transition list
 * under the child's own scene id, after the group's own entry. Input is offered to children from
 * the last added to the first.
 */
package com.taldaria.game.scene2;

import android.util.SparseIntArray;
import android.view.MotionEvent;

import com.taldaria.game.core.GameEngine;
import com.taldaria.game.core.TextureManager;
import com.taldaria.game.core.TransitionList;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * A scene container
 * 
 * 
 */
public final class GroupScene extends Scene {
	private ArrayList children;
	private SparseIntArray childTransitions;

	/** Constructs new group scene
	 * 
	 * @param sceneId
	 */
	public GroupScene(int sceneId, GameEngine context) {
		super(sceneId, context);
		children = new ArrayList();
		childTransitions = new SparseIntArray();
	}

	/** Adds scene to container
	 * 
	 * @param scene
	 * @param entryTransition
	 */
	public final void addChild(Scene scene, int entryTransition) {
		// Computed before the add, so child i keeps its entry transition at key 2i and its exit at
		// 2i+1: the third child uses keys 4 and 5.
		int bits = children.size() << 1;
		children.add(scene);
		// add transition for entering and leaving
		childTransitions.put(bits, entryTransition);
		// Every child leaves with TRANSITION_STOP whatever its entry transition.
		childTransitions.put(bits + 1, TRANSITION_STOP);
	}

	public final boolean handles(GameEngine context) {
		for (int i = children.size() - 1; i >= 0; i--) {
			Scene scene = (Scene) children.get(i);
			if (scene.handles(context)) {
				return true;
			}
		}
		return false;
	}

	public final void update(GameEngine context) {
		int size = children.size();
		for (int i = 0; i < size; i++) {
			Scene scene = (Scene) children.get(i);
			if (scene.isRunning()) {
				scene.update(context);
			}
		}
	}

	public final void resize(GameEngine context, float width, float height) {
		int size = children.size();
		for (int i = 0; i < size; i++) {
			Scene scene = (Scene) children.get(i);
			scene.resize(context, width, height);
		}
	}

	public final void advance(long dt) {
		// The group's own clock moves only while the group runs, but each child is checked on its
		// own state.
		super.advance(dt);
		int size = children.size();
		for (int i = 0; i < size; i++) {
			Scene scene = (Scene) children.get(i);
			if (scene.isRunning()) {
				scene.advance(dt);
			}
		}
	}

	public final void draw(GL10 gl) {
		// Every child draws, in insertion order, regardless of its state.
		int size = children.size();
		for (int i = 0; i < size; i++) {
			Scene scene = (Scene) children.get(i);
			scene.draw(gl);
		}
	}

	public final boolean onTouchEvent(float x, float y, MotionEvent event) {
		for (int i = children.size() - 1; i >= 0; i--) {
			Scene scene = (Scene) children.get(i);
			// The first child, from the top, that consumes the event stops the search; the group
			// reports the event handled either way.
			if (scene.onTouchEvent(x, y, event))
				break;
		}
		return true;
	}

	public final void loadTextures(TextureManager textureManager) {
		int size = children.size();
		for (int i = 0; i < size; i++) {
			Scene scene = (Scene) children.get(i);
			scene.loadTextures(textureManager);
		}
	}

	public final void encodeEnter(final TransitionList transitions) {
		super.encodeEnter(transitions);
		int length = children.size();
		for (int i = 0; i < length; i++) {
			Scene child = (Scene) children.get(i);
			// Reads the even key, the entry transition stored by addChild.
			int transition = childTransitions.get(i << 1);
			transitions.put(child.sceneId, transition);
		}
	}

	public final void unloadTextures(TextureManager textureManager) {
		int size = children.size();
		for (int i = 0; i < size; i++) {
			Scene scene = (Scene) children.get(i);
			scene.unloadTextures(textureManager);
		}
	}

	public final void encodeExit(final TransitionList transitions) {
		super.encodeExit(transitions);
		int length = children.size();
		for (int i = 0; i < length; i++) {
			Scene child = (Scene) children.get(i);
			int transition = childTransitions.get((i << 1) + 1);
			transitions.put(child.sceneId, transition);
		}
	}
}
