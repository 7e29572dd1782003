package com.taldaria.hcwxbz.managers;

import android.view.MotionEvent;

import com.taldaria.game.core.GameEngine;
import com.taldaria.game.core.TextureManager;
import com.taldaria.game.scene2.Scene;
import com.taldaria.hcwxbz.scene.ModeSelectScene;

import javax.microedition.khronos.opengles.GL10;

/**
 * Scene 9, the mode select: rush, defense and open box. Its slides run on the title's clock.
 */
public final class CropManager extends Scene implements BackHandler {
   private ModeSelectScene modes;

   public CropManager(GameEngine engine) {
      super(9, engine);
      this.modes = new ModeSelectScene((GameClock)engine.getSceneAt(1), engine);
      this.modes.setPosition(engine.getWidth() * 0.5F, engine.getHeight() * 0.5F);
   }

   /** Locks from the star total and the coin figure read again; runs before the screen shows. */
   public final void reload() {
      this.modes.countStars();
      this.modes.updateCounters();
   }

   /** Slides in from the right, or with true from the left; the slide ends in scene 9. */
   public final void slideIn(boolean fromLeft) {
      this.modes.startSlide(fromLeft, true);
   }

   @Override
   public final void onBack() {
      this.modes.onStart();
   }

   @Override
   public final void loadTextures(TextureManager textureManager) {
      textureManager.queueLoad(0);
      textureManager.queueLoad(11);
      textureManager.queueLoad(18);
      textureManager.queueLoad(28);
      textureManager.queueLoad(44);
   }

   @Override
   public final void unloadTextures(TextureManager textureManager) {
      textureManager.queueUnload(11);
      textureManager.queueUnload(18);
      textureManager.queueUnload(28);
      textureManager.queueUnload(44);
   }

   @Override
   public final void update(GameEngine engine) {
      this.modes.updateSlide();
   }

   @Override
   public final void resize(GameEngine engine, float width, float height) {
      this.modes.onResize(engine);
      this.modes.y = height * 0.5F;
   }

   @Override
   public final void draw(GL10 gl) {
      this.modes.draw(gl);
   }

   @Override
   public final boolean onTouchEvent(float x, float y, MotionEvent event) {
      this.modes.onTouch(x, y, event);
      return true;
   }
}
