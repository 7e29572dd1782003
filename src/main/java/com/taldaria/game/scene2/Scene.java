/*
 * Base scene with its own clock and a four-state life cycle. Scenes begin FINISHED; start sets
 * STARTED, resume sets RUNNING, pause sets PAUSED and stop sets FINISHED again, and the first
 * three call the matching hook after setting the state. The clock advances only while RUNNING, so
 * paused or stopped scenes keep their elapsed time. encodeEnter and encodeExit add this scene's
 * default transitions, resume and stop, to a transition list.
 */
package com.taldaria.game.scene2;

import com.game.engine.GameScreen;
import com.taldaria.game.core.Clock;
import com.taldaria.game.core.GameEngine;
import com.taldaria.game.core.TextureManager;
import com.taldaria.game.core.TransitionList;

public abstract class Scene extends Clock implements GameScreen {
	public static boolean debug = false;
	// STATUS
	public static final int STATE_RUNNING = 1;
	public static final int STATE_PAUSED = 2;
	public static final int STATE_STARTED = 0;
	public static final int STATE_FINISHED = 3;
	// TRANSITIONS
	public static final int TRANSITION_START = 0;
	public static final int TRANSITION_RESUME = 1;
	public static final int TRANSITION_PAUSE = 2;
	public static final int TRANSITION_STOP = 3;

	public int sceneId = -1;
	protected long[] data;

	protected GameEngine context;

	protected int state;
	

	/** Constructs new scene
	 * 
	 * Starts in FINISHED state
	 * @param sceneId
	 */
	public Scene(int sceneId, GameEngine context) {
		this.context = context;
		this.sceneId = sceneId;
		this.data = new long[8];
		// New scenes are FINISHED, so applyTransition must start them before resuming.
		this.state = STATE_FINISHED;
	}

	public final void pause() {
		// pause and resume lock the scene; start and stop do not.
		synchronized (this) {
			if (debug) {
				System.out.println("AbstractScene.pause():" + this);
			}

			this.state = STATE_PAUSED;
			// The state is already PAUSED when onPause runs, so the hook sees the new state.
			this.onPause(context);
		}
	}

	public final void resume() {
		synchronized (this) {
			if (debug) {
				System.out.println("AbstractScene.resume():" + this);
			}
			this.state = STATE_RUNNING;
			this.onResume(context);
		}
	}

	public final boolean isPaused() {
		return state == STATE_PAUSED;
	}

	public final boolean isRunning() {
		return state == STATE_RUNNING;
	}

	public abstract void loadTextures(TextureManager textureManager);

	public void encodeEnter(final TransitionList transitions) {
		transitions.put(sceneId, TRANSITION_RESUME);
	}
	public abstract void unloadTextures(TextureManager textureManager);

	public void encodeExit(final TransitionList transitions) {
		transitions.put(sceneId, TRANSITION_STOP);
	}

	public final void start(GameEngine context) {
		if (debug) {
			System.out.println("AbstractScene.start():" + this);
		}

		this.state = STATE_STARTED;
		this.onStart(context);
	}

	public final void stop() {
		if (debug) {
			System.out.println("AbstractScene.stop():" + this);
		}
		this.state = STATE_FINISHED;
	}

	public void onStart(GameEngine context) {
	}
	public void onPause(GameEngine context) {
	}
	public void onResume(GameEngine context) {
	}

	public void advance(long dt) {
		if (state == STATE_RUNNING) {
			super.advance(dt);
		}
	}
	public boolean handles(GameEngine input) {
		// By default every scene claims input; GroupScene asks its children instead.
		return true;
	}

	public final int getState() {
		return state;
	}

}
