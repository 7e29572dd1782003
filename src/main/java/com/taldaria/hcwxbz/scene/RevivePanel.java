/*
 * Shows the overlay that appears when a run ends, in one of two forms chosen by the stage's mode
 * in show(). In the two endless modes the backdrop and the left and right buttons fade out, then
 * the panel, the coin-cost message and the top and bottom buttons fade in. In other modes a black
 * overlay darkens to half opacity behind the backdrop and the left and right buttons. After
 * show(), update() must run each frame to advance the fades against the clock's time, and render()
 * re-lays out every node for a new engine size.
 */
package com.taldaria.hcwxbz.scene;

import com.taldaria.game.core.GameEngine;
import com.taldaria.game.scene.LayoutHelper;
import com.taldaria.game.scene.mesh.Quad;
import com.taldaria.game.scene.mesh.TextureMesh;
import com.taldaria.game.scene.shape.Shape;
import com.taldaria.game.text.TextSpacing;
import com.taldaria.game.text.TextStyle;
import com.taldaria.game.text.sprite.TextSprite;
import com.taldaria.game.ui.InputEvent;
import com.taldaria.farm.Config;
import com.taldaria.hcwxbz.data.level.LevelMode;
import com.taldaria.hcwxbz.managers.AnimalManager;
import com.taldaria.hcwxbz.managers.GameWorld;

import javax.microedition.khronos.opengles.GL10;

public final class RevivePanel extends Shape {
    private GameEngine engine;
    private GameWorld stage;
    private AnimalManager clock;
    private InputEvent leftButton;
    private InputEvent rightButton;
    private InputEvent topButton;
    private InputEvent bottomButton;
    private TextureMesh panel;
    private TextureMesh panelTitle;
    private long lastTick;
    /**
     * Fade-out level for the backdrop and side buttons, counting down from 1.
     */
    private float timer;
    private TextureMesh panelBackdrop;
    private TextSprite messageLabel;
    private Quad overlay;
    /**
     * Fade-in level for the panel, message and top and bottom buttons, counting up from 0 once
     * fadeDone is set.
     */
    private float fadeProgress;
    private boolean inPhase;
    private boolean fadeDone;

    public RevivePanel(AnimalManager farmContext, GameWorld stage, GameEngine engine,
                       InputEvent left, InputEvent right,
                       InputEvent top, InputEvent bottom) {
        this.engine = engine;
        clock = farmContext;
        this.stage = stage;
        leftButton = left;
        rightButton = right;
        topButton = top;
        bottomButton = bottom;
        panel = engine.createSprite(0x130002);
        panel.setPivot(0.5F, 0.5F);
        panelTitle = engine.createSprite(0x130001);
        panelTitle.setPivot(0.5F, 0.5F);
        panelBackdrop = engine.createSprite(0x130000);
        panelBackdrop.setPivot(0.5F, 0.5F);
        TextSpacing spacing = new TextSpacing();
        spacing.setLimited(true);
        spacing.setMaxWidth(0.7F * panel.getWidth());
        TextStyle style = new TextStyle(Config.Fonts,
                24,
                -9093090);

        messageLabel = engine.getTextRenderer().createTextWithSpacing(style, spacing);
        messageLabel.setPivot(0.5F, 0.5F);
        overlay = new Quad(engine.getWidth(), engine.getHeight(),
                -1610612736);
        overlay.setSize(engine.getWidth(), engine.getHeight());
        LayoutHelper.attachTo(messageLabel, 0.5F, 0.5F, panel, 0.5F, 0.5F);
        // The right button sits at 40% of the width and the left button at 60%; both are
        // positioned against the engine, not the panel.
        LayoutHelper.attachTo(rightButton, 0.5F, 0.5F, engine, 0.4F, 0.4F);
        LayoutHelper.attachTo(leftButton, 0.5F, 0.5F, engine, 0.6F, 0.4F);
        LayoutHelper.attachTo(panelBackdrop, 0.5F, 0.5F, engine, 0.5F, 0.5F);
        LayoutHelper.attachTo(panel, 0.5F, 0.5F, engine, 0.5F, 0.5F);
        LayoutHelper.attachTo(panelTitle, 0.5F, 0.5F, panel, 0.5F, 0.75F);
        LayoutHelper.attachTo(topButton, 0.5F, 0.5F, panel, 0.3F, 0.2F);
        LayoutHelper.attachTo(bottomButton, 0.5F, 0.5F, panel, 0.7F, 0.2F);
    }

    /**
     * Uses the clock delta since lastTick; in the endless branch timer loses 0.001 per ms, so
     * fadeDone is set 500 ms in and the fade-in then takes another 1000 ms to reach 1, when the
     * top and bottom buttons become visible.
     */
    public final void update() {
        if (inPhase) {
            // Fade the backdrop out, then fade the revive offer in
            long elapsed = clock.getTime() - lastTick;
            timer -= 0.001F * elapsed;
            if (timer <= 0.5F) {
                fadeDone = true;
            }
            if (timer <= 0.0F) {
                timer = 0.0F;
            }
            panelBackdrop.alpha = timer;
            leftButton.alpha = timer;
            rightButton.alpha = timer;
            if (fadeDone) {
                fadeProgress += elapsed * 0.001F;
                if (fadeProgress >= 1.0F) {
                    fadeProgress = 1.0F;
                    topButton.visible = true;
                    bottomButton.visible = true;
                }
            }
            panel.alpha = fadeProgress;
            topButton.alpha = fadeProgress;
            bottomButton.alpha = fadeProgress;
            messageLabel.alpha = fadeProgress;
            lastTick = clock.getTime();
        } else {
            // The scene's own alpha grows 0.002 per ms while the overlay follows it only up to
            // 0.5. Example: after 100 ms alpha is 0.2 and so is the overlay; from 250 ms the
            // overlay stays at 0.5, and alpha caps at 1 at 500 ms.
            alpha = (float) ((clock.getTime() - lastTick) * 0.002 + alpha);
            if (alpha >= 0.5) {
                overlay.setColor(0.0F, 0.0F, 0.0F, 0.5F);
            } else {
                overlay.setColor(0.0F, 0.0F, 0.0F, alpha);
            }
            if (alpha >= 1.0F) {
                alpha = 1.0F;
            }
            lastTick = clock.getTime();
        }
    }

    /**
     * Repeats the constructor's layout for the given engine; the message is re-attached only in
     * the endless modes, and the backdrop sits at the centre there but at 65% height otherwise.
     */
    public final void render(GameEngine engine) {
        overlay.setSize(engine.getWidth(), engine.getHeight());
        LayoutHelper.attachTo(rightButton, 0.5F, 0.5F, engine, 0.4F, 0.4F);
        LayoutHelper.attachTo(leftButton, 0.5F, 0.5F, engine, 0.6F, 0.4F);
        LayoutHelper.attachTo(panel, 0.5F, 0.5F, engine, 0.5F, 0.5F);
        LayoutHelper.attachTo(panelTitle, 0.5F, 0.5F, panel, 0.5F, 0.75F);
        LayoutHelper.attachTo(topButton, 0.5F, 0.5F, panel, 0.3F, 0.2F);
        LayoutHelper.attachTo(bottomButton, 0.5F, 0.5F, panel, 0.7F, 0.2F);
        if (stage.getMode() == LevelMode.DefenseEndLess || stage.getMode() == LevelMode.RushEndLess) {
            LayoutHelper.attachTo(messageLabel, 0.5F, 0.5F, panel, 0.5F, 0.5F);
            LayoutHelper.attachTo(panelBackdrop, 0.5F, 0.5F, engine,
                    0.5F, 0.5F);
        } else {
            LayoutHelper.attachTo(panelBackdrop, 0.5F, 0.5F, engine, 0.5F, 0.65F);
        }
    }

    public final void show() {
        if (stage.getMode() == LevelMode.DefenseEndLess || stage.getMode() == LevelMode.RushEndLess) {
            inPhase = true;
            timer = 1.0F;
            fadeDone = false;
            fadeProgress = 0.0F;
            leftButton.visible = false;
            rightButton.visible = false;
            topButton.visible = false;
            bottomButton.visible = false;
            // Cost rises with each revive: with 2 revives already used the text offers 300 coins.
            int nextCost = (stage.getReviveCount() + 1) * 100;
            messageLabel.setText("Use " + nextCost + " coins to gain 5 lives？");
            // Fresh time base so update's first delta does not include time spent before showing.
            lastTick = clock.getTime();
            LayoutHelper.attachTo(messageLabel, 0.5F, 0.5F, panel, 0.5F, 0.5F);
            LayoutHelper.attachTo(panelBackdrop, 0.5F, 0.5F, engine, 0.5F, 0.5F);
        } else {
            inPhase = false;
            leftButton.visible = true;
            rightButton.visible = true;
            topButton.visible = false;
            bottomButton.visible = false;
            alpha = 0.0F;
            overlay.setColor(0.0F, 0.0F, 0.0F, alpha);
            lastTick = clock.getTime();
            LayoutHelper.attachTo(panelBackdrop, 0.5F, 0.5F, engine, 0.5F, 0.65F);
        }
    }

    @Override
    protected final void drawContent(GL10 gl) {
        // The overlay is drawn in both modes; in the endless mode it keeps whatever colour it last
        // had, since only the other branch sets it.
        overlay.draw(gl);
        if (inPhase) {
            panelBackdrop.draw(gl);
            // Panel and title appear only after the backdrop is half faded; message and top and
            // bottom buttons are drawn throughout but their alpha stays 0 until the fade-in
            // starts.
            if (fadeDone) {
                panel.draw(gl);
                panelTitle.draw(gl);
            }
            messageLabel.draw(gl);
            topButton.draw(gl);
            bottomButton.draw(gl);
        } else {
            panelBackdrop.draw(gl);
            leftButton.draw(gl);
            rightButton.draw(gl);
        }
    }
}
