package com.taldaria.hcwxbz.managers;

import android.view.MotionEvent;

import com.taldaria.game.core.GameEngine;
import com.taldaria.game.core.TextureManager;
import com.taldaria.game.input.ButtonGroup;
import com.taldaria.game.input.InputListener;
import com.taldaria.game.scene2.Scene;
import com.taldaria.game.ui.InputEvent;
import com.taldaria.hcwxbz.base.Scheduler;
import com.taldaria.hcwxbz.data.AnimalState;
import com.taldaria.hcwxbz.data.Counter;
import com.taldaria.hcwxbz.data.GameEvent;
import com.taldaria.hcwxbz.data.ItemKind;
import com.taldaria.hcwxbz.data.LevelTable;
import com.taldaria.hcwxbz.data.SaveData;
import com.taldaria.hcwxbz.data.WeaponType;
import com.taldaria.hcwxbz.data.level.ActorPool;
import com.taldaria.hcwxbz.data.level.AnimalConfig;
import com.taldaria.hcwxbz.data.level.BoxConfig;
import com.taldaria.hcwxbz.data.level.BuildingData;
import com.taldaria.hcwxbz.data.level.DataReader;
import com.taldaria.hcwxbz.data.level.DebrisPool;
import com.taldaria.hcwxbz.data.level.LevelLoader;
import com.taldaria.hcwxbz.data.level.LevelMode;
import com.taldaria.hcwxbz.data.level.MonsterFactory;
import com.taldaria.hcwxbz.data.level.PuffPool;
import com.taldaria.hcwxbz.data.level.ShellPool;
import com.taldaria.hcwxbz.data.level.SparkPool;
import com.taldaria.hcwxbz.data.level.Spawner;
import com.taldaria.hcwxbz.data.level.TileSpec;
import com.taldaria.hcwxbz.data.level.TrapPool;
import com.taldaria.hcwxbz.defense.DefenseScene;
import com.taldaria.hcwxbz.events.Actor;
import com.taldaria.hcwxbz.events.AnimFactory;
import com.taldaria.hcwxbz.events.Board;
import com.taldaria.hcwxbz.events.EffectFactory;
import com.taldaria.hcwxbz.events.SpriteHost;
import com.taldaria.hcwxbz.scene.Background;
import com.taldaria.hcwxbz.scene.BouncingSprite;
import com.taldaria.hcwxbz.scene.ChickenCoop;
import com.taldaria.hcwxbz.scene.Creature;
import com.taldaria.hcwxbz.scene.CrystalSprite;
import com.taldaria.hcwxbz.scene.EffectSprite;
import com.taldaria.hcwxbz.scene.ExplosiveSprite;
import com.taldaria.hcwxbz.scene.FadeSprite;
import com.taldaria.hcwxbz.scene.FallingLeaf;
import com.taldaria.hcwxbz.scene.FlyingCoin;
import com.taldaria.hcwxbz.scene.FlyingItem;
import com.taldaria.hcwxbz.scene.FrameAnimSprite;
import com.taldaria.hcwxbz.scene.MovableSprite;
import com.taldaria.hcwxbz.scene.MovingSprite;
import com.taldaria.hcwxbz.scene.TileSprite;
import com.taldaria.hcwxbz.scene.TreeSprite;
import com.taldaria.hcwxbz.scene.TypedSprite;
import com.taldaria.hcwxbz.scene.WeaponSpawn.BigTreeCell;
import com.taldaria.hcwxbz.scene.animals.MovingAnimal;
import com.taldaria.hcwxbz.scene.obstacle.Haystack;
import com.taldaria.hcwxbz.scene.obstacle.TreasureChest;
import com.taldaria.hcwxbz.scene.obstacle.WoodenBox;
import com.taldaria.hcwxbz.traps.BombTrap;
import com.taldaria.hcwxbz.traps.ClampTrap;
import com.taldaria.hcwxbz.traps.ExplosiveBarrel;
import com.taldaria.hcwxbz.traps.IceTrap;
import com.taldaria.hcwxbz.traps.LandMineTrap;
import com.taldaria.hcwxbz.weapon.CannonWeapon;
import com.taldaria.hcwxbz.weapon.HandGunWeapon;
import com.taldaria.hcwxbz.weapon.MachineGunWeapon;
import com.taldaria.hcwxbz.weapon.RifleWeapon;
import com.taldaria.hcwxbz.weapon.StickWeapon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

/**
 * Scene 0, the playfield: it owns the board, the level and every actor on it, and is the clock
 * the board objects read.
 */
public final class GameWorld extends Scene implements SpriteHost, InputListener, BackHandler {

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
      this.reviveCount = 0;
      this.runEnded = false;
      this.loadLevel(level, mode);
      if (mode == LevelMode.RushEndLess) {
         this.livesUsed = 5 - SaveData.getRushLifeNum(this.context);
      }
      this.restoreRun();
      this.startLevel();
   }

   // ---- scene ----

   @Override
   public final void loadTextures(TextureManager textureManager) {
      // The playfield, the HUD, the pause menu and the revive panel draw from every component but
      // 0 (always loaded) and those only the title (12), achievements (1) and upgrade (45) use.
      for (int i = 2; i < 54; i++) {
         if (i != 12 && i != 45) {
            textureManager.queueLoad(i);
         }
      }
   }

   @Override
   public final void unloadTextures(TextureManager textureManager) {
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
      if (this.isOverlaid()) {
         this.overlay.advance(dt);
      }
   }

   @Override
   public final void update(GameEngine engine) {
      if (this.retryPending) {
         this.retryPending = false;
         this.startGame(this.stage, this.mode, 0);
         this.resume();
      }
      if (this.isRunning()) {
         this.updateActors();
         this.checkLevelEnd();
      }
      this.hud.update();
      if (this.isOverlaid()) {
         this.overlay.update(engine);
      }
   }

   @Override
   public final void resize(GameEngine engine, float width, float height) {
      this.hud.resize(engine);
      this.background.fitToStage(engine);
   }

   @Override
   public final void draw(GL10 gl) {
      this.background.draw(gl);
      this.drawActors(gl);
      this.hud.draw(gl);
      if (this.isOverlaid()) {
         this.overlay.draw(gl);
      }
   }

   /**
    * The revive overlay takes every touch while it shows, the pause menu while it is open; then
    * the HUD buttons, the tool bar (a pressed slot hands out a piece, which follows the finger)
    * and the board. A weapon picked up ends the tutorial's pause.
    */
   @Override
   public final boolean onTouchEvent(float x, float y, MotionEvent event) {
      if (this.isOverlaid()) {
         return this.overlay.onTouchEvent(x, y, event);
      }
      if (this.menuOpen) {
         return this.menuButtons.dispatchTouch(x, y, event);
      }
      if (this.hudButtons.dispatchTouch(x, y, event) || this.over) {
         return true;
      }
      int code = this.hud.onTouch(x, y, event);
      int[] slots = this.hud.getSlotIds();
      boolean picked = false;
      for (int i = 0; code != 0 && i < slots.length; i++) {
         if (slots[i] == code && this.pickTool(code)) {
            // The slots hold the tools in WeaponType order from LandMine on.
            this.hud.markToolTaken(WeaponType.values()[WeaponType.LandMine.ordinal() + i]);
            picked = true;
         }
      }
      if (event.getAction() == MotionEvent.ACTION_UP) {
         this.hud.resetSelection();
      }
      if (!picked && event.getAction() == MotionEvent.ACTION_DOWN && this.hud.hitTest(x, y)) {
         return true;
      }
      boolean taken = this.touchActors(x, y, event);
      if (this.isPaused() && this.heldWeapon != null && this.hud.isRoundOver()) {
         this.resume();
      }
      return taken;
   }

   // ---- board objects (hit tests, cells, food, figures by kind, rewards, drops, events) ----

   // Figures by ItemKind ordinal: Bat, Bear, BigTree, Bomb, Cannon, Chicken, Coin, Crystal, Eagle,
   // Fox, Gorilla, Handgun, Haystack, Hedgepig, HenHouse, Ice, Landmine, Machinegun, Mouse, Pig,
   // Rifle, Shoujia, ShrewMouse, Stick, TreasureChest, Wolf, WoodenBox, Zhayaotong. A king has
   // half as much health again, pays twice and is a fifth faster.
   private static final float[] HEALTH = {60, 240, 200, 100, 100, 100, 100, 90, 100, 160, 360, 100, 60, 120, 100, 100, 100, 100, 60, 160, 100, 100, 80, 100, 100, 100, 100, 100};
   private static final int[] REWARD = {3, 6, 8, 2, 2, 2, 2, 2, 4, 5, 8, 2, 2, 4, 2, 2, 2, 2, 2, 5, 2, 2, 4, 2, 2, 3, 2, 2};
   private static final float[] SPEED = {1.5F, 1.0F, 1, 1, 1, 1, 1, 1, 1.5F, 1.3F, 0.9F, 1, 1, 1.2F, 1, 1, 1, 1, 2.0F, 1.2F, 1, 1, 1.8F, 1, 1, 1.5F, 1, 1};
   /** Painter's order: higher layers first, then from the top of the screen down. */
   private static final Comparator PAINTER = new Comparator() {
      public int compare(Object a, Object b) {
         Actor first = (Actor)a;
         Actor second = (Actor)b;
         if(first.layer != second.layer) {
            return second.layer - first.layer;
         }
         return Float.compare(second.getSortY(), first.getSortY());
      }
   };

   private Board board;
   private LevelLoader loader;
   private Spawner spawner;
   private EffectFactory effectFactory;
   private ActorPool actorPool;
   private DebrisPool debrisPool;
   private PuffPool puffPool;
   private ShellPool shellPool;
   private SparkPool sparkPool;
   private TrapPool trapPool;
   private Scheduler scheduler = new Scheduler();
   private Random random = new Random();
   /** Everything on the board that updates and draws: the actors of the level and what joins them. */
   private ArrayList actors = new ArrayList();
   private ArrayList drawOrder = new ArrayList();
   private ArrayList roadTiles = new ArrayList();
   /** Coins, keys, impact puffs, marks and shell casings, drawn over the board. */
   private ArrayList effects = new ArrayList();
   private ArrayList banners = new ArrayList();
   private Counter counter = new Counter();
   private LevelMode mode = LevelMode.Level;
   private int stage;
   /** The gun in the player's hand; null means taps hit with the stick. */
   private MovingSprite heldWeapon;
   private StickWeapon stick;
   private boolean tapped;
   private float tapX;
   private float tapY;
   private float touchX;
   private float touchY;
   private float bulletScale = 1.0F;
   private long lastUpdate;
   private float delta;
   private int coins;
   private int crystals;
   private int keys;
   private int livesUsed;
   private int endlessKills;
   private int[] toolCounts = new int[WeaponType.values().length];

   /**
    * Loads level (0-based) of the mode and builds its board: map tiles, crystals and big trees,
    * boxes and chests, hen houses with their chicks, creatures, flyers, weapons and tools, and the
    * stick. Counters start from zero.
    */
   public final void loadLevel(int level, LevelMode mode) {
      GameEngine engine = this.context;
      if(this.loader == null) {
         this.board = new Board();
         this.spawner = new Spawner(this, engine);
         this.effectFactory = new EffectFactory(this.spawner);
         this.actorPool = new ActorPool(this, engine, this.board, this.effectFactory);
         this.debrisPool = new DebrisPool(this, engine);
         this.puffPool = new PuffPool(this, engine);
         this.shellPool = new ShellPool(this, engine);
         this.sparkPool = new SparkPool(this, engine);
         this.trapPool = new TrapPool(this, engine);
         this.loader = new LevelLoader(this, engine, this.board, new DataReader(), engine.getContext().getAssets(), new MonsterFactory(this, engine, this.board, this.spawner), this.actorPool);
      }
      this.mode = mode;
      this.stage = level;
      this.clearEffects();
      this.actors.clear();
      this.roadTiles.clear();
      this.counter.reset();
      this.coins = this.crystals = this.keys = this.livesUsed = this.endlessKills = 0;
      this.toolCounts = new int[WeaponType.values().length];
      this.heldWeapon = null;
      this.tapped = false;
      AnimFactory.load(engine);
      this.board.clearCells();
      this.loader.load(level, mode);
      TileSpec[] tiles = this.loader.getTiles();
      for(int i = 0; i < tiles.length; ++i) {
         switch(tiles[i].type) {
         case Stone:
            this.actors.add(new TileSprite(this.board, engine, tiles[i]));
            break;
         case Crystal:
            this.actors.add(new CrystalSprite(this, this.board, engine, tiles[i]));
            break;
         case BigTree_1:
         case BigTree_2:
         case BigTree_3:
            this.actors.add(new BigTreeCell(this.spawner, tiles[i].type, this, this.board, engine, tiles[i].index, mode));
            break;
         case Road:
            this.roadTiles.add(new TypedSprite(engine, tiles[i].index, tiles[i].variant));
            break;
         default:
            break;
         }
      }
      ArrayList boxes = this.loader.getBoxGroups();
      for(int i = 0; i < boxes.size(); ++i) {
         BoxConfig box = (BoxConfig)boxes.get(i);
         int coin = box.coinIds == null ? box.coin : sum(box.coinIds);
         int crystal = box.crystalIds == null ? box.crystal : sum(box.crystalIds);
         int key = box.carryKeyIds == null ? box.carryKey : sum(box.carryKeyIds);
         EffectSprite obstacle;
         if(box.boxType == com.taldaria.hcwxbz.data.level.ContainerType.Haystack) {
            obstacle = new Haystack(this, this.board, engine, box.index, this.spawner, box.boxIndex, coin, crystal, key);
         } else if(box.boxType == com.taldaria.hcwxbz.data.level.ContainerType.TreasureChest) {
            obstacle = new TreasureChest(this, this.board, engine, box.index, box.key, this.spawner, box.boxIndex, coin, crystal, key);
         } else {
            obstacle = new WoodenBox(this, this.board, engine, box.index, this.spawner, box.boxIndex, coin, crystal, key);
         }
         obstacle.reset();
         this.actors.add(obstacle);
      }
      this.actors.addAll(this.loader.getHenHouses());
      this.actors.addAll(this.loader.getMonsters());
      ArrayList flyers = this.loader.getFlyers();
      for(int i = 0; i < flyers.size(); ++i) {
         ((ExplosiveSprite)flyers.get(i)).clear();
      }
      this.actors.addAll(flyers);
      ArrayList weapons = this.loader.getWeapons();
      for(int i = 0; i < weapons.size(); ++i) {
         ((MovingSprite)weapons.get(i)).reset();
      }
      this.actors.addAll(weapons);
      ArrayList tools = this.loader.getTools();
      for(int i = 0; i < tools.size(); ++i) {
         ((MovableSprite)tools.get(i)).reset();
      }
      this.actors.addAll(tools);
      this.stick = new StickWeapon(engine, this, WeaponType.Stick);
      int look = SaveData.getEquipWeapon(engine);
      this.stick.onEdit(look, SaveData.getWeaponLevel(engine, look), engine.getTextureManager());
      this.lastUpdate = this.getTime();
   }

   private static int sum(int[] values) {
      int total = 0;
      for(int i = 0; i < values.length; ++i) {
         total += values[i];
      }
      return total;
   }

   private void clearEffects() {
      for(int i = 0; i < this.effects.size(); ++i) {
         this.recycle(this.effects.get(i));
      }
      this.effects.clear();
      this.banners.clear();
      this.scheduler.clear();
      if(this.effectFactory != null) {
         this.effectFactory.clear();
      }
   }

   private void recycle(Object effect) {
      if(effect instanceof FlyingCoin) {
         this.sparkPool.recycle((FlyingCoin)effect);
      } else if(effect instanceof FlyingItem) {
         this.puffPool.recycle((FlyingItem)effect);
      } else if(effect instanceof FrameAnimSprite) {
         this.shellPool.recycle((FrameAnimSprite)effect);
      } else if(effect instanceof FadeSprite) {
         this.debrisPool.recycle((FadeSprite)effect);
      } else if(effect instanceof FallingLeaf) {
         this.trapPool.recycle((FallingLeaf)effect);
      }
   }

   private static boolean isFinished(Object effect) {
      if(effect instanceof FlyingCoin) {
         return ((FlyingCoin)effect).isFinished();
      } else if(effect instanceof FlyingItem) {
         return ((FlyingItem)effect).getLanded();
      } else if(effect instanceof FrameAnimSprite) {
         return ((FrameAnimSprite)effect).isFinished();
      } else if(effect instanceof FadeSprite) {
         return ((FadeSprite)effect).isFinished();
      }
      return ((FallingLeaf)effect).isLanded();
   }

   /** One frame of the board: every actor, then the effects and banners; a tap lasts one frame. */
   public final void updateActors() {
      if(this.loader == null) {
         return;
      }
      long now = this.getTime();
      this.delta = (float)(now - this.lastUpdate);
      this.lastUpdate = now;
      for(int i = 0; i < this.actors.size(); ++i) {
         Actor actor = (Actor)this.actors.get(i);
         actor.update();
         if(actor instanceof EffectSprite) {
            // a chest counts the taps on it here
            ((EffectSprite)actor).isFinished();
         }
      }
      if(this.stick != null) {
         this.stick.update();
      }
      for(int i = this.effects.size() - 1; i >= 0; --i) {
         Actor effect = (Actor)this.effects.get(i);
         effect.update();
         if(isFinished(effect)) {
            this.effects.remove(i);
            this.recycle(effect);
         }
      }
      this.effectFactory.update();
      for(int i = this.banners.size() - 1; i >= 0; --i) {
         BouncingSprite banner = (BouncingSprite)this.banners.get(i);
         banner.update();
         if(banner.isFinished()) {
            this.banners.remove(i);
            this.scheduler.next();
         }
      }
      this.tapped = false;
   }

   /** Road marks first, then the actors in painter's order, each hen house with its chicks. */
   public final void drawActors(GL10 gl) {
      if(this.loader == null) {
         return;
      }
      for(int i = 0; i < this.roadTiles.size(); ++i) {
         ((TypedSprite)this.roadTiles.get(i)).draw(gl);
      }
      this.drawOrder.clear();
      this.drawOrder.addAll(this.actors);
      Collections.sort(this.drawOrder, PAINTER);
      for(int i = 0; i < this.drawOrder.size(); ++i) {
         Actor actor = (Actor)this.drawOrder.get(i);
         if(actor instanceof ChickenCoop) {
            ChickenCoop coop = (ChickenCoop)actor;
            if(coop.getChickens().size() > 0 && coop.countAlive() == 0) {
               coop.drawDead(gl);
            } else {
               coop.draw(gl);
            }
            for(int c = 0; c < coop.getChickens().size(); ++c) {
               MovingAnimal chick = (MovingAnimal)coop.getChickens().get(c);
               if(!chick.isHostile) {
                  chick.draw(gl);
               }
            }
         } else {
            actor.draw(gl);
         }
      }
      for(int i = 0; i < this.actors.size(); ++i) {
         if(this.actors.get(i) instanceof ChickenCoop) {
            ((ChickenCoop)this.actors.get(i)).drawFreeChickens(gl);
         }
      }
      for(int i = 0; i < this.effects.size(); ++i) {
         ((Actor)this.effects.get(i)).draw(gl);
      }
      this.effectFactory.draw(gl);
      if(this.stick != null) {
         gl.glPushMatrix();
         gl.glTranslatef(this.touchX, this.touchY, 0.0F);
         this.stick.draw(gl);
         gl.glPopMatrix();
      }
      for(int i = 0; i < this.banners.size(); ++i) {
         ((BouncingSprite)this.banners.get(i)).draw(gl);
      }
   }

   /**
    * A touch on the board: to a tool being dragged, to a weapon lying there (a tap picks it up),
    * to the gun in hand (it fires while the finger is down) or else a tap with the stick. True
    * when it was taken.
    */
   public final boolean touchActors(float x, float y, MotionEvent event) {
      if(this.loader == null) {
         return false;
      }
      int action = event.getAction();
      boolean taken = false;
      for(int i = 0; i < this.actors.size(); ++i) {
         if(this.actors.get(i) instanceof MovableSprite) {
            MovableSprite tool = (MovableSprite)this.actors.get(i);
            boolean dragged = tool.pressed;
            taken |= tool.onTouch(x, y, event) || dragged;
         }
      }
      if(taken) {
         return true;
      }
      for(int i = 0; i < this.actors.size(); ++i) {
         if(this.actors.get(i) instanceof MovingSprite && this.actors.get(i) != this.heldWeapon && ((MovingSprite)this.actors.get(i)).handleTouch(x, y, event)) {
            return true;
         }
      }
      this.touchX = x;
      this.touchY = y;
      if(this.heldWeapon != null) {
         if(action == MotionEvent.ACTION_DOWN) {
            this.heldWeapon.requestStart();
         }
         if((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) && this.heldWeapon.tickFrame()) {
            MovingSprite gun = this.heldWeapon;
            gun.onDrag(x, y);
            gun.setAmmo(gun.ammo - 1);
            if(gun.ammo <= 0) {
               // out of rounds: it stays where it is, empty, and taps hit with the stick again
               this.heldWeapon = null;
            }
         }
         return true;
      }
      if(action == MotionEvent.ACTION_DOWN) {
         this.tapped = true;
         this.tapX = x;
         this.tapY = y;
         this.stick.onDrag(x, y);
         return true;
      }
      return false;
   }

   /** A tool slot of the toolbar touched: one of its pieces follows the finger. */
   public final boolean pickTool(int typeCode) {
      for(int i = 0; i < this.actors.size(); ++i) {
         if(this.actors.get(i) instanceof MovableSprite && ((MovableSprite)this.actors.get(i)).onClick(typeCode)) {
            --this.toolCounts[((MovableSprite)this.actors.get(i)).kind.ordinal()];
            return true;
         }
      }
      return false;
   }

   /** Puts count pieces of the tool in its toolbar slot. */
   public final void addTools(WeaponType kind, int count) {
      for(int i = 0; i < count; ++i) {
         MovableSprite tool = null;
         switch(kind) {
         case Bomb:
            tool = new BombTrap(this.context, this.board, this);
            break;
         case ICE:
            tool = new IceTrap(this.context, this.board, this);
            break;
         case ZhaYaoTong:
            tool = new ExplosiveBarrel(this.context, this.board, this);
            break;
         case LandMine:
            tool = new LandMineTrap(this.context, this.board, this);
            break;
         case ShouJia:
            tool = new ClampTrap(this.context, this.board, this);
            break;
         default:
            return;
         }
         tool.reset();
         this.actors.add(tool);
      }
   }

   /** Pieces of the tool waiting in its toolbar slot. */
   public final int getToolCount(WeaponType kind) {
      return this.toolCounts[kind.ordinal()];
   }

   /** The gun in hand goes back to its cell with the rounds it has left. */
   public final void dropHeldWeapon() {
      if(this.heldWeapon != null) {
         this.heldWeapon.active = false;
         this.heldWeapon.done = false;
         this.heldWeapon.x = Actor.cellX(this.heldWeapon.cellIndex);
         this.heldWeapon.y = Actor.cellY(this.heldWeapon.cellIndex);
         this.heldWeapon = null;
      }
   }

   /** A gun picked up from the board goes to the player's hand. */
   public final void selectWeapon(MovingSprite weapon) {
      if(this.heldWeapon != weapon) {
         this.dropHeldWeapon();
         this.heldWeapon = weapon;
      }
   }

   public final MovingSprite getHeldWeapon() {
      return this.heldWeapon;
   }

   public final void addActor(Actor actor) {
      this.actors.add(actor);
   }

   public final LevelMode getMode() {
      return this.mode;
   }

   /** The level being played, 0-based. */
   public final int getStage() {
      return this.stage;
   }

   /** ms the clock moved since the last updateActors. */
   public final float getDelta() {
      return this.delta;
   }

   public final float getMaxHealth(ItemKind kind, boolean king) {
      return HEALTH[kind.ordinal()] * (king ? 1.5F : 1.0F);
   }

   /** Coins a kill or a break pays. */
   public final int getReward(ItemKind kind, boolean king) {
      return REWARD[kind.ordinal()] * (king ? 2 : 1);
   }

   /** Speed 1.5 walks a cell a second. */
   public final float getSpeed(ItemKind kind, boolean king) {
      return SPEED[kind.ordinal()] * (king ? 1.2F : 1.0F);
   }

   /** Damage of a tap: the stick's. */
   public final float getHitDamage() {
      return AnimFactory.getDamage(WeaponType.Stick, false);
   }

   public final WeaponType getHitKind() {
      return WeaponType.Stick;
   }

   /** How long a tap holds a flyer or creature, in ms. */
   public final int getHitDuration() {
      return ExplosiveSprite.shortDelay;
   }

   /** Reach of a gun's bullets. */
   public final float getScale(WeaponType type) {
      return type == WeaponType.Cannon ? 2.0F : (type == WeaponType.Rifle ? 1.3F : 1.0F);
   }

   /** ms a tool takes back to its slot. */
   public final float getToolReturnTime(WeaponType type) {
      return 400.0F;
   }

   /** ms between two shots. */
   public final int getInterval(WeaponType type) {
      switch(type) {
      case HandGun:
         return 300;
      case Rifle:
         return 500;
      case MachineGun:
         return 100;
      case Cannon:
         return 800;
      default:
         return 0;
      }
   }

   public final float getCellWidth() {
      return 50.0F;
   }

   public final float getCellHeight() {
      return 40.0F;
   }

   /** Toolbar slot of a tool: the HUD's tool bar places it. */
   public final float getSlotX(WeaponType kind) {
      return this.hud.getToolSlotX(kind);
   }

   public final float getSlotY() {
      return this.hud.getToolSlotY();
   }

   /** How far an actor's centre lies right of and above its x, y: flyers are drawn about their point, the rest about their cell. */
   private static float centre(Actor actor) {
      ItemKind kind = actor.info == null ? actor.itemKind : actor.info.kind;
      return kind == ItemKind.Bat || kind == ItemKind.Eagle ? 0.0F : (kind == ItemKind.Chicken ? 15.0F : 25.0F);
   }

   /** Whether this frame's tap landed on the actor standing at x, y; a longer stick reaches further. */
   public final boolean hitTest(Actor actor, float x, float y) {
      float reach = 35.0F * this.stick.scale;
      return this.tapped && Math.abs(this.tapX - (x + centre(actor))) <= reach && Math.abs(this.tapY - (y + centre(actor))) <= reach;
   }

   /** Whether a bullet, tool or trap going off at x, y reaches the actor. */
   public final boolean hitTest(Actor actor, WeaponType type, float x, float y) {
      float reach;
      switch(type) {
      case Bomb:
      case ICE:
         reach = 120.0F;
         break;
      case ZhaYaoTong:
         reach = 150.0F;
         break;
      case LandMine:
         reach = 75.0F;
         break;
      case InvincibleBomb:
         reach = 1000.0F;
         break;
      default:
         reach = 30.0F * this.bulletScale;
         break;
      }
      float dx = actor.x + centre(actor) - x;
      float dy = actor.y + centre(actor) - y;
      return dx * dx + dy * dy <= reach * reach;
   }

   /** A tap that opens a chest: it takes one key. */
   public final boolean tryUseKey() {
      if(this.tapped && this.keys > 0) {
         --this.keys;
         return true;
      }
      return false;
   }

   private void hitActors(WeaponType type, float x, float y) {
      for(int i = 0; i < this.actors.size(); ++i) {
         Object actor = this.actors.get(i);
         if(actor instanceof ExplosiveSprite) {
            ((ExplosiveSprite)actor).onHit(type, x, y);
         } else if(actor instanceof EffectSprite) {
            ((EffectSprite)actor).onHit(type, x, y);
         } else if(actor instanceof CrystalSprite) {
            ((CrystalSprite)actor).onHit(type, x, y);
         } else if(actor instanceof TreeSprite) {
            ((TreeSprite)actor).hitBy(type, x, y);
         } else if(actor instanceof Creature) {
            ((Creature)actor).onHit(type, x, y);
         }
      }
   }

   /** The gun in hand fired: the shot hits at x, y and throws out its casing. */
   public final void spawnBullet(boolean big, float x, float y) {
      WeaponType type = this.heldWeapon == null ? WeaponType.HandGun : this.heldWeapon.cell;
      this.bulletScale = this.heldWeapon == null ? 1.0F : this.heldWeapon.scale;
      this.hitActors(type, x, y);
      this.effects.add(this.shellPool.obtain(FrameAnimSprite.class, x, y));
      this.effects.add(this.trapPool.obtain(FallingLeaf.class, !big, x - 20.0F, y + 40.0F));
   }

   /** A tool goes off at x, y; every caller passes false for flag, which changes nothing. */
   public final void detonate(WeaponType type, float x, float y, boolean flag) {
      this.hitActors(type, x, y);
      if(type == WeaponType.Bomb || type == WeaponType.ZhaYaoTong) {
         this.effects.add(this.debrisPool.obtain(FadeSprite.class, x, y));
      }
   }

   /** A creature stepped on a placed land mine or clamp. */
   public final void triggerTrap(int cell) {
      for(int i = 0; i < this.actors.size(); ++i) {
         if(this.actors.get(i) instanceof MovableSprite) {
            MovableSprite trap = (MovableSprite)this.actors.get(i);
            if(trap.waiting && !trap.active && !trap.released && trap.cellIndexField == cell) {
               trap.active = true;
               trap.startTime = this.getTime();
               --trap.cellRow;
               if(trap.kind == WeaponType.LandMine) {
                  this.board.getCells()[cell].state = com.taldaria.hcwxbz.data.CellState.NORMAL;
               }
               this.hitActors(trap.kind, Actor.cellX(cell) + 25.0F, Actor.cellY(cell) + 25.0F);
               return;
            }
         }
      }
   }

   /** A tool piece reached its toolbar slot. */
   public final void onWeaponReturned(WeaponType kind) {
      ++this.toolCounts[kind.ordinal()];
   }

   /** A tool was used; the toolbar has already given up its piece. */
   public final void notifyChanged() {
      this.board.refresh();
   }

   /** A box or chest broke: what it held comes out, tools fly to the toolbar, guns slide out. */
   public final void releaseBoxContents(int boxIndex, int cell) {
      for(int i = 0; i < this.actors.size(); ++i) {
         Object actor = this.actors.get(i);
         if(actor instanceof MovableSprite && ((MovableSprite)actor).slotIndex == boxIndex && !((MovableSprite)actor).initiallyVisible) {
            ((MovableSprite)actor).initiallyVisible = true;
            ((MovableSprite)actor).reset();
         } else if(actor instanceof MovingSprite && ((MovingSprite)actor).boxIndex == boxIndex && !((MovingSprite)actor).ready) {
            ((MovingSprite)actor).startTween(cell);
         }
      }
   }

   /** An eagle shot down lets its load fall at x, y: a gun to pick up or a tool for the toolbar. */
   public final void dropWeapon(WeaponType type, float x, float y) {
      Actor drop = null;
      switch(type) {
      case HandGun:
         drop = new HandGunWeapon(this.context, this, x, y);
         break;
      case Rifle:
         drop = new RifleWeapon(this.context, this, x, y);
         break;
      case MachineGun:
         drop = new MachineGunWeapon(this.context, this, x, y);
         break;
      case Cannon:
         drop = new CannonWeapon(this.context, this, x, y);
         break;
      case Bomb:
         drop = new BombTrap(this.context, this.board, this, x, y, true, -10);
         break;
      case ICE:
         drop = new IceTrap(this.context, this.board, this, x, y, true, -10);
         break;
      case ZhaYaoTong:
         drop = new ExplosiveBarrel(this.context, this.board, this, x, y, true, -10);
         break;
      case LandMine:
         drop = new LandMineTrap(this.context, this.board, this, x, y, true, -10);
         break;
      case ShouJia:
         drop = new ClampTrap(this.context, this.board, this, x, y, true, -10);
         break;
      default:
         return;
      }
      if(drop instanceof MovableSprite) {
         ((MovableSprite)drop).reset();
      }
      this.actors.add(drop);
   }

   private ChickenCoop coopAt(int cell) {
      for(int i = 0; i < this.actors.size(); ++i) {
         if(this.actors.get(i) instanceof ChickenCoop && ((ChickenCoop)this.actors.get(i)).cellIndex == cell) {
            return (ChickenCoop)this.actors.get(i);
         }
      }
      return null;
   }

   /** Whether a chick sits in the hen house on that cell. */
   public final boolean hasFood(int cell) {
      ChickenCoop coop = this.coopAt(cell);
      if(coop != null) {
         for(int i = 0; i < coop.getChickens().size(); ++i) {
            if(((MovingAnimal)coop.getChickens().get(i)).state == AnimalState.InCell) {
               return true;
            }
         }
      }
      return false;
   }

   /** A hen house cell for a flyer to go for, one with chicks if there is one. */
   public final int pickHenHouseCell() {
      int cells = 0;
      int fed = 0;
      for(int i = 0; i < this.actors.size(); ++i) {
         if(this.actors.get(i) instanceof ChickenCoop) {
            cells++;
            if(this.hasFood(((ChickenCoop)this.actors.get(i)).cellIndex)) {
               fed++;
            }
         }
      }
      if(cells == 0) {
         return 250;
      }
      // counted first, then the pick-th of them found again
      int pick = this.random.nextInt(fed > 0 ? fed : cells);
      for(int i = 0; ; ++i) {
         if(this.actors.get(i) instanceof ChickenCoop) {
            int cell = ((ChickenCoop)this.actors.get(i)).cellIndex;
            if((fed == 0 || this.hasFood(cell)) && pick-- == 0) {
               return cell;
            }
         }
      }
   }

   /** The animal's harm to the hen house on that cell; the slot of the chick, or -1. */
   public final int takeFood(ItemKind kind, int cell) {
      ChickenCoop coop = this.coopAt(cell);
      return coop == null ? -1 : coop.feed(kind);
   }

   /** A carrier was killed: its chick falls at x, y and goes home. */
   public final void dropFood(float x, float y, int cell, int slot) {
      ChickenCoop coop = this.coopAt(cell);
      if(coop != null && slot >= 0) {
         coop.relocateChicken(x, y, slot);
      }
   }

   /** A carrier got away: the chick it carries is lost. */
   public final void releaseItem(int cell, int slot) {
      ChickenCoop coop = this.coopAt(cell);
      if(coop != null && slot >= 0 && slot < coop.getChickens().size()
            && ((MovingAnimal)coop.getChickens().get(slot)).state == AnimalState.Lost) {
         coop.killChicken(slot);
      }
   }

   /** Chicks not killed, carried ones among them, over all hen houses. */
   public final int getChicksAlive() {
      int alive = 0;
      for(int i = 0; i < this.actors.size(); ++i) {
         if(this.actors.get(i) instanceof ChickenCoop) {
            alive += ((ChickenCoop)this.actors.get(i)).countAlive();
         }
      }
      return alive;
   }

   /** Whether every creature and flyer of the level is dead or gone. */
   public final boolean isEnemiesDone() {
      if(this.loader == null) {
         return true;
      }
      for(int i = 0; i < this.loader.getMonsters().size(); ++i) {
         if(!((Creature)this.loader.getMonsters().get(i)).isFinished()) {
            return false;
         }
      }
      for(int i = 0; i < this.loader.getFlyers().size(); ++i) {
         if(((ExplosiveSprite)this.loader.getFlyers().get(i)).isActive()) {
            return false;
         }
      }
      return true;
   }

   public final void loseLife() {
      ++this.livesUsed;
   }

   public final int getLivesUsed() {
      return this.livesUsed;
   }

   /** count coins (tier below 10) or crystals fly from x, y to their counter. */
   public final void spawnDrop(boolean blast, int count, int tier, float x, float y) {
      for(int i = 0; i < count; ++i) {
         this.effects.add(this.sparkPool.obtain(FlyingCoin.class, blast, tier, x, y));
      }
   }

   /** count keys fly from x, y to the key counter. */
   public final void spawnDrop(int count, float x, float y) {
      for(int i = 0; i < count; ++i) {
         this.effects.add(this.puffPool.obtain(FlyingItem.class, x, y));
      }
      this.keys += count;
   }

   /** A coin worth tier, or from tier 10 up tier - 9 crystals, reached its counter. */
   public final void onCoinLanded(int tier) {
      if(tier < 10) {
         this.coins += tier;
      } else {
         this.crystals += tier - 9;
      }
   }

   public final void onCoinLanded() {
      this.onCoinLanded(1);
   }

   public final int getCoins() {
      return this.coins;
   }

   public final int getCrystals() {
      return this.crystals;
   }

   public final int getKeys() {
      return this.keys;
   }

   /** No mode keeps the mouse from paying. */
   public final boolean isRewardDisabled() {
      return false;
   }

   /** The mouse's reward: a crystal. */
   public final void dropReward(float x, float y) {
      this.spawnDrop(this.random.nextBoolean(), 1, 10, x, y);
   }

   /** The mouse's bonus in the rush: five coins more. */
   public final void dropBonus(float x, float y) {
      this.spawnDrop(false, 5, AnimFactory.getCoinTier(this.mode, this.stage), x, y);
   }

   public final void countEndlessKill() {
      ++this.endlessKills;
   }

   public final int getEndlessKills() {
      return this.endlessKills;
   }

   /**
    * Counts a kill or a use toward the level's tasks and the saved achievement numbers; reaching
    * an achievement's count brings its banner.
    */
   public final void recordEvent(GameEvent event) {
      String name = event.name();
      if(name.startsWith("Kill") || name.startsWith("Used")) {
         this.counter.add(ItemKind.valueOf(name.substring(4)));
      }
      int num = SaveData.getAchievementNum(this.context, event) + 1;
      SaveData.setAchievementNum(this.context, event, num);
      for(int slot = 0; slot < 24; ++slot) {
         if(LevelTable.getEvent(slot) == event && num == LevelTable.getRequiredCount(slot)) {
            SaveData.addTotalCoins(this.context, LevelTable.getReward(slot));
            this.banners.add(new BouncingSprite(this.scheduler, this, this.context, slot, slot));
            this.scheduler.add(slot);
         }
      }
   }

   public final Counter getCounter() {
      return this.counter;
   }

   public final Board getBoard() {
      return this.board;
   }

   // ---- HUD and level flow (pause, revive, end of level, counters) ----

   // Achievements of clearing the first, third, sixth and eighth pack.
   private static final GameEvent[] PACK_EVENTS = { GameEvent.LevelPackFirst, null,
         GameEvent.LevelPackThird, null, null, GameEvent.LevelPackSixth, null,
         GameEvent.LevelPackEighth };

   private DefenseScene hud;
   private Background background;
   private ButtonGroup hudButtons;
   private ButtonGroup menuButtons;
   private AnimalManager overlay;
   private int reviveCount;
   private boolean menuOpen;
   private boolean over;
   private boolean runEnded;
   private boolean timeUp;
   private boolean retryPending;
   private boolean hintArmed;
   private boolean hadChicks;

   /** Starts the HUD on the loaded level; also the start of every endless round. */
   private void startLevel() {
      this.over = false;
      this.timeUp = false;
      this.menuOpen = false;
      this.hintArmed = false;
      this.hadChicks = this.getChicksAlive() > 0;
      this.background.selectBackground(this.stage, this.context.getTextureManager());
      this.hud.hideResultPanel();
      this.hud.startLevel(this.stage, this.mode, this.loader.getTools());
      this.hud.startTutorial(this.mode, this.stage);
      this.hudButtons = new ButtonGroup(this.hud.getButtons(), this);
      this.menuButtons = new ButtonGroup(this.hud.getMenuButtons(), this);
   }

   /** HUD buttons while playing, pause menu buttons while it is open. */
   public final void onInput(InputEvent event) {
      if (this.menuOpen) {
         this.hud.onMenuButton(event);
      } else {
         this.hud.onButton(event);
      }
   }

   /** Whether scene 12, the revive overlay, shows over the world. */
   private boolean isOverlaid() {
      return this.overlay != null && this.overlay.isRunning();
   }

   private boolean isEndless() {
      return this.mode == LevelMode.RushEndLess || this.mode == LevelMode.DefenseEndLess;
   }

   /**
    * Each running frame: arms the weapon hint once a weapon lies ready to pick, and ends the level
    * when its chicks (in the life modes, its lives) are gone, or when its enemies are all dealt
    * with or its time is up, once the coins and effects in flight are done (coins count when they
    * land). OpenBox ends only when the player leaves.
    */
   private void checkLevelEnd() {
      for (int i = 0; !this.hintArmed && i < this.loader.getWeapons().size(); i++) {
         MovingSprite weapon = (MovingSprite) this.loader.getWeapons().get(i);
         if (weapon.ready && weapon.finished && !weapon.active) {
            this.hintArmed = true;
            this.hud.armWeaponHint();
         }
      }
      if (this.over || this.mode == LevelMode.OpenBox) {
         return;
      }
      boolean lifeMode = this.mode == LevelMode.SpecialDefense || this.mode == LevelMode.RushEndLess
            || this.mode == LevelMode.SpecialDefenseMap;
      if (lifeMode ? this.getLifeCount() <= 0 : this.hadChicks && this.getChicksAlive() == 0) {
         this.over = true;
         this.pause();
         this.overlay = (AnimalManager) this.context.getSceneAt(12);
         this.overlay.show(this);
      } else if ((this.timeUp || this.isEnemiesDone()) && this.effects.isEmpty() && this.hud.isAllEffectsDone()) {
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
      this.setModeState(GameEvent.Pause, this.mode);
      int stars = 0;
      for (int i = 0; i < tasks.length; i++) {
         if (tasks[i] != null && this.counter.getProgress(tasks[i].kind, tasks[i].special) >= tasks[i].target) {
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
      this.showResult();
   }

   /** The result panel over the ended level: the menu and retry, not resume. */
   private void showResult() {
      this.hud.openResultPanel(this.mode);
      this.hud.getMenuButtons()[1].visible = false;
   }

   /** An endless round cleared: the run goes on with the next one, its coins and lives kept. */
   private void nextRound() {
      int coins = this.coins;
      int livesUsed = this.livesUsed;
      if (this.mode == LevelMode.RushEndLess) {
         SaveData.updateBestRushLevel(this.context, this.stage + 1);
      } else {
         SaveData.updateBestDefenseLevel(this.context, this.stage + 1);
         this.endDefenseRun();
      }
      this.saveRun();
      this.loadLevel(this.stage + 1, this.mode);
      this.coins = coins;
      this.livesUsed = livesUsed;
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

   /** The task rows are about to be read (the result panel, a won level's stars): the kept counts are brought up to date. */
   public final void setModeState(GameEvent event, LevelMode mode) {
      this.counter.setLeft(ItemKind.Chicken, this.getChicksAlive());
   }

   /** The pause menu (or the result) opened over the world. */
   public final void pauseGame() {
      this.menuOpen = true;
      this.pause();
   }

   /** The back key opens the pause menu (in OpenBox, the leave prompt) unless a panel shows. */
   public final void onBack() {
      if (!this.menuOpen && !this.isOverlaid()) {
         this.hud.openResultPanel(this.mode);
      }
   }

   /** Tears the level down before a menu shows; the round's coins stay readable. */
   public final void clear() {
      this.saveRun();
      this.over = true;
      this.menuOpen = false;
      if (this.overlay != null) {
         this.overlay.stop();
      }
   }

   /** The revive panel's quit: the round's coins are kept and the level's screen shows. */
   final void quit() {
      SaveData.addTotalCoins(this.context, this.coins);
      this.clear();
      if (this.isEndless() || this.mode == LevelMode.OpenBox) {
         ((CropManager) this.context.getSceneAt(9)).reload();
         this.context.switchScene(9);
      } else {
         ((CoinManager) this.context.getSceneAt(2)).reload();
         this.context.switchScene(2);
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
      this.hud.stopFinish();
      int back = this.mode == LevelMode.DefenseEndLess ? 5 : 0;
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
    * at level 0 with five lives and no saved chicks, weapons or tools; the result panel shows.
    */
   final void endRun() {
      if (this.mode == LevelMode.RushEndLess) {
         SaveData.updateBestRushLevel(this.context, this.stage);
      } else {
         SaveData.updateBestDefenseLevel(this.context, this.stage);
      }
      SaveData.resetModeData(this.context, this.mode);
      this.runEnded = true;
      this.stage = 0;
      this.livesUsed = 0;
      if (this.mode == LevelMode.DefenseEndLess) {
         this.endDefenseRun();
      }
      this.showResult();
   }

   /**
    * Ends a defense endless session: the state of every chick is saved, so the run takes up its
    * hen houses as they were (a run that is over keeps none).
    */
   public final void endDefenseRun() {
      SaveData.clearDefenseLifeInfo(this.context);
      int n = 0;
      for (int i = 0; !this.runEnded && i < this.loader.getHenHouses().size(); i++) {
         ArrayList chicks = ((ChickenCoop) this.loader.getHenHouses().get(i)).getChickens();
         for (int j = 0; j < chicks.size(); j++) {
            SaveData.saveDefenseLifeInfo(this.context, i, j, n++, ((MovingAnimal) chicks.get(j)).state);
         }
      }
      SaveData.setDefenseLifeNum(this.context, n);
   }

   /** An endless run keeps its tools and the gun in hand with its rounds for its next start. */
   private void saveRun() {
      if (!this.isEndless() || this.runEnded) {
         return;
      }
      for (int t = 0; t < 5; t++) {
         WeaponType tool = WeaponType.values()[WeaponType.LandMine.ordinal() + t];
         SaveData.saveItemNum(this.context, t, this.getToolCount(tool), this.mode);
      }
      SaveData.clearWeaponData(this.context, this.mode);
      if (this.heldWeapon != null) {
         SaveData.saveWeaponInfo(this.context, 0, this.heldWeapon.getKind(), this.heldWeapon.ammo, this.heldWeapon.cell, this.mode);
         SaveData.incrementWeaponNum(this.context, this.mode);
      }
   }

   /** An endless run takes up its saved tools, gun and (DefenseEndLess) chicks. */
   private void restoreRun() {
      if (!this.isEndless()) {
         return;
      }
      for (int t = 0; t < 5; t++) {
         this.addTools(WeaponType.values()[WeaponType.LandMine.ordinal() + t], SaveData.getItemNumForMode(this.context, t, this.mode));
      }
      for (int i = 0; i < SaveData.getWeaponNum(this.context, this.mode); i++) {
         // "@" kind "a" rounds "t" WeaponType name
         String info = SaveData.getWeaponInfo(this.context, i, this.mode);
         this.dropWeapon(WeaponType.valueOf(info.substring(info.indexOf('t') + 1)), this.context.getWidth() * 0.5f, this.context.getHeight() * 0.5f);
         MovingSprite gun = (MovingSprite) this.actors.get(this.actors.size() - 1);
         gun.ammo = Integer.parseInt(info.substring(info.indexOf('a') + 1, info.indexOf('t')));
         gun.active = true;
         this.selectWeapon(gun);
      }
      for (int n = 0; this.mode == LevelMode.DefenseEndLess && n < SaveData.getDefenseLifeNum(this.context); n++) {
         // house "&" chick "#" AnimalState name
         String info = SaveData.getDefenseLifeInfo(this.context, n);
         int house = Integer.parseInt(info.substring(0, info.indexOf('&')));
         int chick = Integer.parseInt(info.substring(info.indexOf('&') + 1, info.indexOf('#')));
         if (house < this.loader.getHenHouses().size()
               && AnimalState.valueOf(info.substring(info.indexOf('#') + 1)) == AnimalState.Death) {
            ((ChickenCoop) this.loader.getHenHouses().get(house)).killChicken(chick);
         }
      }
   }

   public final int getLifeCount() {
      return 5 - this.livesUsed;
   }

   public final int getReviveCount() {
      return this.reviveCount;
   }

   public final BuildingData[] getTaskData() {
      return this.loader.getTasks();
   }

   /** The weapon icon: the stick's look while no gun is in hand. */
   public final boolean isStickInHand() {
      return this.heldWeapon == null;
   }

   public final int getStickLook() {
      return this.stick == null ? 0 : this.stick.getKind();
   }

   public final int getHeldWeaponKind() {
      return this.heldWeapon.getKind();
   }

   /** Rounds left in the gun in hand. */
   public final int getRoundsLeft() {
      return this.heldWeapon.ammo;
   }
}
