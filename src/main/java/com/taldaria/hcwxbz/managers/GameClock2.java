package com.taldaria.hcwxbz.managers;

import android.view.MotionEvent;

import com.taldaria.farm.BEBEFarmActivity;
import com.taldaria.game.core.GameEngine;
import com.taldaria.game.core.TextureManager;
import com.taldaria.game.scene2.Scene;
import com.taldaria.hcwxbz.scene.WorldScene;
import com.njaarn.vgmcyc.R;

import javax.microedition.khronos.opengles.GL10;

/**
 * Scene 8, the world map: WorldScene with its eight level packs.
 */
public final class GameClock2 extends Scene implements BackHandler {
   final WorldScene world;

   public GameClock2(GameEngine engine) {
      super(8, engine);
      this.world = new WorldScene(this, engine);
   }

   public final long getTime() {
      return this.getElapsed();
   }

   /** Before the map is shown from the title: coins and packs read again, no fade, no slide. */
   public final void refresh() {
      this.world.refreshPlots();
      this.world.resetCountdown();
      this.world.clearSlide();
   }

   /** Closes the lock dialog, or else goes back to the title as the back button does. */
   @Override
   public final void onBack() {
      if(this.world.isPlotSelected()) {
         this.world.deselectPlot();
      } else if(!this.world.isBusy()) {
         this.context.switchScene(15);
         this.world.startCountdown();
         ((GameClock)this.context.getSceneAt(1)).startOpening();
         ((BEBEFarmActivity)this.context.getContext()).playSound(R.raw.button_1);
      }
   }

   @Override
   public final void loadTextures(TextureManager textureManager) {
      textureManager.queueLoad(0);
      textureManager.queueLoad(11);
      textureManager.queueLoad(28);
      textureManager.queueLoad(44);
   }

   @Override
   public final void unloadTextures(TextureManager textureManager) {
      textureManager.queueUnload(11);
      textureManager.queueUnload(28);
      textureManager.queueUnload(44);
   }

   @Override
   public final void update(GameEngine engine) {
      this.world.update();
   }

   @Override
   public final void resize(GameEngine engine, float width, float height) {
      this.world.resize(engine);
   }

   @Override
   public final void draw(GL10 gl) {
      this.world.draw(gl);
   }

   @Override
   public final boolean onTouchEvent(float x, float y, MotionEvent event) {
      this.world.handleTouch(x, y, event);
      return true;
   }
}
