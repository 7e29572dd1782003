/*
 * Drives the real Activity through a GameDriver and checks which scene is on top, by its sceneId,
 * after taps, drags and back presses. The screens covered are the title, world map, pack, level,
 * modes, upgrade and coin shop. Coins, stars and locks are set and read through SaveData on the
 * driver's engine. BillingManager's static paid flag is switched by reflection to make a purchase
 * go through.
 */
package com.taldaria.hcwxbz.managers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ads.interstitial.AdManager;
import com.billing.purchase.BillingManager;
import com.taldaria.farm.GameDriver;
import com.taldaria.game.core.GameEngine;
import com.taldaria.hcwxbz.data.SaveData;
import com.taldaria.hcwxbz.logic.SoundManager;
import com.njaarn.vgmcyc.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The menu screens driven by taps in surface pixels (800x480, y down). */
@RunWith(RobolectricTestRunner.class)
public class MenuScenesTest {

   private static int scene(GameDriver game) {
      return game.scene().sceneId;
   }

   /** Title Play, then the world map. */
   private static GameDriver worldMap() {
      // The driver runs 1500 ms before the first tap on the title's Play button, which leads to
      // the world map, scene 8.
      GameDriver game = new GameDriver();
      game.run(1500);
      game.tap(263, 181);
      assertEquals(8, scene(game));
      return game;
   }

   @Test
   public void titleToPlayThroughTheFirstPackAndLevel() {
      GameDriver game = worldMap();
      // The pack, then the first level, then its start button lead through scenes 2 and 7 to the
      // game world, scene 0.
      game.tap(136, 240);
      assertEquals(2, scene(game));
      game.tap(144, 60);
      assertEquals(7, scene(game));
      game.tap(400, 442);
      assertEquals(0, scene(game));
   }

   @Test
   public void packUnlockIsPaidOrRefused() {
      GameDriver game = worldMap();
      GameEngine e = game.engine;
      SaveData.setTotalCoins(e, 1500);
      // The pack costs 1000 coins, so 1500 leaves 500, and level 15, the pack's first level, opens
      // with it.
      game.tap(400, 240);
      game.tap(304, 310);
      assertEquals(500, SaveData.getTotalCoins(e));
      assertFalse(SaveData.isLevelPackLocked(e, 1));
      assertFalse(SaveData.isLevelLocked(e, 15));
      assertEquals(2, scene(game));

      // Back to the map clears the chosen plot. The drag scrolls the map so (136, 240) hits a
      // later pack, which 500 coins cannot pay: scene 14 comes up, nothing is charged and pack 3
      // stays locked.
      game.back();
      assertFalse(((GameClock2)e.getSceneAt(8)).world.isPlotSelected());
      game.drag(700, 240, 300, 240);
      game.tap(136, 240);
      game.tap(304, 310);
      assertEquals(14, scene(game));
      assertEquals(500, SaveData.getTotalCoins(e));
      assertTrue(SaveData.isLevelPackLocked(e, 3));
   }

   @Test
   public void modesOpenWithStars() {
      GameDriver game = new GameDriver();
      game.run(1500);
      // On the modes screen, scene 9, the mode at (136, 278) stays shut while no stars are held.
      game.tap(252, 282);
      assertEquals(9, scene(game));
      game.tap(136, 278);
      assertEquals(9, scene(game));

      // Three stars go on each of the first 20 levels, then a reload lets the screen read them,
      // and the same mode now opens scene 7.
      for(int level = 0; level < 20; ++level) {
         SaveData.setLevelStar(game.engine, level, 3);
      }
      ((CropManager)game.engine.getSceneAt(9)).reload();
      game.tap(400, 278);
      assertEquals(9, scene(game));
      game.tap(136, 278);
      assertEquals(7, scene(game));
   }

   @Test
   public void upgradesArePaidOrRefused() {
      GameDriver game = worldMap();
      SaveData.setTotalCoins(game.engine, 250);
      game.tap(136, 240);
      game.tap(144, 60);
      // The first tool upgrade takes 200 of the 250 coins. With 50 left the second is refused with
      // scene 14, and back returns to scene 7.
      game.tap(109, 370);
      assertEquals(50, SaveData.getTotalCoins(game.engine));
      assertEquals(1, SaveData.getToolLevel(game.engine, 0));
      game.tap(109, 370);
      assertEquals(14, scene(game));
      assertEquals(50, SaveData.getTotalCoins(game.engine));
      assertEquals(1, SaveData.getToolLevel(game.engine, 0));
      game.back();
      assertEquals(7, scene(game));
   }

   @Test
   public void coinPacksAreCreditedOnlyWhenPaid() throws Exception {
      GameDriver game = worldMap();
      game.tap(336, 46);
      assertEquals(14, scene(game));
      // Unpaid, the coin pack credits nothing.
      game.tap(342, 223);
      assertEquals(0, SaveData.getTotalCoins(game.engine));
      // paid is static, so it is reset in finally to keep later tests from seeing a paid purchase.
      // The paid tap credits 24000 coins.
      Field paid = BillingManager.class.getDeclaredField("paid");
      paid.setAccessible(true);
      paid.set(null, true);
      try {
         game.tap(342, 223);
      } finally {
         paid.set(null, false);
      }
      assertEquals(24000, SaveData.getTotalCoins(game.engine));
      game.tap(554, 338);
      assertEquals(8, scene(game));
   }

   @Test
   public void backLeavesEachScreen() {
      GameDriver game = new GameDriver();
      game.run(1500);
      game.tap(80, 192);
      assertTrue(game.scene() instanceof SoundManager);
      // Idling the main looper runs what the scene posted to it, which sets AdManager.placement.
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(R.id.msg_setCBAd, AdManager.placement);
      game.back();
      assertEquals(1, scene(game));
      assertEquals(R.id.msg_setRBAd, AdManager.placement);
      game.tap(252, 282);
      game.back();
      assertEquals(1, scene(game));

      // With stars set the mode opens. Each back then steps out one screen, from modes, shop,
      // level and pack back to map and title, and back on the title finishes the Activity.
      for(int level = 0; level < 20; ++level) {
         SaveData.setLevelStar(game.engine, level, 3);
      }
      game.tap(252, 282);
      game.tap(136, 278);
      game.back();
      assertEquals(9, scene(game));
      game.back();
      game.tap(263, 181);
      game.tap(336, 46);
      game.back();
      assertEquals(8, scene(game));
      game.tap(136, 240);
      game.tap(144, 60);
      game.back();
      assertEquals(2, scene(game));
      game.back();
      assertEquals(8, scene(game));
      game.tap(136, 240);
      game.back();
      game.back();
      assertEquals(1, scene(game));
      game.back();
      assertTrue(game.activity.isFinishing());
   }
}
