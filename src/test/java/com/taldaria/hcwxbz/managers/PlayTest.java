package com.taldaria.hcwxbz.managers;

import static org.junit.Assert.*;

import android.view.MotionEvent;

import com.taldaria.farm.GameDriver;
import com.taldaria.game.core.GameEngine;
import com.taldaria.hcwxbz.data.CellState;
import com.taldaria.hcwxbz.data.SaveData;
import com.taldaria.hcwxbz.data.WeaponType;
import com.taldaria.hcwxbz.data.level.LevelLoader;
import com.taldaria.hcwxbz.data.level.LevelMode;
import com.taldaria.hcwxbz.scene.Creature;
import com.taldaria.hcwxbz.scene.ModeSelectScene;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Levels from the shipped files played through the Activity; touches are given in world units
 * (800x480, y up). Pause button (768, 444); pause menu: menu (240, 120), resume (400, 120), retry
 * (560, 120); fail overlay: retry (320, 192), menu (480, 192); revive offer: pay (316, 162), end
 * the run (484, 162).
 */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
   GameDriver game;
   GameEngine engine;
   GameWorld world;

   /** The Activity, once a test, and its GameWorld. */
   void launch() {
      if (game == null) {
         game = new GameDriver();
         engine = game.engine;
         world = (GameWorld) engine.getSceneAt(0);
      }
   }

   void start(int level, LevelMode mode) {
      launch();
      world.startGame(level, mode, 0);
      engine.switchScene(0);
      game.run(100);
   }

   void touch(int action, float x, float y) {
      game.activity.dispatchTouchEvent(MotionEvent.obtain(0L, 0L, action, x, 480 - y, 0));
   }

   void tap(float x, float y) {
      touch(MotionEvent.ACTION_DOWN, x, y);
      touch(MotionEvent.ACTION_UP, x, y);
      game.run(66);
   }

   boolean overlaid() {
      return engine.getSceneAt(12).isRunning();
   }

   ArrayList monsters() throws Exception {
      Field loader = GameWorld.class.getDeclaredField("loader");
      loader.setAccessible(true);
      return ((LevelLoader) loader.get(world)).getMonsters();
   }

   /** Taps every creature in view until the level ends. */
   void defend() throws Exception {
      for (int i = 0; i < 600 && world.isRunning(); i++) {
         for (Object o : monsters()) {
            Creature c = (Creature) o;
            if (!c.isFinished() && c.x > -10 && c.x < 790 && c.y > -10 && c.y < 470) {
               tap(c.x + 25, c.y + 25);
            }
         }
         game.run(66);
      }
   }

   void waitForEnd() {
      for (int i = 0; i < 600 && world.isRunning(); i++) {
         game.run(100);
      }
   }

   /**
    * The pause menu slides by the wall clock: the pause button answers once it has slid out, and
    * the menu is given the time to slide in.
    */
   void pause() throws InterruptedException {
      for (int i = 0; i < 150 && !world.isPaused(); i++) {
         tap(768, 444);
         Thread.sleep(20);
      }
      assertTrue(world.isPaused());
      Thread.sleep(600);
      game.run(66);
   }

   @Test
   public void aLevelDefendedByTapsIsWonWithItsStarsTasksUnlockAndCoins() throws Exception {
      start(0, LevelMode.Level);
      defend();
      // the wolves and the chicks rows are done, the big tree row is not
      assertEquals(2, SaveData.getLevelStar(engine, 0));
      assertTrue(SaveData.isTaskDone(engine, 0, 0));
      assertTrue(SaveData.isTaskDone(engine, 1, 0));
      assertFalse(SaveData.isTaskDone(engine, 2, 0));
      assertFalse(SaveData.isLevelLocked(engine, 1));
      // two task rewards of 100 and 3 coins for each of the four wolves, the last kill's landed
      // before the level ended
      int coins = world.getCoins();
      assertEquals(212, coins);
      assertEquals(0, SaveData.getTotalCoins(engine));
      tap(240, 120);
      game.run(1000);
      assertEquals(2, game.scene().sceneId);
      assertEquals(coins, SaveData.getTotalCoins(engine));
   }

   @Test
   public void aLevelIsLostWhenItsChicksAreGoneThenRetriedOrLeft() throws Exception {
      start(0, LevelMode.Level);
      waitForEnd();
      assertEquals(0, world.getChicksAlive());
      assertTrue(overlaid());
      long time = world.getTime();
      game.run(500);
      assertEquals(time, world.getTime());
      tap(320, 192);
      assertFalse(overlaid());
      assertTrue(world.isRunning());
      assertEquals(3, world.getChicksAlive());
      waitForEnd();
      tap(480, 192);
      game.run(1000);
      assertEquals(2, game.scene().sceneId);
      assertEquals(0, SaveData.getLevelStar(engine, 0));
      assertTrue(SaveData.isLevelLocked(engine, 1));
   }

   @Test
   public void pauseStopsTheClockThenResumesRetriesAndQuits() throws Exception {
      start(0, LevelMode.Level);
      game.run(4000);
      Creature first = (Creature) monsters().get(0);
      float walked = first.x;
      pause();
      long time = world.getTime();
      game.run(1000);
      assertEquals(time, world.getTime());
      assertEquals(walked, first.x, 0f);
      tap(400, 120);
      game.run(500);
      assertTrue(world.getTime() > time);
      pause();
      tap(560, 120);
      assertTrue(world.isRunning());
      // the level starts again: the first wolf waits out its 3 s anew
      first = (Creature) monsters().get(0);
      walked = first.x;
      game.run(1000);
      assertEquals(walked, first.x, 0f);
      pause();
      tap(240, 120);
      game.run(1000);
      assertEquals(2, game.scene().sceneId);
   }

   /** Retry and menu tapped while the pause menu still slides in: the next pause opens it again. */
   @Test
   public void pauseAnswersAfterAQuickRetryOrMenu() {
      start(0, LevelMode.Level);
      tap(768, 444);
      tap(560, 120);
      assertFalse(world.isPaused());
      tap(768, 444);
      assertTrue(world.isPaused());
      tap(240, 120);
      assertEquals(2, game.scene().sceneId);
      start(0, LevelMode.Level);
      tap(768, 444);
      assertTrue(world.isPaused());
   }

   @Test
   public void anEndlessRunIsRevivedForCoinsOrEnded() throws Exception {
      launch();
      SaveData.setRushLifeNum(engine, 1);
      start(3, LevelMode.RushEndLess);
      world.loseLife();
      game.run(2000);
      assertTrue(overlaid());
      // 100 coins asked, none held: the offer stays
      tap(316, 162);
      assertTrue(overlaid());
      SaveData.setTotalCoins(engine, 150);
      tap(316, 162);
      assertFalse(overlaid());
      assertEquals(50, SaveData.getTotalCoins(engine));
      assertEquals(5, world.getLifeCount());
      assertTrue(world.isRunning());
      for (int i = 0; i < 5; i++) {
         world.loseLife();
      }
      game.run(2000);
      tap(484, 162);
      assertFalse(overlaid());
      assertEquals(3, SaveData.getBestRushLevel(engine));
      world.onCoinLanded(7);
      int total = SaveData.getTotalCoins(engine) + world.getCoins();
      tap(240, 120);
      game.run(1000);
      assertEquals(9, game.scene().sceneId);
      // the modes screen shows, and pays the box from, the total with the run's coins
      Field modes = CropManager.class.getDeclaredField("modes");
      modes.setAccessible(true);
      Field coins = ModeSelectScene.class.getDeclaredField("coins");
      coins.setAccessible(true);
      assertEquals(total, SaveData.getTotalCoins(engine));
      assertEquals(total, coins.getInt(modes.get(engine.getSceneAt(9))));
      assertEquals(0, SaveData.getRushLevel(engine));
      assertEquals(5, SaveData.getRushLifeNum(engine));
   }

   @Test
   public void openBoxIsPaidAndLeftByTheBackKey() throws Exception {
      launch();
      SaveData.setTotalCoins(engine, 1000);
      world.startGame(3, LevelMode.OpenBox, 700);
      engine.switchScene(0);
      game.run(100);
      assertEquals(300, SaveData.getTotalCoins(engine));
      // the back key asks before leaving: stay (520, 168), leave (280, 168)
      game.back();
      assertTrue(world.isPaused());
      tap(520, 168);
      assertTrue(world.isRunning());
      game.back();
      tap(280, 168);
      game.run(1000);
      assertEquals(9, game.scene().sceneId);
   }

   @Test
   public void theFirstLevelShowsItsHintOnce() {
      start(0, LevelMode.Level);
      assertTrue(SaveData.isFirstGame(engine));
      game.run(5500);
      assertFalse(SaveData.isFirstGame(engine));
   }

   @Test
   public void toolsFlyToTheBarAndAreDraggedOntoAFreeCell() {
      start(2, LevelMode.Level);
      game.run(1500);
      assertEquals(2, world.getToolCount(WeaponType.LandMine));
      // the land mine slot, then cell 228 (column 12, row 9)
      touch(MotionEvent.ACTION_DOWN, 280, 38);
      game.run(66);
      touch(MotionEvent.ACTION_MOVE, 420, 200);
      game.run(66);
      touch(MotionEvent.ACTION_UP, 420, 200);
      game.run(66);
      assertEquals(1, world.getToolCount(WeaponType.LandMine));
      assertEquals(CellState.LAND_MINE, world.getBoard().getCells()[228].state);
   }
}
