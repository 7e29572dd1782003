/*
 * Shows one page of 15 level cells for the current stage, in three rows of five, and slides the
 * whole page across the screen. Each cell stacks a shadow, an overlay whose image depends on lock
 * state, a CropPlot, and either its level number or a lock icon. Touches pass through a
 * ButtonGroup to onInput, which turns the cell into a level id and mode and starts the game.
 * Touches are taken only while no slide is running. A slide started by startSlide or setStage
 * moves only as update is called each frame.
 */
package com.taldaria.hcwxbz.scene;

import android.view.MotionEvent;

import com.taldaria.farm.BEBEFarmActivity;
import com.taldaria.game.core.GameEngine;
import com.taldaria.game.ui.CellInput;
import com.taldaria.game.ui.InputEvent;
import com.taldaria.game.input.ButtonGroup;
import com.taldaria.game.input.InputListener;
import com.taldaria.game.render.quad.NumberMesh;
import com.taldaria.game.scene.LayoutHelper;
import com.taldaria.game.scene.mesh.TextureMesh;
import com.taldaria.game.scene.shape.Shape;
import com.taldaria.hcwxbz.data.SaveData;
import com.taldaria.hcwxbz.data.level.LevelMode;
import com.taldaria.hcwxbz.managers.CoinManager;
import com.taldaria.hcwxbz.managers.GameWorld;
import com.taldaria.hcwxbz.managers.ProgressData;
import com.njaarn.vgmcyc.R;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public final class FarmScene2 extends Shape implements InputListener {

    private TextureMesh background, shelf, frame, header;
    private NumberMesh counters[];
    private CoinManager host;
    /**
     * Page index; cell i of this page is global level stage * 15 + i in SaveData lookups and
     * counters.
     */
    private int stage;
    private GameEngine gameContext;
    private CropPlot crops[];
    /**
     * startSlide sets the four motion flags from its arguments. busy stays true until the running
     * motion reaches its end or reset is called, and onTouch drops input while it is set.
     */
    private boolean slidingOut, slidingIn, movingRight, movingDown, busy;
    private InputEvent cells[];
    private ButtonGroup touchDispatcher;
    private TextureMesh[] overlays, shadows, lockIcons;
    /**
     * Filled by refreshCells; drawContent reads it to draw either the lock icon or the counter.
     */
    private boolean[] locked;
    /**
     * Host time of the previous update, so each update moves by only the time since then.
     */
    private long lastTime;
    /**
     * Distance per unit of host time for the running slide. startSlide gives its first value and
     * every update raises it up to that motion's cap.
     */
    private float speed;
    private LevelMode selectedType;
    /**
     * Used only for the tilt of regular overlays.
     */
    private Random random = new Random();

    public FarmScene2(CoinManager host, GameEngine context) {
        this.host = host;
        this.gameContext = context;
        this.width = context.getWidth();
        this.height = context.getHeight();

        // Every per-cell array has 15 entries; indices 4, 9 and 14, the last cell of each row, are
        // the special cells.
        cells = new InputEvent[15];
        overlays = new TextureMesh[15];
        locked = new boolean[15];
        crops = new CropPlot[15];
        lockIcons = new TextureMesh[15];
        // The hit area of every cell takes the size of sprite 720899, which is also the image a
        // regular cell gets in refreshCells when locked.
        float cellWidth = context.createSprite(720899).getWidth();
        float cellHeight = context.createSprite(720899).getHeight();
        for (int i = 0; i < cells.length; i++) {
            cells[i] = new CellInput(cellWidth, cellHeight, i);
            cells[i].setPivot(0.5f, 0.5f);

            crops[i] = new CropPlot(context, i, cells.length, cellWidth, cellHeight);
            crops[i].setPivot(0.5f, 0.5f);

            lockIcons[i] = context.createSprite(720912);
            lockIcons[i].setPivot(0.5f, 0.5f);
        }
        // Must run before relayout because it creates the overlays that relayout attaches; stage
        // is still 0 here, so the first page is read.
        refreshCells(context);

        // The ButtonGroup reports hits on cells back to onInput through this listener.
        touchDispatcher = new ButtonGroup(cells, this);

        background = context.createSprite(720901);
        background.setPivot(0.5f, 0.5f);
        shelf = context.createSprite(720898);
        shelf.setPivot(0.5f, 0.5f);

        frame = context.createSprite(720897);
        frame.setPivot(0.5f, 0.5f);
        header = context.createSprite(720896);
        header.setPivot(0.5f, 0.5f);

        // One counter per cell; their values are set in setStage, not here.
        counters = new NumberMesh[cells.length];
        for (int i = 0; i < counters.length; i++) {
            counters[i] = new NumberMesh(context.getRegion(720903), 0, 10);
            counters[i].setPivot(0.5f, 0.5f);
        }

        shadows = new TextureMesh[cells.length];
        for (int i = 0; i < shadows.length; i++) {
            shadows[i] = context.createSprite(720902);
            shadows[i].setPivot(0.5f, 0.5f);
        }

        relayout(context);
    }

    public void update() {
        // Elapsed host time since the last update, or since startSlide reset lastTime; every
        // motion below scales its step by it.
        long timeElapsed = host.getTime() - lastTime;
        // Set by setStage: y runs from -height/2 up to height/2 while speed grows 0.01 per time
        // unit from 0.5 to a cap of 3.5. For example, a 16-unit frame at speed 0.5 makes speed
        // 0.66 and moves y by 10.56. On arrival it switches to scene 2.
        if (slidingOut) {
            speed += timeElapsed * 0.01f;
            if (speed >= 3.5f)
                speed = 3.5f;
            y += timeElapsed * speed;
            if (y >= height * 0.5f) {
                y = height * 0.5f;
                busy = slidingOut = false;
                gameContext.switchScene(2);
            }
        }
        // Slower motion the other way: y goes from height/2 down to -height/2 and speed from 0.1
        // up to 1, with no scene switch at the end.
        if (slidingIn) {
            speed += timeElapsed * 0.005f;
            if (speed >= 1)
                speed = 1;
            y -= timeElapsed * speed;
            if (y <= -height * 0.5f) {
                y = -height * 0.5f;
                busy = slidingIn = false;
            }
        }
        // Despite its name this moves x, from -width/2 up to width/2, with speed from 0.5 growing
        // 0.02 per time unit to 5; scene 2 is shown on arrival.
        if (movingDown) {
            speed += timeElapsed * 0.02f;
            if (speed >= 5f)
                speed = 5.0f;
            x += timeElapsed * speed;
            if (x >= width * 0.5f) {
                x = width * 0.5f;
                busy = movingDown = false;
                gameContext.switchScene(2);
            }
        }
        // Set by onInput: x goes from width/2 down to -width/2, one screen width, with speed from
        // 0.1 up to 1; nothing is switched at the end.
        if (movingRight) {
            speed += timeElapsed * 0.005f;
            if (speed >= 1)
                speed = 1;
            x -= timeElapsed * speed;
            if (x <= -width * 0.5f) {
                x = -width * 0.5f;
                busy = movingRight = false;
            }
        }

        // Taken after the moves so the next frame measures only its own time.
        lastTime = host.getTime();
    }

    public void onTouch(float x, float y, MotionEvent event) {
        // While a slide runs, taps are dropped so a cell can't start a game mid-motion.
        if (!busy)
            touchDispatcher.dispatchTouch(x, y, event);
    }

    /**
     * Counters show 1-based global numbers; for example stage 2, cell 0 shows 31. locked and the
     * overlays are not recomputed here, so refreshCells has to be called for the new stage.
     */
    public void setStage(int stage) {
        this.stage = stage;
        for (int i = 0; i < counters.length; i++)
            counters[i].setValue(stage * cells.length + i + 1);
        for (int i = 0; i < crops.length; i++)
            crops[i].setStage(stage);
        // The page then moves by slidingOut and shows scene 2 once it arrives.
        startSlide(true, false, false, false);
    }

    /**
     * Lock state comes from gameContext and stars from engine, both for level stage * 15 + i.
     * Every overlay is replaced by a new sprite on each call.
     */
    public void refreshCells(GameEngine engine) {
        for (int i = 0; i < locked.length; i++) {
            locked[i] = SaveData.isLevelLocked(gameContext, stage * cells.length + i);
            int starData = SaveData.getLevelStar(engine, stage * cells.length + i);
            // Cells 4, 9 and 14 each have their own unlocked/locked image pair and no tilt; the
            // other cells share one pair.
            if (i == 4) {
                if (!locked[i])
                    overlays[i] = engine.createSprite(720905);
                else
                    overlays[i] = engine.createSprite(720904);
                overlays[i].setPivot(0.5f, 0.1f);
            } else if (i == 9) {
                if (!locked[i])
                    overlays[i] = engine.createSprite(720907);
                else
                    overlays[i] = engine.createSprite(720906);
                overlays[i].setPivot(0.5f, 0.1f);
            } else if (i == 14) {
                if (!locked[i])
                    overlays[i] = engine.createSprite(720909);
                else
                    overlays[i] = engine.createSprite(720908);
                overlays[i].setPivot(0.5f, 0.1f);
            } else {
                if (!locked[i])
                    overlays[i] = engine.createSprite(720900);
                else
                    overlays[i] = engine.createSprite(720899);
                overlays[i].setPivot(0.5f, 0.1f);
                // Regular cells get a random tilt from -9 to 9, picked again on every refresh.
                overlays[i].rotation = (random.nextBoolean() ? 1 : -1) * random.nextInt(10);
            }
            // The CropPlot gets the star count and lock flag of the same level.
            crops[i].setup(engine, starData, locked[i]);
        }
    }

    @Override
    public void onInput(InputEvent event) {
        // The lock check uses the 15-per-page numbering; for example stage 2, cell 6 checks level
        // 36.
        int level = stage * cells.length + event.getIndex();
        if (!SaveData.isLevelLocked(gameContext, level)) {
            final GameWorld world = (GameWorld) gameContext.getSceneAt(0);
            // Regular levels count 12 per stage because the three special cells are skipped.
            // Indices 0-3, 5-8 and 10-13 map to offsets 0-3, 4-7 and 8-11, so stage 1, cell 7
            // gives 12 + 6 = 18.
            int levelid = stage * 12;
            selectedType = LevelMode.Level;
            // Special cells use the stage itself as the id, each with its own LevelMode.
            if (event.getIndex() == 4) {
                levelid = stage;
                selectedType = LevelMode.SpecialDefense;
            } else if (event.getIndex() == 9) {
                levelid = stage;
                selectedType = LevelMode.SpecialDefenseMap;
            } else if (event.getIndex() == 14) {
                levelid = stage;
                selectedType = LevelMode.SpecialHard;
            } else if (event.getIndex() <= 3)
                levelid += event.getIndex();
            else if (event.getIndex() <= 8)
                levelid += event.getIndex() - 1;
            else if (event.getIndex() <= 13)
                levelid += event.getIndex() - 2;
            // The engine holds GameWorld as scene 0 and ProgressData as scene 7. The game is
            // started first, then the progress panel is prepared with the same mode and id.
            world.startGame(levelid, selectedType, 0);
            final ProgressData progressData = (ProgressData) gameContext.getSceneAt(7);
            progressData.prepare(selectedType, levelid, 2);
            progressData.slideIn();
            // Starts the movingRight slide, which sets busy and blocks further taps, while scene
            // 26 is shown.
            startSlide(false, false, true, false);
            gameContext.switchScene(26);
            ((BEBEFarmActivity)gameContext.getContext()).playSound(R.raw.button_2);
        }
    }

    /**
     * Arguments map to flags in order: fromUp to slidingOut, fromBottom to slidingIn, fromLeft to
     * movingRight, fromRight to movingDown. The start position and speed come from the first set
     * flag, checked in the order slidingOut, slidingIn, movingDown, movingRight. With no flag set,
     * only busy and lastTime change.
     */
    public void startSlide(boolean fromUp, boolean fromBottom, boolean fromLeft, boolean fromRight) {
        slidingOut = fromUp;
        slidingIn = fromBottom;
        movingRight = fromLeft;
        movingDown = fromRight;
        busy = true;
        // Restarts the time base so the first update doesn't count time from before the slide.
        lastTime = host.getTime();
        if (slidingOut) {
            y = -height * 0.5f;
            speed = 0.5f;
            x = width * 0.5f;
        } else if (slidingIn) {
            y = height * 0.5f;
            speed = 0.1f;
            x = width * 0.5f;
        } else if (movingDown) {
            x = -width * 0.5f;
            speed = 0.5f;
            y = height * 0.5f;
        } else if (movingRight) {
            x = width * 0.5f;
            speed = 0.1f;
            y = height * 0.5f;
        }
    }

    /**
     * Stops any motion and puts the page at width/2, height/2, clearing busy so touches work
     * again.
     */
    public void reset() {
        slidingIn = slidingOut = movingDown = movingRight = busy = false;
        y = height * 0.5f;
        x = width * 0.5f;
    }

    /**
     * refreshCells creates new overlay sprites, so this must run again after it to place them.
     * lockIcons[i] is anchored to overlays[i] and has to be attached after that overlay.
     */
    public void relayout(GameEngine newContext) {
        // Takes the new engine and its size, so all later lookups and placements use it.
        this.gameContext = newContext;
        this.width = gameContext.getWidth();
        this.height = gameContext.getHeight();
        this.setPivot(0.5f, 0.5f);

        // The backdrop is fitted to the screen; shelf, frame and header are scaled to screen width
        // and placed at fixed heights.
        gameContext.fitSprite(background);
        LayoutHelper.attachTo(background, 0.5f, 0.5f, gameContext, 0.5f, 0.5f);

        gameContext.scaleToWidth(shelf);
        LayoutHelper.attachTo(shelf, 0.5f, 0.0f, gameContext, 0.5f, 0.1f);

        gameContext.scaleToWidth(frame);
        LayoutHelper.attachTo(frame, 0.5f, 0.0f, gameContext, 0.5f, 0.38333333f);

        gameContext.scaleToWidth(header);
        LayoutHelper.attachTo(header, 0.5f, 0.0f, gameContext, 0.5f, 0.6666667f);

        // three rows of five cells
        for (int index = 0; index < cells.length; index++) {
            // Rows: cells 0-4 at 0.8, 5-9 at about 0.517 and 10-14 at about 0.233. Columns sit at
            // 0.18 + 0.16 * (index % 5), which is 0.18, 0.34, 0.50, 0.66 and 0.82, so cell 7 lands
            // at (0.50, 0.517).
            float uiy = 0;
            if (index >= 10)
                uiy = 0.23333333f;
            else if (index >= 5)
                uiy = 0.51666665f;
            else
                uiy = 0.80000010f;
            LayoutHelper.attachTo(shadows[index], 0.5f, 0.5f, gameContext, 0.18f + 0.16f * (index % 5), uiy);
            LayoutHelper.attachTo(cells[index], 0.5f, 0.1f, gameContext, 0.18f + 0.16f * (index % 5), uiy);
            LayoutHelper.attachTo(overlays[index], 0.5f, 0.1f, gameContext, 0.18f + 0.16f * (index % 5), uiy);
            // The number is offset 0.04 on y from the other layers of its cell.
            LayoutHelper.attachTo(counters[index], 0.5f, 0.5f, gameContext, 0.18f + 0.16f * (index % 5), uiy + 0.04f);
            LayoutHelper.attachTo(crops[index], 0.5f, 0.5f, gameContext, 0.18f + 0.16f * (index % 5), uiy);
            LayoutHelper.attachTo(lockIcons[index], 0.5f, 0, overlays[index], 0.5f, 0.2f);
        }
    }

    @Override
    protected void drawContent(GL10 gl) {
        // Drawn back to front: backdrop and frames first, then each cell's layers in order.
        background.draw(gl);
        header.draw(gl);
        frame.draw(gl);
        shelf.draw(gl);
        for (int i = 0; i < overlays.length; i++) {
            shadows[i].draw(gl);
            overlays[i].draw(gl);
            crops[i].draw(gl);
            // A locked cell shows lockIcons[i] in place of its number.
            if (locked[i])
                lockIcons[i].draw(gl);
            else
                counters[i].draw(gl);
        }
    }
}
