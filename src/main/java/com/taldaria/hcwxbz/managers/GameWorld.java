package com.taldaria.hcwxbz.managers;

import android.view.MotionEvent;

import com.taldaria.game.core.GameEngine;
import com.taldaria.game.core.TextureManager;
import com.taldaria.game.input.ButtonGroup;
import com.taldaria.game.input.InputListener;
import com.taldaria.game.scene2.Scene;
import com.taldaria.game.ui.InputEvent;
import com.taldaria.hcwxbz.data.AnimalState;
import com.taldaria.hcwxbz.data.GameEvent;
import com.taldaria.hcwxbz.data.ItemKind;
import com.taldaria.hcwxbz.data.SaveData;
import com.taldaria.hcwxbz.data.level.AnimalConfig;
import com.taldaria.hcwxbz.data.level.BuildingData;
import com.taldaria.hcwxbz.data.level.LevelMode;
import com.taldaria.hcwxbz.defense.DefenseScene;
import com.taldaria.hcwxbz.events.Actor;
import com.taldaria.hcwxbz.scene.Background;
import com.taldaria.hcwxbz.scene.ChickenCoop;
import com.taldaria.hcwxbz.scene.MovableSprite;
import com.taldaria.hcwxbz.scene.MovingSprite;
import com.taldaria.hcwxbz.scene.animals.MovingAnimal;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Scene 0, the playfield: it owns the board, the level and every actor on it, and is the clock
 * the board objects read.
 */
public final class GameWorld extends Scene implements InputListener, ViewportController {

   public GameWorld(GameEngine engine) {
      super(0, engine);
      this.hud = new DefenseScene(this, engine);
      this.background = new Background(engine);
   }

   /** Game time in ms; it stands still while the world is paused. */
   public final long getTime() {
      return this.getElapsed();
   }

   /**
    * Pays the cost and loads the level of that mode, to be played next (from mode and stage
    * select; the scene is entered afterwards). Endless runs take up their saved lives, chicks,
    * weapons and tools.
    */
   public final void startGame(int level, LevelMode mode, int cost) {
      SaveData.addTotalCoins(this.context, -cost);
      this.level = level;
      this.reviveCount = 0;
      this.score = 0;
      this.coins = 0;
      this.livesUsed = mode == LevelMode.RushEndLess ? 5 - SaveData.getRushLifeNum(this.context) : 0;
      this.loadLevel(level, mode);
      this.restoreRun();
      this.startLevel();
   }

   // ---- scene ----

   @Override
   public final void draw(TextureManager textureManager) {
      // The playfield, the HUD, the pause menu and the revive panel draw from every component but
      // 0 (always loaded) and those only the title (12), achievements (1) and upgrade (45) use.
      for (int i = 2; i < 54; i++) {
         if (i != 12 && i != 45) {
            textureManager.queueLoad(i);
         }
      }
   }

   @Override
   public final void render(TextureManager textureManager) {
      for (int i = 2; i < 54; i++) {
         if (i != 12 && i != 45) {
            textureManager.queueUnload(i);
         }
      }
   }

   @Override
   public final void advance(long dt) {
      // The world's clock stands still while it is paused; the revive overlay's runs on.
      super.advance(dt);
      if (this.overlay().isRunning()) {
         this.overlay().advance(dt);
      }
   }

   @Override
   public final void onLoad(GameEngine engine) {
      if (this.retryPending) {
         this.retryPending = false;
         this.startGame(this.level, this.getMode(), 0);
         this.resume();
      }
      if (this.isRunning()) {
         this.updateActors();
         this.checkLevelEnd();
      }
      this.hud.update();
      if (this.overlay().isRunning()) {
         this.overlay().onLoad(engine);
      }
   }

   @Override
   public final void onScroll(GameEngine engine, float width, float height) {
      this.hud.resize(engine);
      this.background.fitToStage(engine);
   }

   @Override
   public final void draw(GL10 gl) {
      this.background.draw(gl);
      this.drawActors(gl);
      this.hud.draw(gl);
      if (this.overlay().isRunning()) {
         this.overlay().draw(gl);
      }
   }

   /**
    * The revive overlay takes every touch while it shows, the pause menu while it is open; then
    * the HUD buttons, the tool bar (a pressed slot hands out a piece to drag), and the actors.
    */
   @Override
   public final boolean onTouchEvent(float x, float y, MotionEvent event) {
      if (this.overlay().isRunning()) {
         return this.overlay().onTouchEvent(x, y, event);
      }
      if (this.menuOpen) {
         return this.menuButtons.dispatchTouch(x, y, event);
      }
      if (this.hudButtons.dispatchTouch(x, y, event) || this.over) {
         return true;
      }
      int code = this.hud.onTouch(x, y, event);
      for (int i = 0; code != 0 && i < this.loader.getTools().size(); i++) {
         MovableSprite piece = (MovableSprite) this.loader.getTools().get(i);
         if (piece.onClick(code)) {
            this.dragged = piece;
            this.hud.setWeaponType(piece.kind);
            break;
         }
      }
      if (this.dragged != null) {
         this.dragged.onTouch(x, y, event);
         if (event.getAction() == MotionEvent.ACTION_UP) {
            this.dragged = null;
            this.hud.resetSelection();
         }
         return true;
      }
      return this.hud.hitTest(x, y) || this.touchActors(x, y, event);
   }

   // ---- board objects (hit tests, cells, food, figures by kind, rewards, drops, events) ----

   // ---- HUD and level flow (pause, revive, end of level, counters) ----

   // Achievements of clearing the first, third, sixth and eighth pack.
   private static final GameEvent[] PACK_EVENTS = { GameEvent.LevelPackFirst, null,
         GameEvent.LevelPackThird, null, null, GameEvent.LevelPackSixth, null,
         GameEvent.LevelPackEighth };

   private DefenseScene hud;
   private Background background;
   private ButtonGroup hudButtons;
   private ButtonGroup menuButtons;
   private int level;
   private int score;
   private int reviveCount;
   private boolean menuOpen;
   private boolean over;
   private boolean timeUp;
   private boolean retryPending;
   private boolean hintArmed;
   private boolean hadChicks;
   private MovableSprite dragged;

   /** Starts the HUD on the loaded level; also the start of every endless round. */
   private void startLevel() {
      this.over = false;
      this.timeUp = false;
      this.menuOpen = false;
      this.hintArmed = false;
      this.dragged = null;
      this.hadChicks = this.countChicks() > 0;
      this.background.selectBackground(this.level, this.context.getTextureManager());
      this.hud.clearAdPending();
      this.hud.startLevel(this.level, this.getMode(), this.loader.getTools());
      this.hud.checkLevelUnlock(this.getMode(), this.level);
      this.hudButtons = new ButtonGroup(this.hud.getButtons(), this);
      this.menuButtons = new ButtonGroup(this.hud.getSlots(), this);
   }

   /** HUD buttons while playing, pause menu buttons while it is open. */
   public final void onInput(InputEvent event) {
      if (this.menuOpen) {
         this.hud.handleButton(event);
      } else {
         this.hud.onButton(event);
      }
   }

   private AnimalManager overlay() {
      return (AnimalManager) this.context.getSceneAt(12);
   }

   private int countChicks() {
      int alive = 0;
      for (int i = 0; i < this.loader.getHenHouses().size(); i++) {
         alive += ((ChickenCoop) this.loader.getHenHouses().get(i)).countAlive();
      }
      return alive;
   }

   private boolean isLifeMode() {
      return this.getMode() == LevelMode.SpecialDefense || this.getMode() == LevelMode.RushEndLess
            || this.getMode() == LevelMode.SpecialDefenseMap;
   }

   private boolean isEndless() {
      return this.getMode() == LevelMode.RushEndLess || this.getMode() == LevelMode.DefenseEndLess;
   }

   private boolean enemiesDone() {
      for (int i = 0; i < this.loader.getMonsters().size(); i++) {
         if (((Actor) this.loader.getMonsters().get(i)).isActive()) {
            return false;
         }
      }
      for (int i = 0; i < this.loader.getFlyers().size(); i++) {
         if (((Actor) this.loader.getFlyers().get(i)).isActive()) {
            return false;
         }
      }
      return true;
   }

   /**
    * Each running frame: arms the weapon hint once a weapon lies ready to pick, keeps the chick
    * count for the task rows, and ends the level when its chicks (or, in the life modes, its
    * lives) are gone, or when its enemies are all dealt with or its time is up. OpenBox ends only
    * when the player leaves.
    */
   private void checkLevelEnd() {
      for (int i = 0; !this.hintArmed && i < this.loader.getWeapons().size(); i++) {
         MovingSprite weapon = (MovingSprite) this.loader.getWeapons().get(i);
         if (weapon.ready && weapon.finished && !weapon.active) {
            this.hintArmed = true;
            this.hud.isAdReady();
         }
      }
      int chicks = this.countChicks();
      this.counter.setLeft(ItemKind.Chicken, chicks);
      if (this.over || this.getMode() == LevelMode.OpenBox) {
         return;
      }
      if (this.isLifeMode() ? this.getLifeCount() <= 0 : this.hadChicks && chicks == 0) {
         this.over = true;
         this.pause();
         this.overlay().show(this);
      } else if (this.timeUp || this.enemiesDone()) {
         if (this.isEndless()) {
            this.nextRound();
         } else {
            this.win();
         }
      }
   }

   /**
    * A won level keeps its stars (one per task done) and its done tasks, whose rewards join the
    * round's coins the first time; the next level (and, past a pack's last one, the next pack)
    * opens. The result panel then offers the way out.
    */
   private void win() {
      this.over = true;
      int index = this.hud.getLevelIndex();
      BuildingData[] tasks = this.getTaskData();
      int stars = 0;
      for (int i = 0; i < tasks.length; i++) {
         if (tasks[i] != null && this.counter.getProgress(tasks[i].id, tasks[i].special) >= tasks[i].target) {
            stars++;
            if (!SaveData.isTaskDone(this.context, i, index)) {
               SaveData.setTaskDone(this.context, i, index);
               this.coins += tasks[i].reward;
            }
         }
      }
      SaveData.setLevelStar(this.context, index, stars);
      if (index + 1 < 120) {
         SaveData.unlockLevel(this.context, index + 1);
         if ((index + 1) % 15 == 0) {
            SaveData.unlockLevelPack(this.context, (index + 1) / 15);
         }
      }
      if (index % 15 == 14 && PACK_EVENTS[index / 15] != null) {
         this.recordEvent(PACK_EVENTS[index / 15]);
      }
      this.hud.setMode(this.getMode());
      // The level is over: the panel offers the menu and retry, not resume.
      this.hud.getSlots()[1].visible = false;
   }

   /** An endless round cleared: the run goes on with the next one. */
   private void nextRound() {
      this.level++;
      this.score++;
      if (this.getMode() == LevelMode.RushEndLess) {
         SaveData.updateBestRushLevel(this.context, this.level);
      } else {
         SaveData.updateBestDefenseLevel(this.context, this.level);
         this.endDefenseRun();
      }
      this.loadLevel(this.level, this.getMode());
      this.restoreRun();
      this.startLevel();
   }

   /** Game time of the last enemy's appearance plus 30 s; the countdown bar runs over it. */
   public final float getDuration() {
      int last = 0;
      ArrayList spawns = this.loader.getAnimalSpawns();
      for (int i = 0; spawns != null && i < spawns.size(); i++) {
         AnimalConfig spawn = (AnimalConfig) spawns.get(i);
         int j = spawn.times.length - 1;
         last = Math.max(last, spawn.times[j] * 1000 + (spawn.counts[j] - 1) * spawn.spaceTime);
      }
      return last + 30000;
   }

   /** Called every frame once the countdown bar is full. */
   public final void onTimeUp() {
      this.timeUp = true;
   }

   /**
    * Normal closes the pause menu and the world runs on; Retry restarts the level at the next
    * frame, after the menu has added the round's coins.
    */
   public final void setState(GameEvent event, boolean flag) {
      if (event == GameEvent.Normal) {
         this.menuOpen = false;
         if (!this.over) {
            this.resume();
         }
      } else if (event == GameEvent.Retry) {
         this.retryPending = true;
      }
   }

   /** The result panel is about to read the task rows: bring the kept counts up to date. */
   public final void setModeState(GameEvent event, LevelMode mode) {
      this.counter.setLeft(ItemKind.Chicken, this.countChicks());
   }

   /** The pause menu (or the result) opened over the world. */
   public final void pauseGame() {
      this.menuOpen = true;
      this.pause();
   }

   /** The back key: opens the pause menu (in OpenBox, the leave prompt) unless a panel shows. */
   public final void onBackPressed() {
      if (!this.menuOpen && !this.overlay().isRunning()) {
         this.hud.setMode(this.getMode());
      }
   }

   /** Tears the level down before a menu shows; the round's coins stay readable. */
   public final void clear() {
      this.over = true;
      this.menuOpen = false;
      this.dragged = null;
      this.overlay().stop();
   }

   /** The revive panel's quit: the round's coins are kept and the level's screen shows. */
   final void quit() {
      SaveData.addTotalCoins(this.context, this.coins);
      this.clear();
      if (this.getMode() == LevelMode.Level || this.getMode() == LevelMode.SpecialDefense
            || this.getMode() == LevelMode.SpecialDefenseMap || this.getMode() == LevelMode.SpecialHard) {
         ((CoinManager) this.context.getSceneAt(2)).reload();
         this.context.switchScene(2);
      } else {
         ((CropManager) this.context.getSceneAt(9)).reload();
         this.context.switchScene(9);
      }
   }

   /** The revive panel's retry: the round's coins are kept and the level starts again. */
   final void retry() {
      SaveData.addTotalCoins(this.context, this.coins);
      this.retryPending = true;
   }

   /**
    * Pays (n+1)*100 coins for five more lives (in DefenseEndLess, whose lives are its chicks, five
    * dead chicks come home); false when the coins do not cover it.
    */
   final boolean revive() {
      int cost = (this.reviveCount + 1) * 100;
      if (SaveData.getTotalCoins(this.context) < cost) {
         return false;
      }
      SaveData.addTotalCoins(this.context, -cost);
      this.reviveCount++;
      this.livesUsed -= 5;
      int back = this.getMode() == LevelMode.DefenseEndLess ? 5 : 0;
      for (int i = 0; back > 0 && i < this.loader.getHenHouses().size(); i++) {
         ArrayList chicks = ((ChickenCoop) this.loader.getHenHouses().get(i)).getChickens();
         for (int j = 0; back > 0 && j < chicks.size(); j++) {
            if (((MovingAnimal) chicks.get(j)).state == AnimalState.Death) {
               ((MovingAnimal) chicks.get(j)).resetToHome();
               back--;
            }
         }
      }
      this.over = false;
      this.resume();
      return true;
   }

   /**
    * The revive offer refused: the run is over. Its best level stays, the next run starts afresh
    * with five lives and no saved weapons or tools, and the result panel shows.
    */
   final void endRun() {
      if (this.getMode() == LevelMode.RushEndLess) {
         SaveData.updateBestRushLevel(this.context, this.level);
      } else {
         SaveData.updateBestDefenseLevel(this.context, this.level);
         SaveData.clearDefenseLifeInfo(this.context);
         SaveData.setDefenseLifeNum(this.context, 0);
      }
      SaveData.resetModeData(this.context, this.getMode());
      this.level = 0;
      this.livesUsed = 0;
      this.hud.setMode(this.getMode());
      this.hud.getSlots()[1].visible = false;
   }

   /**
    * Ends a defense endless session: the state of every chick is saved, so the run takes up its
    * hen houses as they were.
    */
   public final void endDefenseRun() {
      int n = 0;
      for (int i = 0; i < this.loader.getHenHouses().size(); i++) {
         ArrayList chicks = ((ChickenCoop) this.loader.getHenHouses().get(i)).getChickens();
         for (int j = 0; j < chicks.size(); j++) {
            SaveData.saveDefenseLifeInfo(this.context, i, j, n++, ((MovingAnimal) chicks.get(j)).state);
         }
      }
      SaveData.setDefenseLifeNum(this.context, n);
   }

   /** Endless runs: the saved chicks' states come back on the loaded hen houses. */
   private void restoreRun() {
      if (this.getMode() != LevelMode.DefenseEndLess) {
         return;
      }
      for (int n = 0; n < SaveData.getDefenseLifeNum(this.context); n++) {
         String info = SaveData.getDefenseLifeInfo(this.context, n);
         int house = Integer.parseInt(info.substring(0, info.indexOf('&')));
         int chick = Integer.parseInt(info.substring(info.indexOf('&') + 1, info.indexOf('#')));
         if (house < this.loader.getHenHouses().size()
               && AnimalState.valueOf(info.substring(info.indexOf('#') + 1)) == AnimalState.Death) {
            ((ChickenCoop) this.loader.getHenHouses().get(house)).killChicken(chick);
         }
      }
   }

   public final int getLevel() {
      return this.level;
   }

   /** Rounds cleared in this endless run. */
   public final int getScore() {
      return this.score;
   }

   public final int getLifeCount() {
      return 5 - this.livesUsed;
   }

   public final int getLivesUsed() {
      return this.livesUsed;
   }

   public final int getReviveCount() {
      return this.reviveCount;
   }

   public final BuildingData[] getTaskData() {
      return this.loader.getTasks();
   }
}
