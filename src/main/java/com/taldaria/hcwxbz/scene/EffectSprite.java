/*
 * An actor fixed to one board cell that blocks the cell and carries a spawner, a box index and
 * counts of coins, crystals and keys. The constructor places it at the cell's coordinates and
 * marks the owner board's cell NO_WAY. update recomputes active from the world's hit test on each
 * call. reset restores health and clears the flags. updateParticles steps the particle list and
 * hands finished particles back to the spawner. isActive and isFinished return false whatever the
 * state.
 */
package com.taldaria.hcwxbz.scene;

import com.taldaria.hcwxbz.events.Actor;
import com.taldaria.hcwxbz.events.Board;
import com.taldaria.hcwxbz.managers.GameWorld;
import com.taldaria.game.core.GameEngine;
import com.taldaria.hcwxbz.data.ActorInfo;
import com.taldaria.hcwxbz.data.CellState;
import com.taldaria.hcwxbz.data.ItemKind;
import com.taldaria.hcwxbz.data.WeaponType;
import com.taldaria.hcwxbz.data.level.Spawner;

import java.util.ArrayList;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class EffectSprite extends Actor {
    public boolean visible;
    public Board owner;
    public float maxHealth;
    public float health;
    public boolean finished;
    public boolean paused;
    public GameWorld world;
    public GameEngine engine;
    public boolean dirty;
    /**
     * Raw list: updateParticles casts every entry to WanderingSprite, so any other type added here
     * fails with a ClassCastException.
     */
    public ArrayList particles = new ArrayList();
    public Random random = new Random();
    public boolean active;
    public Spawner kind;
    public int index;
    public boolean solid;
    public int[] path;
    public int boxIndex;
    public int coins;
    public int crystals;
    public int keys;

    public EffectSprite(GameWorld world, Board owner, GameEngine engine, int index, ItemKind itemKind, Spawner kind, int boxIndex, int coins, int crystals, int keys) {
        this.owner = owner;
        this.engine = engine;
        this.world = world;
        this.info = new ActorInfo(itemKind);
        this.index = index;
        this.x = cellX(index);
        this.y = cellY(index);
        this.cellIndex = this.index;
        // The cell is blocked as soon as the sprite is built, and this class never sets the cell
        // state back.
        owner.getCells()[index].state = CellState.NO_WAY;
        // maxHealth comes from the world. health counts down from it, is
        // clamped at 0 in update, and is restored by reset.
        this.maxHealth = this.world.getMaxHealth(itemKind, false);
        this.health = this.maxHealth;
        this.kind = kind;
        this.itemKind = itemKind;
        this.boxIndex = boxIndex;
        this.coins = coins;
        this.crystals = crystals;
        this.keys = keys;
    }

    public void onHit(WeaponType weaponType, float x, float y) {
    }

    public boolean isFinished() {
        return false;
    }

    public final void updateParticles() {
        // Walking backwards lets an entry be removed during the loop without skipping the entry
        // after it.
        for (int i = this.particles.size() - 1; i >= 0; i--) {
            WanderingSprite sprite = (WanderingSprite) this.particles.get(i);
            sprite.update();
            if (sprite.isDone()) {
                this.particles.remove(sprite);
                this.kind.recycle(sprite);
            }
        }
    }

    @Override
    public void update() {
        // active follows the hit test at the current position on every call, so it never stays set
        // after the test stops passing.
        if (this.world.hitTest(this, this.x, this.y)) {
            this.active = true;
        } else {
            this.active = false;
        }
        if (this.health <= 0.0f) {
            this.health = 0.0f;
        }
    }

    @Override
    protected void drawContent(GL10 gl) {
    }

    @Override
    public final boolean isActive() {
        return false;
    }

    public void reset() {
        this.active = false;
        this.health = this.maxHealth;
        this.dirty = false;
        this.finished = false;
        this.paused = false;
    }
}
