/*
 * Adds button handling to a scene: subclasses call initTouchables to build a ButtonGroup that
 * reports to this scene as listener, and touches go to that group.
 */
package com.taldaria.game.scene2;

import android.view.MotionEvent;

import com.taldaria.game.core.GameEngine;
import com.taldaria.game.input.ButtonGroup;
import com.taldaria.game.input.InputListener;
import com.taldaria.game.ui.InputEvent;

/**
 * A scene with buttons
 * 
 * 
 */
public abstract class InputScene extends Scene implements InputListener {
	protected ButtonGroup touchHandler;

	public InputScene(int sceneId, GameEngine context) {
		super(sceneId, context);
	}

	protected final void initTouchables(InputEvent[] touchEvents) {
		touchHandler = new ButtonGroup(touchEvents, this);
	}

	public boolean onTouchEvent(float x, float y, MotionEvent event) {
		// Before initTouchables runs, touches are reported as not handled.
		return touchHandler != null && touchHandler.dispatchTouch(x,y, event);
	}

}
