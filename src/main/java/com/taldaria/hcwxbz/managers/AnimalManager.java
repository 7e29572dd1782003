package com.taldaria.hcwxbz.managers;

import android.view.MotionEvent;

import com.taldaria.game.core.GameEngine;
import com.taldaria.game.core.TextureManager;
import com.taldaria.game.scene2.Scene;

import javax.microedition.khronos.opengles.GL10;

/**
 * Scene 12, the overlay over the playfield that hosts the revive panel; its clock runs while the
 * game is over or paused.
 */
public final class AnimalManager extends Scene {

   public AnimalManager(GameEngine engine) {
      super(12, engine);
   }

   public final long getTime() {
      return this.getElapsed();
   }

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
}
