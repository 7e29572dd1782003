/*
 * A short-lived leaf actor that flies along a parabola from its start point while spinning, then
 * fades out and reports itself landed. setup picks a small or large sprite and randomizes the
 * launch amplitude (40 to 59) and angle (0.8 to 1.2 radians). update computes the offset from
 * total elapsed time rather than adding up per-frame steps, and draw translates the sprite by that
 * offset. Both update and draw stop once landed. restart runs setup again, so the same object can
 * be reused after isLanded turns true.
 */
package com.taldaria.hcwxbz.scene;

import android.util.FloatMath;

import com.taldaria.hcwxbz.events.Actor;
import com.taldaria.hcwxbz.managers.GameWorld;
import com.taldaria.game.core.GameEngine;
import com.taldaria.game.scene.mesh.TextureMesh;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class FallingLeaf extends Actor {
    private boolean landed;
    private float startX;
    private float startY;
    private float velocityX;
    private float velocityY;
    private float amplitude;
    private float gravity;
    private float swayPhase;
    private float swayThreshold;
    private long startTime;
    private long lastTime;
    private TextureMesh sprite;
    private float fade;
    private Random random = new Random();
    private GameWorld world;
    private GameEngine engine;

    public FallingLeaf(GameWorld world, GameEngine engine, boolean small, float x, float y) {
        this.world = world;
        this.engine = engine;
        setup(small, x, y);
    }

    private void setup(boolean small, float x, float y) {
        this.startTime = this.world.getTime();
        if (small) {
            this.sprite = this.engine.createSprite(3014660);
        } else {
            this.sprite = this.engine.createSprite(3014659);
        }
        this.sprite.setPivot(0.5f, 0.5f);
        this.swayThreshold = 75.0f;
        this.landed = false;
        this.startTime = this.world.getTime();
        this.lastTime = this.world.getTime();
        this.startX = x;
        this.startY = y;
        this.velocityX = 0.0f;
        this.velocityY = 0.0f;
        this.fade = 1.0f;
        this.amplitude = 40.0f + ((float) this.random.nextInt(20));
        this.gravity = 11.0f;
        this.swayPhase = 0.8f + (0.1f * ((float) this.random.nextInt(5)));
    }

    // Thrown along a parabola at angle swayPhase; fades out after passing swayThreshold
    @Override
    public final void update() {
        if (!this.landed) {
            // Elapsed world time is scaled by 0.01, so 300 units give a time of 3.
            float time = ((float) (this.world.getTime() - this.startTime)) * 0.01f;
            long deltaMs = this.world.getTime() - this.lastTime;
            // Spins by 0.9 degrees per unit of frame time, with rotation decreasing.
            this.sprite.rotation -= 0.9f * ((float) deltaMs);
            // velocityX and velocityY hold the displacement from the start point. For amplitude 50
            // and angle 1.0, x is about 54 at time 2. At time 3 it is about 81, past the 75
            // threshold, so fading begins.
            this.velocityX = this.amplitude * time * FloatMath.cos(this.swayPhase);
            this.velocityY = (this.amplitude * time * FloatMath.sin(this.swayPhase)) - ((time * (this.gravity * time)) / 2.0f);
            if (this.velocityX > this.swayThreshold) {
                // At 0.0015 per unit of frame time, full opacity reaches zero about 667 units
                // after x passes the threshold.
                this.fade -= 0.0015f * ((float) deltaMs);
            }
            this.sprite.alpha = this.fade;
            // Once fade reaches zero, update and draw do nothing until restart.
            this.landed = this.fade <= 0.0f;
            this.lastTime = this.world.getTime();
        }
    }

    @Override
    public final void draw(GL10 gl) {
        if (!this.landed) {
            gl.glPushMatrix();
            gl.glTranslatef(this.startX + this.velocityX, this.startY + this.velocityY, 0.0f);
            this.sprite.draw(gl);
            gl.glPopMatrix();
        }
    }

    public final void restart(boolean small, float x, float y) {
        setup(small, x, y);
    }

    public final boolean isLanded() {
        return this.landed;
    }
}
