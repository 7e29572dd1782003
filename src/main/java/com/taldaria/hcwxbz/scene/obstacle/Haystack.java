/*
 * Models a board obstacle that loses health over time while active and in chunks when a weapon hit
 * lands. It shows a crack frame for the health lost. update and onHit both lower health and then
 * call updateDamage, which either advances the crack frame or breaks the obstacle. Breaking sets
 * dirty. After that, update only advances the debris particles, drawContent draws them instead of
 * the shadow and crack sprite, and later hits do nothing.
 */
package com.taldaria.hcwxbz.scene.obstacle;

import com.taldaria.game.core.GameEngine;
import com.taldaria.game.scene.mesh.TextureMesh;
import com.taldaria.hcwxbz.data.CellState;
import com.taldaria.hcwxbz.data.GameEvent;
import com.taldaria.hcwxbz.data.ItemKind;
import com.taldaria.hcwxbz.data.level.Spawner;
import com.taldaria.hcwxbz.data.WeaponType;
import com.taldaria.hcwxbz.events.AnimFactory;
import com.taldaria.hcwxbz.events.AnimatedSprite;
import com.taldaria.hcwxbz.events.Board;
import com.taldaria.hcwxbz.managers.GameWorld;
import com.taldaria.hcwxbz.scene.EffectSprite;
import com.taldaria.hcwxbz.scene.WanderingSprite;

import javax.microedition.khronos.opengles.GL10;

public final class Haystack extends EffectSprite {
	/**
	 * Its frame index is the crack stage, and reset puts it back to frame 0.
	 */
	private AnimatedSprite crackAnimation;

	private TextureMesh shadowSprite;

	public static final int[] spriteIds = { 589824 };

	public Haystack(GameWorld w, Board board, GameEngine e,
			int n, Spawner spawner, int boxIndex, int coins, int crystals, int keys) {
		super(w, board, e, n, ItemKind.Haystack, spawner, boxIndex, coins, crystals, keys);

		crackAnimation = new AnimatedSprite(w, e, 589825, 4, 0.25F, 0.1F, 100);

		shadowSprite = e.createSprite(131114);
		shadowSprite.setScale(0.8F, 1.0F);
		shadowSprite.setPivot(0.5F, 0.5F);
		shadowSprite.alpha = 0.5F;
		// Offsets the shadow by fractions of its own width and height rather than by fixed units.
		shadowSprite.setPosition(0.135F * shadowSprite.getWidth(),
				0.18F * shadowSprite.getHeight());

		crackAnimation.setFrame(0);
		// path supplies the sprite ids for the debris particles obtained when the haystack breaks.
		path = spriteIds;
	}

	// The crack frame follows the lost health; past the last frame the haystack breaks.
	private void updateDamage() {
		// Fraction of health lost times the frame count, truncated. With maxHealth 100, health 40
		// and 4 frames, this gives 0.6 * 4 = 2.4, so frame 2. The level passes the last frame only
		// once health reaches 0.
		int level = (int) ((maxHealth - health) / maxHealth * crackAnimation
				.getFrameCount());

		if (level > crackAnimation.getFrameCount() - 1) {
			// Setting dirty switches update, onHit and drawContent to their broken-state branches.
			dirty = true;
			finished = true;
			paused = true;
			active = false;

			for (int i = 0; i < 12; i++) {
				particles.add(kind.obtain(WanderingSprite.class, path,
						12.5F, 50.0F));
			}

			// Box contents are released before the drops are spawned at the haystack's position,
			// and crystals drop with a random boolean flag.
			world.releaseBoxContents(boxIndex, index);
			int payoutType = AnimFactory.getCoinTier(world.getMode(), world
					.getStage());
			world.spawnDrop(false, coins, payoutType, x, y);
			world.spawnDrop(random.nextBoolean(), crystals, 10, x, y);
			world.spawnDrop(keys, x, y);
			// Returns the owning board cell to NORMAL state.
			owner.getCells()[index].state = CellState.NORMAL;
			world.recordEvent(GameEvent.KillHaystack);
		} else {
			crackAnimation.setFrame(level);
		}
	}

	@Override
	public final void update() {
		if (dirty) {
			super.updateParticles();
		} else {
			super.update();

			if (active) {
				// While active, health drains by the frame delta every update, so the crack
				// advances even without hits.
				health -= world.getDelta();
				updateDamage();
			}
		}
	}

	@Override
	public final void onHit(WeaponType weapon, float x, float y) {
		if (dirty) {
			return;
		}

		if (world.hitTest(this, weapon, x, y)) {
			health -= AnimFactory.getDamage(weapon, false);
			updateDamage();
		}
	}

	@Override
	public final void reset() {
		super.reset();

		crackAnimation.setFrame(0);
	}

	@Override
	protected final void drawContent(GL10 gl) {
		if (dirty) {
			for (int i = 0; i < particles.size(); i++)
				((WanderingSprite) particles.get(i)).draw(gl);
		} else {
			shadowSprite.draw(gl);

			crackAnimation.draw(gl);
		}
	}
}
