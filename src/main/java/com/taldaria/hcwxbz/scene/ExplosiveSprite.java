/*
 * An actor that reacts to weapon hits with a delay chosen by weapon, loses health, and draws three
 * fading parts over a shadow with a health gauge. init builds the sprites and gives each part a
 * random starting alpha, a random fade direction and a fixed rotation. setup and clear prepare the
 * object for reuse, and clear also refills the gauge and stamps resetTime. onHit acts only when
 * enabled, not disabled and the world's hit test passes. It then records triggerTime, picks delay
 * and kind from the weapon, subtracts damage and shows the health bar. animate is meant to run
 * repeatedly, since it scales each alpha change by the time since its previous call.
 */
package com.taldaria.hcwxbz.scene;

import com.taldaria.hcwxbz.events.Actor;
import com.taldaria.hcwxbz.events.AnimFactory;
import com.taldaria.hcwxbz.events.Board;
import com.taldaria.hcwxbz.managers.GameWorld;
import com.taldaria.game.core.GameEngine;
import com.taldaria.game.input.GaugeBar;
import com.taldaria.game.scene.mesh.TextureMesh;
import com.taldaria.hcwxbz.data.ActorInfo;
import com.taldaria.hcwxbz.data.ItemKind;
import com.taldaria.hcwxbz.data.WeaponType;
import com.taldaria.hcwxbz.data.level.LevelMode;

import java.util.Random;

public class ExplosiveSprite extends Actor {
    public boolean armed;
    public boolean triggered;
    public boolean pending;
    protected GaugeBar healthBar;
    public Random random = new Random();
    protected GameEngine engine;
    public GameWorld world;
    protected TextureMesh shadow;
    protected TextureMesh[] parts = new TextureMesh[3];
    protected boolean[] directions = new boolean[3];
    public boolean active;
    public long triggerTime;
    public long resetTime;
    public float health;
    protected LevelMode config;
    public int level;
    protected boolean showHealthBar;
    protected boolean spent;
    public static int shortDelay = 200;
    public static int longDelay = 1600;
    public static int iceDelay = 4000;
    /**
     * Starts at 200, the same value as shortDelay. Neither setup nor clear restores it, so it
     * keeps whatever onHit last set.
     */
    public int delay = 200;
    public int hitDuration;
    public WeaponType kind;
    public int reward;
    public float maxHealth;
    public float eccentricity;
    protected boolean iced;
    protected long iceTime;
    public boolean flipped;
    protected boolean flag;
    protected long fuseTime;
    protected long lastTick;
    public boolean disabled = false;
    public boolean enabled = true;
    public boolean visible = true;
    public Board owner;

    public ExplosiveSprite(GameWorld world, Board owner, GameEngine engine, ItemKind itemKind, float fuseTime, boolean flag) {
        init(world, owner, engine, itemKind, flag);
        // The long cast truncates toward zero, so 2.9f becomes 2. The same holds in setup.
        this.fuseTime = (long) fuseTime;
    }

    private void init(GameWorld world, Board owner, GameEngine engine, ItemKind itemKind, boolean flag) {
        this.world = world;
        this.engine = engine;
        this.owner = owner;
        this.itemKind = itemKind;
        this.info = new ActorInfo(itemKind);
        this.depth = 2;
        this.active = true;
        this.flag = flag;
        this.showHealthBar = false;
        // The bar's width is taken from the same region that is passed as its first argument.
        this.healthBar = new GaugeBar(engine.getRegion(131100), engine.getRegion(131099), engine.getRegion(131100).width);
        this.shadow = this.engine.createSprite(131083);
        this.shadow.setPivot(0.5f, 0.5f);
        for (int i = 0; i < this.parts.length; i++) {
            this.parts[i] = this.engine.createSprite(131084);
            this.parts[i].setPivot(0.5f, 0.5f);
            // Each part gets its own random direction and alpha, so the three parts fade out of
            // step with each other.
            this.directions[i] = this.random.nextBoolean();
            this.parts[i].alpha = this.random.nextFloat();
        }
        this.parts[0].rotation = 30.0f;
        this.parts[1].rotation = 5.0f;
        this.parts[2].rotation = -15.0f;
    }

    public void setup(LevelMode config, int[] level, float fuseTime, boolean flag, boolean iced) {
        this.config = config;
        this.active = true;
        this.fuseTime = (long) fuseTime;
        this.flag = flag;
        // Clearing iced lets the next Bomb, LandMine or ZhaYaoTong hit set longDelay again.
        this.iced = false;
    }

    public void onHit(WeaponType weaponType, float x, float y) {
        if (this.enabled && !this.disabled && this.world.hitTest(this, weaponType, x, y)) {
            this.pending = true;
            this.triggerTime = this.world.getTime();
            // Once an ICE hit has set iced, later Bomb, LandMine, ZhaYaoTong or InvincibleBomb
            // hits keep the 4000 iceDelay while still changing kind. For example, ICE then Bomb
            // leaves delay at 4000 and kind at Bomb. InvincibleBomb is recorded as ZhaYaoTong. Any
            // other weapon leaves delay and kind alone but still deals damage.
            if (weaponType == WeaponType.Bomb) {
                if (!this.iced) {
                    this.delay = longDelay;
                }
                this.kind = WeaponType.Bomb;
            } else if (weaponType == WeaponType.LandMine) {
                if (!this.iced) {
                    this.delay = longDelay;
                }
                this.kind = WeaponType.LandMine;
            } else if (weaponType == WeaponType.ICE) {
                this.delay = iceDelay;
                this.kind = WeaponType.ICE;
                this.iced = true;
                this.iceTime = this.world.getTime();
            } else if (weaponType == WeaponType.ZhaYaoTong || weaponType == WeaponType.InvincibleBomb) {
                if (!this.iced) {
                    this.delay = longDelay;
                }
                this.kind = WeaponType.ZhaYaoTong;
            }
            // Health is clamped at 0, and showHealthBar is set on every accepted hit.
            this.health -= AnimFactory.getDamage(weaponType, false);
            if (this.health <= 0.0f) {
                this.health = 0.0f;
            }
            this.showHealthBar = true;
        }
    }

    public void clear() {
        // Re-enables the sprite and marks it armed and triggered, but not pending, so a new
        // accepted onHit is needed to set pending again.
        this.armed = true;
        this.triggered = true;
        this.pending = false;
        this.enabled = true;
        this.disabled = false;
        this.spent = false;
        this.resetTime = this.world.getTime();
        this.flipped = false;
        this.iced = false;
        this.healthBar.setFillRatio(1.0f);
    }

    @Override
    public final boolean isActive() {
        return !this.disabled;
    }

    public final boolean isSpent() {
        return this.spent;
    }

    // Each part fades its alpha back and forth between 0 and 1
    public final void animate() {
        // On the first call lastTick is still 0, so elapsed is the whole world time.
        long elapsed = this.world.getTime() - this.lastTick;
        for (int i = 0; i < this.parts.length; i++) {
            // With an elapsed time of 20, alpha moves 0.1 per call. Direction flips only after
            // alpha has crossed a bound, so alpha can overshoot by one step, for example from 0.95
            // to 1.05, before turning back.
            if (this.directions[i]) {
                this.parts[i].alpha += 0.005f * ((float) elapsed);
            } else {
                this.parts[i].alpha -= 0.005f * ((float) elapsed);
            }
            if (this.parts[i].alpha <= 0.0f) {
                this.directions[i] = true;
            } else if (this.parts[i].alpha >= 1.0f) {
                this.directions[i] = false;
            }
        }
        this.lastTick = this.world.getTime();
    }
}
