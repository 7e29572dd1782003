/*
 * Models a chest with one or more layers that are opened by tapping it and spending a key per
 * layer, then pays out and plays an opening animation. isFinished counts the taps that spend a
 * key, and when the count reaches layerCount it sets visible and stamps finishTime. update waits
 * until openDelay has passed since that stamp, then spawns drops, clears the cell and switches to
 * the opening state. drawContent draws the closed chest with its opened layers, then the opening
 * frames, and stops drawing once the last frame sets solid. reset returns the flags and the layer
 * count to the closed state.
 */
package com.taldaria.hcwxbz.scene.obstacle;

import com.taldaria.game.core.GameEngine;
import com.taldaria.game.scene.mesh.TextureMesh;
import com.taldaria.hcwxbz.data.CellState;
import com.taldaria.hcwxbz.data.GameEvent;
import com.taldaria.hcwxbz.data.ItemKind;
import com.taldaria.hcwxbz.data.level.LevelMode;
import com.taldaria.hcwxbz.data.SaveData;
import com.taldaria.hcwxbz.data.level.Spawner;
import com.taldaria.hcwxbz.data.WeaponType;
import com.taldaria.hcwxbz.events.AnimFactory;
import com.taldaria.hcwxbz.events.AnimatedSprite;
import com.taldaria.hcwxbz.events.Board;
import com.taldaria.hcwxbz.managers.GameWorld;
import com.taldaria.hcwxbz.scene.EffectSprite;

import javax.microedition.khronos.opengles.GL10;

public final class TreasureChest extends EffectSprite {
	private TextureMesh closedSprite;
	private TextureMesh closedSpriteB;
	private TextureMesh activeClosedSprite;

	private TextureMesh shadowSprite;

	private int layerCount;
	private int openedLayers;

	private AnimatedSprite secondLayer;

	private AnimatedSprite firstLayer;

	private AnimatedSprite thirdLayer;

	private AnimatedSprite openAnimation;

	/**
	 * Delay, in world.getTime units, between the last layer opening and the payout.
	 */
	private int openDelay = 300;

	private long finishTime;

	private boolean opening;

	private long openStartTime;

	public TreasureChest(GameWorld w, Board board, GameEngine e, int n,
			int layerCount, Spawner spawner, int boxIndex, int coins, int crystals, int keys) {
		super(w, board, e, n, ItemKind.TreasureChest, spawner, boxIndex, coins, crystals, keys);

		closedSprite = e.createSprite(196608);
		closedSpriteB = e.createSprite(196609);

		if (layerCount == 1) {
			activeClosedSprite = closedSprite;
		} else {
			activeClosedSprite = closedSpriteB;
		}

		closedSprite.setPivot(0.25F, 0.1F);
		closedSpriteB.setPivot(0.25F, 0.1F);

		shadowSprite = e.createSprite(196610);
		shadowSprite.setPivot(0.5F, 0.5F);
		shadowSprite.setUniformScale(0.85F);
		shadowSprite.alpha = 0.6F;
		shadowSprite.setPosition(0.2F * shadowSprite.getWidth(),
				0.25F * shadowSprite.getHeight());

		this.layerCount = layerCount;

		secondLayer = new AnimatedSprite(w, e, 196611, 5, -0.45F, -1.5F,
				150);
		firstLayer = new AnimatedSprite(w, e, 196616, 5, 0.7F, -0.05F,
				150);
		thirdLayer = new AnimatedSprite(w, e, 196621, 5, -1.1F, 0.01F,
				150);
		openAnimation = new AnimatedSprite(w, e, 131073, 3, 0.5F, 0.5F, 100);
	}

	@Override
	public final void update() {
		// visible is set only by isFinished after the last layer, and solid and opening are
		// cleared only by reset, so this branch pays out once per opening; setting opening below
		// stops it from firing again.
		if (!solid && !opening && visible) {
			if (world.getTime() - finishTime > openDelay) {
				world.releaseBoxContents(boxIndex, index);
				int payoutType = AnimFactory.getCoinTier(world.getMode(), world.getStage());

				world.spawnDrop(false, coins, payoutType, x, y);

				int bonusType = AnimFactory.getChestBonusTier(world.getMode(), world.getStage());

				// A three-layer chest in OpenBox mode pays 100 the first time. Clearing the saved
				// flag limits this to once; every other case uses crystals.
				if (world.getMode() == LevelMode.OpenBox &&
						layerCount == 3 && SaveData.isFirstOpenBox(engine)) {
					world.spawnDrop(random.nextBoolean(), 100, bonusType, x, y);
					SaveData.clearFirstOpenBox(engine);
				} else {
					world.spawnDrop(random.nextBoolean(), crystals, bonusType, x, y);
				}

				world.spawnDrop(keys, x, y);
				opening = true;
				active = false;
				openStartTime = world.getTime();
				owner.getCells()[index].state = CellState.NORMAL;
				visible = false;
				finished = true;
				paused = true;
				world.recordEvent(GameEvent.KillTreasureChest);
			}
		}
	}

	@Override
	public final void onHit(WeaponType weapon, float x, float y) {}

	@Override
	public final void reset() {
		super.reset();

		visible = false;
		solid = false;
		opening = false;
		openedLayers = 0;
	}

	@Override
	protected final void drawContent(GL10 gl) {
		if (!solid) {
			if (opening) {
				// Frames advance every 100 time units: for example, 250 elapsed gives frame 2, the
				// last of three, which also sets solid and ends all drawing of the chest.
				int currentFrame = (int) ((world.getTime() - openStartTime) / 100F);

				if (currentFrame >= openAnimation.getFrameCount() - 1) {
					currentFrame = openAnimation.getFrameCount() - 1;
					solid = true;
				}

				openAnimation.setFrame(currentFrame);
				openAnimation.draw(gl);
			} else {
				shadowSprite.draw(gl);

				activeClosedSprite.draw(gl);

				// Layers stack, so each opened layer is drawn on top of the ones before it.
				if (openedLayers == 1) {
					firstLayer.draw(gl);
				}

				if (openedLayers == 2) {
					firstLayer.draw(gl);
					secondLayer.draw(gl);
				}

				if (openedLayers == 3) {
					firstLayer.draw(gl);
					secondLayer.draw(gl);
					thirdLayer.draw(gl);
				}
			}
		}
	}

	// Each tap on the chest opens one layer; after the last one the opening is scheduled.
	@Override
	public final boolean isFinished() {
		// Once every layer is open, the chest ignores further taps and returns false.
		if (openedLayers == layerCount) {
			return false;
		}

		if (world.hitTest(this, x, y)) {
			if (world.tryUseKey()) {
				openedLayers++;

				if (openedLayers == layerCount) {
					visible = true;
					finishTime = world.getTime();
				}
			}

			// A tap on the chest counts as handled and marks it active even when no key was
			// available, so the layer count only rises when tryUseKey succeeds.
			active = true;

			return true;
		}

		active = false;

		return false;
	}
}
