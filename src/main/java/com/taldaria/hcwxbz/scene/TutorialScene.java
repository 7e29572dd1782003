/*
 * Shows one-time hint cards, each a sprite with wrapped text, for up to five tutorials that start
 * can switch on together. All tutorials share one phaseStart timestamp. update ends each tutorial
 * after its own delay and clears the matching SaveData flag, while drawContent shows at most one
 * card per frame through an else-if chain. The weapon tutorial also drives the game clock: arm
 * records a trigger, the next update pauses the clock once, and the timer restarts when an update
 * finds the clock running. reset turns every tutorial off.
 */
package com.taldaria.hcwxbz.scene;

import com.taldaria.game.core.GameEngine;
import com.taldaria.game.scene.LayoutHelper;
import com.taldaria.game.scene.mesh.TextureMesh;
import com.taldaria.game.scene.shape.Shape;
import com.taldaria.game.text.TextSpacing;
import com.taldaria.game.text.TextStyle;
import com.taldaria.game.text.sprite.TextSprite;
import com.taldaria.farm.Config;
import com.taldaria.hcwxbz.data.SaveData;
import com.taldaria.hcwxbz.managers.GameWorld;

import javax.microedition.khronos.opengles.GL10;

public final class TutorialScene extends Shape {
    /**
     * Several of these constants share the same id, so those cards use the same texture.
     */
    private static final int IMAGE_SCROLL_BAR = 0x160004;
    private static final int IMAGE_BOX = 0x160001;
    private static final int IMAGE_ONEKEY = 0x160001;
    private static final int IMAGE_THREEKEYS = 0x160001;
    private static final int IMAGE_CHICKEN = 0x160000;
    private static final int IMAGE_DOG = 0x160000;
    private static final int IMAGE_WEAPON = 0x160001;
    private static final int IMAGE_GUN = 0x160002;
    private static final int IMAGE_FIRE = 0x160003;

    private boolean finished;
    private boolean chickPhase;
    private boolean pecking;
    private boolean fading;
    private boolean waiting;
    private boolean armed;
    private boolean triggered;

    private long phaseStart;
    private long lastTick;

    private float alpha2 = 1.0F;
    private float scrollX;
    private float scrollY;
    private boolean scrolling;

    private GameEngine stage;
    private GameWorld clock;

    private TextureMesh scrollSprite;
    private TextureMesh boxSprite;
    private TextureMesh oneKeySprite;
    private TextureMesh threeKeySprite;
    private TextureMesh chickSprite;
    private TextureMesh animalSprite;
    private TextureMesh weaponSprite;
    private TextureMesh ammoSprite;
    private TextureMesh dropSprite;

    private TextSprite boxHint;
    private TextSprite oneKeyHint;
    private TextSprite threeKeysHint;
    private TextSprite chickHint;
    private TextSprite animalHint;
    private TextSprite weaponHint;
    private TextSprite ammoHint;
    private TextSprite dropHint;

	public TutorialScene(GameEngine engine, GameWorld world) {
        this.stage = engine;
        this.clock = world;

        scrollSprite = engine.createSprite(IMAGE_SCROLL_BAR);
        scrollSprite.setPivot(0.5F, 0.5F);
        boxSprite = engine.createSprite(IMAGE_BOX);
        boxSprite.setPivot(0.5F, 0.0F);
        oneKeySprite = engine.createSprite(IMAGE_ONEKEY);
        oneKeySprite.setPivot(0.5F, 0.0F);
        threeKeySprite = engine.createSprite(IMAGE_THREEKEYS);
        threeKeySprite.setPivot(0.5F, 0.0F);
        chickSprite = engine.createSprite(IMAGE_CHICKEN);
        chickSprite.setPivot(0.5F, 0.0F);
        animalSprite = engine.createSprite(IMAGE_DOG);
        animalSprite.setPivot(0.5F, 0.0F);
        weaponSprite = engine.createSprite(IMAGE_WEAPON);
        weaponSprite.setPivot(0.5F, 0.0F);
        ammoSprite = engine.createSprite(IMAGE_GUN);
        ammoSprite.setPivot(0.5F, 0.0F);
        dropSprite = engine.createSprite(IMAGE_FIRE);
        dropSprite.setPivot(0.5F, 0.0F);

        // Cards are placed by fractions of the engine size; each hint below is then laid out
        // against its card's position at this point.
        LayoutHelper.attachTo(this.boxSprite, 0.5F, 0.5F, engine, 0.67F, 0.55F);
        LayoutHelper.attachTo(this.oneKeySprite, 0.5F, 0.5F, engine, 0.65F, 0.75F);
        LayoutHelper.attachTo(this.threeKeySprite, 0.5F, 0.5F, engine, 0.37F, 0.73F);
        LayoutHelper.attachTo(this.chickSprite, 0.5F, 0.0F, engine, 0.5F, 0.5F);
        LayoutHelper.attachTo(this.animalSprite, 0.5F, 0.0F, engine, 0.5F, 0.5F);
        LayoutHelper.attachTo(this.weaponSprite, 0.5F, 0.5F, engine, 0.66F, 0.68F);
        LayoutHelper.attachTo(this.dropSprite, 0.5F, 0.0F, engine, 0.78F, 0.2F);
        LayoutHelper.attachTo(this.ammoSprite, 0.5F, 0.5F, engine, 0.5F, 0.77F);

        // Text width is capped at 93% of the box card's width; this same spacing object is reused
        // for the one-key and three-key hints.
        TextSpacing spacing1 = new TextSpacing();
        spacing1.setLimited(true);
        spacing1.setMaxWidth(0.93F * this.boxSprite.getWidth());

        boxHint = engine.getTextRenderer().createTextWithSpacing(new TextStyle(Config.Fonts, 23, -1), spacing1);
        boxHint.setText("Box can only be smashed by guns and item.");
        boxHint.setPivot(0.5F, 0.5F);

        LayoutHelper.attachTo(this.boxHint, 0.5F, 0.5F, this.boxSprite, 0.525F, 0.55F);

        oneKeyHint = engine.getTextRenderer().createTextWithSpacing(new TextStyle(Config.Fonts, 23, -1), spacing1);
        oneKeyHint.setText("Use one key to open the chest with one keyhole.");
        oneKeyHint.setPivot(0.5F, 0.5F);

        LayoutHelper.attachTo(this.oneKeyHint, 0.5F, 0.5F, this.oneKeySprite, 0.525F, 0.55F);

        threeKeysHint = engine.getTextRenderer().createTextWithSpacing(new TextStyle(Config.Fonts, 23, -1), spacing1);
        threeKeysHint.setText("Use three keys to open the chest with three keyholes.");
        threeKeysHint.setPivot(0.5F, 0.5F);

        LayoutHelper.attachTo(this.threeKeysHint, 0.5F, 0.5F, this.threeKeySprite, 0.525F, 0.55F);

        TextSpacing spacing2 = new TextSpacing();
        spacing2.setLimited(true);
        spacing2.setMaxWidth(0.95F * this.animalSprite.getWidth());

        chickHint = engine.getTextRenderer().createTextWithSpacing(new TextStyle(Config.Fonts, 24, -1), spacing2);
        chickHint.setText("Drag the item from the toolbar and place somewhere to protect chicks from attack.");
        chickHint.setPivot(0.5F, 0.5F);

        LayoutHelper.attachTo(chickHint, 0.5F, 0.5F, chickSprite, 0.5F, 0.5F);

        animalHint = engine.getTextRenderer().createTextWithSpacing(new TextStyle(Config.Fonts, 24, -1), spacing2);
        animalHint.setText("Hit the animals to protect your chicks.");
        animalHint.setPivot(0.5F, 0.5F);

        LayoutHelper.attachTo(animalHint, 0.5F, 0.5F, animalSprite, 0.5F, 0.5F);

        TextSpacing spacing3 = new TextSpacing();
        spacing3.setLimited(true);
        spacing3.setMaxWidth(0.95F * this.weaponSprite.getWidth());

        weaponHint = engine.getTextRenderer().createTextWithSpacing(new TextStyle(Config.Fonts, 24, -1), spacing3);
        weaponHint.setText("Tap the weapon to pick it up, tap the screen to use the weapon.");
        weaponHint.setPivot(0.5F, 0.5F);

        LayoutHelper.attachTo(weaponHint, 0.5F, 0.5F, weaponSprite, 0.53F, 0.58F);

        ammoHint = engine.getTextRenderer().createTextWithSpacing(new TextStyle(Config.Fonts, 24, -1), spacing3);
        ammoHint.setText("Here you can see the weapon you use and the bulllets it contains.");
        ammoHint.setPivot(0.5F, 0.5F);

        LayoutHelper.attachTo(ammoHint, 0.5F, 0.5F, ammoSprite, 0.53F, 0.42F);
        TextSpacing spacing4 = new TextSpacing();
        spacing4.setLimited(true);
        spacing4.setMaxWidth(0.9F * this.dropSprite.getWidth());

        dropHint = engine.getTextRenderer().createTextWithSpacing(new TextStyle(Config.Fonts, 24, -1), spacing4);
        dropHint.setText("Click this button to drop your weapon");
        dropHint.setPivot(0.5F, 0.5F);

        LayoutHelper.attachTo(dropHint, 0.5F, 0.5F, this.dropSprite, 0.5F, 0.5F);
	}

	// Each active hint ends after its own delay and is then marked as seen.
	public final void update() {
        // The chick hint ends 5000 ms after phaseStart; drawContent uses the same 5000 ms bound.
        if(this.chickPhase && this.clock.getTime() - this.phaseStart > 5000L) {
           this.chickPhase = false;
           SaveData.clearFirstGame(stage);
        }

        if(this.pecking) {
           // The first update after arm() pauses the game clock and sets finished; finished stops
           // this from repeating until start runs again.
           if(this.triggered && !this.finished) {
              this.clock.pause();
              this.finished = true;
           }

           // When the clock runs (right away if it was never paused), phaseStart restarts, so the
           // 4000, 6500 and 12000 ms weapon bounds count from here. This also moves the timer for
           // any other tutorial running at the same time.
           if(!this.clock.isPaused() && !this.armed) {
              this.armed = true;
              this.phaseStart = this.clock.getTime();
           }

           // Twelve seconds after arming, the weapon tutorial ends and its save flag is cleared.
           if(this.clock.getTime() - this.phaseStart > 12000L && this.pecking) {
              this.pecking = false;
              SaveData.clearHelpWeapon(stage);
           }
        }

        if(this.scrolling) {
           // After 1 s the scroll bar moves 2 px per update on both axes, and past x = 500 it
           // jumps back to its start. On an 800 px wide stage it starts at 336, so it wraps after
           // 83 updates.
           if(this.clock.getTime() - this.phaseStart > 1000L) {
              this.scrollX += 2.0F;
              this.scrollY += 2.0F;
              if(this.scrollX > 500.0F) {
                 this.scrollX = 0.42F * stage.getWidth();
                 this.scrollY = 0.0F;
              }

              this.scrollSprite.setPosition(this.scrollX, this.scrollY);
           }

           // The scroll tutorial ends at 6 s; drawContent shows it only after 2 s, so it is
           // visible for about 4 s.
           if(this.clock.getTime() - this.phaseStart > 6000L) {
              this.scrolling = false;
              SaveData.clearHelpTool(stage);
           }
        }

        if(this.fading) {
           // After four seconds the box hint fades out over about one second
           if(this.clock.getTime() - this.phaseStart > 4000L) {
        	  // lastTick was kept current during the wait, so the first step subtracts only the
        	  // time since the previous update, not the whole four seconds. Alpha drops by 0.001
        	  // per ms; for example, a 16 ms frame takes off 0.016.
        	  long elapsed = this.clock.getTime() - this.lastTick;
              this.alpha2 -= elapsed * 1.0E-3F;
              if(this.alpha2 <= 0.0F) {
                 this.alpha2 = 0.0F;
              }

              this.lastTick = this.clock.getTime();
              // The exact comparison holds because alpha was clamped to 0.0 just above.
              if(this.alpha2 == 0.0F) {
                 this.fading = false;
                 SaveData.clearHelpWoodenBox(stage);
              }

              this.boxSprite.alpha = this.alpha2;
              this.boxHint.alpha = this.alpha2;
           } else {
              this.lastTick = this.clock.getTime();
           }
        }

        // The chest hint ends at 8 s. drawContent shows the one-key card before 3.5 s and the
        // three-key card after 4.5 s, with nothing in between.
        if(this.waiting && this.clock.getTime() - this.phaseStart > 8000L) {
           this.waiting = false;
           SaveData.clearHelpTreasureChest(stage);
        }
    }

	/**
	 * Resets every flag and timer for a new run. Because phaseStart is shared, all enabled
	 * tutorials count from this moment. Box alpha and scroll position are reset even when those
	 * tutorials are off.
	 */
	public final void start(boolean chick, boolean scroll, boolean fade, boolean wait, boolean peck) {
        this.chickPhase = chick;
        this.scrolling = scroll;
        this.fading = fade;
        this.waiting = wait;
        this.phaseStart = this.clock.getTime();
        this.alpha2 = 1.0F;
        this.boxSprite.alpha = this.alpha2;
        this.boxHint.alpha = this.alpha2;
        this.lastTick = this.clock.getTime();
        this.scrollX = 0.42F * stage.getWidth();
        this.scrollY = 0.0F;
        this.scrollSprite.setPosition(this.scrollX, this.scrollY);
        this.pecking = peck;
        this.finished = false;
        this.armed = false;
        this.triggered = false;
	}

	@Override
	protected final void drawContent(GL10 gl) {
		// Only the first active tutorial in this chain is drawn; tutorials lower in the chain keep
		// their timers running in update while hidden.
		if (this.scrolling) {
			if (this.clock.getTime() - this.phaseStart > 2000L) {
				this.scrollSprite.draw(gl);
				this.chickSprite.draw(gl);
				this.chickHint.draw(gl);
			}
		} else if (this.chickPhase) {
			if (this.clock.getTime() - this.phaseStart < 5000L) {
				this.animalSprite.draw(gl);
				this.animalHint.draw(gl);
			}
		} else if (this.pecking) {
			// The drop hint shows after 6.5 s while armed and the clock is running, and the ammo
			// hint before 4 s while armed. The weapon hint shows only after a trigger and before
			// arming. Between 4 s and 6.5 s none is shown.
			if (this.clock.getTime() - this.phaseStart > 6500L && this.armed
					&& !this.clock.isPaused()) {
				this.dropSprite.draw(gl);
				this.dropHint.draw(gl);
			} else if (this.clock.getTime() - this.phaseStart < 4000L && this.armed) {
				this.ammoSprite.draw(gl);
				this.ammoHint.draw(gl);
			} else if (this.triggered && !this.armed) {
				this.weaponSprite.draw(gl);
				this.weaponHint.draw(gl);
			}
		} else if (this.fading) {
			this.boxSprite.draw(gl);
			this.boxHint.draw(gl);
		} else if (this.waiting) {
			if (this.clock.getTime() - this.phaseStart > 4500L) {
				this.threeKeySprite.draw(gl);
				this.threeKeysHint.draw(gl);
			} else if (this.clock.getTime() - this.phaseStart < 3500L) {
				this.oneKeySprite.draw(gl);
				this.oneKeyHint.draw(gl);
			}
		}
	}

    public final boolean getFinished() {
        return this.finished;
    }

    /**
     * Records the trigger and returns whether the weapon tutorial is active; update only acts on
     * the trigger while pecking is set.
     */
    public final boolean arm() {
        this.triggered = true;
        return this.pecking;
    }

    /**
     * Setting finished to true makes getFinished report done and keeps the pause step in update
     * from firing; start clears it again.
     */
    public final void reset() {
        this.chickPhase = false;
        this.scrolling = false;
        this.fading = false;
        this.waiting = false;
        this.pecking = false;
        this.finished = true;
        this.armed = false;
        this.triggered = false;
    }
}
