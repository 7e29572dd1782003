/*
 * Runs one hedgepig that can take food from a board cell. update chooses an animation and body
 * mesh from the hit state or walking direction, lays the overlays out against that animation and
 * pulses the orbs, and drawContent paints the same parts back to front. trigger records the cell
 * and slot of the food taken, which dropFood later uses on death and releaseItem uses when the
 * hedgepig leaves the screen. A death by damage pulls seven minions from the shared Spawner, after
 * which update and drawContent handle only those minions and the dying animation. reset returns
 * the minions to the Spawner for the next life.
 */
package com.taldaria.hcwxbz.c.wolf;

import com.taldaria.farm.Config;
import com.taldaria.hcwxbz.events.AnimatedSprite;
import com.taldaria.hcwxbz.events.Board;
import com.taldaria.hcwxbz.managers.GameWorld;
import com.taldaria.game.core.GameEngine;
import com.taldaria.game.scene.LayoutHelper;
import com.taldaria.game.scene.mesh.TextureMesh;
import com.taldaria.hcwxbz.data.GameEvent;
import com.taldaria.hcwxbz.data.ItemKind;
import com.taldaria.hcwxbz.data.level.LevelMode;
import com.taldaria.hcwxbz.data.level.Spawner;
import com.taldaria.hcwxbz.scene.Creature;
import com.taldaria.hcwxbz.scene.WanderingSprite;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * This creature, once carrying a chick, carries a shell with three pulsing orbs. When it dies with health
 * at or below zero, it scatters seven WanderingSprite minions and keeps updating and drawing them.
 */
public class HedgepigEnemy extends Creature
{
    /**
     * Frames played when an explosive weapon hits. drawContent switches back to walkSprite once
     * the last frame shows.
     */
    private static final int blastFrames[] =
    { 1376257, 1376258, 1376263, 1376264, 1376265, 1376266, 1376267, 1376268, 1376269, 1376270 };
    private AnimatedSprite glowSprite;
    /**
     * A single frame shown for 4000 ms while the hedgepig is frozen and hit.
     */
    private static final int flashFrame[] =
    { 1376256 };
    private AnimatedSprite walkSprite;
    private AnimatedSprite blastSprite;
    private AnimatedSprite stunSprite;
    private AnimatedSprite dashSprite;
    private AnimatedSprite upSprite;
    private AnimatedSprite downSprite;
    private AnimatedSprite diagUpSprite;
    private AnimatedSprite diagDownSprite;
    private AnimatedSprite flashSprite;
    private TextureMesh shell;
    /**
     * Time of the last orb pulse step. trigger sets it, so the first step after a pickup is
     * measured from the grab.
     */
    private long orbTickTime;
    /**
     * Together with spawnPending, cleared by both enter and reset, so each life starts able to
     * drop food and spawn minions.
     */
    private boolean chickDropped = false;
    /**
     * The frame list handed to each minion obtained from the spawner.
     */
    private int spawnFrames[] =
    { 1376259, 1376260, 1376261, 1376262 };
    /**
     * Raw list of WanderingSprite objects. It is filled only on a death by damage and emptied by
     * reset.
     */
    public ArrayList minions = new ArrayList();
    private boolean spawnPending = true;
    private TextureMesh orbs[] = new TextureMesh[3];
    /**
     * True means that orb's alpha is currently rising.
     */
    private boolean orbDirections[] = new boolean[3];
    private Spawner spawner;

    /**
     * Offsets are fractions of the new animation's size. For example, with a sprite 60 wide, f =
     * 0.35 gives offsetX 21. flipX and flipY are signs that update multiplies into the mesh scale.
     */
    private void applyAnim(AnimatedSprite animatedsprite, int i, TextureMesh texturemesh, int j, int k, float f, float f1, float f2,
            float f3)
    {
        anim = animatedsprite;
        facing = i;
        mesh = texturemesh;
        flipX = j;
        flipY = k;
        offsetX = anim.getWidth() * f;
        offsetY = anim.getHeight() * f1;
        scaleX = f2;
        scaleY = f3;
    }

    /**
     * Called from the constructor after spawner is assigned. Each orb starts with a random alpha
     * and direction so the three pulse out of step, and the fixed rotations tilt them differently.
     */
    private void initSprites()
    {
        glowSprite = new AnimatedSprite(engine, gameEngine, 0xa0005, 2, 0.5F, 0.5F, 150);
        walkSprite = new AnimatedSprite(engine, gameEngine, 1376263, 8, 0.5F, 0.5F, 150);
        stunSprite = new AnimatedSprite(engine, gameEngine, 1376257, 2, 0.5F, 0.5F, 150);
        dashSprite = new AnimatedSprite(engine, gameEngine, 1376279, 2, 0.5F, 0.5F, 100);
        upSprite = new AnimatedSprite(engine, gameEngine, 1376271, 4, 0.5F, 0.5F, 100);
        downSprite = new AnimatedSprite(engine, gameEngine, 1376283, 4, 0.5F, 0.5F, 100);
        diagUpSprite = new AnimatedSprite(engine, gameEngine, 1376275, 4, 0.5F, 0.5F, 100);
        diagDownSprite = new AnimatedSprite(engine, gameEngine, 1376287, 4, 0.5F, 0.5F, 100);
        blastSprite = new AnimatedSprite(engine, gameEngine, blastFrames, 150);
        blastSprite.setPivot(0.5F, 0.5F);
        mesh = bodyMesh;
        glowSprite.setScale(0.7F, 0.7F);
        flashSprite = new AnimatedSprite(engine, gameEngine, flashFrame, 4000);
        flashSprite.setPivot(0.5F, 0.5F);
        anim = walkSprite;
        shell = gameEngine.createSprite(0x2000b);
        shell.setPivot(0.5F, 0.5F);
        for(int i = 0; i < orbs.length; i++)
        {
            orbs[i] = gameEngine.createSprite(0x2000c);
            orbs[i].setPivot(0.5F, 0.5F);
            orbDirections[i] = random.nextBoolean();
            orbs[i].alpha = random.nextFloat();
        }

        orbs[0].rotation = 30F;
        orbs[1].rotation = 5F;
        orbs[2].rotation = -15F;
    }

    @Override
    public final void update()
    {
        if (engine.getTime() - appearTime < appearDelay)
        {
            // lastTickTime stays at the current time while the creature waits to appear.
            lastTickTime = engine.getTime();
            return;
        }
        if (!active)
            return;
        if (dying)
        {
            // Minions spawn once per life because spawnPending blocks repeats. The health check
            // means a creature that starts dying another way, such as leaving the screen while
            // carrying a chick, spawns none.
            if (spawnPending && health <= 0.0F)
            {
                for (int i = 0; i < 7; i++)
                    minions.add(spawner.obtain(com.taldaria.hcwxbz.scene.WanderingSprite.class, spawnFrames, 25F, 20F));

                spawnPending = false;
            }
            for (int i = 0; i < minions.size(); i++)
                ((WanderingSprite) minions.get(i)).update();

            // The carried chick is dropped at most once per life. It uses the handle taken in
            // trigger.
            if (carryingChick && !chickDropped)
            {
                engine.dropFood(x, y, chickCell, chickSlot);
                chickDropped = true;
            }
            justHit = false;
            // The dying animation advances one frame per 100 ms. For example, 350 ms after
            // phaseStart gives frame 3. Once the index reaches the frame count, showDying turns
            // off and drawContent draws only the minions.
            int i = (int) ((engine.getTime() - phaseStart) / 100L);
            if (i >= dyingAnim.getFrameCount())
            {
                showDying = false;
                return;
            } else
            {
                dyingAnim.setFrame(i);
                return;
            }
        }
        // The base update runs only while the creature is alive; the dying branch above always
        // returns first.
        super.update();
        if (inHitPose)
        {
            if (justHit)
            {
                // A frozen hit shows the flash sprite without restarting it. Other hits pick stun
                // or blast by weapon.
                if (frozen)
                {
                    anim = flashSprite;
                    applyAnim(anim, 1, frontMesh, 1, 1, 0.5F, 0.45F, 0.8F, 0.5F);
                } else
                {
                    switch(weapon)
                    {
                    case Stick:
                        anim = stunSprite;
                        break;
                    case LandMine:
                        anim = blastSprite;
                        break;
                    case Bomb:
                        anim = blastSprite;
                        break;
                    case HandGun:
                        anim = stunSprite;
                        break;
                    case ZhaYaoTong:
                        anim = blastSprite;
                        break;
                    case ShouJia:
                        anim = stunSprite;
                        break;
                    case MachineGun:
                        anim = stunSprite;
                        break;
                    case Cannon:
                        anim = blastSprite;
                        break;
                    case Rifle:
                        anim = blastSprite;
                        break;
                    default:
                        break;
                    }
                    // Restarting makes the chosen hit animation play from its first frame on every
                    // hit. The default case keeps the previous animation but still restarts it.
                    anim.restart();
                    applyAnim(anim, 1, frontMesh, 1, 1, 0.5F, 0.55F, 0.8F, 0.5F);
                }
            }
        } else
        {
            switch(direction)
            {
            case Null:
                // Null changes only facing and keeps the previous animation, mesh and offsets.
                facing = 1;
                break;

            case Right:
                applyAnim(dashSprite, 1, bodyMesh, 1, 1, 0.35F, 0.25F, 0.6F, 0.65F);
                break;

            case Left:
                applyAnim(dashSprite, -1, bodyMesh, 1, 1, 0.35F, 0.25F, 0.6F, 0.65F);
                break;

            case Up:
                applyAnim(upSprite, 1, frontMesh, 1, 1, 0.5F, 0.5F, 0.8F, 0.5F);
                break;

            case Down:
                applyAnim(downSprite, 1, frontMesh, 1, 1, 0.5F, 0.45F, 0.8F, 0.5F);
                break;

            case Right_Up:
                applyAnim(diagUpSprite, 1, sideMesh, 1, 1, 0.5F, 0.35F, 0.55F, 0.65F);
                break;

            case Right_Down:
                applyAnim(diagDownSprite, 1, sideMesh, 1, -1, 0.35F, 0.35F, 0.5F, 0.65F);
                break;

            case Left_Down:
                applyAnim(diagDownSprite, -1, sideMesh, -1, -1, 0.5F, 0.25F, 0.55F, 0.55F);
                break;

            case Left_Up:
                applyAnim(diagUpSprite, -1, sideMesh, -1, 1, 0.3F, 0.4F, 0.45F, 0.65F);
                break;

            default:
                break;
            }
        }
        // facing is used as the x scale, so -1 mirrors the animation for leftward directions.
        anim.setScale(facing, 1.0F);
        // 25 is the middle of a 50-unit-wide box, the same width the health bar is centered in.
        anim.setPosition(25F, 0.5F * anim.getHeight());
        mesh.alpha = 0.3F;
        mesh.setPivot(0.5F, 0.5F);
        // Each flip sign multiplies its scale. For example, Left_Down gives (-0.55, -0.55),
        // mirroring the mesh on both axes.
        mesh.setScale(scaleX * flipX, scaleY * flipY);
        mesh.setPosition(offsetX, offsetY);
        if (carryingChick)
        {
            glowSprite.setPivot(0.5F, 0.5F);
            // Order matters: the shell hangs from the glow, and each orb hangs from the shell, so
            // every parent must be placed before its children.
            glowSprite.alignTo(0.5F, 0.5F, 0.5F * anim.getWidth(), 0.8F * anim.getHeight());
            LayoutHelper.attachTo(shell, 0.5F, -0.3F, glowSprite, 0.5F, 1.0F);
            LayoutHelper.attachTo(orbs[0], 0.5F, 0.5F, shell, 0.3F, 0.42F);
            LayoutHelper.attachTo(orbs[1], 0.5F, 0.5F, shell, 0.47F, 0.6F);
            LayoutHelper.attachTo(orbs[2], 0.5F, 0.5F, shell, 0.7F, 0.5F);
        }
        if (hasHealthBar)
        {
            healthBar.setPivot(0.0F, 0.0F);
            // Centers the bar in 50 units. For example, a bar 40 wide sits at x = 5, on top of the
            // animation.
            healthBar.setPosition(0.5F * (50F - healthBar.getWidth()), anim.getHeight());
        }
        if (hitFlashOn)
        {
            hitFlash.setPivot(0.5F, 0.5F);
            LayoutHelper.attachTo(hitFlash, 0.5F, 0.5F, anim, 0.5F, 0.5F);
        }
        if (dying)
        {
            dyingAnim.setPivot(0.5F, 0.5F);
            LayoutHelper.attachTo(dyingAnim, 0.5F, 0.5F, anim, 0.5F, 0.5F);
        }
        if (frozen)
            LayoutHelper.attachTo(iceMark, 0.5F, 0.8F, anim, 0.5F, -0.1F);
        if (hasShadow)
        {
            shadowSprite.alpha = 0.5F;
            shadowSprite.alignTo(0.5F, 0.5F, 0.5F * anim.getWidth(), 0.35F * anim.getHeight());
        }
        // A hedgepig carrying a chick that leaves the screen dies and gives its item back
        if (carryingChick && (x > Config.screenWidth || x < -50F || y > Config.screenHeight || y < -40F))
        {
            dying = true;
            engine.releaseItem(chickCell, chickSlot);
        }
        if (carryingChick)
        {
            // Pulse each orb's alpha back and forth between 0 and 1
            long l = engine.getTime() - orbTickTime;
            // Alpha moves 0.005 per ms. For example, a 20 ms gap moves it by 0.1, so 0.95 rising
            // becomes 1.05, and the direction flips to falling for the next update.
            for (int i = 0; i < orbs.length; i++)
            {
                if (orbDirections[i])
                    orbs[i].alpha += 0.005F * l;
                else
                    orbs[i].alpha -= 0.005F * l;
                if (orbs[i].alpha <= 0.0F)
                    orbDirections[i] = true;
                else
                if (orbs[i].alpha >= 1.0F)
                    orbDirections[i] = false;
            }

            // Resetting orbTickTime here makes it the time of the last pulse step, so l is the gap
            // since the previous update, not the time since the trigger.
            orbTickTime = engine.getTime();
        }
    }

    @Override
    public final void enter(int ai[], int i)
    {
        super.enter(ai, i);
        chickDropped = false;
        spawnPending = true;
    }

    @Override
    public final void reset()
    {
        super.reset();
        chickDropped = false;
        spawnPending = true;
        // The last life's minions go back to the spawner. The first reset runs from Creature's
        // constructor, before minions is set.
        if (minions != null)
        {
            spawner.recycle(minions);
            minions.clear();
        }
    }

    @Override
    protected final void drawContent(GL10 gl10)
    {
        if (engine.getTime() - appearTime < appearDelay)
        {
            lastTickTime = engine.getTime();
            return;
        }
        if (!active)
            return;
        if (dying)
        {
            for (int i = 0; i < minions.size(); i++)
                ((WanderingSprite) minions.get(i)).draw(gl10);

            if (showDying)
                dyingAnim.draw(gl10);
            return;
        }
        mesh.draw(gl10);
        // A blast hit plays once; its last frame hands control back to the walk animation.
        if (anim == blastSprite && anim.getFrame() >= anim.getFrameCount() - 1)
            anim = walkSprite;
        if (hasShadow)
            shadowSprite.draw(gl10);
        anim.draw(gl10);
        // The carried glow, shell and orbs are drawn after the body so they sit on top, and the
        // health bar, ice mark and hit flash are drawn above them.
        if (carryingChick)
        {
            glowSprite.draw(gl10);
            shell.draw(gl10);
            for (int i = 0; i < orbs.length; i++)
                orbs[i].draw(gl10);

        }
        if (hasHealthBar)
            healthBar.draw(gl10);
        if (frozen)
            iceMark.draw(gl10);
        if (hitFlashOn)
            hitFlash.draw(gl10);
    }

    @Override
    public final void trigger(int i)
    {
        if (carryingChick)
        {
            // A hedgepig carries at most one item, so later triggers are ignored until a new life.
            return;
        } else
        {
            int j = engine.takeFood(ItemKind.Hedgepig, i);
            // -1 means nothing could be taken from cell i, and the hedgepig stays empty-handed,
            // able to try again on a later trigger.
            if (j == -1)
            {
                return;
            } else
            {
                carryingChick = true;
                orbTickTime = engine.getTime();
                chickSlot = j;
                chickCell = i;
                return;
            }
        }
    }

    @Override
    public final float getSortY()
    {
        // Depth sort key adjusted by direction. For example, with y = 100 and height 40: Right or
        // Left gives 112, Up gives 60, Down gives 152, and other directions give 100.
        float f = y;
        switch(direction)
        {
        case Right:
            f = y + 0.3F * anim.getHeight();
            break;

        case Left:
            f = y + 0.3F * anim.getHeight();
            break;

        case Up:
            f = y - anim.getHeight();
            break;

        case Down:
            f = y + 1.3F * anim.getHeight();
            break;

        default:
            break;
        }
        return f;
    }


    public HedgepigEnemy(LevelMode levelmode, int ai[], Spawner spawner1, GameWorld gameworld, Board board, GameEngine gameengine,
            int ai1[], int i, float f, boolean flag)
    {
        super(levelmode, ai, gameworld, board, gameengine, ItemKind.Hedgepig, ai1, i, f, flag, GameEvent.KillHedgepig);
        // spawner must be set before initSprites, and before any later reset that recycles
        // minions.
        spawner = spawner1;
        initSprites();
    }
}
