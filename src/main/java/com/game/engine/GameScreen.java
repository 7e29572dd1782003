package com.game.engine;

import android.view.MotionEvent;

import com.taldaria.game.core.GameEngine;

import javax.microedition.khronos.opengles.GL10;

/**
 * What the engine calls on a scene every frame, on a view size change and on a touch.
 */
public interface GameScreen
{
  /** Per-frame logic. */
  public void update(GameEngine engine);

  /** The view now measures width x height world units. */
  public void resize(GameEngine engine, float width, float height);

  public void draw(GL10 gl);

  /** x, y in world units; returns whether the touch was handled. */
  public boolean onTouchEvent(float x, float y, MotionEvent event);
}
