/*
 * Moves a five-frame animated sprite in a straight line from a start point to a fixed screen point
 * over 500 ms of game time, then stops drawing it. launch sets the start point, timestamp and
 * displacement, and it can restart an item that has already landed. update interpolates the
 * position linearly from the clock, and draw only renders while the item has not landed.
 */
package com.taldaria.hcwxbz.scene;

import com.taldaria.game.core.GameEngine;
import com.taldaria.hcwxbz.events.Actor;
import com.taldaria.hcwxbz.events.AnimatedSprite;
import com.taldaria.hcwxbz.managers.GameWorld;

import javax.microedition.khronos.opengles.GL10;

public class FlyingItem extends Actor {

    // Texture ids of the animation frames
    private static final int[] FRAME_IDS = new int[]{196626, 196627, 196628, 196629, 196630};

	private AnimatedSprite animation;

    private float startX;
    private float startY;

    private float currentX;
    private float currentY;

    private float deltaX;
    private float deltaY;

    private long startTime;
    private float durationMs = 500.0F;

    private GameWorld clock;
    private GameEngine stage;

    private boolean landed;

    public final boolean getLanded() {
        return landed;
    }
    
	@Override
	public final void draw(GL10 gl) {
		if (!landed) {
			gl.glPushMatrix();
	        gl.glTranslatef(currentX, currentY, 0.0F);
	        animation.draw(gl);
	        gl.glPopMatrix();
	     }
	}

    public FlyingItem(GameWorld clock, GameEngine stage, float startX, float startY) {
        this.clock = clock;
        this.stage = stage;
        this.animation = new AnimatedSprite(this.clock, this.stage, FRAME_IDS, 50);
        launch(startX, startY);
    }

    // Flies from the start point towards the top left of the screen
    public final void launch(float startX, float startY) {
        // Clearing landed and resetting the timestamp lets the same item fly again from ratio 0.
        landed = false;
        this.startX = startX;
        this.startY = startY;
        startTime = clock.getTime();
        deltaX = 0.23F * stage.getWidth() - this.startX;
        // The target is 23% of the stage width across, and 98% of the stage height less half the
        // sprite height.
        deltaY = 0.98F * stage.getHeight() - 0.5F * animation.getHeight() - this.startY;
    }

	@Override
	public final void update() {
		if (!landed) {
			// For example, 250 ms after launch ratio is 0.5 and the item is halfway. On the last
			// tick ratio can pass 1; that overshooting position is stored but never drawn, because
			// landed is set in the same update.
			float ratio = (clock.getTime() - startTime) / durationMs;

            if (ratio >= 1.0F) {
                landed = true;
            }
            currentX = startX + deltaX * ratio;
            currentY = startY + deltaY * ratio;
        }
	}
}
