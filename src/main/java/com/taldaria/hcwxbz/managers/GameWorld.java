package com.taldaria.hcwxbz.managers;

import android.view.MotionEvent;

import com.taldaria.game.core.GameEngine;
import com.taldaria.game.core.TextureManager;
import com.taldaria.game.scene2.Scene;
import com.taldaria.hcwxbz.data.level.LevelMode;

import javax.microedition.khronos.opengles.GL10;

/**
 * Scene 0, the playfield: it owns the board, the level and every actor on it, and is the clock
 * the board objects read.
 */
public final class GameWorld extends Scene {

   public GameWorld(GameEngine engine) {
      super(0, engine);
   }

   /** Game time in ms; it stands still while the world is paused. */
   public final long getTime() {
      return this.getElapsed();
   }

   /** Pays the cost and loads the level of that mode, to be played next. */
   public final void startGame(int level, LevelMode mode, int cost) {
   }

   // ---- scene ----

   @Override
   public final void draw(TextureManager textureManager) {
   }

   @Override
   public final void render(TextureManager textureManager) {
   }

   @Override
   public final void onLoad(GameEngine engine) {
   }

   @Override
   public final void onScroll(GameEngine engine, float width, float height) {
   }

   @Override
   public final void draw(GL10 gl) {
   }

   @Override
   public final boolean onTouchEvent(float x, float y, MotionEvent event) {
      return false;
   }

   // ---- board objects (hit tests, cells, food, figures by kind, rewards, drops, events) ----

   // ---- HUD and level flow (pause, revive, end of level, counters) ----
}
