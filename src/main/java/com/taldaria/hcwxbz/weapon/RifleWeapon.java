/*
 * Rifle weapon sprite. It slides in and bounces; a drag fires a bullet slightly further right than
 * the other guns, plays the rifle sound and starts a three-frame flash. loadAssets, called last by
 * both constructors, sets the image, bounds, scale and the fire and flash animations. onDrag
 * records the shot time. update maps elapsed time to flash frames and clears done and flashing
 * when they run out. handleTouch hands the weapon to the world when a press lands on its image,
 * and draw shows the flash and image only while done and flashing are both true.
 */
package com.taldaria.hcwxbz.weapon;

import android.view.MotionEvent;

import com.njaarn.vgmcyc.R;
import com.taldaria.farm.BEBEFarmActivity;
import com.taldaria.hcwxbz.events.AnimatedSprite;
import com.taldaria.hcwxbz.data.ItemKind;
import com.taldaria.hcwxbz.data.WeaponInfo;
import com.taldaria.hcwxbz.data.WeaponType;
import com.taldaria.hcwxbz.scene.MovingSprite;
import com.taldaria.hcwxbz.managers.GameWorld;
import com.taldaria.game.core.GameEngine;

import javax.microedition.khronos.opengles.GL10;

public final class RifleWeapon extends MovingSprite {

    /**
     * Six frames, drawn at 0.7 scale at the weapon position while the weapon is not picked up.
     */
    private AnimatedSprite fireAnim;
    private AnimatedSprite flashAnim;
    /**
     * Cleared by update after the last flash frame and set again by each onDrag.
     */
    private boolean flashing = true;

    private final static int[] fireFrames = new int[] {
            3276801,
            3276802,
            3276803,
            3276804,
            3276805,
            3276806
    };
    private final static int[] flashFrames = new int[] {
            3014656,
            3014657,
            3014658,
    };

    public RifleWeapon(GameEngine engine, GameWorld world, float x, float y) {
        super(engine, world, WeaponType.Rifle, x, y, ItemKind.Rifle);
        this.loadAssets(engine);
    }

    public RifleWeapon(GameEngine engine, GameWorld world, int cell, int intervalIndex, boolean reverseInterval, int intervalX, boolean ready) {
        super(engine, world, WeaponType.Rifle, cell, intervalIndex, reverseInterval, intervalX, ItemKind.Rifle, ready);
        this.loadAssets(engine);
    }

    /**
     * Runs after the superclass constructor because it reads this.world for the animations and the
     * scale.
     */
    private void loadAssets(GameEngine engine) {
        // 0x320000
        this.drawable = engine.createSprite(3276800);
        this.bounds = new WeaponInfo(WeaponType.Rifle);
        this.fireAnim = new AnimatedSprite(this.world, engine, RifleWeapon.fireFrames, 150);
        this.flashAnim = new AnimatedSprite(this.world, engine, RifleWeapon.flashFrames, 100);
        this.scale = this.world.getScale(WeaponType.Rifle);
        this.fireAnim.setUniformScale(0.7F);
    }

    /* (non-Javadoc)
     * @see com.taldaria.hcwxbz.scene.MovingSprite#update()
     */
    @Override
    public final void update() {
        // The flash only advances once finished is true and alive is false; before that the tween
        // or bounce runs instead.
        if (this.ready) {
            if (!this.finished) {
                super.updateTween();
            } else if (this.alive) {
                super.updateBounce();
            } else if (this.done) {
                if (this.flashing) {
                    // For example, 140 after the shot gives frame 2. From 150 on, the index equals
                    // the three-frame count and the flash ends.
                    int index = (int) ((this.world.getTime() - this.resetTime) / 50);
                    if (index >= this.flashAnim.getFrameCount()) {
                        this.flashing = false;
                        // Clearing done hides the flash and image in draw until the next drag.
                        this.done = false;
                        return;
                    }
                    this.flashAnim.setFrame(index);
                }
            }
        }
    }

    /* (non-Javadoc)
     * @see com.taldaria.hcwxbz.scene.MovingSprite#onDrag(float, float)
     */
    @Override
    public final void onDrag(float centerX, float centerY) {
        // 激活
        this.done = true;
        if (this.done) {
            // update counts flash frames from this time; a drag during a running flash restarts
            // it.
            this.resetTime = this.world.getTime();
            this.flashing = true;

            // True as the first argument, as for the cannon. The bullet starts 28 right of the
            // drag point, not 20 as for the other guns.
            this.world.spawnBullet(true, centerX + 28, centerY - 40);

            // Throws ClassCastException if the engine context is not the farm activity.
            BEBEFarmActivity activity = (BEBEFarmActivity) this.engine.getContext();
            activity.playSound(R.raw.rifle);
        }
        // The weapon follows the drag point after the shot.
        this.x = centerX;
        this.y = centerY;
    }

    /* (non-Javadoc)
     * @see com.taldaria.hcwxbz.scene.MovingSprite#draw(javax.microedition.khronos.opengles.GL10)
     */
    @Override
    public final void draw(GL10 gl) {
        // ammo must be set above 0 through setAmmo before anything is drawn.
        if (this.ready && this.ammo > 0) {
            gl.glPushMatrix();
            // glPopMatrix at the end undoes these translations, so the weapon leaves the matrix as
            // it found it.
            gl.glTranslatef(this.x, this.y, 0.0f);

            if (!this.active) {
                this.fireAnim.draw(gl);
            }

            // 闪烁效果
            if (this.done && this.flashing) {
                // Centers the flash on the position. The following shift puts the image at +0.45
                // of the flash width and -0.35 of its own height from the flash corner.
                gl.glTranslatef(-this.flashAnim.getWidth() * 0.5f, -this.flashAnim.getHeight() * 0.5f, 0);
                this.flashAnim.draw(gl);

                gl.glTranslatef(this.flashAnim.getWidth() * 0.45f, -this.drawable.getHeight() * 0.35f, 0);
                this.drawable.draw(gl);
            }
            gl.glPopMatrix();
        }
    }

    /* (non-Javadoc)
     * @see com.taldaria.hcwxbz.scene.MovingSprite#handleTouch(float, float, android.view.MotionEvent)
     */
    @Override
    public final boolean handleTouch(float x, float y, MotionEvent event) {
        boolean result = false;
        // Touches are ignored during the move-in and after the weapon has been picked up.
        if (this.ready && this.finished && !this.active) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.active = false;
                    // 按下点落在武器图片范围内
                    if (x > this.x && x < this.x + this.drawable.getWidth() && y > this.y && y < this.y + this.drawable.getHeight()) {
                        this.active = true;
                        // Selection happens only on a hit; active stays true afterwards, so the
                        // guard above then rejects further touches.
                        this.world.selectWeapon(this);
                    }
                    break;
            }
            // true only for an ACTION_DOWN that hit the image.
            result = this.active;
        }
        return result;
    }

    /* (non-Javadoc)
     * @see com.taldaria.hcwxbz.scene.MovingSprite#setAmmo(int)
     */
    @Override
    public final void setAmmo(int value) {
        // Only stores the value. draw shows nothing while it is 0 or less.
        this.ammo = value;
    }

    /* (non-Javadoc)
     * @see com.taldaria.hcwxbz.scene.MovingSprite#getKind()
     */
    @Override
    public final int getKind() {
        // Fixed kind code. The other guns here return 0, 2 and 3.
        return 1;
    }
}
