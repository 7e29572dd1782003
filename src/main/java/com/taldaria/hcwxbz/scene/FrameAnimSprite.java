/*
 * Plays a short frame animation at a fixed point, advancing one frame every 100 ms of world time.
 * Once the frames run out, it holds the last frame and fades it out over 400 ms. Opacity is
 * applied by tinting the GL colour during drawing. When the fade ends the sprite stops drawing and
 * reports finished, and restart replays it at a new point.
 */
package com.taldaria.hcwxbz.scene;

import com.taldaria.game.core.GameEngine;
import com.taldaria.hcwxbz.events.Actor;
import com.taldaria.hcwxbz.events.AnimatedSprite;
import com.taldaria.hcwxbz.managers.GameWorld;

import javax.microedition.khronos.opengles.GL10;

public class FrameAnimSprite extends Actor {

    public FrameAnimSprite(GameEngine renderer, GameWorld gameWorld, float posX, float posY)
    {
        opacity = 1.0F;
        fadeDuration = 400F;
        clock = gameWorld;
        animation = new AnimatedSprite(gameWorld, renderer, 131101, 4, 0.5F, 0.5F, 100);
        active = true;
        x = posX;
        y = posY;
        startTime = clock.getTime();
    }

    // Plays one frame every 100 ms, then holds the last frame while fading out.
    @Override
    public final void update()
    {
        if(active)
        {
            long now = clock.getTime();
            // Frame index from elapsed time. Example: 250 ms gives frame 2.
            int frame = (int)((now - startTime) / 100L);
            // The fading check makes this run only once, so fadeStart marks the moment the last
            // frame was first passed.
            if(frame >= animation.getFrameCount() && !fading)
            {
                frame = animation.getFrameCount() - 1;
                fading = true;
                fadeStart = clock.getTime();
            }
            if(fading)
            {
                frame = animation.getFrameCount() - 1;
                // Linear fade over 400 ms. Example: 100 ms into the fade, opacity is 0.75.
                opacity = 1.0F - (float)(clock.getTime() - fadeStart) / fadeDuration;
                if(opacity <= 0.0F)
                {
                    opacity = 0.0F;
                    active = false;
                    // Returns before setFrame, since a finished sprite is no longer drawn.
                    return;
                }
            }
            animation.setFrame(frame);
        }
    }

    /**
     * Clears fading so the animation runs from the first frame again, not straight into a fade.
     */
    public final void restart(float posX, float posY)
    {
        x = posX;
        y = posY;
        active = true;
        fading = false;
        startTime = clock.getTime();
        opacity = 1.0F;
    }

    @Override
    protected final void drawContent(GL10 gl)
    {
        if(active)
        {
            // Scales all four colour channels by opacity, then restores white so that later draws
            // are not tinted.
            gl.glColor4f(opacity, opacity, opacity, opacity);
            animation.draw(gl);
            gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        }
    }

    public final boolean isFinished()
    {
        return !active;
    }

    private float opacity;
    private float fadeDuration;
    private boolean active;
    private boolean fading;
    private long fadeStart;
    private long startTime;
    private GameWorld clock;
    private AnimatedSprite animation;
}
