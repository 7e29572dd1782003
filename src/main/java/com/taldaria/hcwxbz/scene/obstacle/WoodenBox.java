/*
 * Models a breakable box that loses health while it is under its own hit test and when weapon hits
 * land, drawing a growing set of damage pieces over its body. update and onHit both lower health
 * and call updateDamageState. That method picks the piece set by the remaining-health ratio and,
 * at zero health, breaks the box into debris particles and spawns its drops. The piece sprites are
 * created once in initPieces and shared between three cumulative sets. After breaking, dirty
 * routes update and drawContent to the particles only and makes onHit return at once.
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
import com.taldaria.hcwxbz.events.Board;
import com.taldaria.hcwxbz.managers.GameWorld;
import com.taldaria.hcwxbz.scene.EffectSprite;
import com.taldaria.hcwxbz.scene.WanderingSprite;

import java.util.ArrayList;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public final class WoodenBox extends EffectSprite {
	private TextureMesh[] lightPieces;
	private TextureMesh[] mediumPieces;
	private TextureMesh[] heavyPieces;
	/**
	 * Each set holds the pieces of the lighter sets plus its own, so lower health shows more
	 * pieces.
	 */
	private ArrayList lightDamageSprites;
	private ArrayList mediumDamageSprites;
	private ArrayList heavyDamageSprites;
	/**
	 * Points at one of the three sets, or at an empty list after reset, and is the only list
	 * drawContent draws.
	 */
	private ArrayList currentDamageSprites;
	/**
	 * Drives both the look of each piece and the crystal drop flag.
	 */
	private Random boxRandom;
	private TextureMesh bodySprite;
	private GameEngine spriteFactory;
	private TextureMesh shadowSprite;
	public static final int[] spriteIds = { 1769473 };

	public WoodenBox(GameWorld w, Board board, GameEngine e,
			int n, Spawner spawner, int boxIndex, int coins, int crystals, int keys) {
		super(w, board, e, n, ItemKind.WoodenBox, spawner, boxIndex, coins, crystals, keys);
		lightPieces = new TextureMesh[3];
		mediumPieces = new TextureMesh[3];
		heavyPieces = new TextureMesh[5];
		lightDamageSprites = new ArrayList();
		mediumDamageSprites = new ArrayList();
		heavyDamageSprites = new ArrayList();
		currentDamageSprites = new ArrayList();
		boxRandom = new Random();
		spriteFactory = e;

		bodySprite = e.createSprite(1769474);
		bodySprite.setPivot(0.25F, 0.1F);

		shadowSprite = e.createSprite(196610);
		shadowSprite.setPivot(0.5F, 0.5F);
		shadowSprite.setUniformScale(0.9F);
		shadowSprite.alpha = 0.6F;
		shadowSprite.setPosition(0.15F * shadowSprite.getWidth(),
				0.25F * shadowSprite.getHeight());
		path = spriteIds;

		// Must run after bodySprite is created, since piece positions are fractions of its width
		// and height.
		initPieces();
	}

	private static void addSprites(ArrayList list, TextureMesh sprites[]) {
		for (int j = 0; j < sprites.length; j++) {
			list.add(sprites[j]);
		}
	}

	// Picks the set of damage pieces by remaining health and breaks the box at zero.
	private void updateDamageState() {
		// The piece set depends on the remaining-health ratio. Above 0.7 it is light (3 pieces),
		// above 0.5 medium (6), otherwise heavy (11). For example, maxHealth 100 and health 60 gives
		// 0.6, the medium set.
		if (health / maxHealth > 0.7F) {
			currentDamageSprites = lightDamageSprites;
		} else if (health / maxHealth > 0.5F) {
			currentDamageSprites = mediumDamageSprites;
		} else {
			currentDamageSprites = heavyDamageSprites;
		}

		if (health <= 0.0F) {
			dirty = true;
			finished = true;
			paused = true;
			active = false;

			// Twelve debris particles come from the sprite ids in path, set in the constructor.
			for (int i = 0; i < 12; i++) {
				particles.add(kind.obtain(WanderingSprite.class, path,
						12.5F, 50.0F));
			}

			world.releaseBoxContents(boxIndex, index);
			int payoutType = AnimFactory.getCoinTier(world.getMode(), world.getStage());
			world.spawnDrop(false, coins, payoutType, x, y);
			world.spawnDrop(boxRandom.nextBoolean(), crystals, 10, x, y);
			world.spawnDrop(keys, x, y);
			owner.getCells()[index].state = CellState.NORMAL;
			world.recordEvent(GameEvent.KillWoodenBox);
		}
	}

	private void initPieces() {
		for (int i = 0; i < lightPieces.length; i++) {
			lightPieces[i] = spriteFactory.createSprite(1769472);
			// Light pieces get alpha 0.8, 0.9 or 1.0 and scale 0.9 to 1.1. Medium and heavy pieces
			// below are fainter and smaller, for example heavy scale ranges from 0.6 to 0.9.
			lightPieces[i].alpha = 0.8F + boxRandom.nextInt(3) * 0.1F;
			lightPieces[i].setUniformScale(0.9F + boxRandom.nextInt(3) * 0.1F);
		}

		for (int i = 0; i < mediumPieces.length; i++) {
			mediumPieces[i] = spriteFactory.createSprite(1769472);
			mediumPieces[i].alpha = 0.5F + boxRandom.nextInt(4) * 0.1F;
			mediumPieces[i].setUniformScale(0.8F + boxRandom.nextInt(3) * 0.1F);
		}

		for (int i = 0; i < heavyPieces.length; i++) {
			heavyPieces[i] = spriteFactory.createSprite(1769472);
			heavyPieces[i].alpha = 0.5F + boxRandom.nextInt(3) * 0.1F;
			heavyPieces[i].setUniformScale(0.6F + boxRandom.nextInt(4) * 0.1F);
		}

		lightPieces[0].setPosition(bodySprite.getWidth() * 0.25F,
				0.5F * bodySprite.getHeight());
		lightPieces[1].setPosition(0.0F, 0.15F * bodySprite.getHeight());
		lightPieces[2].setPosition(0.45F * bodySprite.getWidth(),
				bodySprite.getHeight() * 0.25F);
		mediumPieces[0].setPosition(0.05F * bodySprite.getWidth(),
				0.6F * bodySprite.getHeight());
		mediumPieces[1].setPosition(-bodySprite.getWidth() * 0.1F,
				bodySprite.getHeight() * 0.25F);
		mediumPieces[2].setPosition(0.3F * bodySprite.getWidth(),
				bodySprite.getHeight() * 0.1F);
		heavyPieces[0].setPosition(bodySprite.getWidth() * 0.25F,
				0.7F * bodySprite.getHeight());
		heavyPieces[1].setPosition(bodySprite.getWidth() * 0.35F,
				0.65F * bodySprite.getHeight());
		heavyPieces[2].setPosition(bodySprite.getWidth() * 0.1F,
				bodySprite.getHeight() * 0.35F);
		heavyPieces[3].setPosition(-bodySprite.getWidth() * 0.1F,
				bodySprite.getHeight() * 0.35F);
		heavyPieces[4].setPosition(bodySprite.getWidth() * 0.35F,
				bodySprite.getHeight() * 0.25F);
		// The same mesh objects go into several lists, so a change to a light piece shows in every
		// set.
		addSprites(lightDamageSprites, lightPieces);
		addSprites(mediumDamageSprites, lightPieces);
		addSprites(mediumDamageSprites, mediumPieces);
		addSprites(heavyDamageSprites, lightPieces);
		addSprites(heavyDamageSprites, mediumPieces);
		addSprites(heavyDamageSprites, heavyPieces);
	}

	@Override
	public final void update() {
		if (dirty) {
			super.updateParticles();
		} else {
			// active is recomputed every frame from a hit test at the box's own position, and
			// while it holds, health drains by the frame delta each update.
			if (world.hitTest(this, x, y)) {
				active = true;
			} else {
				active = false;
			}
			// Non-positive health is clamped to zero and no longer drained.
			if (health <= 0.0F) {
				health = 0.0F;
			} else {
				if (active) {
					health -= world.getDelta();
					updateDamageState();
				}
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
			updateDamageState();
		}
	}

	@Override
	public final void reset() {
		super.reset();

		// A fresh empty list means no damage pieces are drawn until the next damage update picks a
		// set.
		currentDamageSprites = new ArrayList();
	}

	@Override
	protected final void drawContent(GL10 gl) {
		if (dirty) {
			for (int i = 0; i < particles.size(); i++) {
				((WanderingSprite) particles.get(i)).draw(gl);
			}
		} else {
			shadowSprite.draw(gl);
			bodySprite.draw(gl);
			// Pieces draw after the body so they appear on top of it.
			for (int j = 0; j < currentDamageSprites.size(); j++) {
				((TextureMesh) currentDamageSprites.get(j)).draw(gl);
			}
		}
	}

}
