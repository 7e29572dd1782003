/*
 * Animates a group of five meshes that slides in from the left edge, stops for two seconds with
 * its centre at 85% of the screen width, then moves on until it has left the right edge. The
 * constructor lays out every child mesh relative to baseSprite. update advances a horizontal
 * offset from game-clock deltas, but only while the Scheduler reports typeId active. draw
 * translates once to posX/posY and renders the group until isFinished becomes true.
 */
package com.taldaria.hcwxbz.scene;

import com.taldaria.game.scene.mesh.TextureMesh;
import com.taldaria.game.render.quad.NumberMesh;
import com.taldaria.game.scene.LayoutHelper;
import com.taldaria.game.core.GameEngine;
import com.taldaria.hcwxbz.events.Actor;
import com.taldaria.hcwxbz.base.Scheduler;
import com.taldaria.hcwxbz.data.LevelTable;
import com.taldaria.hcwxbz.managers.GameWorld;

import javax.microedition.khronos.opengles.GL10;

public final class BouncingSprite extends Actor {
    private boolean finished;
    private TextureMesh baseSprite;
    /**
     * Reward value for the slot from LevelTable, shown by bottomSprite; set once in the
     * constructor.
     */
    private int cell;
    private GameWorld clock;
    /**
     * Distance travelled from baseX in pixels; update sets posX to baseX + offset and also derives
     * the speed from it.
     */
    private float offset;
    private float baseX;
    private float posX;
    private float posY;
    private TextureMesh topSprite;
    private TextureMesh middleSprite;
    private NumberMesh sideSprite;
    private NumberMesh bottomSprite;
    private float speed;
    private Scheduler owner;
    private int typeId;
    private int slot;
    private GameEngine engine;
    private boolean bouncing;
    /**
     * Game-clock time of the previous step. It is refreshed while the scheduler is inactive so
     * that a paused period is not turned into one large jump on resume.
     */
    private long lastTick;
    private long pauseStart;

    public BouncingSprite(final Scheduler owner, final GameWorld clock, final GameEngine engine, final int slot, final int n) {
        this.clock = clock;
        this.engine = engine;
        this.typeId = n;
        this.slot = slot;
        this.baseSprite = engine.createSprite(131107);
        this.baseSprite.setPivot(0.5f, 0.5f);
        this.cell = LevelTable.getReward(this.slot);
        this.owner = owner;
        this.lastTick = this.clock.getTime();
        (this.bottomSprite = new NumberMesh(engine.getRegion(2883588), -5.0f, 10)).setPivot(0.0f, 0.5f);
        // Children are positioned relative to baseSprite, so draw needs only a single translate
        // for the whole group.
        LayoutHelper.attachTo(this.bottomSprite, 0.0f, 0.5f, this.baseSprite, 0.6f, 0.2f);
        this.bottomSprite.setValue(this.cell);
        this.topSprite = engine.createSprite(LevelTable.getIconId(slot));
        this.topSprite.setPivot(0.5f, 0.5f);
        LayoutHelper.attachTo(this.topSprite, 0.5f, 0.5f, this.baseSprite, 0.3f, 0.65f);
        this.middleSprite = engine.createSprite(131072);
        this.middleSprite.setPivot(0.5f, 0.5f);
        LayoutHelper.attachTo(this.middleSprite, 0.5f, 0.5f, this.baseSprite, 0.5f, 0.65f);
        (this.sideSprite = new NumberMesh(engine.getRegion(2883618), -3.0f, 10)).setPivot(0.0f, 0.5f);
        this.sideSprite.setValue(LevelTable.getRequiredCount(slot));
        LayoutHelper.attachTo(this.sideSprite, 0.0f, 0.5f, this.middleSprite, 1.5f, 0.5f);
        // Pivot is centred, so -width/2 starts the base sprite just off the left edge; baseX keeps
        // this start so that posX = baseX + offset.
        this.posX = -this.baseSprite.getWidth() * 0.5f;
        this.posY = 0.75f * engine.getHeight();
        this.baseX = this.posX;
    }

    @Override
    public final void update() {
        if (this.finished) {
            return;
        }
        if (!this.owner.isActive(this.typeId)) {
            this.lastTick = this.clock.getTime();
            return;
        }
        // Speed grows with distance travelled, capped and floored
        this.speed = 1.9f * this.offset / this.engine.getHeight();
        float n;
        if (this.speed > 1.0f) {
            n = 1.0f;
        } else {
            n = this.speed;
        }
        // Example with height 800: offset 200 gives 1.9*200/800 = 0.475, times 2.5 = about 1.19 px
        // per ms. Offset 0 is floored to 0.25, and any offset of at least height/1.9 (about 421)
        // reaches the cap of 2.5.
        this.speed = n * 2.5f;
        if (this.speed <= 0.25f) {
            this.speed = 0.25f;
        }
        final long a = this.clock.getTime();
        if (this.bouncing) {
            // Wait two seconds at the stop, then leave the screen
            if (a - this.pauseStart > 2000L) {
                // lastTick keeps advancing during the pause, so the first step after it covers one
                // frame, not the whole two seconds.
                this.offset += this.speed * (a - this.lastTick);
                // Finished once posX reaches screen width plus half the base width, i.e. the group
                // is fully past the right edge; draw then renders nothing.
                if (this.offset >= this.engine.getWidth() + this.baseSprite.getWidth()) {
                    this.bouncing = false;
                    this.finished = true;
                }
            }
        } else {
            this.offset += this.speed * (a - this.lastTick);
            // Stop point: posX = baseX + offset = 0.85 * screen width. offset is clamped there and
            // the pause clock starts.
            if (this.offset >= this.engine.getWidth() * 0.85f + this.baseSprite.getWidth() * 0.5f) {
                this.offset = this.engine.getWidth() * 0.85f + this.baseSprite.getWidth() * 0.5f;
                this.bouncing = true;
                this.pauseStart = a;
            }
        }
        this.posX = this.baseX + this.offset;
        this.lastTick = this.clock.getTime();
    }

    @Override
    public final void draw(final GL10 gl10) {
        if (!this.finished) {
            gl10.glPushMatrix();
            gl10.glTranslatef(this.posX, this.posY, 0.0f);
            this.baseSprite.draw(gl10);
            this.topSprite.draw(gl10);
            this.middleSprite.draw(gl10);
            this.sideSprite.draw(gl10);
            this.bottomSprite.draw(gl10);
            gl10.glPopMatrix();
        }
    }

    /**
     * Becomes true only at the end of the exit leg in update and is never cleared.
     */
    public final boolean isFinished() {
        return this.finished;
    }
}
