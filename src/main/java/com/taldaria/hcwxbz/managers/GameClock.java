package com.taldaria.hcwxbz.managers;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.taldaria.farm.BEBEFarmActivity;
import com.taldaria.game.core.GameEngine;
import com.taldaria.game.core.TextureManager;
import com.taldaria.game.scene2.Scene;
import com.taldaria.hcwxbz.scene.FarmPanel;

import javax.microedition.khronos.opengles.GL10;

/**
 * Scene 1, the title: FarmPanel with its swinging sign. Its clock also times the mode select's
 * slides, so it keeps running while the title is not shown.
 */
public final class GameClock extends Scene implements BackHandler {
   private FarmPanel panel;
   /** Set while the title runs; resume() on a running title starts its zoom-out to the world map. */
   private boolean resumed;

   public GameClock(BEBEFarmActivity activity, GameEngine engine) {
      super(1, engine);
      this.panel = new FarmPanel(activity, this, engine);
      this.panel.setPosition(engine.getWidth() * 0.5F, engine.getHeight() * 0.5F);
   }

   /** Milliseconds of a clock that runs whatever scene is shown. */
   public final long getTime() {
      return SystemClock.uptimeMillis();
   }

   /** Back from the world map: the title zooms in from far, then scene 1. */
   public final void startOpening() {
      this.panel.startOpening();
   }

   public final void startSlide(boolean slideOut, boolean slideIn, boolean retract) {
      this.panel.startSlide(slideOut, false, slideIn, retract);
   }

   @Override
   public final void onResume(GameEngine engine) {
      if(this.resumed) {
         this.panel.startClosing();
      }
      this.resumed = true;
   }

   @Override
   public final void onPause(GameEngine engine) {
      this.resumed = false;
   }

   @Override
   public final void onBack() {
      if(!this.panel.isAnimating()) {
         ((BEBEFarmActivity)this.context.getContext()).finish();
      }
   }

   @Override
   public final void loadTextures(TextureManager textureManager) {
      textureManager.queueLoad(0);
      textureManager.queueLoad(12);
   }

   @Override
   public final void unloadTextures(TextureManager textureManager) {
      textureManager.queueUnload(12);
   }

   @Override
   public final void update(GameEngine engine) {
      this.panel.update();
   }

   @Override
   public final void resize(GameEngine engine, float width, float height) {
      this.panel.onResize(engine);
      this.panel.setPosition(width * 0.5F, height * 0.5F);
   }

   @Override
   public final void draw(GL10 gl) {
      this.panel.draw(gl);
   }

   @Override
   public final boolean onTouchEvent(float x, float y, MotionEvent event) {
      this.panel.onTouch(x, y, event);
      return true;
   }
}
