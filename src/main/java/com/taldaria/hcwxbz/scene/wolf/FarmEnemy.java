/*
 * Draws and lays out a one-sprite enemy on top of Creature's movement. update stops early while
 * waiting, inactive or dying; otherwise it moves through Creature, then places the shadow, health
 * bar, hit flash, ice mark and death puff relative to the body. drawContent follows the same early
 * returns and draws in a fixed back-to-front order. getSortY shifts y by the facing direction so
 * overlapping sprites stack believably.
 */
package com.taldaria.hcwxbz.scene.wolf;

import com.taldaria.game.core.GameEngine;
import com.taldaria.game.scene.LayoutHelper;
import com.taldaria.hcwxbz.data.GameEvent;
import com.taldaria.hcwxbz.data.ItemKind;
import com.taldaria.hcwxbz.data.level.LevelMode;
import com.taldaria.hcwxbz.events.AnimatedSprite;
import com.taldaria.hcwxbz.events.Board;
import com.taldaria.hcwxbz.managers.GameWorld;
import com.taldaria.hcwxbz.scene.Creature;

import javax.microedition.khronos.opengles.GL10;

/**
 * The farm animals of this package: one body sprite, mirrored when walking left, with the
 * creature's shadow, health bar, hit flash, ice mark and death puff laid out around it.
 */
abstract class FarmEnemy extends Creature {

	FarmEnemy(LevelMode mode, int[] roads, GameWorld world, Board board, GameEngine gameEngine, ItemKind kind, int frameId, int[] spawnCells, int startCell, float delay, boolean king, GameEvent killEvent) {
		super(mode, roads, world, board, gameEngine, kind, spawnCells, startCell, delay, king, killEvent);
		// Subclasses choose the body frames only through frameId.
		anim = new AnimatedSprite(world, gameEngine, frameId, 1, 0.5F, 0.5F, 150);
	}

	@Override
	public void update() {
		if (waiting()) {
			lastTickTime = engine.getTime();
			return;
		}
		if (!active) {
			return;
		}
		if (dying) {
			// one death-puff frame per 100 ms, then nothing more is drawn
			int i = (int) ((engine.getTime() - phaseStart) / 100L);
			if (i >= dyingAnim.getFrameCount()) {
				showDying = false;
			} else {
				dyingAnim.setFrame(i);
			}
			return;
		}
		super.update();
		// Null leaves facing as it was, so an enemy that stops keeps looking its last way instead
		// of snapping right.
		switch (direction) {
		case Left:
		case Left_Up:
		case Left_Down:
			facing = -1;
			break;
		case Null:
			break;
		default:
			facing = 1;
			break;
		}
		// A negative x scale mirrors the body sprite for leftward moves.
		anim.setScale(facing, 1.0F);
		anim.setPosition(25F, 0.5F * anim.getHeight());
		// mesh is the shadow: faint, squashed to 80% by 50%, and set low under the body.
		mesh.alpha = 0.3F;
		mesh.setPivot(0.5F, 0.5F);
		mesh.setScale(0.8F, 0.5F);
		mesh.setPosition(25F, 0.15F * anim.getHeight());
		if (hasHealthBar) {
			healthBar.setPivot(0.0F, 0.0F);
			// The bar is centred over a 50-unit span and sits at the body's top. A 30-wide bar
			// starts at x = 10.
			healthBar.setPosition(0.5F * (50F - healthBar.getWidth()), anim.getHeight());
		}
		if (hitFlashOn) {
			LayoutHelper.attachTo(hitFlash, 0.5F, 0.5F, anim, 0.5F, 0.5F);
		}
		if (frozen) {
			LayoutHelper.attachTo(iceMark, 0.5F, 0.8F, anim, 0.5F, -0.1F);
		}
		// dying was false at the check above, so this only runs on the frame super.update starts
		// the death. It is the one place the puff gets positioned, since later frames return
		// early.
		if (dying) {
			LayoutHelper.attachTo(dyingAnim, 0.5F, 0.5F, anim, 0.5F, 0.5F);
		}
	}

	@Override
	protected void drawContent(GL10 gl) {
		if (waiting() || !active) {
			return;
		}
		if (dying) {
			if (showDying) {
				dyingAnim.draw(gl);
			}
			return;
		}
		// Shadow first, then body, bar, ice and flash, so each layer covers the one before.
		mesh.draw(gl);
		anim.draw(gl);
		if (hasHealthBar) {
			healthBar.draw(gl);
		}
		if (frozen) {
			iceMark.draw(gl);
		}
		if (hitFlashOn) {
			hitFlash.draw(gl);
		}
	}

	@Override
	public final float getSortY() {
		// Moving up lowers the key by a full body height, and side or down moves raise it by 0.3
		// of a height. Diagonals and Null use plain y.
		switch (direction) {
		case Up:
			return y - anim.getHeight();
		case Right:
		case Left:
		case Down:
			return y + 0.3F * anim.getHeight();
		default:
			return y;
		}
	}
}
