/*
 * A full-screen menu panel: a background with exit, mute/unmute and achievements buttons, plus an
 * embedded PausePanel that is updated, touched, reset and drawn along with it. Touches go to a
 * ButtonGroup, which reports the pressed button id to onInput; input is ignored while any
 * transition runs. update advances whichever transitions are flagged, using clock time since the
 * previous update: scale-and-fade close and open, horizontal slides, and vertical expand and
 * retract. Several of these switch the renderer scene and post a message to the activity when they
 * finish. startSlide, startClosing and startOpening set the flags and reset the time base, so
 * update must run after them.
 */
package com.taldaria.hcwxbz.scene;

import android.view.MotionEvent;

import com.taldaria.game.core.GameEngine;
import com.taldaria.game.input.ButtonGroup;
import com.taldaria.game.input.InputListener;
import com.taldaria.game.scene.LayoutHelper;
import com.taldaria.game.scene.mesh.TextureMesh;
import com.taldaria.game.scene.shape.Shape;
import com.taldaria.game.ui.Button;
import com.taldaria.game.ui.InputEvent;
import com.taldaria.farm.BEBEFarmActivity;
import com.taldaria.hcwxbz.data.SaveData;
import com.taldaria.hcwxbz.managers.GameClock;
import com.taldaria.hcwxbz.logic.SoundManager;
import com.njaarn.vgmcyc.R;

import javax.microedition.khronos.opengles.GL10;

public final class FarmPanel extends Shape implements InputListener {

    public FarmPanel(BEBEFarmActivity bebeFarmActivity, GameClock clock, GameEngine renderer)
    {
        // 1 is the resting scale; closing grows it, and opening shrinks it back down to 1.
        sx = 1.0F;
        this.renderer = renderer;
        this.clock = clock;
        width = renderer.getWidth();
        height = renderer.getHeight();
        activity = bebeFarmActivity;
        // The second argument is the button id that onInput switches on: 2 exit, 6 mute, 7 unmute,
        // 8 achievements.
        exitButton = createSprite(786438, 2);
        exitButton.setPivot(0.5F, 0.5F);
        muteButton = createSprite(786444, 6);
        muteButton.setPivot(0.5F, 0.5F);
        unmuteButton = createSprite(786442, 7);
        unmuteButton.setPivot(0.5F, 0.5F);
        achievementsButton = createSprite(786432, 8);
        achievementsButton.setPivot(0.5F, 0.5F);
        Button buttons[] = {
            exitButton, muteButton, unmuteButton, achievementsButton
        };
        // This panel is the listener, so presses come back through onInput.
        touchDispatcher = new ButtonGroup(buttons, this);
        background = renderer.createSprite(786435);
        background.setPivot(0.5F, 0.5F);
        renderer.fitSprite(background);
        pausePanel = new PausePanel(bebeFarmActivity, clock, renderer);
        // Only one of mute and unmute is visible at a time, chosen from the saved sound setting;
        // both are placed on the same spot.
        if(SaveData.isSoundOn(renderer))
        {
            muteButton.visible = true;
            unmuteButton.visible = false;
        } else
        {
            muteButton.visible = false;
            unmuteButton.visible = true;
        }
        LayoutHelper.attachTo(background, 0.5F, 0.5F, renderer, 0.5F, 0.5F);
        LayoutHelper.attachTo(exitButton, 0.5F, 0.5F, renderer, 0.85F, 0.92F);
        LayoutHelper.attachTo(muteButton, 0.5F, 0.5F, renderer, 0.95F, 0.92F);
        LayoutHelper.attachTo(unmuteButton, 0.5F, 0.5F, renderer, 0.95F, 0.92F);
        LayoutHelper.attachTo(pausePanel, 0.5F, 0.0F, renderer, 0.35F, 0.0F);
        LayoutHelper.attachTo(achievementsButton, 0.5F, 0.5F, renderer, 0.1F, 0.6F);
    }

    // The pressed image is stored right after the normal one.
    private Button createSprite(int spriteId, int buttonId)
    {
        return new Button(renderer.createSprite(spriteId), renderer.createSprite(spriteId + 1), buttonId);
    }

    public final void update()
    {
        pausePanel.update();
        if(animating)
        {
            // Elapsed time since the last update; lastTime is refreshed at the end of this block,
            // so every active transition uses the same step.
            long elapsed = clock.getTime() - lastTime;
            if(closing)
            {
                // Closing grows the scale by 0.01 per ms while alpha drops 0.002 per ms. From
                // alpha 1 this takes 500 ms, and the scale reaches about 6.
                sx += 0.01F * (float)elapsed;
                setUniformScale(sx);
                alpha -= 0.002F * (float)elapsed;
                if(alpha <= 0.0F)
                {
                    alpha = 0.0F;
                    closing = false;
                    animating = false;
                    renderer.switchScene(8);
                }
            }
            if(opening)
            {
                // Opening shrinks the scale by 0.018 per ms, clamped at 1, while alpha rises 0.002
                // per ms until it reaches 1.
                sx -= 0.018F * (float)elapsed;
                if((double)sx <= 1.0D)
                    sx = 1.0F;
                setUniformScale(sx);
                alpha += 0.002F * (float)elapsed;
                if(alpha >= 1.0F)
                {
                    opening = false;
                    animating = false;
                    renderer.switchScene(1);
                    alpha = 1.0F;
                    activity.postMessage(R.id.msg_setRBAd);
                }
            }
            if(slidingIn)
            {
                // Slide-in speeds up by 0.02 per ms each ms, capped at 5 per ms, moving from
                // -width/2 to width/2.
                vx += 0.02F * (float)elapsed;
                if(vx >= 5F)
                    vx = 5F;
                x += vx * (float)elapsed;
                if(x >= width * 0.5F)
                {
                    x = width * 0.5F;
                    animating = false;
                    renderer.switchScene(1);
                    activity.postMessage(R.id.msg_setRBAd);
                }
            }
            if(slidingOut)
            {
                // Slide-out speeds up more gently, capped at 1 per ms, and stops at -width/2
                // without switching scene.
                vx += 0.005F * (float)elapsed;
                if(vx >= 1.0F)
                    vx = 1.0F;
                x -= vx * (float)elapsed;
                if(x <= -width * 0.5F)
                {
                    x = -width * 0.5F;
                    animating = false;
                }
            }
            if(retracting)
            {
                // Retract moves the panel down from 1.5*height to the centre height, with the same
                // acceleration as slide-in.
                vx += 0.02F * (float)elapsed;
                if(vx >= 5F)
                    vx = 5F;
                y -= vx * (float)elapsed;
                if(y <= height * 0.5F)
                {
                    y = height * 0.5F;
                    animating = false;
                    retracting = false;
                    renderer.switchScene(1);
                    activity.postMessage(R.id.msg_setRBAd);
                }
            }
            if(expanding)
            {
                // Expand moves the panel up from the centre to the full height with slide-out's
                // gentler acceleration, and switches no scene.
                vx += 0.005F * (float)elapsed;
                if(vx >= 1.0F)
                    vx = 1.0F;
                y += vx * (float)elapsed;
                if(y >= height * 1.0F)
                {
                    y = height * 1.0F;
                    animating = false;
                    expanding = false;
                }
            }
            lastTime = clock.getTime();
        }
    }

    public final void onTouch(float touchX, float touchY, MotionEvent event)
    {
        // Every touch goes to both the buttons and the pause panel.
        touchDispatcher.dispatchTouch(touchX, touchY, event);
        pausePanel.onTouch(touchX, touchY, event);
    }

    /**
     * Re-reads the screen size and repeats the constructor's layout with the same anchors, so it
     * must stay in step with the constructor.
     */
    public final void onResize(GameEngine newRenderer)
    {
        renderer = newRenderer;
        width = newRenderer.getWidth();
        height = newRenderer.getHeight();
        setPivot(0.5F, 0.5F);
        newRenderer.fitSprite(background);
        LayoutHelper.attachTo(background, 0.5F, 0.5F, newRenderer, 0.5F, 0.5F);
        LayoutHelper.attachTo(exitButton, 0.5F, 0.5F, newRenderer, 0.85F, 0.92F);
        LayoutHelper.attachTo(muteButton, 0.5F, 0.5F, newRenderer, 0.95F, 0.92F);
        LayoutHelper.attachTo(unmuteButton, 0.5F, 0.5F, newRenderer, 0.95F, 0.92F);
        LayoutHelper.attachTo(pausePanel, 0.5F, 0.0F, newRenderer, 0.35F, 0.0F);
        LayoutHelper.attachTo(achievementsButton, 0.5F, 0.5F, newRenderer, 0.1F, 0.6F);
    }

    @Override
    public final void onInput(InputEvent event)
    {
        // No button works while a transition runs; this keeps a press from starting a second
        // transition midway.
        if(!animating)
        {
            switch(event.getIndex())
            {
            case 2:
                com.c.a.b.d();
                break;
            case 6:
                // Mute zeroes both volumes, pauses sound, swaps which toggle is visible and saves
                // the setting.
                activity.setVolumes(0.0F, 0.0F);
                activity.pauseSound();
                muteButton.visible = false;
                unmuteButton.visible = true;
                SaveData.setSoundEnabled(renderer, false);
                break;
            case 7:
                // Unmute restores the volumes, swaps the toggles back and saves the setting.
                activity.setVolumes(10F, 10F);
                activity.setSoundOn(false);
                unmuteButton.visible = false;
                muteButton.visible = true;
                SaveData.setSoundEnabled(renderer, true);
                break;
            case 8:
                // Switches scene, then takes the scene at index 11, starts this panel's expand and
                // slides that scene in.
                renderer.switchScene(19);
                SoundManager achievements = (SoundManager)renderer.getSceneAt(11);
                startSlide(false, true, false, false);
                achievements.slideIn();
                break;
            default:
                break;
            }
            // The click sound plays for any input handled here, including ids that match no case.
            activity.playSound(R.raw.button_1);
        }
    }

    // Only the first set flag in the order slide-in, slide-out, expand, retract picks the start position.
    public final void startSlide(boolean slideOut, boolean expand, boolean slideIn, boolean retract)
    {
        // Opening and closing are cancelled so that only the slide flags drive update.
        closing = false;
        opening = false;
        animating = true;
        slidingIn = slideIn;
        slidingOut = slideOut;
        expanding = expand;
        retracting = retract;
        // Example: startSlide(false, true, false, false) is an expand, so y starts at height/2 and
        // speed at 0.1.
        if(slidingIn)
        {
            x = -width * 0.5F;
            vx = 0.1F;
        } else
        if(slidingOut)
        {
            x = width * 0.5F;
            vx = 0.0F;
        } else
        if(expanding)
        {
            y = height * 0.5F;
            vx = 0.1F;
        } else
        if(retracting)
        {
            y = 1.5F * height;
            vx = 1.0F;
        }
        // Resetting the time base here keeps the first update from seeing a large elapsed value.
        lastTime = clock.getTime();
    }

    public final void reset()
    {
        pausePanel.reset();
    }

    @Override
    protected final void drawContent(GL10 gl)
    {
        background.draw(gl);
        exitButton.draw(gl);
        muteButton.draw(gl);
        unmuteButton.draw(gl);
        achievementsButton.draw(gl);
        pausePanel.draw(gl);
    }

    public final void startClosing()
    {
        // Clears the horizontal slide flags so that closing controls scale and alpha on its own.
        animating = true;
        closing = true;
        opening = false;
        lastTime = clock.getTime();
        slidingOut = false;
        slidingIn = false;
    }

    public final boolean isAnimating()
    {
        return animating;
    }

    public final void startOpening()
    {
        animating = true;
        opening = true;
        closing = false;
        lastTime = clock.getTime();
        // The pause panel is reset at the start of each opening.
        pausePanel.reset();
    }

    private long lastTime;
    private GameEngine renderer;
    private Button unmuteButton;
    private Button muteButton;
    private PausePanel pausePanel;
    private TextureMesh background;
    private Button exitButton;
    private ButtonGroup touchDispatcher;
    private float sx;
    private Button achievementsButton;
    private boolean opening;
    private boolean closing;
    private boolean animating;
    private boolean slidingIn;
    private boolean slidingOut;
    private boolean expanding;
    private boolean retracting;
    private float vx;
    private GameClock clock;
    private BEBEFarmActivity activity;
}
