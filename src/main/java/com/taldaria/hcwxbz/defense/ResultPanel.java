/*
 * Runs the end-of-round panel. beginMode stores the mode, picks the buttons to show, fills the
 * task rows for level modes and starts sliding the panel in over a darkening full-screen overlay.
 * drawContent moves that slide forward by wall-clock time on each frame. onButtonClick saves
 * score, rewards and coins through SaveData, then switches scene, asks the world to retry or
 * slides the panel back out, after which the owning scene hides it. beginMode must run before
 * drawContent or a scene switch, because both switch on mode.
 */
package com.taldaria.hcwxbz.defense;

import com.taldaria.farm.BEBEFarmActivity;
import com.taldaria.farm.Config;
import com.taldaria.hcwxbz.data.GameEvent;
import com.taldaria.hcwxbz.managers.CoinManager;
import com.taldaria.hcwxbz.managers.CropManager;
import com.taldaria.hcwxbz.managers.GameWorld;
import com.taldaria.game.core.GameEngine;
import com.taldaria.game.ui.Button;
import com.taldaria.game.ui.InputEvent;
import com.taldaria.game.scene.LayoutHelper;
import com.taldaria.game.scene.mesh.Quad;
import com.taldaria.game.scene.mesh.TextureMesh;
import com.taldaria.game.render.quad.NumberMesh;
import com.taldaria.game.scene.shape.Shape;
import com.taldaria.game.text.TextSpacing;
import com.taldaria.game.text.TextStyle;
import com.taldaria.game.text.sprite.TextSprite;
import com.taldaria.hcwxbz.data.Counter;
import com.taldaria.hcwxbz.data.SaveData;
import com.taldaria.hcwxbz.data.level.BuildingData;
import com.taldaria.hcwxbz.data.level.ItemSprites;
import com.taldaria.hcwxbz.data.level.LevelMode;
import com.njaarn.vgmcyc.R;

import javax.microedition.khronos.opengles.GL10;

public final class ResultPanel extends Shape
{
    private GameWorld game;
    private GameEngine display;
    /**
     * Wall-clock milliseconds of the last animation step; each frame moves the panel by the time
     * passed since then.
     */
    private long lastTime;
    /**
     * Alpha of the black overlay, kept between 0 and 0.6.
     */
    private float shade;
    private DefenseScene hud;
    /**
     * Slide speed in pixels per millisecond, worked out again on every animated frame from offset.
     */
    private float speed;
    /**
     * Vertical translation of the panel: the display height means fully out, 0 means at rest in
     * its laid-out place.
     */
    private float offset;
    /**
     * True while sliding out and false while sliding in; it only matters while active is true.
     */
    private boolean ascending;
    /**
     * True while the slide is running; drawContent clears it when either end is reached.
     */
    private boolean active;
    private LevelMode mode;
    private TextureMesh[] rows;
    private NumberMesh[] numbersLeft;
    private NumberMesh[] numbersRight;
    private TextureMesh[] rowPlates;
    private TextureMesh[] rowItems;
    private TextureMesh[] rowDone;
    private int[] counts;
    private int[] targets;
    private TextSprite[] rowLabels;
    private Button buttonTop;
    private Button buttonNext;
    private Button buttonRetry;
    private Button buttonOpenBox;
    private Button buttonAdBonus;
    private Button buttonSoundOn;
    private Button buttonSoundOff;
    private TextureMesh panel;
    /**
     * Per-row flags read from SaveData; drawContent unboxes them, so a row must be filled before
     * it is drawn.
     */
    private Boolean[] taskDone;
    private TextureMesh defenseBadge;
    private TextureMesh rushBadge;
    private TextureMesh defenseTitle;
    private TextureMesh rushTitle;
    private Quad overlay;
    private TextureMesh footer;
    private TextureMesh boxPanel;
    private TextureMesh boxTitle;
    /**
     * True for the endless and open-box modes, which show no task rows.
     */
    private boolean timed;
    private TextSprite leaveDialog;

    public ResultPanel(final DefenseScene hud, final GameWorld gameWorld, final GameEngine display) {
        this.game = gameWorld;
        this.display = display;
        this.hud = hud;
        this.rows = new TextureMesh[3];
        this.numbersLeft = new NumberMesh[3];
        this.numbersRight = new NumberMesh[3];
        this.rowPlates = new TextureMesh[3];
        this.rowItems = new TextureMesh[3];
        this.rowDone = new TextureMesh[3];
        this.counts = new int[3];
        this.targets = new int[3];
        this.rowLabels = new TextSprite[3];
        this.taskDone = new Boolean[3];
        // The third Button argument is the id onButtonClick switches on: 3 for buttonTop, 30 for
        // buttonNext, 300 for buttonRetry, 301 for buttonOpenBox, 302 for buttonAdBonus, 304 for
        // buttonSoundOn and 303 for buttonSoundOff.
        this.buttonTop = new Button(display.createSprite(1900547), display.createSprite(1900548), 3);
        this.buttonTop.applyPivot(0.5f, 0.5f);
        this.buttonNext = new Button(display.createSprite(1048583), display.createSprite(1048584), 30);
        this.buttonNext.applyPivot(0.5f, 0.5f);
        this.buttonRetry = new Button(display.createSprite(1048586), display.createSprite(1048587), 300);
        this.buttonRetry.applyPivot(0.5f, 0.5f);
        this.buttonOpenBox = new Button(display.createSprite(1245189), display.createSprite(1245190), 301);
        this.buttonOpenBox.applyPivot(0.5f, 0.5f);
        this.buttonAdBonus = new Button(display.createSprite(1245187), display.createSprite(1245188), 302);
        this.buttonAdBonus.applyPivot(0.5f, 0.5f);
        // Both sound buttons share one spot, and beginMode and the 303/304 handlers keep only one
        // of them visible. Unlike the other buttons they get no pivot.
        this.buttonSoundOn = new Button(display.createSprite(1900552), display.createSprite(1900552), 304);
        this.buttonSoundOff = new Button(display.createSprite(1900550), display.createSprite(1900551), 303);
        LayoutHelper.attachTo(this.buttonTop, 0.5f, 0.5f, display, 0.5f, 0.25f);
        LayoutHelper.attachTo(this.buttonNext, 0.5f, 0.5f, display, 0.3f, 0.25f);
        LayoutHelper.attachTo(this.buttonRetry, 0.5f, 0.5f, display, 0.7f, 0.25f);
        LayoutHelper.attachTo(this.buttonOpenBox, 0.5f, 0.5f, display, 0.35f, 0.35f);
        LayoutHelper.attachTo(this.buttonAdBonus, 0.5f, 0.5f, display, 0.65f, 0.35f);
        LayoutHelper.attachTo(this.buttonSoundOn, 0.5f, 0.5f, display, 0.74f, 0.75f);
        LayoutHelper.attachTo(this.buttonSoundOff, 0.5f, 0.5f, display, 0.74f, 0.75f);
        this.panel = display.createSprite(2293788);
        this.panel.setPivot(0.5f, 1.0f);
        LayoutHelper.attachTo(this.panel, 0.5f, 1.0f, display, 0.5f, 1.0f);
        this.defenseBadge = display.createSprite(1900546);
        this.defenseBadge.setPivot(0.5f, 0.5f);
        LayoutHelper.attachTo(this.defenseBadge, 0.5f, 0.5f, this.panel, 0.5f, 0.45f);
        this.rushBadge = display.createSprite(1900549);
        this.rushBadge.setPivot(0.5f, 0.5f);
        LayoutHelper.attachTo(this.rushBadge, 0.5f, 0.5f, this.panel, 0.5f, 0.45f);
        this.boxPanel = display.createSprite(1245186);
        this.boxPanel.setPivot(0.5f, 0.5f);
        LayoutHelper.attachTo(this.boxPanel, 0.5f, 0.5f, this.panel, 0.5f, 0.45f);
        this.defenseTitle = display.createSprite(1179655);
        this.defenseTitle.setPivot(0.5f, 0.5f);
        LayoutHelper.attachTo(this.defenseTitle, 0.5f, 0.5f, this.panel, 0.5f, 0.65f);
        this.rushTitle = display.createSprite(1179649);
        this.rushTitle.setPivot(0.5f, 0.5f);
        LayoutHelper.attachTo(this.rushTitle, 0.5f, 0.5f, this.panel, 0.5f, 0.65f);
        // Display-sized quad whose alpha beginMode and drawContent set from shade.
        this.overlay = new Quad(display.getWidth(), display.getHeight(), 0);
        this.overlay.setSize(display.getWidth(), display.getHeight());
        this.footer = display.createSprite(1900545);
        this.footer.setPivot(0.5f, 0.5f);
        LayoutHelper.attachTo(this.footer, 0.5f, 0.5f, this.panel, 0.5f, 0.78f);
        this.boxTitle = display.createSprite(1900544);
        this.boxTitle.setPivot(0.5f, 0.5f);
        LayoutHelper.attachTo(this.boxTitle, 0.5f, 0.5f, this.boxPanel, 0.5f, 0.75f);
        // The three rows sit 0.15 of the panel height apart, starting at 0.3, which places them at
        // 0.3, 0.45 and 0.6.
        for (int i = 0; i < this.rows.length; ++i) {
            this.rows[i] = display.createSprite(1900554);
            this.rows[i].setPivot(0.5f, 0.5f);
            LayoutHelper.attachTo(this.rows[i], 0.5f, 0.5f, this.panel, 0.5f, 0.3f + i * 0.15f);
        }
        // In each row, numbersLeft and numbersRight sit on either side of rowPlates and show
        // progress and target. rowDone takes the plate's spot and replaces all three once the task
        // is saved as done.
        for (int i = 0; i < this.numbersLeft.length; ++i) {
            (this.numbersLeft[i] = new NumberMesh(display.getRegion(2883618), 0.0f, 10)).setPivot(1.0f, 0.5f);
            LayoutHelper.attachTo(this.numbersLeft[i], 0.0f, 0.5f, this.panel, 0.7825f, 0.3f + i * 0.15f);
            (this.numbersRight[i] = new NumberMesh(display.getRegion(2883618), 0.0f, 10)).setPivot(0.0f, 0.5f);
            LayoutHelper.attachTo(this.numbersRight[i], 0.0f, 0.5f, this.panel, 0.8325f, 0.3f + i * 0.15f);
            this.rowPlates[i] = display.createSprite(2883617);
            this.rowPlates[i].setPivot(0.5f, 0.5f);
            LayoutHelper.attachTo(this.rowPlates[i], 0.5f, 0.5f, this.panel, 0.825f, 0.3f + i * 0.15f);
            this.rowDone[i] = display.createSprite(1048585);
            this.rowDone[i].setPivot(0.5f, 0.5f);
            LayoutHelper.attachTo(this.rowDone[i], 0.5f, 0.5f, this.panel, 0.825f, 0.3f + i * 0.15f);
        }
        for (int i = 0; i < this.rowLabels.length; ++i) {
            (this.rowLabels[i] = display.getTextRenderer().createText(new TextStyle(Config.Fonts, 22, -9093090))).setPivot(0.0f, 0.5f);
            LayoutHelper.attachTo(this.rowLabels[i], 0.0f, 0.5f, this.panel, 0.22f, 0.3f + i * 0.15f);
        }
        final TextSpacing batchBefore = new TextSpacing();
        batchBefore.setLimited(true);
        // Keeps the dialog text within 0.7 of the box panel's width.
        batchBefore.setMaxWidth(0.7f * this.boxPanel.getWidth());
        (this.leaveDialog = display.getTextRenderer().createTextWithSpacing(new TextStyle(Config.Fonts, 22, -9093090), batchBefore)).setText("The keys you bought haven't been used up, are you sure to leave?");
        this.leaveDialog.setPivot(0.5f, 0.5f);
        // Centred across the screen at 0.525 of its height, measured on the overlay, which is
        // display-sized here.
        this.leaveDialog.alignTo(0.5f, 0.5f, this.overlay.getWidth() * 0.5f, this.overlay.getHeight() * 0.525f);
    }
    
    /**
     * Only the endless modes save anything here. Defense stores the stage reached and ends the
     * run; rush stores the remaining lives and the stage.
     */
    private void settleReward() {
        if (this.mode == LevelMode.DefenseEndLess) {
            SaveData.setDefenseLevel(this.display, this.game.getStage());
            this.game.endDefenseRun();
        }
        else if (this.mode == LevelMode.RushEndLess) {
            SaveData.setRushLifeNum(this.display, this.game.getLifeCount());
            SaveData.setRushLevel(this.display, this.game.getStage());
        }
    }
    
    /**
     * Stores the stage and endless kills under the current mode; other modes skip it.
     */
    private void recordScore() {
        if (this.mode == LevelMode.DefenseEndLess || this.mode == LevelMode.RushEndLess) {
            SaveData.setModeValue(this.display, this.mode, this.game.getStage(), this.game.getEndlessKills());
        }
    }
    
    /**
     * Adds this round's coins to the saved total. Each call adds them again, so each handler calls
     * it once.
     */
    private void addCoins() {
        SaveData.setTotalCoins(this.display, SaveData.getTotalCoins(this.display) + this.game.getCoins());
    }
    
    /**
     * Puts the world back to Normal and starts the slide-out. lastTime is reset so the first step
     * doesn't jump by the time the panel sat still.
     */
    private void beginClose() {
        this.game.setState(GameEvent.Normal, false);
        this.ascending = true;
        this.active = true;
        this.lastTime = System.currentTimeMillis();
    }
    
    /**
     * Level-style modes return to scene 2, and endless and box modes to scene 9. The game is
     * cleared and the target scene reloaded before the switch. Any other mode changes nothing.
     * The panel is left where it is, so it stops sliding and the pause button answers again.
     */
    private void switchScene() {
        this.active = false;
        // mode must already be set by beginMode, because a switch on a null enum throws
        // NullPointerException.
        switch (this.mode) {
            case Level:
            case SpecialDefense:
            case SpecialDefenseMap:
            case SpecialHard: {
                this.game.clear();
                ((CoinManager)this.display.getSceneAt(2)).reload();
                this.display.switchScene(2);
                break;
            }
            case DefenseEndLess:
            case RushEndLess:
            case OpenBox: {
                this.game.clear();
                ((CropManager)this.display.getSceneAt(9)).reload();
                this.display.switchScene(9);
                break;
            }
        }
    }
    
    /**
     * Re-anchors every piece with the constructor's fractions for a new display size. It also
     * centres the resized overlay on the display, which the constructor does not do.
     */
    public final void resize(final GameEngine display) {
        LayoutHelper.attachTo(this.buttonNext, 0.5f, 0.5f, display, 0.3f, 0.25f);
        LayoutHelper.attachTo(this.buttonTop, 0.5f, 0.5f, display, 0.5f, 0.25f);
        LayoutHelper.attachTo(this.buttonRetry, 0.5f, 0.5f, display, 0.7f, 0.25f);
        LayoutHelper.attachTo(this.buttonOpenBox, 0.5f, 0.5f, display, 0.35f, 0.35f);
        LayoutHelper.attachTo(this.buttonAdBonus, 0.5f, 0.5f, display, 0.65f, 0.35f);
        LayoutHelper.attachTo(this.buttonSoundOn, 0.5f, 0.5f, display, 0.74f, 0.75f);
        LayoutHelper.attachTo(this.buttonSoundOff, 0.5f, 0.5f, display, 0.74f, 0.75f);
        LayoutHelper.attachTo(this.panel, 0.5f, 1.0f, display, 0.5f, 1.0f);
        LayoutHelper.attachTo(this.defenseBadge, 0.5f, 0.5f, this.panel, 0.5f, 0.45f);
        LayoutHelper.attachTo(this.rushBadge, 0.5f, 0.5f, this.panel, 0.5f, 0.45f);
        LayoutHelper.attachTo(this.boxPanel, 0.5f, 0.5f, this.panel, 0.5f, 0.45f);
        LayoutHelper.attachTo(this.defenseTitle, 0.5f, 0.5f, this.panel, 0.5f, 0.65f);
        LayoutHelper.attachTo(this.rushTitle, 0.5f, 0.5f, this.panel, 0.5f, 0.65f);
        this.overlay.setSize(display.getWidth(), display.getHeight());
        LayoutHelper.attachTo(this.overlay, 0.5f, 0.5f, display, 0.5f, 0.5f);
        LayoutHelper.attachTo(this.footer, 0.5f, 0.5f, this.panel, 0.5f, 0.78f);
        LayoutHelper.attachTo(this.boxTitle, 0.5f, 0.5f, this.boxPanel, 0.5f, 0.75f);
        this.leaveDialog.alignTo(0.5f, 0.5f, display.getWidth() * 0.5f, display.getHeight() * 0.525f);
        for (int i = 0; i < this.rows.length; ++i) {
            LayoutHelper.attachTo(this.rows[i], 0.5f, 0.5f, this.panel, 0.5f, 0.3f + i * 0.15f);
        }
        for (int i = 0; i < this.numbersLeft.length; ++i) {
            LayoutHelper.attachTo(this.numbersLeft[i], 0.0f, 0.5f, this.panel, 0.7825f, 0.3f + i * 0.15f);
            LayoutHelper.attachTo(this.numbersRight[i], 0.0f, 0.5f, this.panel, 0.8325f, 0.3f + i * 0.15f);
            LayoutHelper.attachTo(this.rowPlates[i], 0.5f, 0.5f, this.panel, 0.825f, 0.3f + i * 0.15f);
            LayoutHelper.attachTo(this.rowDone[i], 0.5f, 0.5f, this.panel, 0.825f, 0.3f + i * 0.15f);
        }
        for (int i = 0; i < this.rowLabels.length; ++i) {
            LayoutHelper.attachTo(this.rowLabels[i], 0.0f, 0.5f, this.panel, 0.22f, 0.3f + i * 0.15f);
        }
    }
    
    /**
     * Handles a tap by button id, then plays the click sound for every id, including ids no case
     * matches.
     */
    public final void onButtonClick(final InputEvent inputEvent) {
        final BEBEFarmActivity bebeFarmActivity = (BEBEFarmActivity)this.display.getContext();
        switch (inputEvent.getIndex()) {
            case 30: {
                // Score, rewards and coins read level, score, lives and coins from the game. They
                // are therefore saved before switchScene calls game.clear() and reloads the screen
                // that shows them.
                this.recordScore();
                this.settleReward();
                this.addCoins();
                this.switchScene();
                bebeFarmActivity.setSoundOn(false);
                break;
            }
            // buttonTop posts a message to the activity, then slides the panel out while the game
            // resumes in Normal state.
            case 3: {
                bebeFarmActivity.postMessage(R.id.msg_setNOAd);
                this.beginClose();
                bebeFarmActivity.setSoundOn(true);
                break;
            }
            // buttonRetry saves like buttonNext but stays in this scene and asks the world to
            // retry. Clearing active stops the panel where it is.
            case 300: {
                this.recordScore();
                this.settleReward();
                this.game.setState(GameEvent.Retry, false);
                this.active = false;
                this.addCoins();
                bebeFarmActivity.setSoundOn(false);
                break;
            }
            // Id 303 belongs to buttonSoundOff. It turns the volume up, swaps to the other button
            // and saves the sound as enabled; id 304 does the reverse.
            case 303: {
                bebeFarmActivity.setVolumes(10.0f, 10.0f);
                this.buttonSoundOff.visible = false;
                this.buttonSoundOn.visible = true;
                SaveData.setSoundEnabled(this.display, true);
                break;
            }
            case 304: {
                bebeFarmActivity.setVolumes(0.0f, 0.0f);
                this.buttonSoundOff.visible = true;
                this.buttonSoundOn.visible = false;
                SaveData.setSoundEnabled(this.display, false);
                break;
            }
            // buttonOpenBox only adds coins before leaving, because recordScore and settleReward
            // do nothing in the box mode.
            case 301: {
                this.addCoins();
                this.switchScene();
                bebeFarmActivity.setSoundOn(false);
                break;
            }
            // buttonAdBonus does the same as buttonTop.
            case 302: {
                bebeFarmActivity.postMessage(R.id.msg_setNOAd);
                this.beginClose();
                bebeFarmActivity.setSoundOn(true);
                break;
            }
        }
        bebeFarmActivity.playSound(R.raw.button_1);
    }
    
    /**
     * Call when a round ends. offset starts at the display height and shade at 0, so drawContent
     * slides the panel in and darkens the overlay. levelIndex selects which saved task-done flags
     * are read.
     */
    public final void beginMode(final LevelMode mode, final int levelIndex) {
        this.mode = mode;
        this.lastTime = System.currentTimeMillis();
        this.active = true;
        this.ascending = false;
        this.shade = 0.0f;
        this.overlay.setColor(0.0f, 0.0f, 0.0f, this.shade);
        this.offset = this.display.getHeight();
        if (this.mode == LevelMode.DefenseEndLess || this.mode == LevelMode.RushEndLess || this.mode == LevelMode.OpenBox) {
            this.timed = true;
        }
        else {
            this.timed = false;
        }
        // The box mode shows only its two buttons; every other mode shows next, top, retry and the
        // sound button that matches the saved setting.
        if (this.mode == LevelMode.OpenBox) {
            this.buttonNext.visible = false;
            this.buttonTop.visible = false;
            this.buttonRetry.visible = false;
            this.buttonOpenBox.visible = true;
            this.buttonAdBonus.visible = true;
            this.buttonSoundOn.visible = false;
            this.buttonSoundOff.visible = false;
        }
        else {
            this.buttonNext.visible = true;
            this.buttonTop.visible = true;
            this.buttonRetry.visible = true;
            this.buttonOpenBox.visible = false;
            this.buttonAdBonus.visible = false;
            if (SaveData.isSoundOn(this.display)) {
                this.buttonSoundOn.visible = true;
                this.buttonSoundOff.visible = false;
            }
            else {
                this.buttonSoundOn.visible = false;
                this.buttonSoundOff.visible = true;
            }
        }
        // Level-based modes list their task rows on the panel
        if (!this.timed) {
            // Pauses the world under this mode before the task data is read.
            this.game.setModeState(GameEvent.Pause, this.mode);
            // tasks must hold exactly three entries. The first loop writes into arrays of length
            // 3, and the label loop reads tasks[0] to tasks[2].
            final BuildingData[] tasks = this.game.getTaskData();
            final Counter counter = this.game.getCounter();
            final LevelMode level = this.mode;
            if (!this.timed) {
                for (int i = 0; i < tasks.length; ++i) {
                    // The left number is the counter's current progress for the task's kind, and
                    // the right number is its target.
                    this.counts[i] = counter.getProgress(tasks[i].kind, tasks[i].special);
                    this.targets[i] = tasks[i].target;
                    this.numbersLeft[i].setValue(this.counts[i]);
                    this.numbersRight[i].setValue(this.targets[i]);
                    (this.rowItems[i] = ItemSprites.createIcon(this.display, tasks[i].kind, level)).setPivot(0.5f, 0.5f);
                    LayoutHelper.attachTo(this.rowItems[i], 0.5f, 0.5f, this.panel, 0.15f, i * 0.15f + 0.3f);
                }
            }
            // The "@" in a label template is replaced by the target count
            for (int j = 0; j < this.rowLabels.length; ++j) {
                // Special tasks take their template from getModeLabel for this mode, others from
                // getLabel. A template without "@" makes indexOf return -1 and substring throw,
                // and only the first "@" is replaced. Example: "Collect @ eggs" with target 5
                // becomes "Collect 5 eggs".
                if (tasks[j].special) {
                    final String label;
                    final String substring = (label = ItemSprites.getModeLabel(tasks[j].kind, this.mode)).substring(0, label.indexOf("@")) + tasks[j].target + label.substring(label.indexOf("@") + 1, label.length());
                    this.rowLabels[j].setText(substring);
                }
                else {
                    final String substring2 = ItemSprites.getLabel(tasks[j].kind);
                    final String substring3 = substring2.substring(0, substring2.indexOf("@")) + tasks[j].target + substring2.substring(substring2.indexOf("@") + 1, substring2.length());
                    this.rowLabels[j].setText(substring3);
                }
                // The done flag is looked up by row index and levelIndex.
                if (SaveData.isTaskDone(this.display, j, levelIndex)) {
                    this.taskDone[j] = true;
                }
                else {
                    this.taskDone[j] = false;
                }
            }
        }
    }
    
    /**
     * Returns the seven buttons in a new array ordered next, top, retry, open box, ad bonus, sound
     * on, sound off. The array's runtime type is Button[], so storing any other InputEvent in it
     * throws ArrayStoreException.
     */
    public final InputEvent[] buttons() {
        return new Button[] { this.buttonNext, this.buttonTop, this.buttonRetry, this.buttonOpenBox, this.buttonAdBonus, this.buttonSoundOn, this.buttonSoundOff };
    }
    
    @Override
    protected final void drawContent(final GL10 gl10) {
        // Slide the panel in or out while fading the backdrop
        if (this.active) {
            // Speed eases off near rest. With a 400-pixel panel, an offset of 800 gives 3.8,
            // clamped to 1 and then 2.5 px/ms. An offset of 100 gives 0.475, so 1.1875 px/ms. An
            // offset of 20 gives 0.2375, raised to the 0.25 floor.
            this.speed = this.offset * 1.9f / this.panel.getHeight();
            this.speed = ((this.speed > 1.0f) ? 1.0f : this.speed) * 2.5f;
            if (this.speed <= 0.25f) {
                this.speed = 0.25f;
            }
            if (this.ascending) {
                this.offset += this.speed * (System.currentTimeMillis() - this.lastTime);
                // At 0.002 per millisecond the shade needs 300 ms to move between 0 and 0.6.
                this.shade -= 0.002f * (System.currentTimeMillis() - this.lastTime);
                if (this.shade <= 0.0f) {
                    this.shade = 0.0f;
                }
                this.overlay.setColor(0.0f, 0.0f, 0.0f, this.shade);
                if (this.offset >= this.display.getHeight()) {
                    this.offset = this.display.getHeight();
                    this.active = false;
                    this.ascending = false;
                    // Once fully out, the panel goes idle and the scene stops drawing it.
                    this.hud.hideResultPanel();
                    this.shade = 0.0f;
                }
            }
            else {
                this.offset -= this.speed * (System.currentTimeMillis() - this.lastTime);
                this.shade += 0.002f * (System.currentTimeMillis() - this.lastTime);
                if (this.shade >= 0.6f) {
                    this.shade = 0.6f;
                }
                this.overlay.setColor(0.0f, 0.0f, 0.0f, this.shade);
                // At rest the shade is pinned to 0.6 and the animation stops, so later frames draw
                // a still panel.
                if (this.offset <= 0.0f) {
                    this.offset = 0.0f;
                    this.shade = 0.6f;
                    this.active = false;
                }
            }
            // Only animated frames update lastTime, which is why beginMode and beginClose reset it
            // before starting.
            this.lastTime = System.currentTimeMillis();
        }
        // Drawn before the matrix is pushed, so the overlay stays full-screen while the panel
        // moves.
        this.overlay.draw(gl10);
        gl10.glPushMatrix();
        gl10.glTranslatef(0.0f, this.offset, 0.0f);
        // Task rows are drawn only for the level modes, the only modes for which beginMode fills
        // them.
        switch (this.mode) {
            case Level:
            case SpecialDefense:
            case SpecialDefenseMap:
            case SpecialHard: {
                this.panel.draw(gl10);
                this.footer.draw(gl10);
                for (int i = 0; i < this.rows.length; ++i) {
                    this.rows[i].draw(gl10);
                    this.rowItems[i].draw(gl10);
                    this.rowLabels[i].draw(gl10);
                    if (this.taskDone[i]) {
                        this.rowDone[i].draw(gl10);
                    }
                    else {
                        this.numbersLeft[i].draw(gl10);
                        this.rowPlates[i].draw(gl10);
                        this.numbersRight[i].draw(gl10);
                    }
                }
                break;
            }
            case OpenBox: {
                this.boxPanel.draw(gl10);
                this.boxTitle.draw(gl10);
                this.leaveDialog.draw(gl10);
                break;
            }
            case RushEndLess: {
                this.panel.draw(gl10);
                this.defenseBadge.draw(gl10);
                this.footer.draw(gl10);
                this.defenseTitle.draw(gl10);
                break;
            }
            case DefenseEndLess: {
                this.panel.draw(gl10);
                this.rushBadge.draw(gl10);
                this.footer.draw(gl10);
                this.rushTitle.draw(gl10);
                break;
            }
        }
        // All seven buttons are drawn inside the translated matrix, so they slide with the panel.
        this.buttonNext.draw(gl10);
        this.buttonTop.draw(gl10);
        this.buttonRetry.draw(gl10);
        this.buttonOpenBox.draw(gl10);
        this.buttonAdBonus.draw(gl10);
        this.buttonSoundOn.draw(gl10);
        this.buttonSoundOff.draw(gl10);
        gl10.glPopMatrix();
    }
    
    /**
     * True while the panel slides in or out; false at rest and after retry or a scene switch.
     */
    public final boolean isActive() {
        return this.active;
    }
}
