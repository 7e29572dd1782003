/*
 * A scrollable full-screen panel of 24 LevelCell tiles with a background, an overlay, two mirrored
 * side borders and a paging bottom bar. The panel slides between y = -height and y = 0. The
 * constructor lays out the sprites relative to the engine's size and builds a TouchController that
 * uses this scene as its slot source. rebuildLayout repeats that layout and replaces the
 * controller, which returns the scroll to offset 0. start begins a slide and sets busy, which
 * blocks touch input until update finishes the slide. update moves y by frame time from the
 * SoundManager clock and keeps the bottom bar's page in step with the scroll. windowStart and
 * windowSize choose which tiles refreshWindow refreshes.
 */
package com.taldaria.hcwxbz.scene;

import android.view.MotionEvent;

import com.taldaria.farm.BEBEFarmActivity;
import com.taldaria.hcwxbz.managers.GameClock;
import com.taldaria.hcwxbz.managers.GameWorld;
import com.taldaria.hcwxbz.logic.SoundManager;
import com.taldaria.game.core.GameEngine;
import com.taldaria.game.input.InputListener;
import com.taldaria.game.input.Slot;
import com.taldaria.game.input.SlotSource;
import com.taldaria.game.input.TouchListener;
import com.taldaria.game.input.TouchController;
import com.taldaria.game.input.ControllerConfig;
import com.taldaria.game.ui.InputEvent;
import com.taldaria.game.scene.LayoutHelper;
import com.taldaria.game.scene.mesh.TextureMesh;
import com.taldaria.game.scene.shape.Shape;
import com.taldaria.hcwxbz.defense.LevelCell;
import com.njaarn.vgmcyc.R;

import javax.microedition.khronos.opengles.GL10;

public final class FarmScene extends Shape implements SlotSource, TouchListener, InputListener {
    /**
     * refreshWindow indexes tiles from windowStart up to windowStart + windowSize - 1, so the sum
     * must stay at or below 24.
     */
    private int windowSize = 5;
    private LevelCell[] tiles;
    private TextureMesh background;
    private TextureMesh leftBorder;
    private boolean ascending;
    private long lastTick;
    private float speed;
    private boolean descending;
    private boolean busy;
    private boolean pendingReset;
    private SoundManager farm;
    private int windowStart;
    private int windowBase;
    private TextureMesh overlay;
    private GameWorld world;
    private GameEngine engine;
    private ControllerConfig physics;
    private TouchController chain;
    private TextureMesh rightBorder;
    private SceneNode bottomBar;

    public FarmScene(SoundManager farm, GameWorld world, GameEngine engine) {
        this.farm = farm;
        this.world = world;
        this.engine = engine;
        this.tiles = new LevelCell[24];
        this.background = engine.createSprite(65539);
        this.background.setPivot(0.5f, 0.5f);
        engine.fitSprite(this.background);
        this.background.alignTo(0.5f, 0.5f, this.engine.getWidth() * 0.5f, this.engine.getHeight() * 0.5f);
        this.overlay = engine.createSprite(65536);
        this.overlay.setPivot(0.5f, 0.5f);
        LayoutHelper.attachTo(this.overlay, 0.5f, 0.5f, this.background, 0.5f, 0.9f);
        for (int i = 0; i < this.tiles.length; i++) {
            this.tiles[i] = new LevelCell(this.engine, i);
            this.tiles[i].setPivot(0.0f, 0.0f);
            // Even-indexed tiles are shifted by a tenth of their height in negative y, which
            // staggers the row.
            if (i % 2 == 0) {
                this.tiles[i].setPosition(0.0f, this.tiles[i].getHeight() * -0.1f);
            }
        }
        this.leftBorder = engine.createSprite(65540);
        this.leftBorder.setPivot(0.5f, 0.5f);
        // The negative x scale mirrors the left border, so one texture serves both sides.
        this.leftBorder.setScale(-1.0f, 1.0f);
        this.rightBorder = engine.createSprite(65540);
        this.rightBorder.setPivot(0.5f, 0.5f);
        this.leftBorder.alignTo(0.5f, 0.5f, 0.015f * this.engine.getWidth(), this.engine.getHeight() * 0.5f);
        this.rightBorder.alignTo(0.5f, 0.5f, 0.985f * this.engine.getWidth(), this.engine.getHeight() * 0.5f);
        this.bottomBar = new SceneNode(engine);
        this.bottomBar.setPivot(0.5f, 0.5f);
        this.bottomBar.alignTo(0.5f, 0.5f, this.engine.getWidth() * 0.5f, 0.05f * this.engine.getHeight());
        // The controller's item size is taken from tile 0.
        this.physics = TouchController.createConfig(this.engine.getWidth(), this.engine.getHeight(), this.tiles[0].getWidth(), this.tiles[0].getHeight(), 15.0f);
        this.physics.clamped = true;
        this.physics.overscroll = 1000.0f;
        this.physics.decay = 0.6f;
        this.physics.maxVelocity = 20.0f;
        this.physics.minVelocity = 20.0f;
        this.chain = new TouchController(this, this.physics);
        this.chain.reset();
        // Starts the scroll at offset 0.
        this.chain.snapTo(0.0f);
    }

    private void refreshWindow() {
        for (int i = this.windowStart; i < this.windowStart + this.windowSize; i++) {
            this.tiles[i].refresh();
        }
    }

    @Override
    public final Slot getSlot(int index) {
        return this.tiles[index];
    }

    public final void resetWindow() {
        this.windowSize = 6;
        this.windowStart = 0;
        refreshWindow();
    }

    public final void onTouch(float x, float y, MotionEvent me) {
        // While a slide runs, touches are dropped, not queued.
        if (!this.busy) {
            this.chain.handleTouch(x, y, me);
        }
    }

    public final void rebuildLayout(GameEngine engine) {
        engine.fitSprite(this.background);
        this.background.alignTo(0.5f, 0.5f, engine.getWidth() * 0.5f, engine.getHeight() * 0.5f);
        LayoutHelper.attachTo(this.overlay, 0.5f, 0.5f, this.background, 0.5f, 0.9f);
        this.leftBorder.alignTo(0.5f, 0.5f, 0.015f * engine.getWidth(), engine.getHeight() * 0.5f);
        this.rightBorder.alignTo(0.5f, 0.5f, 0.985f * engine.getWidth(), engine.getHeight() * 0.5f);
        this.bottomBar.alignTo(0.5f, 0.5f, engine.getWidth() * 0.5f, 0.05f * engine.getHeight());
        this.physics = TouchController.createConfig(engine.getWidth(), engine.getHeight(), this.tiles[0].getWidth(), this.tiles[0].getHeight(), 15.0f);
        this.physics.clamped = true;
        this.physics.overscroll = 1000.0f;
        this.physics.decay = 0.6f;
        this.physics.maxVelocity = 20.0f;
        this.physics.minVelocity = 20.0f;
        this.chain = new TouchController(this, this.physics);
        this.chain.reset();
        this.chain.snapTo(0.0f);
    }

    @Override
    public final void onInput(InputEvent event) {
    }

    /**
     * ascend wins when both flags are true. If both are false, busy is still set but no slide
     * starts, so touches stay blocked until a later start finishes a slide.
     */
    public final void start(boolean ascend, boolean descend) {
        this.busy = true;
        this.lastTick = this.farm.currentTime();
        if (ascend) {
            this.ascending = true;
            this.descending = false;
            this.y = -this.engine.getHeight();
            this.speed = 0.5f;
        } else if (descend) {
            this.ascending = false;
            this.descending = true;
            this.y = 0.0f;
            this.speed = 0.1f;
            this.windowSize = 6;
        }
    }

    @Override
    public final int getCount() {
        return this.tiles.length;
    }

    @Override
    protected final void drawContent(GL10 gl) {
        this.background.draw(gl);
        this.overlay.draw(gl);
        this.chain.draw(gl);
        this.leftBorder.draw(gl);
        this.rightBorder.draw(gl);
        this.bottomBar.draw(gl);
    }

    public final void update() {
        long dt = this.farm.currentTime() - this.lastTick;
        // pendingReset is set when the rise ends, so all 24 tiles are refreshed on the update
        // after the scene switch.
        if (this.pendingReset) {
            this.windowStart = 0;
            this.windowSize = this.tiles.length;
            refreshWindow();
            this.pendingReset = false;
        }
        if (this.ascending) {
            // Speed starts at 0.5 and grows 0.01 per time unit, so it reaches the 3.5 cap after
            // 300 units.
            this.speed += 0.01f * ((float) dt);
            if (this.speed >= 3.5f) {
                this.speed = 3.5f;
            }
            this.y += this.speed * ((float) dt);
            if (this.y >= 0.0f) {
                this.y = 0.0f;
                this.busy = false;
                this.ascending = false;
                this.pendingReset = true;
                this.engine.switchScene(11);
                ((BEBEFarmActivity) this.engine.getContext()).postMessage(R.id.msg_setCBAd);
            }
        }
        if (this.descending) {
            // Speed starts at 0.1 and grows 0.005 per time unit, so it reaches the 1.0 cap after
            // 180 units.
            this.speed += 0.005f * ((float) dt);
            if (this.speed >= 1.0f) {
                this.speed = 1.0f;
            }
            this.y -= this.speed * ((float) dt);
            if (this.y <= (-this.engine.getHeight())) {
                this.y = -this.engine.getHeight();
                this.busy = false;
                this.descending = false;
            }
        }
        // Stamping the time after both slides gives the next call its frame time.
        this.lastTick = this.farm.currentTime();
        // Page shown by the bottom bar follows the scroll offset
        int page = (int) ((this.chain.getOffset() - 2.0f * this.tiles[0].getWidth() - 30.0f) / (60.0f + 4.0f * this.tiles[0].getWidth()));
        this.bottomBar.setPage(-page);
    }

    public final void onRetry() {
        this.engine.switchScene(18);
        // Scene 1 must be a GameClock, or the cast throws a ClassCastException.
        GameClock clock = (GameClock) this.engine.getSceneAt(1);
        start(false, true);
        clock.startSlide(false, false, true);
    }

    public final void advanceWindow() {
        // windowBase never drops below 0.
        if (this.windowBase > 0) {
            this.windowBase -= 1;
        }
        this.windowStart = this.windowBase;
        // If the window would run past tile 23, it is pinned to tiles 18 to 23. For example, base
        // 20 with size 5 gives 19 + 5 = 24 > 23, so the window becomes start 18, size 6.
        if (this.windowStart + this.windowSize > this.tiles.length - 1) {
            this.windowSize = 6;
            this.windowStart = 18;
        }
    }
}
