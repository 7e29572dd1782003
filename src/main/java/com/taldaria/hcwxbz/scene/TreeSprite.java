/*
 * Models a destructible tree on a board cell. place positions it, blocks the cell and calls reset;
 * after that, update polls GameWorld.hitTest every frame and hitBy applies weapon hits. Each hit
 * that leaves hit points above zero starts a damped vertical wobble and takes seven falling items
 * from the Spawner pool. The damage frame of body and top follows the share of hit points lost. At
 * zero, the tree spawns a drop, records KillBigTree, returns every item to the pool and plays the
 * progress bar once.
 */
package com.taldaria.hcwxbz.scene;

import android.util.FloatMath;

import com.taldaria.game.scene.LayoutHelper;
import com.taldaria.game.core.GameEngine;
import com.taldaria.farm.BEBEFarmActivity;
import com.taldaria.hcwxbz.events.Actor;
import com.taldaria.hcwxbz.events.AnimFactory;
import com.taldaria.hcwxbz.events.AnimatedSprite;
import com.taldaria.hcwxbz.events.Board;
import com.taldaria.hcwxbz.managers.GameWorld;
import com.taldaria.hcwxbz.data.ActorInfo;
import com.taldaria.hcwxbz.data.GameEvent;
import com.taldaria.hcwxbz.data.CellState;
import com.taldaria.hcwxbz.data.ItemKind;
import com.taldaria.hcwxbz.data.WeaponType;
import com.taldaria.hcwxbz.data.level.ContainerType;
import com.taldaria.hcwxbz.data.level.LevelMode;
import com.taldaria.hcwxbz.data.level.Spawner;
import com.njaarn.vgmcyc.R;

import java.util.ArrayList;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class TreeSprite extends Actor {
    public static final int[] stumpFrames;
    public static final int[] fallFrames;
    public static final int[] shakeFrames;
    public static final int[] chopFrames;
    public static final int[] breakFrames;
    public static final int[] sproutFrames;
    public static final int[] leafFrames;
    public static final int[] dustFrames;
    public static final int[] glowFrames;
    public static final int[] sparkFrames;
    public AnimatedSprite treeBody;
    public AnimatedSprite treeTop;
    public AnimatedSprite progressBar;
    public float hitPoints;
    public float maxHitPoints;
    public boolean killed;
    /**
     * Set by each hit so that update recomputes the damage frame once, then clears it.
     */
    public boolean dirty;
    public boolean placed;
    public boolean armed;
    /**
     * True for a frame in which a hit landed; update clears it when hitTest fails and on every
     * frame after the kill.
     */
    public boolean hitThisFrame;
    public int[] cellIds;
    public ArrayList fallingItems;
    public Spawner itemPool;
    public ContainerType containerType;
    public Random rng;
    /**
     * Lets items show only the first time the damage frame reaches the last two; later heavy hits
     * hide them.
     */
    private boolean firstHit;
    /**
     * Reward from GameWorld.getReward for this item kind, passed to spawnDrop on the kill.
     */
    private int slot;
    private GameWorld game;
    private Board stage;
    private boolean showBar;
    private GameEngine engine;
    private long startTime;
    /**
     * Phase in whole radians, since update truncates it to int after each step.
     */
    private int wobblePhase;
    private float wobbleAmp;
    private float wobbleScale;
    private long lastWobbleTime;
    private boolean showItems;
    private boolean wobbling;
    private boolean done;

    /**
     * Meshes and hit points are unset here. place must run before update, drawContent or reset,
     * all of which use treeBody or treeTop.
     */
    public TreeSprite(final GameWorld game, final Board stage, final GameEngine engine, final ItemKind itemKind, final ContainerType containerType, final Spawner itemPool) {
        this.killed = false;
        this.fallingItems = new ArrayList();
        this.rng = new Random();
        this.firstHit = true;
        this.game = game;
        this.stage = stage;
        this.engine = engine;
        this.itemKind = itemKind;
        this.containerType = containerType;
        this.itemPool = itemPool;
        this.info = new ActorInfo(itemKind);
        this.state = 1;
        this.slot = game.getReward(itemKind, false);
    }

    /**
     * Applies getHitDamage and marks the frame dirty. A hit that leaves hit points at zero or
     * below returns before the wobble, items and sound, and update handles the kill.
     */
    private void dropItems() {
        this.hitPoints -= this.game.getHitDamage();
        this.dirty = true;
        this.hitThisFrame = true;
        if (this.hitPoints <= 0.0f) {
            return;
        }
        this.showItems = true;
        this.showBar = false;
        this.wobbling = true;
        this.startTime = this.game.getTime();
        this.wobbleAmp = 10.0f;
        this.wobblePhase = 0;
        this.lastWobbleTime = this.game.getTime();
        // Seven items per surviving hit. The list is not emptied between hits, so items from
        // several hits can fall together.
        for (int i = 0; i < 7; ++i) {
            this.fallingItems.add(this.itemPool.obtain(WanderingSprite.class, this.cellIds, 25.0f, 0.6f * this.treeBody.getHeight()));
        }
        ((BEBEFarmActivity) this.engine.getContext()).playSound(R.raw.tree);
    }

    @Override
    public final void update() {
        if (this.killed) {
            if (this.showBar) {
                // After the kill the progress bar plays once at 100 ms per frame, then hides on
                // frame 0.
                int n = (int) ((this.game.getTime() - this.startTime) / 100L);
                if (n >= this.progressBar.getFrameCount()) {
                    this.showBar = false;
                    n = 0;
                }
                this.progressBar.setFrame(n);
            }
            this.dirty = false;
            this.hitThisFrame = false;
            return;
        }
        if (!this.placed) {
            return;
        }
        // hitTest is polled on every placed frame, so each frame it reports true deals another
        // getHitDamage.
        if (this.game.hitTest(this, this.x, this.y)) {
            this.dropItems();
        } else {
            this.hitThisFrame = false;
        }
        if (this.hitPoints <= 0.0f) {
            this.hitPoints = 0.0f;
            this.killed = true;
            this.done = true;
            this.showBar = true;
            this.showItems = false;
            this.startTime = this.game.getTime();
            this.game.spawnDrop(false, this.slot, AnimFactory.getCoinTier(this.game.getMode(), this.game.getStage()), this.x, this.y);
            this.game.recordEvent(GameEvent.KillBigTree);
            // All pending items go back to the pool and the list is emptied, so nothing from this
            // tree is updated or drawn afterwards.
            this.itemPool.recycle(this.fallingItems);
            this.fallingItems.clear();
        }
        if (this.dirty) {
            // Pick the damage frame from the share of hit points lost
            int n2 = (int) ((this.maxHitPoints - this.hitPoints) / this.maxHitPoints * (this.treeBody.getFrameCount() - 1));
            // Example: max 100, hit points 40, 5 frames gives (60/100)*4 = 2.4, frame 2; frames 3
            // and 4 count as the last two.
            if (n2 >= this.treeBody.getFrameCount() - 2) {
                if (this.firstHit) {
                    this.showItems = true;
                    this.firstHit = false;
                } else {
                    this.showItems = false;
                }
            }
            this.treeBody.setFrame(n2);
            this.treeTop.setFrame(n2);
            this.dirty = false;
        }
        if (this.showItems) {
            // Iterates backwards so that removing a finished item does not skip the next one.
            for (int i = this.fallingItems.size() - 1; i >= 0; --i) {
                final WanderingSprite wanderingSprite = (WanderingSprite) this.fallingItems.get(i);
                wanderingSprite.update();
                if (wanderingSprite.isDone()) {
                    this.fallingItems.remove(wanderingSprite);
                    this.itemPool.recycle(wanderingSprite);
                }
            }
        }
        if (this.wobbling) {
            // Damped vertical wobble after a hit
            final long n3 = this.game.getTime() - this.lastWobbleTime;
            // Amplitude loses 0.02 per ms, so from 10 the wobble ends after about 500 ms; with 16
            // ms frames it drops 0.32 per frame.
            this.wobbleAmp -= 0.02f * n3;
            if (this.wobbleAmp < 0.0f) {
                this.wobbling = false;
                return;
            }
            this.wobblePhase = (int) (this.wobblePhase + 0.1f * n3);
            // Scale is 1 plus at most 10% at full amplitude (0.01 * 10), applied to the body's
            // vertical axis in drawContent.
            this.wobbleScale = 1.0f + 0.01f * (this.wobbleAmp * FloatMath.sin(this.wobblePhase));
            this.lastWobbleTime = this.game.getTime();
        }
    }

    public final void place(final AnimatedSprite treeBody, final AnimatedSprite treeTop, final AnimatedSprite progressBar, final int n, final float hitPoints, final LevelMode levelMode) {
        this.treeBody = treeBody;
        this.treeTop = treeTop;
        this.progressBar = progressBar;
        // Grid cells are 24 per row, offset by 4 on each axis
        this.x = 50.0f * (n % 24 - 4);
        this.y = 40.0f * (n / 24 - 4);
        this.maxHitPoints = hitPoints;
        this.hitPoints = hitPoints;
        this.cellIndex = n;
        // The cell is marked SPECIAL in SpecialDefense levels and NO_WAY otherwise.
        if (levelMode == LevelMode.SpecialDefense) {
            this.stage.getCells()[this.cellIndex].state = CellState.SPECIAL;
        } else {
            this.stage.getCells()[this.cellIndex].state = CellState.NO_WAY;
        }
        this.placed = true;
        // Pivot near one end of the body, so the wobble's vertical scale stretches it from near
        // its base.
        this.treeBody.setPivot(0.5f, 0.05f);
        this.treeBody.setPosition(0.15f * this.treeBody.getWidth(), this.treeBody.getHeight() * 0.1f);
        this.treeTop.alpha = 0.35f;
        this.treeTop.setPivot(0.5f, 0.5f);
        LayoutHelper.attachTo(this.treeTop, 0.5f, 0.5f, this.treeBody, 0.5f, 0.5f);
        progressBar.setPivot(0.5f, 0.1f);
        LayoutHelper.attachTo(progressBar, 0.5f, 0.5f, this.treeBody, 0.5f, 0.5f);
        // reset shows frame 0 and, for BigTree, refills hit points from the maximum just stored.
        this.reset();
    }

    /**
     * Weapon damage from AnimFactory is subtracted here, and dropItems subtracts getHitDamage as
     * well, so one weapon hit costs both.
     */
    public final void hitBy(final WeaponType weaponType, final float n, final float n2) {
        if (!this.killed && this.game.hitTest(this, weaponType, n, n2)) {
            this.hitPoints -= AnimFactory.getDamage(weaponType, false);
            this.dropItems();
        }
    }

    public final void reset() {
        this.armed = false;
        this.killed = false;
        this.done = false;
        this.dirty = false;
        this.wobbleScale = 1.0f;
        this.showItems = false;
        this.wobbling = false;
        this.firstHit = true;
        this.treeBody.setFrame(0);
        this.treeTop.setFrame(0);
        this.wobbleAmp = 10.0f;
        // Only BigTree refills hit points; other kinds keep their current value across reset.
        switch (this.itemKind) {
            case BigTree: {
                this.hitPoints = this.maxHitPoints;
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    protected final void drawContent(GL10 gl) {
        // The top is drawn first, so the body is drawn over it.
        this.treeTop.draw(gl);
        this.treeBody.setScale(1.0f, this.wobbleScale);
        this.treeBody.draw(gl);
        if (this.showItems) {
            for (int i = this.fallingItems.size() - 1; i >= 0; --i) {
                ((WanderingSprite) this.fallingItems.get(i)).draw(gl);
            }
        }
        if (this.showBar) {
            this.progressBar.draw(gl);
        }
    }

    public final boolean isDone() {
        return this.done;
    }

    @Override
    public final ActorInfo getHitBox() {
        return this.info;
    }

    @Override
    public boolean isRemovable() {
        return false;
    }

    static {
        stumpFrames = new int[] { 2818048, 2818049, 2818050, 2818051 };
        fallFrames = new int[] { 2818059, 2818060, 2818061, 2818062 };
        shakeFrames = new int[] { 2818072, 2818073, 2818074, 2818075 };
        chopFrames = new int[] { 2818054, 2818055, 2818056, 2818057, 2818058 };
        breakFrames = new int[] { 2818067, 2818068, 2818069, 2818070, 2818071 };
        sproutFrames = new int[] { 2818078, 2818079, 2818080, 2818081, 2818082 };
        leafFrames = new int[] { 2818083, 2818084, 2818085, 131108 };
        dustFrames = new int[] { 2818052, 2818053 };
        glowFrames = new int[] { 2818063, 2818064, 2818065, 2818066 };
        sparkFrames = new int[] { 2818076, 2818077 };
    }
}
