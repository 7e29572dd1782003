package com.taldaria.hcwxbz.scene;

import com.taldaria.game.core.GameEngine;
import com.taldaria.game.input.GaugeBar;
import com.taldaria.game.scene.mesh.TextureMesh;
import com.taldaria.hcwxbz.data.ActorInfo;
import com.taldaria.hcwxbz.data.CellState;
import com.taldaria.hcwxbz.data.GameEvent;
import com.taldaria.hcwxbz.data.ItemKind;
import com.taldaria.hcwxbz.data.PathFinder;
import com.taldaria.hcwxbz.data.WeaponType;
import com.taldaria.hcwxbz.data.level.LevelMode;
import com.taldaria.hcwxbz.events.Actor;
import com.taldaria.hcwxbz.events.AnimFactory;
import com.taldaria.hcwxbz.events.AnimatedSprite;
import com.taldaria.hcwxbz.events.Board;
import com.taldaria.hcwxbz.managers.GameWorld;

import java.util.Random;

/**
 * Ground enemy. It waits out its appear delay, walks cell by cell from its start cell to the
 * nearest hen house (along roads when the level gives them), does its kind's harm there and walks
 * back out; leaving the board ends it. Taps, bullets, tools and traps hurt it, ice freezes it,
 * and at no health it dies with its kill event and reward. Subclasses pick their pose from the
 * state fields after calling update, and draw in local coordinates: x, y is the corner of the
 * cell it stands on.
 */
public abstract class Creature extends Actor {

	public enum Direction {
		Right, Left, Up, Down, Right_Up, Right_Down, Left_Down, Left_Up, Null
	}

	/** The world clock and what the creature reports to. */
	protected GameWorld engine;
	protected GameEngine gameEngine;
	protected Board board;
	protected LevelMode mode;
	protected int[] roads;
	protected int[] spawnCells;
	protected int startCell;
	protected boolean king;
	protected GameEvent killEvent;
	protected Random random = new Random();

	/** Appear gate: nothing happens until appearDelay ms after appearTime. */
	protected long appearTime;
	protected long appearDelay;
	protected long lastTickTime;
	/** In play; false once it has left the board. */
	protected boolean active;
	protected boolean dying;
	/** Set on the update in which a hit lands, so the hit pose is picked once. */
	protected boolean justHit;
	/** Showing the hit pose; it stands still meanwhile. */
	protected boolean inHitPose;
	/** Weapon of the last hit. */
	protected WeaponType weapon = WeaponType.Null;
	/** Frozen by ice, under iceMark. */
	protected boolean frozen;
	protected TextureMesh iceMark;
	/** Eating at the hen house. */
	protected boolean hurt;
	protected boolean stunned;
	protected Direction direction = Direction.Null;
	protected int facing = 1;
	protected AnimatedSprite anim;
	/** Ground shadow under the body: side, front and diagonal views. */
	protected TextureMesh mesh;
	protected TextureMesh bodyMesh;
	protected TextureMesh frontMesh;
	protected TextureMesh sideMesh;
	protected int flipX = 1;
	protected int flipY = 1;
	/** The shadow's offset and scale; they hide the node's own so they do not move the creature. */
	protected float offsetX;
	protected float offsetY;
	protected float scaleX = 1.0F;
	protected float scaleY = 1.0F;
	protected boolean hasHealthBar;
	protected GaugeBar healthBar;
	/** Hit flash over the body. */
	protected boolean hitFlashOn;
	protected AnimatedSprite hitFlash;
	protected AnimatedSprite dyingAnim;
	protected long phaseStart;
	protected boolean showDying;
	/** Carrying a chick: the hen-house cell and the chick's slot. */
	protected boolean carryingChick;
	protected int chickCell;
	protected int chickSlot;
	protected float health;
	protected float maxHealth;
	protected boolean hasShadow;
	protected TextureMesh shadowSprite;
	/** Sets off the land mines and clamps it steps on. */
	protected boolean triggersTraps = true;

	private int[] path;
	private int step;
	private boolean returning;
	private float progress;
	private int fromCell;
	private long holdUntil;
	private long freezeUntil;
	private long hitTime = -1000L;
	private long eatStart;

	public Creature(LevelMode mode, int[] roads, GameWorld engine, Board board, GameEngine gameEngine, ItemKind kind, int[] spawnCells, int startCell, float delay, boolean king, GameEvent killEvent) {
		this.mode = mode;
		this.roads = roads;
		this.engine = engine;
		this.board = board;
		this.gameEngine = gameEngine;
		this.itemKind = kind;
		this.info = new ActorInfo(kind);
		this.king = king;
		this.killEvent = killEvent;
		this.appearDelay = (long) delay;
		this.bodyMesh = gameEngine.createSprite(131114);
		this.frontMesh = gameEngine.createSprite(131114);
		this.sideMesh = gameEngine.createSprite(131114);
		this.mesh = this.bodyMesh;
		this.healthBar = new GaugeBar(gameEngine.getRegion(131100), gameEngine.getRegion(131099), gameEngine.getRegion(131100).width);
		this.hitFlash = new AnimatedSprite(engine, gameEngine, 131101, 4, 0.5F, 0.5F, 50);
		this.dyingAnim = new AnimatedSprite(engine, gameEngine, 131073, 3, 0.5F, 0.5F, 100);
		this.iceMark = gameEngine.createSprite(2621454);
		this.iceMark.setPivot(0.5F, 0.5F);
		this.shadowSprite = gameEngine.createSprite(131114);
		this.shadowSprite.setPivot(0.5F, 0.5F);
		this.enter(spawnCells, startCell);
	}

	/** Re-use by the pool: a new life with these settings. */
	public final void setup(LevelMode mode, int[] roads, int[] spawnCells, int startCell, float delay, boolean king) {
		this.mode = mode;
		this.roads = roads;
		this.king = king;
		this.appearDelay = (long) delay;
		this.enter(spawnCells, startCell);
	}

	/** Starts a life at startCell; the appear delay counts from now. */
	public void enter(int[] spawnCells, int startCell) {
		this.spawnCells = spawnCells;
		this.startCell = startCell;
		this.reset();
	}

	public void reset() {
		this.resetState();
		this.cellIndex = this.startCell;
		this.x = cellX(this.startCell);
		this.y = cellY(this.startCell);
		this.maxHealth = this.engine.getMaxHealth(this.itemKind, this.king);
		this.health = this.maxHealth;
		this.active = true;
		this.dying = false;
		this.showDying = false;
		this.carryingChick = false;
		this.hurt = false;
		this.stunned = false;
		this.direction = Direction.Null;
		this.facing = 1;
		this.path = null;
		this.returning = false;
		this.appearTime = this.engine.getTime();
		this.lastTickTime = this.appearTime;
	}

	/** Clears the hit, ice and bar state. */
	public void resetState() {
		this.justHit = false;
		this.inHitPose = false;
		this.frozen = false;
		this.hasHealthBar = false;
		this.hitFlashOn = false;
		this.weapon = WeaponType.Null;
		this.holdUntil = 0L;
		this.freezeUntil = 0L;
		this.hitTime = -1000L;
	}

	/** Called once at the hen house; carriers claim their chick here and set carryingChick. */
	public void trigger(int cell) {
	}

	/** Where the creature leaves the board after its visit. */
	protected int exitCell() {
		return this.startCell;
	}

	/** Out of the round: dead or gone. */
	public final boolean isFinished() {
		return this.dying || !this.active;
	}

	protected boolean waiting() {
		return this.engine.getTime() - this.appearTime < this.appearDelay;
	}

	@Override
	public void update() {
		if (this.dying || !this.active || this.waiting()) {
			return;
		}
		long now = this.engine.getTime();
		if (this.path == null) {
			this.path = this.pathTo(this.startCell, this.goal());
			this.step = 0;
			this.fromCell = this.startCell;
			this.progress = 0.0F;
			this.lastTickTime = now;
		}
		this.justHit = false;
		if (this.engine.hitTest(this, this.x, this.y)) {
			this.health -= this.engine.getHitDamage();
			this.hit(this.engine.getHitKind(), this.engine.getHitDuration());
		}
		this.hitFlashOn = now - this.hitTime < 200L;
		if (this.frozen && now >= this.freezeUntil) {
			this.frozen = false;
		}
		if (this.inHitPose && now >= this.holdUntil) {
			this.inHitPose = false;
		}
		if (this.health <= 0.0F) {
			this.die();
			return;
		}
		float ratio = this.health / this.maxHealth;
		this.healthBar.setFillRatio(ratio < 0.04F ? 0.04F : ratio);
		if (this.stunned) {
			if (now - this.eatStart >= 1000L) {
				this.hurt = false;
				this.stunned = false;
				this.turnBack();
			}
		} else if (!this.inHitPose && !this.frozen) {
			this.walk(now - this.lastTickTime);
		}
		this.lastTickTime = now;
	}

	/** A bullet, tool or trap going off at x, y. */
	public void onHit(WeaponType weaponType, float hitX, float hitY) {
		if (this.dying || !this.active || this.waiting() || !this.engine.hitTest(this, weaponType, hitX, hitY)) {
			return;
		}
		if (weaponType == WeaponType.ICE) {
			long freeze = AnimFactory.getFreezeTime(false);
			this.frozen = true;
			this.freezeUntil = this.engine.getTime() + freeze;
			this.hit(weaponType, freeze);
		} else {
			this.health -= AnimFactory.getDamage(weaponType, false);
			this.hit(weaponType, weaponType.ordinal() >= WeaponType.LandMine.ordinal() ? ExplosiveSprite.longDelay : ExplosiveSprite.shortDelay);
		}
	}

	private void hit(WeaponType weaponType, long hold) {
		this.weapon = weaponType;
		this.inHitPose = true;
		this.justHit = true;
		this.hasHealthBar = true;
		this.hitTime = this.engine.getTime();
		this.holdUntil = Math.max(this.holdUntil, this.hitTime + hold);
	}

	private void die() {
		this.health = 0.0F;
		this.dying = true;
		this.showDying = true;
		this.justHit = false;
		this.hasHealthBar = false;
		this.phaseStart = this.engine.getTime();
		this.engine.recordEvent(this.killEvent);
		this.engine.spawnDrop(false, this.engine.getReward(this.itemKind, this.king), AnimFactory.getCoinTier(this.mode, this.engine.getStage()), this.x, this.y);
	}

	/** The last road cell, or the hen house nearest the start. */
	private int goal() {
		if (this.roads != null) {
			return this.roads[this.roads.length - 1];
		}
		int best = -1;
		int bestDistance = Integer.MAX_VALUE;
		for (int i = 0; i < 480; i++) {
			if (this.board.getCells()[i].state == CellState.HAS_FOOD) {
				int distance = Math.abs(i % 24 - this.startCell % 24) + Math.abs(i / 24 - this.startCell / 24);
				if (distance < bestDistance) {
					best = i;
					bestDistance = distance;
				}
			}
		}
		return best;
	}

	/** Cells from the one after from up to to. */
	private int[] pathTo(int from, int to) {
		if (to < 0 || to == from) {
			return new int[0];
		}
		if (this.roads != null && !this.returning) {
			int first = this.roads[0] == from ? 1 : 0;
			int[] cells = new int[this.roads.length - first];
			System.arraycopy(this.roads, first, cells, 0, cells.length);
			return cells;
		}
		int[] reversed = new PathFinder(this.board, from, to).findPath(from, to);
		int[] cells = new int[reversed.length];
		for (int i = 0; i < cells.length; i++) {
			cells[i] = reversed[reversed.length - 1 - i];
		}
		return cells;
	}

	private void turnBack() {
		this.returning = true;
		int exit = this.exitCell();
		if (exit == this.startCell) {
			int[] back = new int[this.step];
			for (int i = 0; i < back.length; i++) {
				back[i] = i + 1 < this.step ? this.path[this.step - 2 - i] : this.startCell;
			}
			this.path = back;
		} else {
			this.path = this.pathTo(this.cellIndex, exit);
		}
		this.step = 0;
		this.fromCell = this.cellIndex;
		this.progress = 0.0F;
	}

	private void walk(long dt) {
		if (this.step >= this.path.length) {
			this.arrive();
			return;
		}
		int to = this.path[this.step];
		this.progress += dt * this.engine.getSpeed(this.itemKind, this.king) / 1500.0F;
		int dx = to % 24 - this.fromCell % 24;
		int dy = to / 24 - this.fromCell / 24;
		this.direction = direction(dx, dy);
		if (this.progress >= 1.0F) {
			this.progress = 0.0F;
			this.fromCell = to;
			this.cellIndex = to;
			this.step++;
			this.x = cellX(to);
			this.y = cellY(to);
			CellState state = this.board.getCells()[to].state;
			if (this.triggersTraps && (state == CellState.LAND_MINE || state == CellState.SHOU_JIA)) {
				this.engine.triggerTrap(to);
			}
			if (this.step >= this.path.length) {
				this.arrive();
			}
		} else {
			this.x = cellX(this.fromCell) + 50.0F * dx * this.progress;
			this.y = cellY(this.fromCell) + 40.0F * dy * this.progress;
		}
	}

	/** End of the way: the hen house on the way in, the edge of the board on the way out. */
	private void arrive() {
		if (this.returning) {
			this.active = false;
			if (this.carryingChick) {
				this.engine.releaseItem(this.chickCell, this.chickSlot);
				this.carryingChick = false;
			}
		} else if (!this.stunned) {
			this.stunned = true;
			this.direction = Direction.Null;
			this.eatStart = this.engine.getTime();
			this.trigger(this.cellIndex);
			if (!this.carryingChick) {
				this.engine.takeFood(this.itemKind, this.cellIndex);
			}
		}
	}

	private static Direction direction(int dx, int dy) {
		if (dx > 0) {
			return dy > 0 ? Direction.Right_Up : dy < 0 ? Direction.Right_Down : Direction.Right;
		} else if (dx < 0) {
			return dy > 0 ? Direction.Left_Up : dy < 0 ? Direction.Left_Down : Direction.Left;
		}
		return dy > 0 ? Direction.Up : dy < 0 ? Direction.Down : Direction.Null;
	}
}
