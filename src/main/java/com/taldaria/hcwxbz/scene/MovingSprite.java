/*
 * A weapon actor placed on a grid cell that holds ammo, a firing interval and motion helpers. The
 * first constructor places it at free coordinates, derives its cell index, loads ammo from the
 * weapon's clip size and arms the bounce. The second places it on a given cell and takes ammo from
 * the argument, a fixed 20 in OpenBox mode, or the clip size. updateBounce plays a damped vertical
 * bounce until speed reaches zero. startTween and updateTween slide the sprite linearly from
 * another cell to its own. requestStart, tickFrame and markShot pace shots by the world's
 * interval. reset returns the sprite to its cell with its starting ammo and ready flag.
 */
package com.taldaria.hcwxbz.scene;

import android.view.MotionEvent;

import com.taldaria.hcwxbz.events.Actor;
import com.taldaria.hcwxbz.events.AnimFactory;
import com.taldaria.hcwxbz.managers.GameWorld;
import com.taldaria.game.core.GameEngine;
import com.taldaria.game.core.TextureManager;
import com.taldaria.game.scene.mesh.TextureMesh;
import com.taldaria.hcwxbz.data.ActorInfo;
import com.taldaria.hcwxbz.data.ItemKind;
import com.taldaria.hcwxbz.data.WeaponInfo;
import com.taldaria.hcwxbz.data.WeaponType;
import com.taldaria.hcwxbz.data.level.LevelMode;

import javax.microedition.khronos.opengles.GL10;

public class MovingSprite extends Actor {
    protected long lastShot;
    protected int interval;
    public int boxIndex;
    public TextureMesh drawable;
    public boolean active;
    public GameWorld world;
    public int cellIndex;
    public boolean stopped;
    public WeaponInfo bounds;
    public float startX;
    public float startY;
    public float endX;
    public float endY;
    public long startTime;
    public float duration = 400.0f;
    public boolean finished = true;
    public boolean ready;
    public int ammo;
    public int initialAmmo;
    public long resetTime;
    public float scale;
    public WeaponType cell;
    private boolean initialFlag;
    private float bounceAmount = 10.0f;
    private float speed = 1.0f;
    private boolean rising = true;
    private float gravity = -0.0025f;
    private float margin;
    private long lastTick;
    private float limit;
    public boolean done;
    protected boolean alive;
    protected GameEngine engine;
    protected boolean firstFrame;

    public MovingSprite(GameEngine engine, GameWorld scene, WeaponType cell, float x, float y, ItemKind itemKind) {
        this.world = scene;
        this.engine = engine;
        this.cell = cell;
        this.itemKind = itemKind;
        this.ammo = AnimFactory.getClipSize(cell, false, this.engine);
        this.initialAmmo = this.ammo;
        this.initialFlag = true;
        this.ready = this.initialFlag;
        // -10 marks sprites built from free coordinates.
        this.boxIndex = -10;
        this.x = x;
        this.y = y;
        // Grid cell of the position: 50x40 cells, 24 columns, offset by 4
        this.cellIndex = (int) (this.x / ((float) 50)) + 4 + (((int) (this.y / ((float) 40))) + 4) * 24;
        this.alive = true;
        this.margin = 60.0f;
        // The first peak of the bounce is 60 above the start.
        this.limit = this.y + this.margin;
        this.lastTick = this.world.getTime();
        this.interval = this.world.getInterval(this.cell);
        // Stamping lastShot now makes the first tickFrame wait a full interval unless requestStart
        // was called.
        this.lastShot = this.world.getTime();
    }

    public MovingSprite(GameEngine engine, GameWorld scene, WeaponType cell, int cellIndex, int ammo, boolean initialFlag, int boxIndex, ItemKind itemKind, boolean keepFrame) {
        this.world = scene;
        this.engine = engine;
        this.cell = cell;
        this.itemKind = itemKind;
        this.cellIndex = cellIndex;
        this.x = cellX(cellIndex);
        this.y = cellY(cellIndex);
        // keepFrame takes precedence over OpenBox mode.
        if (keepFrame) {
            this.ammo = ammo;
        } else if (this.world.getMode() == LevelMode.OpenBox) {
            this.ammo = 20;
        } else {
            this.ammo = AnimFactory.getClipSize(cell, false, this.engine);
        }
        this.initialAmmo = this.ammo;
        this.initialFlag = initialFlag;
        this.ready = this.initialFlag;
        this.boxIndex = boxIndex;
        // Unlike the first constructor, alive starts false here.
        this.alive = false;
    }

    @Override
    public final ActorInfo getHitBox() {
        return null;
    }

    public boolean handleTouch(float x, float y, MotionEvent me) {
        return false;
    }

    public int getKind() {
        return 0;
    }

    public void onEdit(int damage, int editType, TextureManager texManager) {
    }

    public void onDrag(float x, float y) {
    }

    // Damped vertical bounce; stops moving once the speed has decayed to zero
    protected final void updateBounce() {
        long elapsed = this.world.getTime() - this.lastTick;
        if (this.rising) {
            this.y += this.speed * ((float) elapsed);
            // Crossing the limit flips direction, undoes the step and shrinks bounceAmount by 0.07
            // per unit of elapsed time. The next margin is bounceAmount / 10 * 60. For example,
            // bounceAmount 10 with elapsed 20 becomes 8.6, giving a margin of 51.6.
            if (this.y > this.limit) {
                this.rising = false;
                this.bounceAmount = (float) (((double) this.bounceAmount) - (((double) elapsed) * 0.07d));
                if (this.bounceAmount <= 0.0f) {
                    this.bounceAmount = 0.0f;
                }
                this.y -= this.speed * ((float) elapsed);
                this.margin = (this.bounceAmount / 10.0f) * 60.0f;
                this.limit = this.y - this.margin;
            }
        } else {
            this.y -= this.speed * ((float) elapsed);
            if (this.y < this.limit) {
                this.rising = true;
                this.bounceAmount = (float) (((double) this.bounceAmount) - (((double) elapsed) * 0.07d));
                if (this.bounceAmount <= 0.0f) {
                    this.bounceAmount = 0.0f;
                }
                this.y += this.speed * ((float) elapsed);
                this.margin = (this.bounceAmount / 10.0f) * 60.0f;
                this.limit = this.y + this.margin;
            }
        }
        // Speed falls by 0.0025 per time unit, so from 1.0 it reaches zero after 400 units, which
        // ends the bounce by clearing alive.
        this.speed += ((float) elapsed) * this.gravity;
        if (this.speed <= 0.0f) {
            this.speed = 0.0f;
            this.alive = false;
        }
        this.lastTick = this.world.getTime();
    }

    @Override
    protected final void drawContent(GL10 gl) {
    }

    public final void reset() {
        this.resetTime = this.world.getTime();
        this.x = cellX(this.cellIndex);
        this.y = cellY(this.cellIndex);
        this.ammo = this.initialAmmo;
        this.active = false;
        this.done = false;
        this.finished = true;
        this.ready = this.initialFlag;
        // Reloading the interval and stamping lastShot makes the next shot wait a full interval.
        this.interval = this.world.getInterval(this.cell);
        this.lastShot = this.world.getTime();
        this.alive = false;
        this.stopped = false;
    }

    public void setAmmo(int ammo) {
        this.ammo = ammo;
    }

    public final void updateTween() {
        if (this.ready) {
            // t is the fraction of the 400-unit duration, so 100 units in puts the sprite a
            // quarter of the way. When t reaches 1, only finished is set, and x and y stay at the
            // last computed point.
            float t = ((float) (this.world.getTime() - this.startTime)) / this.duration;
            if (t >= 1.0f) {
                this.finished = true;
                return;
            }
            this.x = this.startX + ((this.endX - this.startX) * t);
            this.y = this.startY + ((this.endY - this.startY) * t);
        }
    }

    public final void startTween(int cellIndex) {
        // The tween runs from the given cell to this sprite's own cell.
        this.ready = true;
        this.finished = false;
        this.startTime = this.world.getTime();
        this.startX = cellX(cellIndex);
        this.startY = cellY(cellIndex);
        this.endX = cellX(this.cellIndex);
        this.endY = cellY(this.cellIndex);
        this.x = this.startX;
        this.y = this.startY;
        this.alive = false;
    }

    // True on the first request and whenever the shot interval has passed
    public final boolean tickFrame() {
        // With interval 500 and a shot at time 1000, a call at 1400 returns false and a call at
        // 1500 returns true, and that true result restarts the interval.
        if (this.firstFrame) {
            this.lastShot = this.world.getTime();
            this.firstFrame = false;
            return true;
        } else if (this.world.getTime() - this.lastShot < ((long) this.interval)) {
            return false;
        } else {
            this.lastShot = this.world.getTime();
            return true;
        }
    }

    public final void markShot() {
        // Restarts the interval without a readiness check.
        this.lastShot = this.world.getTime();
    }

    public final void requestStart() {
        this.firstFrame = true;
    }
}
