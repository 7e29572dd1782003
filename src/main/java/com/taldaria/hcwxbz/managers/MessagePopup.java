/*
 * Shows a modal coin shop drawn over another scene. The constructor builds a dim shade, a panel, a
 * title, five pack buttons with coin labels and a Close button, and layout pins them all relative
 * to the panel. Taps go through one button group to onInput: index 0 closes, and indices 1 to 5
 * start a purchase of the matching pack. backScene is 8 unless setBackScene changes it. It names
 * the scene drawn beneath the popup, whose textures load and unload with this one and which Close
 * returns to.
 */
package com.taldaria.hcwxbz.managers;

import android.graphics.Color;
import android.view.MotionEvent;

import com.billing.purchase.BillingManager;
import com.taldaria.farm.BEBEFarmActivity;
import com.taldaria.farm.Config;
import com.taldaria.game.core.GameEngine;
import com.taldaria.game.core.TextureManager;
import com.taldaria.game.input.ButtonGroup;
import com.taldaria.game.input.InputListener;
import com.taldaria.game.scene.LayoutHelper;
import com.taldaria.game.scene.mesh.Quad;
import com.taldaria.game.scene.mesh.TextureMesh;
import com.taldaria.game.scene2.Scene;
import com.taldaria.game.text.TextStyle;
import com.taldaria.game.text.sprite.TextSprite;
import com.taldaria.game.ui.Button;
import com.taldaria.game.ui.InputEvent;
import com.njaarn.vgmcyc.R;

import javax.microedition.khronos.opengles.GL10;

/**
 * Scene 14, over the screen that called it (frozen underneath): not enough coins, the five coin
 * packs for sale, and Close back to that screen.
 */
public final class MessagePopup extends Scene implements BackHandler, InputListener {
   /** Coins in packs 1 to 5, as WorldScene credits them. */
   private static final int[] PACKS = {8000, 24000, 60000, 140000, 240000};
   /**
    * Default until setBackScene is called; draw, loadTextures, unloadTextures and onBack all read
    * it.
    */
   private int backScene = 8;
   private Quad shade;
   private TextureMesh panel;
   private TextSprite title;
   private Button[] packButtons = new Button[5];
   private TextSprite[] packLabels = new TextSprite[5];
   private Button closeButton;
   private ButtonGroup buttons;

   public MessagePopup(GameEngine engine) {
      super(14, engine);
      // Covers the whole screen with black at alpha 120 of 255, dimming the scene drawn beneath;
      // layout resizes it.
      this.shade = new Quad(engine.getWidth(), engine.getHeight(), Color.argb(120, 0, 0, 0));
      this.panel = engine.createSprite(0x1c000e);
      this.panel.setPivot(0.5F, 0.5F);
      this.title = engine.getTextRenderer().createText(new TextStyle(Config.Fonts, 24, Color.WHITE));
      this.title.setText("Not enough coins? Buy a pack:");
      this.title.setPivot(0.5F, 0.5F);
      for(int i = 0; i < this.packButtons.length; ++i) {
         // The third argument is the index onInput receives: pack i gets i + 1, so index 1 to 5
         // maps to PACKS[index - 1], leaving 0 for Close.
         this.packButtons[i] = new Button(engine.createSprite(0x1c0019), engine.createSprite(0x1c001a), i + 1);
         this.packButtons[i].setPivot(0.5F, 0.5F);
         this.packButtons[i].setUniformScale(0.7F);
         this.packLabels[i] = engine.getTextRenderer().createText(new TextStyle(Config.Fonts, 20, Color.BLACK));
         this.packLabels[i].setText(PACKS[i] + " coins");
         this.packLabels[i].setPivot(0.5F, 0.5F);
      }
      this.closeButton = new Button(engine.createSprite(0x1c000f), engine.createSprite(0x1c0010), 0);
      this.closeButton.setPivot(0.5F, 0.5F);
      this.closeButton.setUniformScale(0.8F);
      Button[] all = new Button[6];
      System.arraycopy(this.packButtons, 0, all, 0, 5);
      all[5] = this.closeButton;
      // One group holds all six buttons, so a single dispatchTouch reaches each of them and
      // reports to onInput.
      this.buttons = new ButtonGroup(all, this);
      this.layout(engine);
   }

   private void layout(GameEngine engine) {
      this.shade.setSize(engine.getWidth(), engine.getHeight());
      LayoutHelper.attachTo(this.panel, 0.5F, 0.5F, engine, 0.5F, 0.5F);
      LayoutHelper.attachTo(this.title, 0.5F, 0.5F, this.panel, 0.5F, 0.88F);
      for(int i = 0; i < this.packButtons.length; ++i) {
         // Buttons sit at 0.38 across the panel and at heights 0.70, 0.56, 0.42, 0.28 and 0.14 of
         // it; each label is pinned inside its button.
         LayoutHelper.attachTo(this.packButtons[i], 0.5F, 0.5F, this.panel, 0.38F, 0.7F - 0.14F * i);
         LayoutHelper.attachTo(this.packLabels[i], 0.5F, 0.5F, this.packButtons[i], 0.45F, 0.5F);
      }
      LayoutHelper.attachTo(this.closeButton, 0.5F, 0.5F, this.panel, 0.82F, 0.15F);
   }

   /** Shows the popup over scene backScene (7, 8 or 9), which Close returns to. */
   public final void setBackScene(int backScene) {
      this.backScene = backScene;
   }

   @Override
   public final void onInput(InputEvent event) {
      int pack = event.getIndex();
      // Close carries index 0; every other index is a pack number from 1 to 5.
      if(pack == 0) {
         this.onBack();
      } else {
         BillingManager.requestPurchase(pack);
      }
      ((BEBEFarmActivity)this.context.getContext()).playSound(R.raw.button_1);
   }

   /** Back to the calling screen, its coin figure read again (scene 7 reads it on resume). */
   @Override
   public final void onBack() {
      // Switch first, then ask scene 8 or 9 to re-read the coin total; any other back scene is
      // left to refresh itself.
      this.context.switchScene(this.backScene);
      if(this.backScene == 8) {
         ((GameClock2)this.context.getSceneAt(8)).refresh();
      } else if(this.backScene == 9) {
         ((CropManager)this.context.getSceneAt(9)).reload();
      }
   }

   @Override
   public final void loadTextures(TextureManager textureManager) {
      // The back scene's textures stay queued because draw renders that scene under the popup
      // every frame.
      this.context.getSceneAt(this.backScene).loadTextures(textureManager);
      textureManager.queueLoad(28);
   }

   @Override
   public final void unloadTextures(TextureManager textureManager) {
      this.context.getSceneAt(this.backScene).unloadTextures(textureManager);
      textureManager.queueUnload(28);
   }

   @Override
   public final void update(GameEngine engine) {
   }

   @Override
   public final void resize(GameEngine engine, float width, float height) {
      this.layout(engine);
   }

   @Override
   public final void draw(GL10 gl) {
      // Painter's order: the frozen back scene first, then the shade over it, then the panel and
      // its contents on top.
      this.context.getSceneAt(this.backScene).draw(gl);
      this.shade.draw(gl);
      this.panel.draw(gl);
      this.title.draw(gl);
      for(int i = 0; i < this.packButtons.length; ++i) {
         this.packButtons[i].draw(gl);
         this.packLabels[i].draw(gl);
      }
      this.closeButton.draw(gl);
   }

   @Override
   public final boolean onTouchEvent(float x, float y, MotionEvent event) {
      this.buttons.dispatchTouch(x, y, event);
      // Always true, so every touch counts as handled while the popup is up.
      return true;
   }
}
