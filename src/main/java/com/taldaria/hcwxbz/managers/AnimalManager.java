package com.taldaria.hcwxbz.managers;

import com.taldaria.game.core.GameEngine;
import com.taldaria.game.core.TextureManager;
import com.taldaria.game.scene2.InputScene;
import com.taldaria.game.ui.Button;
import com.taldaria.game.ui.InputEvent;
import com.taldaria.hcwxbz.scene.RevivePanel;

import javax.microedition.khronos.opengles.GL10;

/**
 * Scene 12, the overlay over the playfield that hosts the revive panel; its clock runs while the
 * game is over or paused. The game world shows it, and advances, draws and hands touches to it
 * while it runs.
 */
public final class AnimalManager extends InputScene {
   private GameWorld world;
   private RevivePanel panel;
   private Button[] buttons = new Button[4];

   public AnimalManager(GameEngine engine) {
      super(12, engine);
      // left and right (quit, retry) serve the other modes, top and bottom (pay, end the run)
      // the endless offer.
      buttons[0] = new Button(engine.createSprite(0x100007), engine.createSprite(0x100008), 0);
      buttons[1] = new Button(engine.createSprite(0x10000A), engine.createSprite(0x10000B), 1);
      buttons[2] = new Button(engine.createSprite(0x1D0003), engine.createSprite(0x1D0004), 2);
      buttons[3] = new Button(engine.createSprite(0x100007), engine.createSprite(0x100008), 3);
      for (int i = 0; i < buttons.length; i++) {
         buttons[i].applyPivot(0.5f, 0.5f);
      }
      initTouchables(buttons);
   }

   public final long getTime() {
      return this.getElapsed();
   }

   /** Starts the overlay over the given world and opens the panel for its mode. */
   public final void show(GameWorld world) {
      if (panel == null) {
         this.world = world;
         panel = new RevivePanel(this, world, context, buttons[0], buttons[1], buttons[2], buttons[3]);
      }
      start(context);
      resume();
      panel.show();
   }

   public final void onInput(InputEvent event) {
      // The offer stays open when the coins do not cover it.
      if (event.getIndex() == 2 && !world.revive()) {
         return;
      }
      stop();
      switch (event.getIndex()) {
         case 0:
            world.quit();
            break;
         case 1:
            world.retry();
            break;
         case 3:
            world.endRun();
            break;
      }
   }

   @Override
   public final void loadTextures(TextureManager textureManager) {
   }

   @Override
   public final void unloadTextures(TextureManager textureManager) {
   }

   @Override
   public final void update(GameEngine engine) {
      panel.update();
   }

   @Override
   public final void resize(GameEngine engine, float width, float height) {
      if (panel != null) {
         panel.render(engine);
      }
   }

   @Override
   public final void draw(GL10 gl) {
      panel.draw(gl);
   }
}
