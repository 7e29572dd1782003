/*
 * Runs one bat enemy through waiting, flight, food pickup, hits and death: update advances its
 * state once per tick and drawContent picks sprites from the same fields. clear places it. In
 * SpecialDefense and RushEndLess it starts at y -120 on a random tile from spawnTiles and only
 * moves toward increasing y, costing a life once past screenHeight. In other modes it starts at
 * 1.2 times screenHeight, moves toward decreasing y until it reaches its target cell's row, may
 * take food there, then reverses. Movement is fallSpeed times the time since lastMoveTick, so
 * every branch that holds the bat still also refreshes lastMoveTick.
 */
package com.taldaria.hcwxbz.c.bat;

import com.taldaria.game.core.GameEngine;
import com.taldaria.game.scene.LayoutHelper;
import com.taldaria.farm.BEBEFarmActivity;
import com.taldaria.farm.Config;
import com.taldaria.hcwxbz.data.CellState;
import com.taldaria.hcwxbz.data.GameEvent;
import com.taldaria.hcwxbz.data.ItemKind;
import com.taldaria.hcwxbz.data.WeaponType;
import com.taldaria.hcwxbz.data.level.LevelMode;
import com.taldaria.hcwxbz.events.AnimatedSprite;
import com.taldaria.hcwxbz.events.Board;
import com.taldaria.hcwxbz.events.AnimFactory;
import com.taldaria.hcwxbz.managers.GameWorld;
import com.taldaria.hcwxbz.scene.ExplosiveSprite;
import com.njaarn.vgmcyc.R;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class Bat extends ExplosiveSprite {

    /**
     * reset draws the target tile from this table in SpecialDefense and RushEndLess.
     */
    private static final int[] spawnTiles = new int[]{
            414, 415, 416,
            417, 418, 419,
            420, 421, 422,
            423, 424, 425
    };
    /**
     * Chooses the direction of travel: false decreases y toward the target cell, true increases
     * it; only once it is true does passing screenHeight end the run.
     */
    private boolean turnedBack;
    /**
     * Set together with foodSlot and foodTile when takeFood succeeds; those two are handed back
     * through dropFood on death or releaseItem on exit, and are read only while this is true.
     */
    private boolean hasFood;
    private int foodSlot;
    private int foodTile;
    /**
     * Set when the bat leaves after turning; the next update disables it, and drawContent stops
     * drawing it at once.
     */
    private boolean finished;
    /**
     * True from death until the death frame index reaches corpseAnim's frame count.
     */
    private boolean corpseVisible;
    /**
     * Game time of the last movement step; each step moves fallSpeed times the time since this.
     */
    private long lastMoveTick;
    public Random random2;
    /**
     * Opacity of the death fade, lowered from 1 to 0 while dying and copied into fadeAnim.alpha.
     */
    private float fadeAlpha;
    private GameWorld game;
    private Board map;
    private AnimatedSprite idleAnim;
    private AnimatedSprite downAnim;
    private AnimatedSprite flyAnim;
    private AnimatedSprite fadeAnim;
    /**
     * Distance per time unit, derived from eccentricity in the constructor.
     */
    private float fallSpeed;
    private AnimatedSprite rageAnim;
    private AnimatedSprite corpseAnim;
    /**
     * y at the moment of death; drawContent offsets the corpse by the change since then, so it
     * stays where the bat died.
     */
    private float deathY;
    private boolean dying;
    /**
     * deathStartTime selects the death frames; lastDeathTick is the time base for each fade step.
     */
    private long deathStartTime;
    private long lastDeathTick;

    public Bat(LevelMode config, GameWorld game, Board map, GameEngine engine, float scale, boolean fast) {
        super(game, map, engine, ItemKind.Bat, scale, fast);
        this.random2 = new Random();
        this.fadeAlpha = 1.0F;
        this.config = config;
        this.game = game;
        this.map = map;
        this.idleAnim = new AnimatedSprite(this.game, engine, 0x080001, 4, 0.5F, 0.5F, 150);
        this.idleAnim.applyPivot(0.5F, 0.5F);
        this.downAnim = new AnimatedSprite(this.game, engine, 0x0A0005, 2, 0.5F, 0.5F, 200);
        this.downAnim.setUniformScale(0.7F);
        this.downAnim.applyPivot(0.5F, 0.5F);
        this.flyAnim = new AnimatedSprite(this.game, engine, 0x080005, 2, 0.5F, 0.5F, 200);
        this.flyAnim.applyPivot(0.5F, 0.5F);
        this.fadeAnim = new AnimatedSprite(this.game, engine, 0x080007, 2, 0.5F, 1.0F, 200);
        // This works out to fallSpeed = 40 * speed / 1500: a speed of 1.5 gives eccentricity 1000
        // and fallSpeed 0.04, so a 50 time-unit tick moves 2 units.
        this.eccentricity = 1500.0F * (1.0F / this.game.getSpeed(itemKind, flag));
        this.fallSpeed = 40.0F / this.eccentricity;
        this.rageAnim = new AnimatedSprite(this.game, engine, 0x080000, 1, 0.5F, 0.5F, 4000);
        this.corpseAnim = new AnimatedSprite(this.game, engine, 0x020001, 3, 0.5F, 0.5F, 150);
    }

    @Override
    public final void update() {
        // Until fuseTime has passed the bat waits, keeping lastMoveTick current so the first move
        // does not jump. In the listed modes it picks a new random tile each tick until the chosen
        // one is open.
        if (this.game.getTime() - this.resetTime < this.fuseTime) {
            this.lastMoveTick = this.game.getTime();
            // Outside SpecialDefense and RushEndLess the target cell is re-picked through
            // pickHenHouseCell on every waiting tick until game.hasFood accepts it, and x follows
            // the new cell; the special modes keep the tile chosen in clear.
            if (this.config != LevelMode.SpecialDefense && this.config != LevelMode.RushEndLess && this.config != LevelMode.RushEndLess) {
                if (this.game.hasFood(this.level)) {
                    return;
                }
                this.level = this.game.pickHenHouseCell();
                this.x = 25.0F + cellX(this.level);
            }
        } else {
            if (this.disabled) {
                if (this.dying) {
                    this.flipped = false;
                    // One death frame per 100 time units, e.g. 250 units after death gives frame
                    // 2.
                    int frame = (int) ((this.game.getTime() - this.deathStartTime) / 100L);
                    if (frame >= this.corpseAnim.getFrameCount()) {
                        this.corpseVisible = false;
                    }

                    long dt = this.game.getTime() - this.lastDeathTick;
                    // fadeAnim.rotation serves as an accumulator of dt / 4, so fading and drifting
                    // start only after 400 time units; the drift per tick grows with the
                    // accumulator, so the bat moves toward decreasing y ever faster.
                    this.fadeAnim.rotation += (float) dt / 4.0F;
                    if (this.fadeAnim.rotation >= 100.0F) {
                        this.y -= 0.01F * (this.fallSpeed * (float) dt * this.fadeAnim.rotation);
                        // At 0.0015 per time unit a fade from 1 takes about 667 time units;
                        // reaching zero ends dying, which stops both this logic and drawing.
                        this.fadeAlpha -= (float) dt * 0.0015F;
                        this.lastDeathTick = this.game.getTime();
                        if (this.fadeAlpha <= 0.0F) {
                            this.fadeAlpha = 0.0F;
                            this.dying = false;
                        }

                        this.fadeAnim.alpha = this.fadeAlpha;
                    } else {
                        // lastDeathTick still advances before the threshold, so the first fade
                        // step covers only one tick's dt.
                        this.lastDeathTick = this.game.getTime();
                    }

                    // Once the frame index passes fadeAnim's frame count, the last frame set stays
                    // in place.
                    if (frame >= this.fadeAnim.getFrameCount()) {
                        return;
                    }

                    this.fadeAnim.setFrame(frame);
                }

                // flipped is cleared on every disabled tick, so a dead or finished bat never keeps
                // the hit flag.
                this.flipped = false;
                return;
            }

            // Disabling here sends every later tick into the branch above.
            if (this.finished) {
                this.disabled = true;
                return;
            }

            // Ice ends iceDelay after iceTime; this check does not release pending, the matching
            // check after the death test does.
            if (this.game.getTime() - this.iceTime > this.iceDelay && this.iced) {
                this.iced = false;
            }

            // While paused by a hit it does not move, and lastMoveTick keeps pace so resuming does
            // not jump.
            if (this.pending) {
                this.lastMoveTick = this.game.getTime();
            } else {
                if (this.config != LevelMode.SpecialDefense && this.config != LevelMode.RushEndLess) {
                    // Normal modes decrease y until it is at most cellY(level) + 40, then reverse;
                    // turnedBack stays true until clear.
                    if (this.y <= 40.0F + cellY(this.level) && !this.turnedBack) {
                        this.turnedBack = true;
                    }

                    if (!this.turnedBack) {
                        this.y -= this.fallSpeed * (float) (this.game.getTime() - this.lastMoveTick);
                    } else {
                        this.y += this.fallSpeed * (float) (this.game.getTime() - this.lastMoveTick);
                    }
                } else {
                    // The special modes only ever increase y, starting from the -120 set in clear.
                    this.y += this.fallSpeed * (float) (this.game.getTime() - this.lastMoveTick);
                }

                // Refreshed after each step so the next one covers only newly elapsed time.
                this.lastMoveTick = this.game.getTime();
            }

            // A hit pauses movement. triggerTime and delay are only set when not iced, so iced
            // hits do not lengthen the pause. showHealthBar turns on the health bar.
            if (this.game.hitTest(this, this.x, this.y)) {
                this.pending = true;
                this.health -= this.game.getHitDamage();
                this.hitDuration = this.game.getHitDuration();
                if (!this.iced) {
                    this.triggerTime = this.game.getTime();
                    this.delay = this.shortDelay;
                }

                this.flipped = true;
                this.showHealthBar = true;
                ((BEBEFarmActivity) this.engine.getContext()).playSound(R.raw.bat);
            } else {
                this.flipped = false;
            }

            if (this.showHealthBar) {
                if (this.health <= 0.0F) {
                    this.health = 0.0F;
                }

                // maxHealth is set in reset. The fill never drops below 0.04; 10 of 200
                // gives 0.05, 5 of 200 gives 0.04.
                float s = this.health / this.maxHealth;
                if (s <= 0.04F) {
                    s = 0.04F;
                }

                this.healthBar.setFillRatio(s);
                this.healthBar.setPivot(0.0F, 0.0F);
                if (this.iced) {
                    LayoutHelper.centerOn(this.healthBar, -1.5F, this.rageAnim);
                } else {
                    LayoutHelper.centerOn(this.healthBar, -1.5F, this.flyAnim);
                }
            }

            // Death pays reward as a drop of the current coin tier at the bat's position, returns
            // any carried food through dropFood, and records KillBat; disabled sends later ticks
            // to the dying branch.
            if (this.health <= 0.0F) {
                this.dying = true;
                this.disabled = true;
                this.corpseVisible = true;
                this.deathY = this.y;
                this.spent = true;
                ((BEBEFarmActivity) this.engine.getContext()).playSound(R.raw.bat);
                this.deathStartTime = this.game.getTime();
                this.lastDeathTick = this.game.getTime();
                int tier = AnimFactory.getCoinTier(this.config, this.game.getStage());
                this.game.spawnDrop(false, this.reward, tier, this.x, this.y);
                if (this.hasFood) {
                    this.game.dropFood(this.x, this.y, this.foodTile, this.foodSlot);
                }

                this.game.recordEvent(GameEvent.KillBat);
            } else {
                // A hit pause lasts delay time units from triggerTime; while iced only the ice
                // timeout below can release it.
                if (this.game.getTime() - this.triggerTime > this.delay && !this.iced) {
                    this.pending = false;
                }

                if (this.game.getTime() - this.iceTime > this.iceDelay && this.iced) {
                    this.iced = false;
                    this.pending = false;
                }

                // Leaving past screenHeight only counts after the turn. Normal modes lose the food
                // carried, if any; the two special modes cost a life.
                if (this.y > Config.screenHeight) {
                    // Normal modes start at 1.2 times screenHeight, already past this line, so
                    // without the turnedBack check the bat would finish on its first tick.
                    if (this.turnedBack) {
                        this.finished = true;
                        if (this.config != LevelMode.SpecialDefense && this.config != LevelMode.RushEndLess) {
                            if (this.hasFood) {
                                this.game.releaseItem(this.foodTile, this.foodSlot);
                            }
                        } else {
                            this.game.loseLife();
                        }
                    }
                } else {
                    // tile index on the 24-column grid, offset by 4 in both directions
                    int tx = (int) (this.x / 50.0F) + 4;
                    int ty = (int) (this.y / 40.0F) + 4;
                    // Example: x 125 and y 80 give tx 6, ty 6 and tile 6 + 6 * 24 = 150; food is
                    // only taken when this equals the target cell in level.
                    int tile = tx + ty * 24;
                    if (tile == this.level) {
                        if (this.map.getCells()[tile].state == CellState.HAS_FOOD && !this.hasFood && !this.hasFood) {
                            // takeFood returns -1 when nothing can be taken; the bat then flies on
                            // empty and tries again on later ticks while still over the cell.
                            int slot = this.game.takeFood(ItemKind.Bat, tile);
                            if (slot != -1) {
                                this.hasFood = true;
                                this.foodSlot = slot;
                                this.foodTile = tile;
                                this.lastTick = this.game.getTime();
                                // The food hangs below idleAnim: the shadow is attached to the
                                // sprite and the three parts to the shadow at fixed fractions.
                                LayoutHelper.attachTo(this.shadow, 0.5F, -0.6F, this.idleAnim, 0.5F, 2.0F);
                                LayoutHelper.attachTo(this.parts[0], 0.5F, 0.5F, this.shadow, 0.3F, 0.42F);
                                LayoutHelper.attachTo(this.parts[1], 0.5F, 0.5F, this.shadow, 0.47F, 0.6F);
                                LayoutHelper.attachTo(this.parts[2], 0.5F, 0.5F, this.shadow, 0.7F, 0.5F);
                            }
                        }
                    }
                }
            }

            // super.animate runs only while food is carried.
            if (this.hasFood) {
                super.animate();
            }

        }
    }

    @Override
    public final void onHit(WeaponType weapon, float damage, float distance) {
        super.onHit(weapon, damage, distance);
    }

    @Override
    public final void clear() {
        super.clear();
        if (this.config == LevelMode.SpecialDefense || this.config == LevelMode.RushEndLess) {
            // Special modes use a random tile from spawnTiles and set turnedBack at once, so the
            // bat heads toward increasing y and finishes once past screenHeight.
            this.level = spawnTiles[this.random2.nextInt(spawnTiles.length)];
            this.y = -120.0F;
            this.turnedBack = true;
        } else {
            this.level = this.game.pickHenHouseCell();
            // Normal modes start beyond the exit line and head toward the cell with turnedBack
            // false.
            this.y = 1.2F * Config.screenHeight;
            this.turnedBack = false;
        }

        // 25 is half the 50-unit column width used by update's tile math.
        this.x = 25.0F + cellX(this.level);
        // health starts full; the health-bar ratio divides by maxHealth.
        this.maxHealth = this.game.getMaxHealth(this.itemKind, false);
        this.health = this.maxHealth;
        // The reward is fixed here and paid unchanged on death.
        this.reward = this.game.getReward(this.itemKind, this.flag);
        this.finished = false;
        this.disabled = false;
        this.corpseVisible = false;
        this.hasFood = false;
        this.fadeAlpha = 1.0F;
        this.fadeAnim.alpha = this.fadeAlpha;
        // Restarting lastMoveTick keeps time from a previous run out of the first step.
        this.lastMoveTick = this.game.getTime();
        // Resets the fade accumulator so the next death waits the full 400 units again.
        this.fadeAnim.rotation = 0.0F;
        this.dying = false;
    }

    @Override
    protected final void drawContent(GL10 gl) {
        // Nothing is drawn before fuseTime has passed or once finished.
        if (this.game.getTime() - this.resetTime >= this.fuseTime && !this.finished) {
            if (this.disabled) {
                // A disabled bat draws only while dying and not fully faded.
                if (this.dying && this.fadeAlpha > 0.0F) {
                    this.fadeAnim.draw(gl);
                    if (this.corpseVisible) {
                        gl.glPushMatrix();
                        // Translating by minus the change in y since death holds the corpse at
                        // deathY while the fading sprite drifts.
                        gl.glTranslatef(0.0F, -(this.y - this.deathY), 0.0F);
                        this.corpseAnim.draw(gl);
                        gl.glPopMatrix();
                    }
                }
            } else {
                // While paused by a hit the bat shows rageAnim if iced, flyAnim otherwise, plus
                // the health bar; otherwise idleAnim.
                if (this.pending) {
                    if (this.iced) {
                        this.rageAnim.draw(gl);
                    } else {
                        this.flyAnim.draw(gl);
                    }

                    if (this.showHealthBar) {
                        this.healthBar.draw(gl);
                    }
                } else {
                    this.idleAnim.draw(gl);
                }

                // Carried food draws on top: downAnim, the shadow, then each part in order.
                if (this.hasFood) {
                    this.downAnim.draw(gl);
                    this.shadow.draw(gl);

                    for (int i = 0; i < this.parts.length; ++i) {
                        this.parts[i].draw(gl);
                    }
                }

            }
        }
    }
}
