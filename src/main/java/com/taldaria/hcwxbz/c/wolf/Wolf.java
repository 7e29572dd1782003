/*
 * Chooses and places the wolf's sprite on each tick on top of Creature's logic. update calls
 * super.update, then picks a sprite, mesh, facing, flips and offsets through setAnimation, and
 * lays out mesh, health bar and overlays through layoutParts. Poses go in priority order: death,
 * hurt, hit pose, then walking direction; once dying is set, later ticks skip super.update and
 * only step the death frames. drawContent draws the mesh, then anim, then bar and overlays, and
 * swaps a finished attack animation back to walkAnim. Both methods only refresh lastTickTime until
 * appearDelay has passed.
 */
package com.taldaria.hcwxbz.c.wolf;

import com.taldaria.game.core.GameEngine;
import com.taldaria.game.scene.LayoutHelper;
import com.taldaria.game.scene.mesh.TextureMesh;
import com.taldaria.hcwxbz.data.GameEvent;
import com.taldaria.hcwxbz.data.ItemKind;
import com.taldaria.hcwxbz.data.level.LevelMode;
import com.taldaria.hcwxbz.events.AnimatedSprite;
import com.taldaria.hcwxbz.events.Board;
import com.taldaria.hcwxbz.managers.GameWorld;
import com.taldaria.hcwxbz.scene.Creature;

import javax.microedition.khronos.opengles.GL10;

public class Wolf extends Creature {

    /**
     * Id sequence for stunAnim, which update shows while hurt is set; ids repeat, so order and
     * length define the animation.
     */
    private static final int[] frameIds = new int[]{
            0x330001, 0x330002, 0x330003,
            0x330004, 0x330003, 0x330002,
            0x330001, 0x330002, 0x330003,
            0x330004, 0x330003, 0x330002,
            0x330001, 0x330002, 0x330003,
            0x330004, 0x330005, 0x330006
    };
    /**
     * Id sequence for attackAnim, which drawContent swaps back to walkAnim once its last frame
     * index is reached.
     */
    private static final int[] attackFrameIds = new int[]{
            0x330007, 0x330008,
            0x33000C, 0x33000D, 0x33000E, 0x33000F,
            0x330010, 0x330011, 0x330012, 0x330013
    };
    /**
     * Single id for pounceAnim, shown on a hit while frozen.
     */
    private static final int[] pounceFrameIds = new int[]{
            0x330000
    };
    /**
     * These initializers read engine and gameEngine, so they depend on those being set by the time
     * Creature's constructor returns, which is when field initializers run.
     */
    private AnimatedSprite walkAnim = new AnimatedSprite(this.engine, this.gameEngine, 0x33000C, 8, 0.5f, 0.5f, 150);
    private AnimatedSprite idleAnim = new AnimatedSprite(this.engine, this.gameEngine, 0x330007, 2, 0.5f, 0.5f, 150);
    private AnimatedSprite deathAnim = new AnimatedSprite(this.engine, this.gameEngine, 0x330009, 3, 0.5f, 0.5f, 150);
    private AnimatedSprite leftAnim = new AnimatedSprite(this.engine, this.gameEngine, 0x33001C, 4, 0.5f, 0.5f, 100);
    private AnimatedSprite upAnim = new AnimatedSprite(this.engine, this.gameEngine, 0x330014, 4, 0.5f, 0.5f, 100);
    private AnimatedSprite downAnim = new AnimatedSprite(this.engine, this.gameEngine, 0x330020, 4, 0.5f, 0.5f, 100);
    private AnimatedSprite rightUpAnim = new AnimatedSprite(this.engine, this.gameEngine, 0x330018, 4, 0.5f, 0.5f, 100);
    private AnimatedSprite rightDownAnim = new AnimatedSprite(this.engine, this.gameEngine, 0x330024, 4, 0.5f, 0.5f, 100);
    private AnimatedSprite stunAnim = new AnimatedSprite(this.engine, this.gameEngine, frameIds, 100);
    private AnimatedSprite attackAnim;
    private AnimatedSprite pounceAnim;


    /**
     * anim starts as walkAnim and mesh as bodyMesh, so update and drawContent never meet a
     * null sprite before a direction is chosen.
     */
    public Wolf(LevelMode config, int[] levels, GameWorld game, Board map, GameEngine engine, int[] baseFrames, int baseFrameCount, float scale, boolean ranged) {
        super(config, levels, game, map, engine, ItemKind.Wolf, baseFrames, baseFrameCount, scale,ranged, GameEvent.KillWolf);
        // stunAnim comes from a field initializer, which has already run once super returns, so
        // its pivot can be set here.
        stunAnim.setPivot(0.5F, 0.5F);
        this.attackAnim = new AnimatedSprite(this.engine, this.gameEngine, attackFrameIds, 100);
        this.attackAnim.setPivot(0.5F, 0.5F);
        this.mesh = this.bodyMesh;
        this.pounceAnim = new AnimatedSprite(this.engine, this.gameEngine, pounceFrameIds, 4000);
        this.pounceAnim.setPivot(0.5F, 0.5F);
        anim = walkAnim;
    }

    /**
     * Offsets are fractions of the new sprite's size, so anim must be assigned before they
     * are computed; e.g. a sprite 100 wide with 0.65 gives offsetX 65.
     */
    private void setAnimation(AnimatedSprite sprite, int facing, TextureMesh mesh, int flip, int flipY, float offsetPercentX, float offsetPercentY, float scaleX, float scaleY) {
        // anim is assigned first because the offsets below read its size.
        this.anim = sprite;
        this.facing = facing;
        this.mesh = mesh;
        // flipX and flipY are ±1 multipliers applied to the mesh scale in layoutParts; facing is
        // applied to the sprite.
        this.flipX = flip;
        this.flipY = flipY;
        this.offsetX = this.anim.getWidth() * offsetPercentX;
        this.offsetY = this.anim.getHeight() * offsetPercentY;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    /**
     * Lays out sprite, mesh, bar and overlays relative to anim, so it must run after
     * setAnimation in the same update. A facing of -1 as x-scale mirrors the sprite.
     */
    private void layoutParts() {
        this.anim.setScale(this.facing, 1.0F);
        // The sprite is centred at x 25, the middle of the 50 units the health bar is centred in,
        // and at half its own height in y.
        this.anim.setPosition(25.0F, this.anim.getHeight() * 0.5F);
        this.mesh.alpha = 0.3F;
        this.mesh.setPivot(0.5F, 0.5F);
        // The mesh is drawn at 0.3 alpha with scale times the flip signs, e.g. scaleX 0.8 with
        // flipX -1 gives -0.8, a mirrored mesh.
        this.mesh.setScale(this.scaleX * (float) this.flipX, this.scaleY * (float) this.flipY);
        this.mesh.setPosition(this.offsetX, this.offsetY);
        if (this.hasHealthBar) {
            this.healthBar.setPivot(0.0F, 0.0F);
            // Centres the bar across 50 units at y equal to the sprite's height: a 30-wide bar
            // sits at x 10.
            this.healthBar.setPosition((50.0F - this.healthBar.getWidth()) * 0.5F, this.anim.getHeight());
        }

        // Each overlay is attached to the current anim, so it follows whichever pose was just
        // chosen.
        if (this.hitFlashOn) {
            this.hitFlash.setPivot(0.5F, 0.5F);
            LayoutHelper.attachTo(this.hitFlash, 0.5F, 0.5F, this.anim, 0.5F, 0.5F);
        }

        if (this.dying) {
            this.dyingAnim.setPivot(0.5F, 0.5F);
            LayoutHelper.attachTo(this.dyingAnim, 0.5F, 0.5F, this.anim, 0.5F, 0.5F);
        }

        if (this.frozen) {
            LayoutHelper.attachTo(this.iceMark, 0.5F, 1.0F, this.anim, 0.5F, -0.1F);
        }

    }

    @Override
    public final void update() {
        // While waiting, lastTickTime tracks the clock so elapsed-time logic does not count the
        // wait.
        if (this.engine.getTime() - this.appearTime < this.appearDelay) {
            this.lastTickTime = this.engine.getTime();
        } else if (this.active) {
            // Once dying, only the death frames advance, one per 100 time units; 350 elapsed shows
            // frame 3. Past the last frame showDying goes false and drawContent stops drawing it.
            if (this.dying) {
                this.justHit = false;
                int elapsed = (int) ((this.engine.getTime() - this.phaseStart) / 100L);
                if (elapsed >= this.dyingAnim.getFrameCount()) {
                    this.showDying = false;
                } else {
                    this.dyingAnim.setFrame(elapsed);
                }
                return;
            }

            // The flags below are read after super.update, so any change it makes takes effect
            // this tick.
            super.update();
            if (this.dying) {
                // Only the tick on which dying first appears sets deathAnim; later ticks take the
                // early return above.
                setAnimation(this.deathAnim, 1, this.frontMesh, 1, 1, 0.55F, 0.4F, 0.9F, 0.7F);
                this.layoutParts();
            } else {
                // Hurt takes priority over inHitPose and direction poses; the return skips both.
                if (this.hurt) {
                    setAnimation(this.stunAnim, 1, this.frontMesh, 1, 1, 0.65F, 0.45F, 0.7F, 0.7F);
                    this.layoutParts();
                    return;
                }

                // Attacking wolves ignore direction entirely; when not justHit only the overlays are
                // laid out again.
                if (this.inHitPose) {
                    // Only a tick with justHit picks a new sprite; other ticks in the hit pose
                    // keep the current anim and rerun layoutParts.
                    if (this.justHit) {
                        // A frozen wolf shows pounceAnim whatever the weapon.
                        if (this.frozen) {
                            this.anim = this.pounceAnim;
                            setAnimation(this.anim, 1, this.frontMesh, 1, 1, 0.65F, 0.4F, 0.9F, 0.7F);
                        } else {
                            // ZhaYaoTong, Bomb, LandMine, Cannon and Rifle select attackAnim;
                            // Stick, ShouJia, MachineGun and HandGun select idleAnim; any other
                            // weapon keeps the current anim.
                            switch (this.weapon) {
                                case ZhaYaoTong:
                                    this.anim = this.attackAnim;
                                    break;
                                case Bomb:
                                    this.anim = this.attackAnim;
                                    break;
                                case Stick:
                                    this.anim = this.idleAnim;
                                    break;
                                case ShouJia:
                                    this.anim = this.idleAnim;
                                    break;
                                case LandMine:
                                    this.anim = this.attackAnim;
                                    break;
                                case Cannon:
                                    this.anim = this.attackAnim;
                                    break;
                                case MachineGun:
                                    this.anim = this.idleAnim;
                                    break;
                                case HandGun:
                                    this.anim = this.idleAnim;
                                    break;
                                case Rifle:
                                    this.anim = this.attackAnim;
                                    break;
                                default:
                                    break;
                            }

                            // The restart matters because drawContent swaps attackAnim out once it
                            // reaches its last frame; without it a repeated attack would end at
                            // once.
                            this.anim.restart();
                            setAnimation(this.anim, 1, this.frontMesh, 1, 1, 0.4F, 0.35F, 1.0F, 0.8F);
                        }
                    }

                    this.layoutParts();
                    return;
                }

                // Left and Right share leftAnim, facing -1 mirroring it for Left; Left_Up and
                // Left_Down reuse the right diagonal sprites mirrored by facing -1 and flipX -1,
                // and both down diagonals flip the mesh vertically.
                switch (this.direction) {
                    case Right:
                        setAnimation(this.leftAnim, 1, this.bodyMesh, 1, 1, 0.2F, 0.2F, 0.8F, 0.6F);
                        break;
                    case Left:
                        setAnimation(this.leftAnim, -1, this.bodyMesh, 1, 1, 0.2F, 0.1F, 0.8F, 0.6F);
                        break;
                    case Up:
                        setAnimation(this.upAnim, 1, this.frontMesh, 1, 1, 0.65F, 0.5F, 0.7F, 0.7F);
                        break;
                    case Down:
                        setAnimation(this.downAnim, 1, this.frontMesh, 1, 1, 0.65F, 0.5F, 0.7F, 0.7F);
                        break;
                    case Right_Up:
                        setAnimation(this.rightUpAnim, 1, this.sideMesh, 1, 1, 0.3F, 0.25F, 0.8F, 0.6F);
                        break;
                    case Right_Down:
                        setAnimation(this.rightDownAnim, 1, this.sideMesh, 1, -1, 0.25F, 0.25F, 0.8F, 0.6F);
                        break;
                    case Left_Down:
                        setAnimation(this.rightDownAnim, -1, this.sideMesh, -1, -1, 0.25F, 0.2F, 0.8F, 0.6F);
                        break;
                    case Left_Up:
                        setAnimation(this.rightUpAnim, -1, this.sideMesh, -1, 1, 0.25F, 0.28F, 0.8F, 0.6F);
                        break;
                    case Null:
                        // Null keeps the previous sprite and mesh and only resets facing, which
                        // layoutParts applies as an unmirrored scale.
                        this.facing = 1;
                        break;
                    default:
                        break;
                }

                this.layoutParts();
            }
        }
    }

    @Override
    public final void enter(int[] levels, int frameCount) {
        super.enter(levels, frameCount);
    }

    @Override
    public final void reset() {
        super.reset();
    }

    @Override
    protected final void drawContent(GL10 gl) {
        // Mirrors update's appear check, so nothing is drawn while waiting.
        if (this.engine.getTime() - this.appearTime < this.appearDelay) {
            this.lastTickTime = this.engine.getTime();
        } else if (this.active) {
            if (this.dying) {
                // showDying is cleared by update once the death frames run out.
                if (this.showDying) {
                    this.dyingAnim.draw(gl);
                }
            } else {
                // The mesh is drawn first, so anim appears over it.
                this.mesh.draw(gl);
                // the attack animation plays once, then falls back to walking
                if (this.anim == this.attackAnim && this.anim.getFrame() >= this.anim.getFrameCount() - 1) {
                    this.anim = this.walkAnim;
                }

                this.anim.draw(gl);
                // Bar, ice mark and hit flash draw last, over the sprite, each only while its flag
                // is set.
                if (this.hasHealthBar) {
                    this.healthBar.draw(gl);
                }

                if (this.frozen) {
                    this.iceMark.draw(gl);
                }

                if (this.hitFlashOn) {
                    this.hitFlash.draw(gl);
                }

            }
        }
    }

    @Override
    public final void trigger(int amount) {
        // hurt makes the next update show stunAnim in place of the hit and walking poses; stunned
        // is set alongside it.
        this.hurt = true;
        this.stunned = true;
    }

    @Override
    public final float getSortY() {
        // Right, Left and Down add 0.3 of anim's height (height 60 gives y + 18), Up subtracts the
        // full height (y - 60), and diagonals and Null return y; since it reads anim, the result
        // follows the pose from the latest update.
        float x = this.y;
        switch (this.direction) {
            case Right:
                x = this.y + this.anim.getHeight() * 0.3F;
                break;
            case Left:
                x = this.y + this.anim.getHeight() * 0.3F;
                break;
            case Up:
                x = this.y - this.anim.getHeight();
                break;
            case Down:
                x = this.y + this.anim.getHeight() * 0.3F;
                break;
            default:
                break;
        }

        return x;
    }
}
