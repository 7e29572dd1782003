/*
 * Registers scene 11 with the engine and forwards its back, texture-free frame, resize, draw and
 * touch calls to one FarmScene, built against the GameWorld held at scene slot 0. It keeps no
 * other state, so layout, animation and input handling all live in that FarmScene.
 */
package com.taldaria.hcwxbz.logic;

import android.view.MotionEvent;

import com.taldaria.game.core.GameEngine;
import com.taldaria.game.core.TextureManager;
import com.taldaria.game.scene2.Scene;
import com.taldaria.hcwxbz.managers.BackHandler;
import com.taldaria.hcwxbz.managers.GameWorld;
import com.taldaria.hcwxbz.scene.FarmScene;

import javax.microedition.khronos.opengles.GL10;

/**
 * Scene 11, the achievements: FarmScene with the 24 achievement cells.
 */
public final class SoundManager extends Scene implements BackHandler {
   private FarmScene achievements;

   public SoundManager(GameEngine engine) {
      super(11, engine);
      // Scene 0 must already be a GameWorld when this is constructed, or the cast throws.
      this.achievements = new FarmScene(this, (GameWorld)engine.getSceneAt(0), engine);
   }

   public final long currentTime() {
      return this.getElapsed();
   }

   /** Rises from below, its first page filled in; the slide ends in scene 11. */
   public final void slideIn() {
      this.achievements.resetWindow();
      // Runs only after resetWindow, so the start works on a freshly reset window.
      this.achievements.start(true, false);
   }

   @Override
   public final void onBack() {
      this.achievements.onRetry();
   }

   @Override
   public final void loadTextures(TextureManager textureManager) {
      textureManager.queueLoad(0);
      textureManager.queueLoad(1);
      textureManager.queueLoad(44);
   }

   @Override
   public final void unloadTextures(TextureManager textureManager) {
      // Texture 0 is queued on load but not here, so it stays loaded after this scene unloads.
      textureManager.queueUnload(1);
      textureManager.queueUnload(44);
   }

   @Override
   public final void update(GameEngine engine) {
      this.achievements.update();
   }

   @Override
   public final void resize(GameEngine engine, float width, float height) {
      this.achievements.rebuildLayout(engine);
   }

   @Override
   public final void draw(GL10 gl) {
      this.achievements.draw(gl);
   }

   @Override
   public final boolean onTouchEvent(float x, float y, MotionEvent event) {
      this.achievements.onTouch(x, y, event);
      // Always true, so every touch counts as handled whatever FarmScene did with it.
      return true;
   }
}
