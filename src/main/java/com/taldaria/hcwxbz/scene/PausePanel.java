/*
 * A pause panel: a base sprite with three buttons that swings into place when reset and turns
 * button presses into scene changes. update animates the swing from clock time. onTouch converts
 * touches to panel coordinates, feeds them to a ButtonGroup that calls onInput, and tells the
 * caller whether the touch fell inside the panel. onInput acts only while the clock reports not
 * paused, and it plays a click sound after any press.
 */
package com.taldaria.hcwxbz.scene;

import android.util.FloatMath;
import android.view.MotionEvent;

import com.ads.interstitial.AdManager;
import com.taldaria.farm.BEBEFarmActivity;
import com.taldaria.game.core.GameEngine;
import com.taldaria.game.ui.Button;
import com.taldaria.game.ui.InputEvent;
import com.taldaria.game.input.ButtonGroup;
import com.taldaria.game.input.InputListener;
import com.taldaria.game.scene.LayoutHelper;
import com.taldaria.game.scene.mesh.TextureMesh;
import com.taldaria.game.scene.shape.Shape;
import com.taldaria.hcwxbz.managers.CropManager;
import com.taldaria.hcwxbz.managers.GameClock;
import com.taldaria.hcwxbz.managers.GameClock2;
import com.njaarn.vgmcyc.R;

import javax.microedition.khronos.opengles.GL10;

public final class PausePanel extends Shape implements InputListener {
    private Button firstButton, secondButton, thirdButton;
    private TextureMesh base;
    private GameClock clock;
    private GameEngine context;
    private BEBEFarmActivity activity;
    private ButtonGroup touchDispatcher;
    /**
     * amplitude scales the swing. maxAmplitude replaces it once phase first passes pi, and
     * swingAmplitude is only its starting value.
     */
    private float amplitude, phase, swingAmplitude, maxAmplitude;
    /**
     * resetAmplitude makes that replacement happen once per swing; swinging ends update's work
     * when amplitude runs out.
     */
    private boolean resetAmplitude, swinging;
    private long lastTime;

    public PausePanel(BEBEFarmActivity activity, GameClock clock, GameEngine boss) {
        this.clock = clock;
        this.context = boss;
        this.activity = activity;
        base = context.createSprite(786434);
        base.setPivot(0.5f, 0.5f);
        this.width = base.getWidth();
        this.height = base.getHeight();
        this.setPivot(0.2f, 0);

        // The first two buttons get hit rectangles computed from their own sizes; the third gets
        // none here.
        firstButton = createButton(786440, 0);
        firstButton.setHitRect(firstButton.getWidth() * 0.5F, firstButton.getHeight(), firstButton.getWidth() * 0.2F,
                firstButton.getHeight());
        secondButton = createButton(786446, 4);
        secondButton.setHitRect(secondButton.getWidth() * 0.3F, secondButton.getHeight(), secondButton.getWidth() * 0.3F,
                secondButton.getHeight());
        thirdButton = createButton(786436, 3);

        Button[] buttonArrays = { firstButton, secondButton, thirdButton };
        touchDispatcher = new ButtonGroup(buttonArrays, this);

        // Runs before layout so the swing starts as soon as the panel exists; it needs clock,
        // which is set above.
        reset();
        // The base hangs from the panel's origin, and the buttons sit at y fractions 0.88, 0.6 and
        // 0.32 of the base.
        LayoutHelper.attachTo(base, 0.5f, 0.05f, this, 0.5f, 0);
        LayoutHelper.attachTo(firstButton, 0.5f, 0.5f, base, 0.64f, 0.88f);
        LayoutHelper.attachTo(secondButton, 0.5f, 0.5f, base, 0.6f, 0.6f);
        LayoutHelper.attachTo(thirdButton, 0.5f, 0.5f, base, 0.68f, 0.32f);
    }

    // the pressed image is the next id after the normal one
    private Button createButton(int resourceID, int type) {
        // The type argument, 0, 4 or 3 for the three buttons, matches the cases onInput switches
        // on.
        return new Button(context.createSprite(resourceID), context.createSprite(resourceID + 1), type);
    }

    public void update() {
        // Rotation is 0.9 * sin(phase) * amplitude, so phase pi/2 with amplitude 100 gives 90.
        // Phase grows 0.015 per time unit and reaches pi after about 105 units.
        if (swinging) {
            long timeElapsed = clock.getTime() - lastTime;
            phase += timeElapsed * 0.015f;
            // From then on amplitude is 20 and shrinks 0.015 per unit, so rotation stays within
            // 18. The rocking dies out after about 1333 units, when swinging ends.
            if (phase >= Math.PI) {
                if (resetAmplitude) {
                    amplitude = maxAmplitude;
                    resetAmplitude = false;
                }
                amplitude -= timeElapsed * 0.015f;
            }
            if (amplitude <= 0)
                swinging = false;
            rotation = 90 * (0.01f * (FloatMath.sin(phase) * amplitude));
            lastTime = clock.getTime();
        }
    }

    @Override
    public void onInput(InputEvent b) {
        // Presses are ignored while the clock reports paused.
        if (!clock.isPaused()) {
            BEBEFarmActivity hatcheryActivity = (BEBEFarmActivity) context.getContext();
            switch (((InputEvent) b).getIndex()) {
            // Type 0 switches to scene 15, resumes the clock and refreshes the GameClock2 at scene
            // index 8.
            case 0: {
                context.switchScene(15);
                clock.resume();
                GameClock2 clock2 = (GameClock2) context.getSceneAt(8);
                clock2.refresh();
                break;
            }

            // Type 3 only asks AdManager to show an ad after a delay; the scene stays.
            case 3:
                AdManager.showAdWithDelay();
                break;

            // Type 4 switches to scene 17, reloads the CropManager at index 9 and slides it in,
            // then starts a slide on the GameClock at index 1. This local clock shadows the field.
            case 4: {
                context.switchScene(17);
                CropManager cropManager = (CropManager) context.getSceneAt(9);
                GameClock clock = (GameClock) context.getSceneAt(1);
                cropManager.reload();
                cropManager.slideIn(false);
                clock.startSlide(true, false, false);
                break;
            }
            }
            hatcheryActivity.playSound(R.raw.button_1);
        }
    }

    public boolean onTouch(float x, float y, MotionEvent event) {
        x = toLocalX(x);
        y = toLocalY(y);
        touchDispatcher.dispatchTouch(x, y, event);
        // Returns true when the local point lies in 0..width by 0..height, edges included,
        // whatever the buttons did.
        return !(x > this.width || x < 0 || y > this.height || y < 0);
    }

    /**
     * Restarts the swing; rotation 120 shows until the first update recomputes it from phase pi/2
     * and amplitude 100.
     */
    public void reset()
    {
        swinging = true;
        resetAmplitude = true;
        rotation = 120;
        maxAmplitude = 20.0F;
        swingAmplitude = 100.0F;
        amplitude = swingAmplitude;
        phase = 1.5707964F;
        lastTime = clock.getTime();
    }

    @Override
    protected void drawContent(GL10 gl) {
        // The base is drawn first so the buttons appear on top of it.
        base.draw(gl);
        firstButton.draw(gl);
        secondButton.draw(gl);
        thirdButton.draw(gl);
    }
}
