package com.taldaria.hcwxbz.managers;

import android.view.MotionEvent;

import com.taldaria.game.core.GameEngine;
import com.taldaria.game.core.TextureManager;
import com.taldaria.game.scene2.Scene;
import com.taldaria.hcwxbz.scene.FarmScene2;
import com.taldaria.hcwxbz.scene.WorldScene;

import javax.microedition.khronos.opengles.GL10;

/**
 * Scene 2, the stage select: FarmScene2 with the fifteen levels of one pack.
 */
public final class CoinManager extends Scene implements BackHandler {
   final FarmScene2 stages;

   public CoinManager(GameEngine engine) {
      super(2, engine);
      this.stages = new FarmScene2(this, engine);
   }

   public final long getTime() {
      return this.getElapsed();
   }

   /** Shows pack n, sliding in from below; the slide ends in scene 2. */
   public final void showPack(int pack) {
      this.stages.setStage(pack);
      this.stages.refreshCells(this.context);
      this.stages.relayout(this.context);
   }

   /** Back from a level: the same pack read again, centred, no slide. */
   public final void reload() {
      this.stages.refreshCells(this.context);
      this.stages.relayout(this.context);
      this.stages.reset();
   }

   /** Down to the world map (group 24), its coins and packs read again, which comes down from above. */
   @Override
   public final void onBack() {
      this.context.switchScene(24);
      WorldScene world = ((GameClock2)this.context.getSceneAt(8)).world;
      world.refreshPlots();
      world.startSlide(false, true);
      this.stages.startSlide(false, true, false, false);
   }

   @Override
   public final void loadTextures(TextureManager textureManager) {
      textureManager.queueLoad(0);
      textureManager.queueLoad(11);
   }

   @Override
   public final void unloadTextures(TextureManager textureManager) {
      textureManager.queueUnload(11);
   }

   @Override
   public final void update(GameEngine engine) {
      this.stages.update();
   }

   @Override
   public final void resize(GameEngine engine, float width, float height) {
      this.stages.relayout(engine);
   }

   @Override
   public final void draw(GL10 gl) {
      this.stages.draw(gl);
   }

   @Override
   public final boolean onTouchEvent(float x, float y, MotionEvent event) {
      this.stages.onTouch(x, y, event);
      return true;
   }
}
