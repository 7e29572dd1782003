/*
 * Draws and drives the mode-selection screen, where three panels start a rush run, a defense run
 * or a 700-coin box-opening run, and two frame buttons start a slide to scene 16 or open the
 * message popup. Touches pass from onTouch through a ButtonGroup to onInput, which dispatches on
 * the group id of the pressed button. countStars sets the three lock flags that both onInput and
 * drawContent branch on, and updateCounters stores the coin total that the box purchase checks.
 * startSlide arms a horizontal slide that updateSlide advances each frame, timed by the GameClock
 * passed in.
 */
package com.taldaria.hcwxbz.scene;

import android.view.MotionEvent;

import com.taldaria.game.core.GameEngine;
import com.taldaria.game.input.ButtonGroup;
import com.taldaria.game.input.InputListener;
import com.taldaria.game.scene.LayoutHelper;
import com.taldaria.game.scene.mesh.TextureMesh;
import com.taldaria.game.render.quad.NumberMesh;
import com.taldaria.game.scene.shape.Shape;
import com.taldaria.game.text.TextSpacing;
import com.taldaria.game.text.TextStyle;
import com.taldaria.game.text.sprite.TextSprite;
import com.taldaria.game.ui.Button;
import com.taldaria.game.ui.InputEvent;
import com.taldaria.farm.BEBEFarmActivity;
import com.taldaria.farm.Config;
import com.taldaria.hcwxbz.data.SaveData;
import com.taldaria.hcwxbz.data.level.LevelMode;
import com.taldaria.hcwxbz.managers.GameClock;
import com.taldaria.hcwxbz.managers.GameWorld;
import com.taldaria.hcwxbz.managers.MessagePopup;
import com.taldaria.hcwxbz.managers.ProgressData;

import javax.microedition.khronos.opengles.GL10;

public final class ModeSelectScene extends Shape implements InputListener {
    /**
     * Lock flags are written only by countStars; until it runs they stay false, so every panel
     * acts unlocked.
     */
    private boolean rushLocked;
    private boolean defenseLocked;
    private boolean boxLocked;
    /**
     * Cached coin total from updateCounters; onInput tests this copy, not the saved value, so a
     * stale value persists until updateCounters runs again.
     */
    private int coins;
    private GameEngine engine;
    private TextureMesh background;
    private Button leftPanel;
    private Button middlePanel;
    private Button rightPanel;
    private Button leftPanelFrame;
    private Button middlePanelFrame;
    private ButtonGroup touchGroup;
    private TextureMesh titleBanner;
    private TextureMesh coinIcon;
    private TextureMesh coinIconGlow;
    private NumberMesh coinCounter;
    private NumberMesh boxCostDigits;
    private TextureMesh leftBadge;
    private TextureMesh middleBadge;
    private TextureMesh rightBadge;
    private TextureMesh leftLockIcon;
    private TextureMesh middleLockIcon;
    private TextureMesh rightLockIcon;
    private TextureMesh middleRibbon;
    private TextureMesh rightRibbon;
    private TextureMesh leftRibbon;
    private TextureMesh leftLockBar;
    private TextureMesh middleLockBar;
    private TextureMesh leftModeIcon;
    private TextureMesh middleModeIcon;
    private TextureMesh rightModeIcon;
    private TextureMesh rightModeLabel;
    private NumberMesh leftCounter;
    private NumberMesh middleCounter;
    private TextSprite leftStarsLabel;
    private TextSprite middleStarsLabel;
    private TextSprite rightStarsLabel;
    private TextureMesh leftStarsBadge;
    private TextureMesh middleStarsBadge;
    private TextureMesh rightStarsBadge;
    private TextureMesh leftSparkle;
    private TextureMesh middleSparkle;
    private TextureMesh middleSparkle2;
    private TextureMesh rightSparkle;
    private TextureMesh rightSlotGlow;
    private LevelMode selectedMode;
    /**
     * Used only as a time source: startSlide and updateSlide take their millisecond deltas from
     * its getTime.
     */
    private GameClock farmContext;
    /**
     * sliding moves x right and slidingOut moves it left; transitioning gates updateSlide and
     * blocks startSlideIn while either runs.
     */
    private boolean sliding;
    private boolean transitioning;
    private boolean slidingOut;
    private boolean slideFromRight;
    private long lastTickTime;
    /**
     * Pixels per time unit of the clock, grown each tick by acceleration and capped.
     */
    private float slideSpeed;

    public ModeSelectScene(GameClock farmContext, GameEngine engine) {
        this.farmContext = farmContext;
        this.engine = engine;
        width = engine.getWidth();
        height = engine.getHeight();
        background = engine.createSprite(0xb0005);
        background.setPivot(0.5F, 0.5F);
        engine.fitSprite(background);
        // Each panel Button pairs a sprite id with id + 1 (see createSprite); the trailing number
        // is the index onInput later receives.
        leftPanel = createSprite(0x120008, 3);
        middlePanel = createSprite(0x120008, 4);
        middlePanelFrame = createSprite(0x1c0019, 2);
        rightPanel = createSprite(0x120008, 5);
        // Group ids 1 to 5 wired here and below map one-to-one onto the cases in onInput.
        leftPanelFrame = new Button(engine.createSprite(0x1c0000),
                engine.createSprite(0x1c0001), 1);
        leftPanelFrame.alignTo(0.5F, 1, 0.1F * engine.getWidth(),
                engine.getHeight());
        middlePanelFrame = new Button(engine.createSprite(0x1c0019),
                engine.createSprite(0x1c001a), 2);
        middlePanelFrame.alignTo(0.5F, 1, 0.42F * engine.getWidth(),
                0.95F * engine.getHeight());
        titleBanner = engine.createSprite(0x1c0003);
        titleBanner.setPivot(0.5F, 0.5F);
        titleBanner.alignTo(0.5F, 1, 0.42F * engine.getWidth(),
                engine.getHeight());
        coinIcon = engine.createSprite(0x2c0003);
        coinIcon.setPivot(0.5F, 0.5F);
        coinIconGlow = engine.createSprite(0x2c0005);
        coinIconGlow.setPivot(0.5F, 0.5F);
        // Digit spacing is a negative tenth of the coin icon width, so neighbouring digits overlap
        // slightly.
        coinCounter = new NumberMesh(engine.getRegion(0x2c0004),
                -0.1F * coinIcon.getWidth(), 10);
        coinCounter.setPivot(0, 0.5F);
        coinCounter.setPivot(0, 0.5F);
        boxCostDigits = new NumberMesh(engine.getRegion(0x2c0004),
                -0.1F * coinIcon.getWidth(), 10);
        boxCostDigits.setPivot(0, 0.5F);
        // The shown price is fixed at 700 to match the coin check and cost passed to startGame in
        // onInput.
        boxCostDigits.setValue(700);
        // Only these five Buttons receive touches; every other sprite is decoration.
        touchGroup = new ButtonGroup(new Button[]{
                leftPanelFrame, middlePanelFrame,
                leftPanel, middlePanel,
                rightPanel},
                this);
        leftBadge = engine.createSprite(0x120000);
        leftBadge.setPivot(0.5F, 0.5F);
        middleBadge = engine.createSprite(0x120006);
        middleBadge.setPivot(0.5F, 0.5F);
        rightBadge = engine.createSprite(0x120004);
        rightBadge.setPivot(0.5F, 0.5F);
        rightLockIcon = engine.createSprite(0x12000e);
        rightLockIcon.setPivot(0.5F, 0.5F);
        rightModeIcon = engine.createSprite(0x12000a);
        rightModeIcon.setPivot(0.5F, 0.5F);
        rightModeLabel = engine.createSprite(0x12000b);
        rightModeLabel.setPivot(0.5F, 0.5F);
        rightSlotGlow = engine.createSprite(0x2c0003);
        rightSlotGlow.setPivot(0.5F, 0.5F);
        rightSlotGlow.setUniformScale(0.7F);
        leftStarsBadge = engine.createSprite(0x12000c);
        leftStarsBadge.setPivot(0.5F, 0.5F);
        middleStarsBadge = engine.createSprite(0x12000c);
        middleStarsBadge.setPivot(0.5F, 0.5F);
        rightStarsBadge = engine.createSprite(0x12000c);
        rightStarsBadge.setPivot(0.5F, 0.5F);
        leftRibbon = engine.createSprite(0x120007);
        leftRibbon.setPivot(0, 0.5F);
        middleRibbon = engine.createSprite(0x120001);
        middleRibbon.setPivot(0, 0.5F);
        rightRibbon = engine.createSprite(0x120005);
        rightRibbon.setPivot(0, 0.5F);
        leftLockBar = engine.createSprite(0x120002);
        leftLockBar.setPivot(0, 0.5F);
        middleLockBar = engine.createSprite(0x120002);
        middleLockBar.setPivot(0, 0.5F);
        leftModeIcon = engine.createSprite(0x120003);
        leftModeIcon.setPivot(0, 0.5F);
        middleModeIcon = engine.createSprite(0x120003);
        middleModeIcon.setPivot(0, 0.5F);
        leftCounter = new NumberMesh(engine.getRegion(0x12000d),
                0.05F * -coinIcon.getWidth(), 10);
        leftCounter.setPivot(0, 0.5F);
        middleCounter = new NumberMesh(engine.getRegion(0x12000d),
                0.05F * -coinIcon.getWidth(), 10);
        middleCounter.setPivot(0, 0.5F);
        // One spacing object is shared by all three labels, wrapping text at 80% of the middle
        // panel's width.
        TextSpacing spacing = new TextSpacing();
        spacing.setLimited(true);
        spacing.setMaxWidth(0.8F * middlePanel.getWidth());
        leftStarsLabel = engine.getTextRenderer().createTextWithSpacing(new TextStyle(
                Config.Fonts,
                24,
                -9289190), spacing);
        leftStarsLabel.setPivot(0.5F, 0.5F);
        leftStarsLabel.setText("Need more than 60 stars");
        middleStarsLabel = engine.getTextRenderer().createTextWithSpacing(new TextStyle(
                Config.Fonts,
                24,
                -9289190), spacing);
        middleStarsLabel.setPivot(0.5F, 0.5F);
        middleStarsLabel.setText("Need more than 90 stars");
        rightStarsLabel = engine.getTextRenderer().createTextWithSpacing(new TextStyle(
                Config.Fonts,
                24,
                -9289190), spacing);
        rightStarsLabel.setPivot(0.5F, 0.5F);
        rightStarsLabel.setText("Need more than 100 stars");
        leftSparkle = engine.createSprite(0x12000f);
        leftSparkle.setPivot(0.5F, 0.5F);
        leftSparkle.rotation = 0.0F;
        middleSparkle = engine.createSprite(0x12000f);
        middleSparkle.setPivot(0.5F, 0.5F);
        middleSparkle.rotation = 10.0F;
        middleSparkle2 = engine.createSprite(0x12000f);
        middleSparkle2.setPivot(0.5F, 0.5F);
        middleSparkle2.rotation = 0.0F;
        rightSparkle = engine.createSprite(0x12000f);
        rightSparkle.setPivot(0.5F, 0.5F);
        rightSparkle.rotation = 10.0F;
        // Runs after every node exists, because layoutSprites attaches nodes to one another.
        layoutSprites();
    }


    /**
     * Builds a two-state Button from consecutive sprite ids, for example 0x120008 and 0x120009 for
     * each panel.
     */
    private Button createSprite(int id, int groupId) {
        return new Button(engine.createSprite(id), engine.createSprite(id + 1), groupId);
    }


    /**
     * Positions everything relative to the engine size or to another node. Anchors are placed
     * before the nodes hung off them: coinIcon, then coinIconGlow, then coinCounter, and
     * rightLockIcon, then rightSlotGlow, then boxCostDigits. Reordering would pin a node to its
     * anchor's previous position.
     */
    private void layoutSprites() {
        // Panels sit at 17%, 50% and 83.5% of the width, all at 42% of the height; every per-panel
        // sprite below hangs off its panel.
        LayoutHelper.attachTo(background, 0.5F, 0.5F, engine, 0.5F, 0.5F);
        LayoutHelper.attachTo(leftPanel, 0.5F, 0.5F, engine, 17.0F / 100.0F, 0.42F);
        LayoutHelper.attachTo(middlePanel, 0.5F, 0.5F, engine, 0.5F, 0.42F);
        LayoutHelper.attachTo(rightPanel, 0.5F, 0.5F, engine, 0.83500004F, 0.42F);
        leftPanelFrame.alignTo(0.5F, 1, 0.1F * engine.getWidth(),
                engine.getHeight());
        titleBanner.alignTo(0.5F, 1, 0.42F * engine.getWidth(),
                engine.getHeight());
        middlePanelFrame.alignTo(0.5F, 1, 0.42F * engine.getWidth(),
                0.95F * engine.getHeight());
        LayoutHelper.attachTo(coinIcon, 0.5F, 0.5F, middlePanelFrame, 0.3F, 0.5F);
        LayoutHelper.attachTo(coinIconGlow, 0.5F, 0.5F, coinIcon, 1.2F, 0.5F);
        LayoutHelper.attachTo(coinCounter, 0, 0.5F, coinIconGlow, 1.1F, 0.5F);
        LayoutHelper.attachTo(leftBadge, 0.5F, 0.5F, leftPanel, 0.6F, 0.32F);
        LayoutHelper.attachTo(middleBadge, 0.5F, 0.5F, middlePanel, 0.6F, 0.32F);
        LayoutHelper.attachTo(rightBadge, 0.5F, 0.5F, rightPanel, 0.6F, 0.32F);
        LayoutHelper.attachTo(leftRibbon, 0.5F, 0.5F, leftPanel, 0.5F, 0.8F);
        LayoutHelper.attachTo(middleRibbon, 0.5F, 0.5F, middlePanel, 0.5F, 0.8F);
        LayoutHelper.attachTo(rightRibbon, 0.5F, 0.5F, rightPanel, 0.5F, 0.8F);
        LayoutHelper.attachTo(leftLockBar, 0, 0.5F, leftPanel, 0.15F, 0.7F);
        LayoutHelper.attachTo(middleLockBar, 0, 0.5F, middlePanel, 0.15F, 0.7F);
        LayoutHelper.attachTo(rightLockIcon, 0, 0.5F, rightPanel, 0.15F, 0.7F);
        LayoutHelper.attachTo(rightSlotGlow, 0, 0.5F, rightLockIcon, 1.1F, 0.5F);
        LayoutHelper.attachTo(boxCostDigits, 0, 0.5F, rightSlotGlow, 1.1F, 0.5F);
        LayoutHelper.attachTo(leftModeIcon, 0, 0.5F, leftPanel, 0.15F, 0.6F);
        LayoutHelper.attachTo(middleModeIcon, 0, 0.5F, middlePanel, 0.15F, 0.6F);
        LayoutHelper.attachTo(rightModeIcon, 0, 0.5F, rightPanel, 0.15F, 0.6F);
        LayoutHelper.attachTo(leftCounter, 0, 0.5F, leftModeIcon, 1, 0.5F);
        LayoutHelper.attachTo(middleCounter, 0, 0.5F, middleModeIcon, 1, 0.5F);
        LayoutHelper.attachTo(rightModeLabel, 0, 0.5F, rightModeIcon, 1, 0.5F);
        LayoutHelper.attachTo(leftStarsLabel, 0.5F, 0.5F, leftPanel, 0.5F, 0.6F);
        LayoutHelper.attachTo(middleStarsLabel, 0.5F, 0.5F, middlePanel, 0.5F, 0.6F);
        LayoutHelper.attachTo(rightStarsLabel, 0.5F, 0.5F, rightPanel, 0.5F, 0.6F);
        LayoutHelper.attachTo(leftStarsBadge, 0.5F, 0.5F, leftPanel, 0.65F, 0.3F);
        LayoutHelper.attachTo(middleStarsBadge, 0.5F, 0.5F, middlePanel, 0.65F, 0.3F);
        LayoutHelper.attachTo(rightStarsBadge, 0.5F, 0.5F, rightPanel, 0.65F, 0.3F);

        // Sparkles are anchored to fractions of the background rather than the engine, so they
        // follow where fitSprite placed it.
        LayoutHelper.attachTo(leftSparkle, 0.5F, 0.5F, background, 3F / 4F, 19F / 20F);
        LayoutHelper.attachTo(middleSparkle, 0.5F, 0.5F, background, 89F / 100F, 97F / 100F);
        LayoutHelper.attachTo(middleSparkle2, 0.5F, 0.5F, background, 0.84F, 0.85F);
        LayoutHelper.attachTo(rightSparkle, 0.5F, 0.5F, background, 93F / 100F, 4F / 5F);
    }

    /**
     * Ignored while a slide runs, so repeated taps cannot restart it; otherwise it switches to
     * scene 16, slides this scene rightward off screen and slides the scene at index 1 in.
     */
    private void startSlideIn() {
        if (!transitioning) {
            engine.switchScene(16);
            GameClock menu = (GameClock) engine.getSceneAt(1);
            startSlide(true, false);
            menu.startSlide(false, true, false);
            menu.resume();
        }
    }

    /**
     * The popup is told to return to scene 9 before it is shown.
     */
    private void showMessagePopup() {
        MessagePopup dialog = (MessagePopup) engine.getSceneAt(14);
        dialog.setBackScene(9);
        engine.switchScene(14);
    }

    /**
     * Stored best levels get 1 added before display, so a stored 0 shows as 1.
     */
    public final void updateCounters() {
        coins = SaveData.getTotalCoins(engine);
        coinCounter.setValue(coins);
        leftCounter.setValue(SaveData.getBestRushLevel(engine) + 1);
        middleCounter.setValue(SaveData.getBestDefenseLevel(engine) + 1);
    }

    public final void onTouch(float x, float y, MotionEvent event) {
        touchGroup.dispatchTouch(x, y, event);
    }

    /**
     * Takes the new engine, resizes the scene to it and refits the background; layoutSprites then
     * repeats the frame alignment and re-attaches every other node to the new size.
     */
    public final void onResize(GameEngine engine) {
        this.engine = engine;
        width = engine.getWidth();
        height = engine.getHeight();
        setPivot(0.5F, 0.5F);
        engine.fitSprite(background);
        leftPanelFrame.alignTo(0.5F, 1, 0.1F * engine.getWidth(),
                engine.getHeight());
        middlePanelFrame.alignTo(0.5F, 1, engine.getWidth() * 0.42F,
                0.95F * engine.getHeight());
        titleBanner.alignTo(0.5F, 1, engine.getWidth() * 0.42F,
                engine.getHeight());
        layoutSprites();
    }


    @Override
    public final void onInput(InputEvent event) {
        // These three lookups happen on every input, including ids that no case handles.
        GameWorld world = (GameWorld) engine.getSceneAt(0);
        ProgressData data = (ProgressData) engine.getSceneAt(7);
        BEBEFarmActivity activity = (BEBEFarmActivity) engine.getContext();
        switch (event.getIndex()) {
            case 1 -> startSlideIn();
            case 2 -> showMessagePopup();
            case 3 -> {
                // A locked panel swallows the tap silently, though the click sound below still
                // plays.
                if (!rushLocked) {
                    selectedMode = LevelMode.RushEndLess;
                    // The run starts at the saved rush level with cost 0; ProgressData gets the
                    // same level and scene 9, presumably to return to, and this scene slides out
                    // left while it slides in.
                    world.startGame(SaveData.getRushLevel(engine), selectedMode, 0);
                    data.prepare(selectedMode, SaveData.getRushLevel(engine),
                            9);
                    engine.switchScene(21);
                    startSlide(false, false);
                    data.slideIn();
                }
            }
            case 4 -> {
                if (!defenseLocked) {
                    selectedMode = LevelMode.DefenseEndLess;
                    world.startGame(SaveData.getDefenseLevel(engine), selectedMode, 0);
                    data.prepare(
                            selectedMode,
                            SaveData.getDefenseLevel(engine),
                            9);
                    engine.switchScene(21);
                    startSlide(false, false);
                    data.slideIn();
                }
            }
            // Only here does the cached coins value matter: with 700 or more the world starts
            // level 3 in OpenBox mode with 700 as the cost, sound is turned on and scene 0 is
            // shown directly, with no slide.
            case 5 -> {
                if (!boxLocked) {
                    // Opening the box costs 700 coins; otherwise show the message popup
                    if (coins >= 700) {
                        ((GameWorld) engine.getSceneAt(0))
                                .startGame(
                                        3,
                                        LevelMode.OpenBox,
                                        700);
                        engine.switchScene(0);
                        ((BEBEFarmActivity) engine.getContext())
                                .setSoundOn(true);
                    } else {
                        showMessagePopup();
                    }
                }
            }
            default -> {
            }
        }
        // Plays for every input event, whatever its index or lock state.
        activity.playSound(com.njaarn.vgmcyc.R.raw.button_2);
    }

    /**
     * Sets the start x, speed and flags; updateSlide does the motion. in=true starts at -w/2 when
     * fromRight, else at w/2; in=false starts at 1.5w when fromRight, else at w/2.
     */
    public final void startSlide(boolean in, boolean fromRight) {
        transitioning = true;
        slideFromRight = fromRight;
        if (in) {
            sliding = true;
            slidingOut = false;
            if (slideFromRight) {
                x = -engine.getWidth() * 0.5F;
            } else {
                x = engine.getWidth() * 0.5F;
            }
        } else {
            slidingOut = true;
            sliding = false;
            if (slideFromRight) {
                x = 1.5F * engine.getWidth();
            } else {
                x = engine.getWidth() * 0.5F;
            }
        }

        // Slides from the right start with speed 0.1 and accelerate faster (0.02 per ms, cap 5),
        // while the others start at rest (0.005 per ms, cap 1).
        if (slideFromRight) {
            slideSpeed = 0.1F;
        } else {
            slideSpeed = 0.0F;
        }
        // Resets the time base so the first updateSlide delta counts from now, not from an old
        // tick.
        lastTickTime = farmContext.getTime();
    }

    /**
     * Must be called every frame while transitioning; speed grows by acceleration times elapsed,
     * then x moves by elapsed times speed. Example with fromRight false and a 16 ms tick: speed 0
     * becomes 0.08, so x moves 1.28 px; full speed 1 is reached after 200 ms.
     */
    public final void updateSlide() {
        if (transitioning) {
            long elapsed = farmContext.getTime() - lastTickTime;
            if (sliding) {
                if (slideFromRight) {
                    slideSpeed += 0.02F * elapsed;
                    if (slideSpeed >= 5.0F) {
                        slideSpeed = 5.0F;
                    }
                } else {
                    slideSpeed += elapsed * 0.005F;
                    if (slideSpeed >= 1.0F) {
                        slideSpeed = 1.0F;
                    }
                }
                x += elapsed * slideSpeed;
                if (slideFromRight) {
                    // A right-side slide in stops at the centre w/2 and switches to scene 9; the
                    // other direction stops off screen at 1.5w without switching scenes.
                    if (x >= engine.getWidth() * 0.5F) {
                        x = engine.getWidth() * 0.5F;
                        transitioning = false;
                        sliding = false;
                        engine.switchScene(9);
                    }
                } else if (x >= 1.5F * engine.getWidth()) {
                    x = 1.5F * engine.getWidth();
                    transitioning = false;
                    sliding = false;
                }
            }
            // Mirror of the branch above with x decreasing: stops at w/2 with a switch to scene 9,
            // or off screen at -w/2.
            if (slidingOut) {
                if (slideFromRight) {
                    slideSpeed += 0.02F * elapsed;
                    if (slideSpeed >= 5.0F) {
                        slideSpeed = 5.0F;
                    }
                } else {
                    slideSpeed += elapsed * 0.005F;
                    if (slideSpeed >= 1.0F) {
                        slideSpeed = 1.0F;
                    }
                }
                x -= elapsed * slideSpeed;
                if (slideFromRight) {
                    if (x <= engine.getWidth() * 0.5F) {
                        x = engine.getWidth() * 0.5F;
                        transitioning = false;
                        slidingOut = false;
                        engine.switchScene(9);
                    }
                } else if (x <= -engine.getWidth() * 0.5F) {
                    x = -engine.getWidth() * 0.5F;
                    transitioning = false;
                    slidingOut = false;
                }
            }
            // Updated even when a branch just finished, so the next slide's delta starts from this
            // tick.
            lastTickTime = farmContext.getTime();
        }
    }

    @Override
    protected final void drawContent(GL10 gl) {
        // Paint order is back to front: background, sparkles, top bar with coin readout, then each
        // panel followed by its overlays.
        background.draw(gl);
        leftSparkle.draw(gl);
        middleSparkle.draw(gl);
        middleSparkle2.draw(gl);
        rightSparkle.draw(gl);
        leftPanelFrame.draw(gl);
        titleBanner.draw(gl);
        middlePanelFrame.draw(gl);
        coinIcon.draw(gl);
        coinIconGlow.draw(gl);
        coinCounter.draw(gl);
        leftPanel.draw(gl);
        leftRibbon.draw(gl);
        // A locked panel shows only its star-requirement text and badge; an unlocked one shows the
        // mode icon with its counter instead.
        if (rushLocked) {
            leftStarsLabel.draw(gl);
            leftStarsBadge.draw(gl);
        } else {
            leftLockBar.draw(gl);
            leftModeIcon.draw(gl);
            leftCounter.draw(gl);
            leftBadge.draw(gl);
        }
        middlePanel.draw(gl);
        middleRibbon.draw(gl);
        if (defenseLocked) {
            middleStarsLabel.draw(gl);
            middleStarsBadge.draw(gl);
        } else {
            middleLockBar.draw(gl);
            middleModeIcon.draw(gl);
            middleCounter.draw(gl);
            middleBadge.draw(gl);
        }
        rightPanel.draw(gl);
        rightRibbon.draw(gl);
        // An unlocked box panel also shows the 700 price next to its coin sprite.
        if (boxLocked) {
            rightStarsLabel.draw(gl);
            rightStarsBadge.draw(gl);
        } else {
            rightLockIcon.draw(gl);
            rightSlotGlow.draw(gl);
            boxCostDigits.draw(gl);
            rightModeIcon.draw(gl);
            rightModeLabel.draw(gl);
            rightBadge.draw(gl);
        }
    }

    /**
     * Entering the screen immediately starts the same transition as button 1.
     */
    public final void onStart() {
        startSlideIn();
    }

    // Modes unlock at 60, 90 and 100 stars summed over all 120 levels
    public final void countStars() {
        // Cancels any running slide and centres the scene, so recounting also resets the position.
        transitioning = false;
        sliding = false;
        slidingOut = false;
        x = 0.5F * engine.getWidth();
        int total = 0;
        // Sums stars over level indices 0 to 119 via SaveData. Example: a total of 95 unlocks rush
        // and defense but leaves the box locked.
        for (int i = 0; i < 120; i++) {
            total += SaveData.getLevelStar(
                    engine,
                    i);
        }
        if (total >= 60) {
            rushLocked = false;
        } else {
            rushLocked = true;
        }
        if (total >= 90) {
            defenseLocked = false;
        } else {
            defenseLocked = true;
        }
        if (total >= 100) {
            boxLocked = false;
        } else {
            boxLocked = true;
        }
    }
}
