/*
 * Runs a weapon item through its states. It rests in its slot while arrived, is picked up by
 * onClick, and is drawn lifted while pressed. While active it plays a ShouJia countdown or a
 * LandMine explosion. On reset it glides from its grid cell back to the slot position GameWorld
 * reports. Grid cells map to world coordinates as 50 by 40 units, 24 cells per row, offset by 4 on
 * each axis. update advances state from the game clock, and drawContent branches on the same
 * flags. The waiting animation advances only inside drawContent, and every return to the slot
 * calls onWeaponReturned.
 */
package com.taldaria.hcwxbz.scene;

import android.view.MotionEvent;

import com.taldaria.game.scene.mesh.TextureMesh;
import com.taldaria.game.core.GameEngine;
import com.taldaria.hcwxbz.events.Actor;
import com.taldaria.hcwxbz.events.AnimFactory;
import com.taldaria.hcwxbz.events.AnimatedSprite;
import com.taldaria.hcwxbz.events.Board;
import com.taldaria.hcwxbz.managers.GameWorld;
import com.taldaria.hcwxbz.data.CellState;
import com.taldaria.hcwxbz.data.ItemKind;
import com.taldaria.hcwxbz.data.WeaponType;

import javax.microedition.khronos.opengles.GL10;

public class MovableSprite extends Actor {
    /**
     * mainSprite and progressSprite are not assigned by any constructor. reset (for ShouJia), the
     * active ShouJia branch and the waiting draw dereference progressSprite, so callers must set
     * it before those run.
     */
    public AnimatedSprite mainSprite;
    public AnimatedSprite progressSprite;
    private AnimatedSprite explosion;
    private TextureMesh icons;
    private TextureMesh stand;
    public WeaponType kind;
    public int gridIndex;
    /**
     * Compared with the argument of onClick to decide whether this item is picked up.
     */
    private int typeCode;
    public boolean fromCell;
    public boolean spawned;
    public boolean initiallyVisible;
    public boolean visible;
    public boolean arrived;
    public boolean pressed;
    public boolean waiting;
    /**
     * Duration in ms of the return glide in moveTowardTarget (progress = elapsed / moveSpeed), not
     * a velocity.
     */
    protected float moveSpeed;
    public boolean active;
    public int slotIndex;
    public boolean idle;
    public long startTime;
    public long pressStart;
    public long moveStart;
    public long fadeStart;
    public long lastSeen;
    public float startX;
    public float startY;
    public float moveFromX;
    public float moveFromY;
    public float targetX;
    public float targetY;
    public boolean moving;
    public boolean fading;
    public int cellIndexField;
    public boolean released;
    /**
     * Set by reset: the ShouJia clip size from AnimFactory, otherwise 1. The ShouJia countdown
     * frees its cell only when this is 0.
     */
    public int cellRow;
    public float targetDelta;
    protected GameEngine engineRef;
    public Board stageRef;
    public GameWorld gameRef;

    /**
     * Builds from a world position and derives gridIndex with cellIndex. Because the int casts
     * truncate toward zero, positions between grid points map to the column or row nearer index 4.
     */
    public MovableSprite(final GameEngine engineRef, final GameWorld gameRef, final Board stageRef, final WeaponType kind, final float n, final float n2, final int typeCode, final boolean initiallyVisible, final int slotIndex, final ItemKind itemKind) {
        this.pressed = false;
        this.waiting = false;
        this.moveSpeed = 400.0f;
        this.idle = true;
        this.engineRef = engineRef;
        this.stageRef = stageRef;
        this.gameRef = gameRef;
        this.kind = kind;
        this.itemKind = itemKind;
        this.x = n;
        this.y = n2;
        this.gridIndex = this.cellIndex();
        this.typeCode = typeCode;
        this.spawned = true;
        this.initiallyVisible = initiallyVisible;
        this.visible = this.initiallyVisible;
        this.slotIndex = slotIndex;
        this.explosion = new AnimatedSprite(this.gameRef, engineRef, 131076, 6, 0.5f, 0.5f, 150);
        this.explosion.setUniformScale(0.6f);
        this.explosion.setPosition(25.0f, 20.0f);
        this.icons = engineRef.createSprite(131105);
        this.icons.setPivot(0.5f, 0.5f);
        this.stand = engineRef.createSprite(131106);
        this.stand.setPivot(0.5f, 0.5f);
    }

    /**
     * Builds from a grid index and derives x and y from it, so this and the position constructor
     * agree for grid-aligned points.
     */
    public MovableSprite(final GameEngine engineRef, final GameWorld gameRef, final Board stageRef, final WeaponType kind, final int gridIndex, final int typeCode, final ItemKind itemKind) {
        this.pressed = false;
        this.waiting = false;
        this.moveSpeed = 400.0f;
        this.idle = true;
        this.engineRef = engineRef;
        this.stageRef = stageRef;
        this.gameRef = gameRef;
        this.kind = kind;
        this.itemKind = itemKind;
        this.gridIndex = gridIndex;
        this.x = this.columnX();
        this.y = this.rowY();
        this.typeCode = typeCode;
        this.visible = true;
        this.initiallyVisible = true;
        this.slotIndex = -10;
        this.explosion = new AnimatedSprite(this.gameRef, engineRef, 131076, 6, 0.5f, 0.5f, 150);
        this.explosion.setUniformScale(0.6f);
        this.explosion.setPosition(25.0f, 20.0f);
        this.icons = engineRef.createSprite(131105);
        this.icons.setPivot(0.5f, 0.5f);
        this.stand = engineRef.createSprite(131106);
        this.stand.setPivot(0.5f, 0.5f);
    }

    /**
     * fromCell variant. No position or gridIndex is set here, so both stay 0 until reset, which
     * sends the item straight to its slot.
     */
    public MovableSprite(final GameEngine engineRef, final GameWorld gameRef, final Board stageRef, final WeaponType kind, final int typeCode, final ItemKind itemKind) {
        this.pressed = false;
        this.waiting = false;
        this.moveSpeed = 400.0f;
        this.idle = true;
        this.engineRef = engineRef;
        this.fromCell = true;
        this.stageRef = stageRef;
        this.gameRef = gameRef;
        this.kind = kind;
        this.itemKind = itemKind;
        this.typeCode = typeCode;
        this.visible = true;
        this.initiallyVisible = true;
        this.slotIndex = -10;
        this.explosion = new AnimatedSprite(this.gameRef, engineRef, 131076, 6, 0.5f, 0.5f, 150);
        this.explosion.setUniformScale(0.6f);
        this.explosion.setPosition(25.0f, 20.0f);
        this.icons = engineRef.createSprite(131105);
        this.icons.setPivot(0.5f, 0.5f);
        this.stand = engineRef.createSprite(131106);
        this.stand.setPivot(0.5f, 0.5f);
    }

    /**
     * Example: gridIndex 53 is column 5, row 2, giving x = 50*(5-4) = 50 and y = 40*(2-4) = -80;
     * cellIndex maps that back to 5 + 2*24 = 53.
     */
    private float columnX() {
        return 50.0f * (this.gridIndex % 24 - 4);
    }

    private float rowY() {
        return 40.0f * (this.gridIndex / 24 - 4);
    }

    // Inverse of columnX/rowY: grid is 24 cells wide, offset by 4 on each axis
    private int cellIndex() {
        return (int) (this.x / 50.0f) + 4 + ((int) (this.y / 40.0f) + 4) * 24;
    }

    @Override
    public void update() {
        if (!this.visible) {
            return;
        }
        if (this.arrived) {
            return;
        }
        if (this.active) {
            // ShouJia countdown: the progress frame steps back one every 50 ms from the last
            // frame. Once it would drop below 0, it holds frame 0 and deactivates.
            if (this.kind == WeaponType.ShouJia) {
                final int n = (int) ((this.gameRef.getTime() - this.startTime) / 50L);
                int n2;
                if ((n2 = this.progressSprite.getFrameCount() - 1 - n) < 0) {
                    this.active = false;
                    if (this.cellRow == 0) {
                        this.visible = false;
                        // Returns the board cell at cellIndexField to NORMAL and marks the item
                        // released.
                        this.stageRef.getCells()[this.cellIndexField].state = CellState.NORMAL;
                        this.released = true;
                    }
                    n2 = 0;
                }
                this.progressSprite.setFrame(n2);
            }
            // LandMine: the explosion steps forward every 150 ms. After its last frame the item
            // hides, is released, and the animation is rewound for the next use.
            if (this.kind == WeaponType.LandMine) {
                int n4;
                final int n3 = n4 = (int) ((this.gameRef.getTime() - this.startTime) / 150L);
                if (n3 > this.explosion.getFrameCount() - 1) {
                    n4 = this.explosion.getFrameCount() - 1;
                    this.active = false;
                    this.explosion.restart();
                    this.visible = false;
                    this.released = true;
                }
                this.explosion.setFrame(n4);
            }
            return;
        } else if (this.waiting) {
            return;
        } else {
            // The return glide from reset runs first. The 200 ms glide below runs only when a
            // caller has set moving along with moveFromX/moveFromY and moveStart.
            this.moveTowardTarget();
            if (this.moving) {
                // The target is re-read each frame, so the glide follows the slot. Example:
                // moveFromX 0, targetX 100, 50 ms in gives x = 0 + 100/200*50 = 25.
                this.targetX = this.gameRef.getSlotX(this.kind);
                this.targetY = this.gameRef.getSlotY();
                this.x = this.moveFromX + (this.targetX - this.moveFromX) / 200.0f * (this.gameRef.getTime() - this.moveStart);
                this.y = this.moveFromY + (this.targetY - this.moveFromY) / 200.0f * (this.gameRef.getTime() - this.moveStart);
                // At 200 ms the item snaps exactly onto the slot, so the interpolation never
                // leaves it short.
                if (this.gameRef.getTime() - this.moveStart >= 200L) {
                    this.moving = false;
                    this.x = this.targetX;
                    this.y = this.targetY;
                    this.arrived = true;
                    this.gameRef.onWeaponReturned(this.kind);
                }
            }
        }
    }

    /**
     * Default touch hook; like canDrag it returns false unless a subclass overrides it.
     */
    public boolean onTouch(final float n, final float n2, final MotionEvent motionEvent) {
        return false;
    }

    /**
     * Puts the item back on its grid cell and starts the return glide. fadeStart and lastSeen are
     * both set to now and spawned is cleared, so moveTowardTarget first holds it for 300 ms.
     */
    public final void reset() {
        this.fading = true;
        this.released = false;
        this.fadeStart = this.gameRef.getTime();
        this.lastSeen = this.gameRef.getTime();
        this.spawned = false;
        this.active = false;
        this.pressed = false;
        this.waiting = false;
        this.moving = false;
        this.arrived = false;
        this.startX = this.x = this.columnX();
        this.startY = this.y = this.rowY();
        this.visible = this.initiallyVisible;
        this.idle = true;
        if (this.kind == WeaponType.ShouJia) {
            this.cellRow = AnimFactory.getClipSize(WeaponType.ShouJia, false, this.engineRef);
            this.progressSprite.restart();
        } else {
            this.cellRow = 1;
        }
        // fromCell items skip the glide. They land in the slot at once and send the same
        // onWeaponReturned notification as a finished glide.
        if (this.fromCell) {
            this.fading = false;
            this.arrived = true;
            this.spawned = false;
            this.gameRef.onWeaponReturned(this.kind);
            this.x = this.targetX = this.gameRef.getSlotX(this.kind);
            this.y = this.targetY = this.gameRef.getSlotY();
        }
    }

    @Override
    protected void drawContent(final GL10 gl10) {
        if (!this.visible) {
            return;
        }
        if (this.arrived) {
            return;
        }
        if (this.active) {
            if (this.kind == WeaponType.ShouJia) {
                this.progressSprite.draw(gl10);
            }
            if (this.kind == WeaponType.LandMine) {
                this.explosion.draw(gl10);
            }
        } else if (this.waiting) {
            if (this.kind == WeaponType.ShouJia || this.kind == WeaponType.LandMine) {
                // The waiting animation advances here, not in update: one frame per 50 ms from
                // pressStart, held on the last frame, where idle becomes true.
                final int n = (int) ((this.gameRef.getTime() - this.pressStart) / 50L);
                int n2;
                if ((n2 = n) >= this.progressSprite.getFrameCount() - 1) {
                    n2 = this.progressSprite.getFrameCount() - 1;
                    this.idle = true;
                }
                this.progressSprite.setFrame(n2);
            }
            // progressSprite is drawn while waiting for every kind, though only ShouJia and
            // LandMine advance its frame.
            this.progressSprite.draw(gl10);
        } else {
            if (this.pressed) {
                // While pressed, the main sprite is shifted left by half its width and offset by a
                // quarter of its height.
                this.mainSprite.setOffset(0.5f * -this.mainSprite.getWidth(), this.mainSprite.getHeight() / 4.0f);
                if (this.kind == WeaponType.ShouJia || this.kind == WeaponType.LandMine) {
                    // Looks up the cell under the current position: icons is drawn when that cell
                    // is NORMAL, stand otherwise.
                    if (this.stageRef.getCells()[this.cellIndex()].state == CellState.NORMAL) {
                        this.icons.draw(gl10);
                    } else {
                        this.stand.draw(gl10);
                    }
                }
            }
            this.mainSprite.draw(gl10);
        }
    }

    protected final void moveTowardTarget() {
        if (!this.fading) {
            return;
        }
        // Until 300 ms after lastSeen, fadeStart keeps moving to now, so the glide starts from
        // progress 0 when the hold ends.
        if (!this.spawned && this.gameRef.getTime() - this.lastSeen < 300L) {
            this.fadeStart = this.gameRef.getTime();
            return;
        }
        // Example: 200 ms after fadeStart, n = 200/400 = 0.5 and the item is halfway from its
        // start to the slot. At 400 ms or more it is marked arrived and GameWorld is notified.
        final float n = (this.gameRef.getTime() - this.fadeStart) / this.moveSpeed;
        if (n >= 1.0f) {
            this.fading = false;
            this.arrived = true;
            this.spawned = false;
            this.gameRef.onWeaponReturned(this.kind);
            return;
        }
        this.targetX = this.gameRef.getSlotX(this.kind);
        this.targetY = this.gameRef.getSlotY();
        this.x = this.startX + (this.targetX - this.startX) * n;
        this.y = n * (this.targetY - this.startY) + this.startY;
    }

    /**
     * Clears pressed on every call. Only an item resting in its slot (arrived) whose typeCode
     * equals n becomes pressed, and clearing arrived lets update and drawContent handle it again.
     */
    public final boolean onClick(final int n) {
        this.pressed = false;
        if (this.arrived && n == this.typeCode) {
            this.pressed = true;
            this.arrived = false;
        }
        return this.pressed;
    }

    public boolean canDrag() {
        return false;
    }
}
