/*
 * Runs the pre-level screen. prepare loads the mode's stats into five upgrade panels and sets the
 * coin counter, while getMoney and spendMoney read and change the saved coin total and redraw the
 * counter. Back and Play taps go through a button group to onInput. Back leads to onBack, which
 * hands control to a transition scene and starts this screen sliding out. update moves offset each
 * frame while a slide runs, draw shifts everything by offset, and touches are ignored during
 * either slide.
 */
package com.taldaria.hcwxbz.managers;

import android.view.MotionEvent;

import com.taldaria.farm.BEBEFarmActivity;
import com.taldaria.game.core.GameEngine;
import com.taldaria.game.core.TextureManager;
import com.taldaria.game.input.ButtonGroup;
import com.taldaria.game.input.InputListener;
import com.taldaria.game.render.quad.NumberMesh;
import com.taldaria.game.scene.LayoutHelper;
import com.taldaria.game.scene.mesh.Quad;
import com.taldaria.game.scene.mesh.TextureMesh;
import com.taldaria.game.scene2.Scene;
import com.taldaria.game.ui.Button;
import com.taldaria.game.ui.InputEvent;
import com.taldaria.hcwxbz.data.SaveData;
import com.taldaria.hcwxbz.data.level.LevelMode;
import com.taldaria.hcwxbz.defense.UpgradePanel;
import com.njaarn.vgmcyc.R;

import javax.microedition.khronos.opengles.GL10;

/**
 * Scene 7, the prepare screen before a level: five tool upgrades paid in coins, Play, and Back to
 * the screen it came from. It slides in from the right and out to the right.
 */
public final class ProgressData extends Scene implements BackHandler, InputListener {
   /**
    * Each panel is given this scene, and its touches come through onTouchEvent.
    */
   private UpgradePanel[] panels = new UpgradePanel[5];
   private Quad background;
   private Button playButton;
   private Button backButton;
   private ButtonGroup buttons;
   private TextureMesh coinIcon;
   private NumberMesh coinCounter;
   /**
    * 9 sends Back through scene 20 to scene 9; any other value goes through scene 22 to scene 2.
    */
   private int backScene;
   /**
    * Horizontal shift in pixels applied to the whole screen in draw: 0 is in place, and the screen
    * width is fully off to the right.
    */
   private float offset;
   /**
    * Slide speed in pixels per millisecond, grown on each update by the elapsed time.
    */
   private float speed;
   private boolean slidingIn;
   private boolean slidingOut;
   /**
    * Game time of the last update, so each frame moves by the milliseconds actually elapsed.
    */
   private long lastTime;

   public ProgressData(GameEngine engine) {
      super(7, engine);
      float width = engine.getWidth();
      float height = engine.getHeight();
      this.background = new Quad(width, height, 0xFF2E4A2E);
      for(int i = 0; i < this.panels.length; ++i) {
         this.panels[i] = new UpgradePanel(engine, this, i);
      }
      this.backButton = new Button(engine.createSprite(0x1c0000), engine.createSprite(0x1c0001), 1);
      // Back carries index 1 and Play index 2; onInput treats any index other than 1 as Play.
      this.playButton = new Button(engine.createSprite(0xc0008), engine.createSprite(0xc0009), 2);
      this.buttons = new ButtonGroup(new Button[]{this.backButton, this.playButton}, this);
      this.coinIcon = engine.createSprite(0x2c0003);
      this.coinIcon.setPivot(0.5F, 0.5F);
      this.coinCounter = new NumberMesh(engine.getRegion(0x2c0004), -0.1F * this.coinIcon.getWidth(), 10);
      this.coinCounter.setPivot(0.0F, 0.5F);
      this.resize(engine, width, height);
   }

   /** Sets the screen up for a level of that mode; back returns to scene backScene (2 or 9). */
   public final void prepare(LevelMode mode, int level, int backScene) {
      this.backScene = backScene;
      for(int i = 0; i < this.panels.length; ++i) {
         this.panels[i].setStats(mode);
      }
      // The counter does not track the total itself; it is set anew here, on resume and after each
      // spend.
      this.coinCounter.setValue(this.getMoney());
   }

   /** Slides in from the right; the slide ends in scene 7. */
   public final void slideIn() {
      // Starting one full screen width to the right puts the screen just off the edge; lastTime is
      // reset so the first step counts only time from now.
      this.offset = this.context.getWidth();
      this.speed = 0.1F;
      this.slidingIn = true;
      this.slidingOut = false;
      this.lastTime = this.getElapsed();
   }

   public final int getMoney() {
      return SaveData.getTotalCoins(this.context);
   }

   public final void spendMoney(int cost) {
      // A cost of 500 lowers the saved total by 500, then the counter is redrawn from the saved
      // value.
      SaveData.addTotalCoins(this.context, -cost);
      this.coinCounter.setValue(this.getMoney());
   }

   /** Coins may have been bought in the popup. */
   @Override
   public final void onResume(GameEngine engine) {
      this.coinCounter.setValue(this.getMoney());
   }

   @Override
   public final void onInput(InputEvent event) {
      BEBEFarmActivity activity = (BEBEFarmActivity)this.context.getContext();
      // Index 1 is Back; Play switches to scene 0 and turns sound on.
      if(event.getIndex() == 1) {
         this.onBack();
      } else {
         this.context.switchScene(0);
         activity.setSoundOn(true);
      }
      activity.playSound(R.raw.button_1);
   }

   /** Slides out to the right while the screen it came from comes back from the left. */
   @Override
   public final void onBack() {
      // Ignored mid-slide, so a repeated Back cannot start a second transition or restart the
      // speed.
      if(this.slidingIn || this.slidingOut) {
         return;
      }
      if(this.backScene == 9) {
         this.context.switchScene(20);
         CropManager modes = (CropManager)this.context.getSceneAt(9);
         // Scene 9 re-reads its data before its slide starts.
         modes.reload();
         modes.slideIn(true);
      } else {
         this.context.switchScene(22);
         ((CoinManager)this.context.getSceneAt(2)).stages.startSlide(false, false, false, true);
      }
      // The slide-out starts from the same 0.1 px/ms as the slide-in.
      this.speed = 0.1F;
      this.slidingOut = true;
      this.lastTime = this.getElapsed();
   }

   @Override
   public final void loadTextures(TextureManager textureManager) {
      textureManager.queueLoad(0);
      textureManager.queueLoad(12);
      textureManager.queueLoad(28);
      textureManager.queueLoad(44);
      textureManager.queueLoad(45);
   }

   @Override
   public final void unloadTextures(TextureManager textureManager) {
      // Texture 0 is queued on load but is not unloaded here.
      textureManager.queueUnload(12);
      textureManager.queueUnload(28);
      textureManager.queueUnload(44);
      textureManager.queueUnload(45);
   }

   @Override
   public final void update(GameEngine engine) {
      long elapsed = this.getElapsed() - this.lastTime;
      if(this.slidingIn) {
         // Speed grows by 0.005 px/ms for each elapsed ms, up to 1 px/ms. With 16 ms frames it
         // goes 0.18, then 0.26, and reaches the cap after 180 ms in all.
         this.speed += 0.005F * elapsed;
         if(this.speed >= 1.0F) {
            this.speed = 1.0F;
         }
         this.offset -= this.speed * elapsed;
         if(this.offset <= 0.0F) {
            this.offset = 0.0F;
            this.slidingIn = false;
            // Ends the slide-in by making this scene the active one.
            engine.switchScene(7);
         }
      }
      if(this.slidingOut) {
         // Leaving ramps faster, by 0.02 px/ms per ms up to 5 px/ms, reached after (5 - 0.1) /
         // 0.02 = 245 ms.
         this.speed += 0.02F * elapsed;
         if(this.speed >= 5.0F) {
            this.speed = 5.0F;
         }
         this.offset += this.speed * elapsed;
         // Clamped at the screen width, fully off screen; no scene switch happens here because
         // onBack already switched.
         if(this.offset >= engine.getWidth()) {
            this.offset = engine.getWidth();
            this.slidingOut = false;
         }
      }
      // Updated even when not sliding, so elapsed time never piles up between updates.
      this.lastTime = this.getElapsed();
   }

   @Override
   public final void resize(GameEngine engine, float width, float height) {
      this.background.setSize(width, height);
      for(int i = 0; i < this.panels.length; ++i) {
         // Panels sit 2/11 of the width apart, starting at 1/22: x is 4.5, 22.7, 40.9, 59.1 and
         // 77.3 percent of the width, all at 16 percent of the height.
         this.panels[i].setPosition(width * (0.0455F + 0.18181819F * i), height * 0.16F);
      }
      this.backButton.alignTo(0.5F, 1.0F, width * 0.1F, height);
      this.playButton.alignTo(0.5F, 0.5F, width * 0.5F, height * 0.08F);
      this.coinIcon.alignTo(0.5F, 0.5F, width * 0.45F, height * 0.93F);
      // The counter's left-middle point is pinned at 1.1 of the coin icon's width across it, at
      // the icon's middle height.
      LayoutHelper.attachTo(this.coinCounter, 0.0F, 0.5F, this.coinIcon, 1.1F, 0.5F);
   }

   @Override
   public final void draw(GL10 gl) {
      gl.glPushMatrix();
      // The push and pop keep this shift to this screen's drawing only.
      gl.glTranslatef(this.offset, 0.0F, 0.0F);
      this.background.draw(gl);
      for(int i = 0; i < this.panels.length; ++i) {
         this.panels[i].draw(gl);
      }
      this.backButton.draw(gl);
      this.playButton.draw(gl);
      this.coinIcon.draw(gl);
      this.coinCounter.draw(gl);
      gl.glPopMatrix();
   }

   @Override
   public final boolean onTouchEvent(float x, float y, MotionEvent event) {
      if(this.slidingIn || this.slidingOut) {
         // Returning false while sliding leaves the touch unhandled, and it reaches neither the
         // buttons nor the panels.
         return false;
      }
      this.buttons.dispatchTouch(x, y, event);
      for(int i = 0; i < this.panels.length; ++i) {
         // Every panel sees each touch, after the buttons have.
         this.panels[i].onTouch(x, y, event);
      }
      return true;
   }
}
