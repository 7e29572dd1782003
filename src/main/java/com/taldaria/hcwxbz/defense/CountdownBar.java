package com.taldaria.hcwxbz.defense;

import android.graphics.Color;

import com.taldaria.hcwxbz.managers.GameWorld;
import com.taldaria.game.core.GameEngine;
import com.taldaria.game.scene.LayoutHelper;
import com.taldaria.game.scene.mesh.Quad;
import com.taldaria.game.scene.mesh.TextureMesh;
import com.taldaria.game.scene.shape.Shape;

import javax.microedition.khronos.opengles.GL10;

/**
 * Countdown bar whose fill grows and whose needle moves as the world's time runs. Its width comes
 * from the frame sprite and its height from the needle.
 */
public final class CountdownBar extends Shape
{
    private TextureMesh frame;
    private TextureMesh needle;
    private TextureMesh fill;
    private long startTime;
    private GameWorld world;
    private float duration;
    private Quad track;
    
    public CountdownBar(final GameWorld world, final GameEngine engine) {
        this.world = world;
        this.frame = engine.createSprite(2883612);
        this.needle = engine.createSprite(2883613);
        this.width = this.frame.getWidth();
        this.height = this.needle.getHeight();
        this.frame.applyPivot(1.0f, 0.5f);
        LayoutHelper.attachTo(this.frame, 1.0f, 0.5f, this, 1.0f, 0.3f);
        (this.fill = engine.createSprite(2883611)).applyPivot(1.0f, 0.5f);
        LayoutHelper.attachTo(this.fill, 1.0f, 0.5f, this, 0.97f, 0.3f);
        this.needle.applyPivot(0.5f, 0.5f);
        LayoutHelper.attachTo(this.needle, 1.0f, 0.5f, this, 1.0f, 0.5f);
        this.track = new Quad(this.width, this.height, Color.BLUE);
        this.track.setSize(this.width, this.height);
    }
    
    // Grows the fill with the elapsed share of the duration and moves the needle along
    public final void update() {
        // start() must run first; until then duration is 0. For example, 15000 elapsed out of
        // 60000 gives n = 0.25, which is a quarter-scaled fill.
        float n = (this.world.getTime() - this.startTime) / this.duration;
        // onTimeUp fires on every update after time is out, not just once. n is held at 1 so the
        // fill stays full.
        if (n >= 1.0f) {
            this.world.onTimeUp();
            n = 1.0f;
        }
        this.fill.setScale(n, 1.0f);
        // The needle moves left by the filled share of the fill width.
        this.needle.setOffsetX(n * -this.fill.getWidth());
    }
    
    /**
     * Takes the duration and start time from the world, so it belongs at the start of a round.
     */
    public final void start() {
        this.duration = this.world.getDuration();
        this.startTime = this.world.getTime();
    }
    
    @Override
    protected final void drawContent(final GL10 gl10) {
        this.frame.draw(gl10);
        this.fill.draw(gl10);
        this.needle.draw(gl10);
    }
}
