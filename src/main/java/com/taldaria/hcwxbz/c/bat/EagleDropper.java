/*
 * Drives an enemy that waits out a fuse and then flies rightward across the board. It either
 * carries a randomly chosen weapon, or a key in key mode, that falls out when it is shot down, or
 * it carries nothing and dips over a chosen food cell to grab food. clear re-picks cargo,
 * position, health and reward. update advances movement, hits, death, escape and food theft each
 * frame. drawContent picks sprites from the pending, iced, disabled and escaped flags that update
 * leaves behind.
 */
package com.taldaria.hcwxbz.c.bat;

import com.taldaria.game.core.GameEngine;
import com.taldaria.game.scene.LayoutHelper;
import com.taldaria.game.scene.mesh.TextureMesh;
import com.taldaria.farm.BEBEFarmActivity;
import com.taldaria.farm.Config;
import com.taldaria.hcwxbz.data.CellState;
import com.taldaria.hcwxbz.data.GameEvent;
import com.taldaria.hcwxbz.data.ItemKind;
import com.taldaria.hcwxbz.data.WeaponType;
import com.taldaria.hcwxbz.data.level.LevelMode;
import com.taldaria.hcwxbz.managers.GameWorld;
import com.taldaria.hcwxbz.scene.ExplosiveSprite;
import com.taldaria.hcwxbz.events.AnimFactory;
import com.taldaria.hcwxbz.events.AnimatedSprite;
import com.taldaria.hcwxbz.events.Board;
import com.taldaria.hcwxbz.events.EffectFactory;
import com.njaarn.vgmcyc.R;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

/**
 * Eagle enemy: flies in from the left and either carries an item that is
 * dropped when it is shot down, or dives on a food cell to steal from it.
 */
public class EagleDropper extends ExplosiveSprite
{
	/**
	 * Cell indices used as start points in SpecialDefense and RushEndLess; clear picks one at
	 * random and converts it with cellX and cellY.
	 */
	private static final int[] spawnPositions = new int[] { 0x13A, 0x139,
			0x121, 0x122, 0x109, 0x10A, 0xF1, 0xF2, 0xD9, 0xDA, 0xC1, 0xC2,
			0xA9, 0xAA, 0x91, 0x92 };
	/**
	 * Cumulative bounds matched index by index to itemTypes and compared with nextInt(1600); the
	 * last bound is 210 + 1390 = 1600, so Null wins 1390 of 1600 rolls and LandMine 30.
	 */
	private static final int[] itemWeights = new int[] { 30, 60, 90, 105, 135,
			160, 180, 195, 210, 210 + 1390 };
	/**
	 * Only the row of the chosen cell matters here: resetPosition takes its cellY as start height,
	 * while x always starts at -100.
	 */
	private static final int[] dropPositions = new int[] { 0x139, 0x13A, 0x121,
			0x122, 0x109, 0x10A };

	/**
	 * Game time of the previous update, used to scale movement by elapsed time.
	 */
	private long lastTime;
	private float moveSpeed;
	private boolean delayPassed;
	private boolean escaped;
	/**
	 * Slots 0 to 8 hold weapon art and slot 9 the key; selectModel maps dropType onto one of them.
	 */
	private TextureMesh[] models = new TextureMesh[10];
	private int[] effectColor = new int[] { 0xf000b };
	private EffectFactory effectManager;
	private TextureMesh dropModel;
	private WeaponType dropType;
	private float centerX;
	private float rangeMin;
	private float rangeMax;
	/**
	 * carryingFood, foodCell and foodSlot record a successful takeFood so the food can be dropped
	 * on death or released on escape.
	 */
	private boolean carryingFood;
	private int foodCell;
	private int foodSlot;

	private GameWorld game;
	private Board map;
	private AnimatedSprite bodySprite;
	private AnimatedSprite idleSprite;
	private AnimatedSprite flySprite;

	private boolean keyMode;
	private AnimatedSprite frozenSprite;
	/**
	 * Order must stay aligned with itemWeights, since pickItemType uses the same index into both
	 * arrays.
	 */
	private WeaponType[] itemTypes = new WeaponType[] { WeaponType.LandMine,
			WeaponType.Bomb, WeaponType.ShouJia, WeaponType.ZhaYaoTong,
			WeaponType.HandGun, WeaponType.Rifle, WeaponType.MachineGun,
			WeaponType.Cannon, WeaponType.ICE, WeaponType.Null };

	public Random random = new Random();

	public EagleDropper(LevelMode mode, EffectFactory effectManager,
			GameWorld game, Board map, GameEngine engine, float scale,
			boolean keyMode, boolean flag)
	{
		super(game, map, engine, ItemKind.Eagle, scale, flag);

		this.initialize(mode, game, map, effectManager, engine, keyMode);
	}

	private void initialize(LevelMode mode, GameWorld game, Board map,
			EffectFactory effectManager, GameEngine engine, boolean keyMode)
	{
		this.config = mode;
		this.game = game;
		this.map = map;
		this.effectManager = effectManager;
		this.idleSprite = new AnimatedSprite(this.game, engine, 0xf0005, 4,
				0.5f, 0.05f, 150);
		this.bodySprite = new AnimatedSprite(this.game, engine, 0xa0005, 2,
				0.5f, 0.2f, 100);
		this.bodySprite.setScale(0.7f, 0.7f);
		this.flySprite = new AnimatedSprite(this.game, engine, 0xf0009, 2,
				0.5f, -0.45f, 150);
		this.models[0] = engine.createSprite(0x270000);
		this.models[1] = engine.createSprite(0x260001);
		this.models[2] = engine.createSprite(0x290000);
		this.models[3] = engine.createSprite(0x280008);
		this.models[4] = engine.createSprite(0x2A0000);
		this.models[5] = engine.createSprite(0xf0003);
		this.models[6] = engine.createSprite(0xf0000);
		this.models[7] = engine.createSprite(0xf0002);
		this.models[8] = engine.createSprite(0xf0001);

		// Models 5 to 8 are attached to idleSprite, tilted 15 and shrunk to 0.7, so they follow
		// the idle pose.
		for (int i = 5; i < 9; i++)
		{
			this.models[i].rotation = 15;
			this.models[i].setUniformScale(0.7f);
			this.models[i].setPivot(0.5f, 0.5f);
			LayoutHelper.attachTo(this.models[i], 0.4f, 0.1f, this.idleSprite,
					0.5f, 0.5f);
		}

		this.models[9] = engine.createSprite(0x30016);
		this.models[9].rotation = -30;
		this.models[9].setPivot(0.7f, 0.01f);

		for (int i = 0; i < 5; i++)
			this.models[i].setPivot(0.5f, 0.4f);

		// Speed and eccentricity are inverse: for a game speed of 3, eccentricity is 1500 / 3 =
		// 500 and moveSpeed is 40 / 500 = 0.08 units per time unit.
		this.eccentricity = 1500f * (1f / this.game.getSpeed(this.itemKind, this.flag));
		this.moveSpeed = 40f / this.eccentricity;
		this.keyMode = keyMode;
		// pickItemType must run before selectModel, which reads dropType.
		this.pickItemType();
		this.selectModel();
		this.frozenSprite = new AnimatedSprite(this.game, engine, 0xf0004, 1,
				0.5f, -0.5f, 4000);
	}

	/**
	 * Walks itemWeights until the roll falls below a bound; for example, a roll of 45 passes 30,
	 * stops at 60 and yields Bomb. In key mode the roll is skipped and the cargo is always the
	 * key.
	 */
	private void pickItemType()
	{
		if (!this.keyMode)
		{
			int roll = random.nextInt(1600);
			WeaponType[] kinds = this.itemTypes;
			int weightLength = itemWeights.length;
			int idx = 0;

			while (idx < weightLength)
			{
				if (roll < itemWeights[idx])
					break;
				idx++;
			}

			if (idx >= weightLength)
				idx = weightLength - 1;

			this.dropType = kinds[idx];
		} else {
			this.dropType = WeaponType.Key;
		}
	}

	/**
	 * Null leaves dropModel null, which drawContent never reaches because it draws dropModel only
	 * for other types.
	 */
	private void selectModel()
	{
		switch (this.dropType)
		{
		case LandMine:
			this.dropModel = this.models[0];
			break;
		case Bomb:
			this.dropModel = this.models[1];
			break;
		case HandGun:
			this.dropModel = this.models[8];
			break;
		case ZhaYaoTong:
			this.dropModel = this.models[4];
			break;
		case ShouJia:
			this.dropModel = this.models[2];
			break;
		case ICE:
			this.dropModel = this.models[3];
			break;
		case Null:
			this.dropModel = null;
			break;
		case MachineGun:
			this.dropModel = this.models[7];
			break;
		case Cannon:
			this.dropModel = this.models[6];
			break;
		case Rifle:
			this.dropModel = this.models[5];
			break;
		case Key:
			this.dropModel = this.models[9];
			break;
		default:
			break;
		}
	}

	/**
	 * Branches on dropType, so the cargo must already be picked.
	 */
	private void resetPosition()
	{
		if (this.dropType != WeaponType.Null)
		{
			// carries an item
			this.x = -100f;
			this.y = this
					.cellY(dropPositions[random.nextInt(dropPositions.length)]);
		} else {
			// no item: aims at a food cell
			this.level = this.game.pickHenHouseCell();
			this.x = -100f;
			this.y = this.cellY(this.level) + 120f;
			// The column is level % 24 minus 4: for level 30 this gives 6 - 4 = 2, so centerX =
			// 140, and the dip spans 30 to 250.
			this.centerX = 40f + 50f * (float) (this.level % 24 - 4);
			this.rangeMin = this.centerX - 110f;
			this.rangeMax = this.centerX + 110f;
		}
	}

	@Override
	public final void update()
	{
		// During the fuse, lastTime keeps pace so the first flight step does not jump, and in most
		// modes the eagle re-aims whenever its target cell has lost its food.
		if (this.game.getTime() - this.resetTime < this.fuseTime)
		{
			this.lastTime = this.game.getTime();

			if (this.config != LevelMode.SpecialDefense
					&& this.config != LevelMode.RushEndLess
					&& this.config != LevelMode.DefenseEndLess
					&& !this.game.hasFood(this.level))
				this.resetPosition();
		} else if (!this.delayPassed)
		{
			// One extra tick separates the fuse from flight, again refreshing lastTime.
			this.lastTime = this.game.getTime();
			this.delayPassed = true;
		} else if (this.disabled)
		{
			this.flipped = false;
		} else if (!this.escaped)
		{
			if (!this.pending)
			{
				// x advances only while not pending, so a hit halts the bird; lastTime is still
				// refreshed below, so it does not jump when it resumes.
				this.x += this.moveSpeed * (this.game.getTime() - this.lastTime);

				if (this.config != LevelMode.SpecialDefense
						&& this.config != LevelMode.RushEndLess && this.active
						&& this.dropType ==WeaponType.Null
						&& this.game.hasFood(this.level))
				{
					// y shifts at the same rate as x, falling from rangeMin to centerX and rising
					// back until rangeMax, a V over the target. Over 110 units of x it falls about
					// 110, ending near cellY(level) + 10.
					if (this.x >= this.rangeMin && this.x <= this.centerX)
					{
						this.y += -this.moveSpeed
								* (this.game.getTime() - this.lastTime);
					} else if (this.x > this.centerX
							&& this.x < this.rangeMax)
					{
						this.y += this.moveSpeed
								* (this.game.getTime() - this.lastTime);
					}
				}
			}

			this.lastTime = this.game.getTime();

			if (this.game.hitTest(this, this.x, this.y))
			{
				// A hit sets pending, which stops movement and switches drawContent to the hurt
				// pose until the delay passes.
				this.pending = true;
				this.effectManager.spawn(this.x, this.y + 24f, this.effectColor);
				this.health = this.health - this.game.getHitDamage();
				this.kind = this.game.getHitKind();

				// While iced, the hit does not restart the short delay; the ice timer below clears
				// pending instead.
				if (!this.iced)
				{
					this.triggerTime = this.game.getTime();
					this.delay = shortDelay;
				}

				this.flipped = true;
				this.showHealthBar = true;
			} else {
				this.flipped = false;
			}

			if (this.showHealthBar)
			{
				if (this.health <= 0f)
					this.health = 0f;

				// maxHealth is set in clear. For example, 30 of 120 gives a
				// 0.25-wide bar, floored at 0.04.
				float scale = this.health / this.maxHealth;
				scale = (scale <= 0.04f) ? 0.04f : scale;
				this.healthBar.setFillRatio(scale);
				this.healthBar.setPivot(0f, 0f);

				if (this.iced)
					LayoutHelper.centerOn(this.healthBar, -6.5f, this.frozenSprite);
				else
					LayoutHelper.centerOn(this.healthBar, -5.5f, this.flySprite);
			}

			// Death pays coins, lets go of stolen food and drops the cargo.
			if (this.health <= 0f)
			{
				this.disabled = true;
				this.spent = true;
				((BEBEFarmActivity)this.engine.getContext()).playSound(R.raw.bat);
				int animation = AnimFactory.getCoinTier(this.config, this.game.getStage());
				this.game.spawnDrop(false, this.reward, animation, this.x, this.y);

				if (this.carryingFood)
					this.game.dropFood(this.x, this.y, this.foodCell,
							this.foodSlot);

				if (dropType ==WeaponType.Key)
				{
					this.game.spawnDrop(1, this.x, this.y);
				} else if (dropType != WeaponType.Null)
				{
					GameWorld game = this.game;
					WeaponType drop = this.dropType;
					float dx = this.x;
					float dy = this.y;

					// keep the dropped item inside the screen
					if (this.x > 0.85f * engine.getWidth())
					{
						dx = 0.85f * engine.getWidth();
					} else if (this.x < 0.15f * engine.getWidth())
					{
						dx = 0.15f * engine.getWidth();
					}

					if (this.y > engine.getHeight() * 0.7f)
						dy = engine.getHeight() * 0.7f;

					game.dropWeapon(drop, dx, dy);
				}

				this.game.recordEvent(GameEvent.KillEagle);
			} else {
				if (this.game.getTime() - this.triggerTime > this.delay
						&& !this.iced)
					this.pending = false;

				if (this.game.getTime() - this.iceTime > this.iceDelay
						&& this.iced)
				{
					this.iced = false;
					this.pending = false;
				}

				// flew past the right edge
				if (this.x > Config.rightBound)
				{
					this.escaped = true;
					this.disabled = true;

					if (this.config == LevelMode.SpecialDefense
							|| this.config == LevelMode.RushEndLess)
						this.game.loseLife();

					if (this.carryingFood)
						this.game.releaseItem(this.foodCell, this.foodSlot);
				} else {
					// Converts position to a 24-wide grid index; x = 140 and y = 200 give 2 + 4 =
					// 6 and (4 + 4) * 24 = 192, so the index is 198.
					int index = (int) ((this.x - 40.0f) / 50.0f) + 4
							+ ((int) ((this.y - 40.0f) / 40.0f) + 4)
							* 24;

					if (index == this.level && this.map.getCells()[index].state == CellState.HAS_FOOD
							&& !this.carryingFood
							&& this.dropType == WeaponType.Null && !this.carryingFood)
					{
						// takeFood returns the slot taken, or -1 when nothing could be taken, in
						// which case the eagle keeps flying empty.
						int temp = this.game.takeFood(ItemKind.Eagle, index);

						int slot = temp;

						if (slot != -1)
						{
							this.carryingFood = true;
							this.foodSlot = slot;
							this.foodCell = index;
							this.lastTick = this.game.getTime();
							// The shadow and the three parts are hung under idleSprite to show the
							// carried food.
							LayoutHelper.attachTo(this.shadow, 0.5f, -1.6f,
									this.idleSprite, 0.5f, 1.0f);
							LayoutHelper.attachTo(this.parts[0], 0.5f, 0.5f,
									this.shadow, 0.3f, 0.42f);
							LayoutHelper.attachTo(this.parts[1], 0.5f, 0.5f,
									this.shadow, 0.47f, 0.6f);
							LayoutHelper.attachTo(this.parts[2], 0.5f, 0.5f,
									this.shadow, 0.7f, 0.5f);
						}
					}
				}
			}

			// The parent's animation runs only while food is carried.
			if (this.carryingFood)
				super.animate();
		}
	}

	@Override
	public final void setup(LevelMode mode, int[] config, float level,
			boolean idk, boolean flipped)
	{
		super.setup(mode, config, level, idk, flipped);
		// keyMode is read by pickItemType, so it affects the next clear rather than the current
		// cargo.
		this.keyMode = idk;
	}

	@Override
	public final void clear()
	{
		super.clear();

		// In these two modes the eagle starts at a random cell from spawnPositions; otherwise the
		// cargo is picked first because resetPosition branches on it.
		if (this.config == LevelMode.SpecialDefense
				|| this.config == LevelMode.RushEndLess)
		{
			int pos = spawnPositions[random.nextInt(spawnPositions.length)];
			this.x = this.cellX(pos);
			this.y = this.cellY(pos);
			this.pickItemType();
		} else {
			this.pickItemType();
			this.resetPosition();
		}

		// maxHealth set here is the divisor for the health bar in update.
		this.maxHealth = this.game.getMaxHealth(this.itemKind, false);
		this.health = this.maxHealth;
		this.escaped = false;
		this.disabled = false;
		this.carryingFood = false;
		this.reward = this.game.getReward(this.itemKind, this.flag);
		this.lastTime = this.game.getTime();
		// Runs last so dropModel matches the cargo just picked.
		this.selectModel();
	}

	@Override
	protected final void drawContent(GL10 gl)
	{
		// Nothing is drawn during the fuse or after escape or death.
		if (this.game.getTime() - this.resetTime >= this.fuseTime
				&& !this.escaped && !this.disabled)
		{
			if (dropType ==WeaponType.Null)
			{
				if (this.carryingFood)
				{
					// When food is carried, bodySprite is drawn along with the pose, and shadow
					// and parts follow.
					if (this.pending)
					{
						this.bodySprite.draw(gl);

						if (this.iced)
							this.frozenSprite.draw(gl);
						else
							this.flySprite.draw(gl);

						if (this.showHealthBar)
							this.healthBar.draw(gl);
					} else {
						this.bodySprite.draw(gl);
						this.idleSprite.draw(gl);
					}

					this.shadow.draw(gl);

					for (int i = 0; i < this.parts.length; i++)
					{
						this.parts[i].draw(gl);
					}
				} else {
					if (this.pending)
					{
						if (this.iced)
							this.frozenSprite.draw(gl);
						else
							this.flySprite.draw(gl);

						if (this.showHealthBar)
							this.healthBar.draw(gl);
					} else {
						this.idleSprite.draw(gl);
					}
				}
			} else {
				// The cargo is drawn before the bird pose.
				this.dropModel.draw(gl);

				if (this.pending)
				{
					if (this.iced)
						this.frozenSprite.draw(gl);
					else
						this.flySprite.draw(gl);

					if (this.showHealthBar)
						this.healthBar.draw(gl);
				} else {
					this.idleSprite.draw(gl);
				}
			}
		}
	}
}
