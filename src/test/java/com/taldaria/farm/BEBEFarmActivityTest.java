/*
 * Boots the game activity through GameDriver and checks the first screen. The title scene is
 * current, only its atlas is loaded, and the top-right toggle switches sound off. A reflection
 * helper reaches the Robolectric SoundPool shadow so a test can see which sound resources played.
 */
package com.taldaria.farm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.ralririx.openslsoundpool.SoundPlayer;
import com.ralririx.openslsoundpool.SoundPoolHolder;
import com.taldaria.game.audio.SoundManager;
import com.taldaria.hcwxbz.data.SaveData;
import com.taldaria.hcwxbz.managers.GameClock;
import com.njaarn.vgmcyc.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class BEBEFarmActivityTest {

   /** The SoundPool behind the Activity's sound manager. */
   public static ShadowSoundPool pool(BEBEFarmActivity activity) throws Exception {
      // This is a chain of private fields: the activity's SoundManager, then its SoundPlayer, then
      // that player's holder, whose SoundPool gets shadowed.
      Field player = SoundManager.class.getDeclaredField("soundPool");
      player.setAccessible(true);
      Field holder = SoundPlayer.class.getDeclaredField("soundPoolHolder");
      holder.setAccessible(true);
      return shadowOf(((SoundPoolHolder)holder.get(player.get(activity.sound))).soundPool);
   }

   @Test
   public void startsOnTheTitleWithItsTexturesAndTakesTaps() {
      GameDriver game = new GameDriver();
      assertTrue(game.scene() instanceof GameClock);
      // the title's atlas is loaded through the atlas table, the world map's is not
      assertTrue(game.engine.getRegion(0xc0000).texture.loaded);
      assertFalse(game.engine.getRegion(0x1c0000).texture.loaded);
      // the sound toggle at the top right
      assertTrue(SaveData.isSoundOn(game.engine));
      // The tap runs a second of frames before the save flag is read back.
      game.tap(760, 38);
      assertFalse(SaveData.isSoundOn(game.engine));
   }

   @Test
   public void buttonsPlayTheirSoundUnlessSoundIsOff() throws Exception {
      GameDriver game = new GameDriver();
      ShadowSoundPool pool = pool(game.activity);
      game.tap(274, 383);
      assertTrue(pool.wasResourcePlayed(R.raw.button_1));
      // Clearing the record means the check below only sees plays made after sound was turned off.
      pool.clearPlayed();
      game.tap(760, 38);
      game.tap(274, 383);
      assertFalse(pool.wasResourcePlayed(R.raw.button_1));
   }
}
