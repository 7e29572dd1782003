/*
 * Shows one sprite at a fixed point and fades it linearly from full opacity to zero over 2000 ms
 * of world time. It then reports finished and stops drawing, and restart reuses the same instance
 * at a new point.
 */
package com.taldaria.hcwxbz.scene;

import com.taldaria.game.core.GameEngine;
import com.taldaria.game.scene.mesh.TextureMesh;
import com.taldaria.hcwxbz.events.Actor;
import com.taldaria.hcwxbz.managers.GameWorld;

import javax.microedition.khronos.opengles.GL10;

public class FadeSprite extends Actor {

    public FadeSprite(GameEngine renderer, GameWorld gameWorld, float posX, float posY)
    {
        duration = 2000F;
        clock = gameWorld;
        sprite = renderer.createSprite(131082);
        sprite.setPivot(0.5F, 0.5F);
        active = true;
        x = posX;
        y = posY;
        startTime = clock.getTime();
        opacity = 1.0F;
    }

    @Override
    public final void update()
    {
        if(active)
        {
            long now = clock.getTime();
            // Linear fade. Example: 500 ms after start, opacity is 1 - 500/2000 = 0.75.
            opacity = 1.0F - (float)(now - startTime) / duration;
            if(opacity <= 0.0F)
            {
                opacity = 0.0F;
                active = false;
            }
        }
    }

    /**
     * Resetting the start time makes the full 2000 ms fade run again from the new position.
     */
    public final void restart(float posX, float posY)
    {
        x = posX;
        y = posY;
        startTime = clock.getTime();
        active = true;
        opacity = 1.0F;
    }

    @Override
    protected final void drawContent(GL10 gl)
    {
        if(active)
        {
            sprite.alpha = opacity;
            sprite.draw(gl);
        }
    }

    public final boolean isFinished()
    {
        return !active;
    }

    private float opacity;
    private float duration;
    private boolean active;
    private long startTime;
    private GameWorld clock;
    private TextureMesh sprite;
}
