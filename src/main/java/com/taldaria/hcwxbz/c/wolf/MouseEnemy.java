/*
 * Runs one mouse creature. update settles death rewards once per life, runs the base Creature
 * update, then chooses sprite, mesh and offsets from the hit state or direction and places the
 * health bar, hit flash, dying animation and ice mark against that animation. drawContent paints
 * the mesh, animation and overlays, or only the dying animation once dying. enter and reset both
 * restore state, set trap triggering from the level mode, and clear deathHandled so the next life
 * pays out again.
 */
package com.taldaria.hcwxbz.c.wolf;

import com.taldaria.hcwxbz.events.AnimatedSprite;
import com.taldaria.hcwxbz.events.Board;
import com.taldaria.hcwxbz.managers.GameWorld;
import com.taldaria.game.core.GameEngine;
import com.taldaria.game.scene.LayoutHelper;
import com.taldaria.game.scene.mesh.TextureMesh;
import com.taldaria.hcwxbz.data.GameEvent;
import com.taldaria.hcwxbz.data.ItemKind;
import com.taldaria.hcwxbz.data.level.LevelMode;
import com.taldaria.hcwxbz.scene.Creature;

import javax.microedition.khronos.opengles.GL10;

public class MouseEnemy extends Creature
{
    /**
     * Field initializers run after the Creature constructor returns, so they use the engine and
     * gameEngine it has set.
     */
    private AnimatedSprite sideSprite = new AnimatedSprite(engine, gameEngine, 1703949, 4, 0.5F, 0.5F, 150);
    private AnimatedSprite upSprite = new AnimatedSprite(engine, gameEngine, 1703941, 4, 0.5F, 0.5F, 150);
    private AnimatedSprite downSprite = new AnimatedSprite(engine, gameEngine, 1703953, 4, 0.5F, 0.5F, 150);
    private AnimatedSprite diagUpSprite = new AnimatedSprite(engine, gameEngine, 1703945, 4, 0.5F, 0.5F, 150);
    private AnimatedSprite diagDownSprite = new AnimatedSprite(engine, gameEngine, 1703957, 4, 0.5F, 0.5F, 150);
    private AnimatedSprite attackSprite = new AnimatedSprite(engine, gameEngine, 1703962, 2, 0.5F, 0.5F, 150);
    private AnimatedSprite idleSprite = new AnimatedSprite(engine, gameEngine, 1703937, 4, 0.5F, 0.5F, 150);
    /**
     * Stops rewards and kill counts from repeating on every update of one death.
     */
    private boolean deathHandled;
    private AnimatedSprite frozenSprite;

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

    @Override
    public final void update()
    {
        if (engine.getTime() - appearTime < appearDelay)
        {
            lastTickTime = engine.getTime();
            return;
        }
        if (!active)
            return;
        // Payouts by mode: RushEndLess gives a reward (unless rewards are disabled), a bonus and
        // an endless kill; DefenseEndLess gives a reward and an endless kill; other modes give
        // only the reward.
        if (dying && !deathHandled)
        {
            if (!engine.isRewardDisabled())
                engine.dropReward(x, y);
            if (mode == LevelMode.RushEndLess)
                engine.dropBonus(x, y);
            if (mode == LevelMode.DefenseEndLess || mode == LevelMode.RushEndLess)
                engine.countEndlessKill();
            deathHandled = true;
            justHit = false;
        }
        // The base update still runs while dying, so the layout below keeps tracking the creature
        // until the dying animation ends.
        super.update();
        if (inHitPose)
        {
            // Frozen and attack poses share one placement, so switching between them does not
            // shift the sprite.
            if (frozen)
            {
                anim = frozenSprite;
                applyAnim(anim, 1, frontMesh, 1, 1, 0.7F, 0.3F, 0.5F, 0.3F);
            } else
            {
                anim = attackSprite;
                applyAnim(anim, 1, frontMesh, 1, 1, 0.7F, 0.3F, 0.5F, 0.3F);
            }
        } else
        {
            switch(direction)
            {
            case Null:
                // With no direction, the idle sprite shows on the front mesh.
                applyAnim(idleSprite, 1, frontMesh, 1, 1, 0.7F, 0.3F, 0.5F, 0.3F);
                break;

            case Right:
                applyAnim(sideSprite, 1, bodyMesh, 1, 1, 0.35F, 0.25F, 0.4F, 0.45F);
                break;

            case Left:
                // Left mirrors the side sprite through facing -1 and uses a smaller offsetX (0.2)
                // than Right (0.35).
                applyAnim(sideSprite, -1, bodyMesh, 1, 1, 0.2F, 0.25F, 0.4F, 0.45F);
                break;

            case Up:
                applyAnim(upSprite, 1, frontMesh, 1, 1, 0.7F, 0.35F, 0.5F, 0.3F);
                break;

            case Down:
                applyAnim(downSprite, 1, frontMesh, 1, 1, 0.7F, 0.3F, 0.5F, 0.3F);
                break;

            case Right_Up:
                applyAnim(diagUpSprite, 1, sideMesh, 1, 1, 0.5F, 0.25F, 0.35F, 0.35F);
                break;

            case Right_Down:
                applyAnim(diagDownSprite, 1, sideMesh, 1, -1, 0.4F, 0.25F, 0.35F, 0.35F);
                break;

            case Left_Down:
                applyAnim(diagDownSprite, -1, sideMesh, -1, -1, 0.35F, 0.1F, 0.35F, 0.35F);
                break;

            case Left_Up:
                applyAnim(diagUpSprite, -1, sideMesh, -1, 1, 0.2F, 0.25F, 0.4F, 0.4F);
                break;

            default:
                break;
            }
        }
        anim.setScale(facing, 1.0F);
        anim.setPosition(25F, 0.5F * anim.getHeight());
        mesh.alpha = 0.3F;
        mesh.setPivot(0.5F, 0.5F);
        mesh.setScale(scaleX * flipX, scaleY * flipY);
        mesh.setPosition(offsetX, offsetY);
        if (hasHealthBar)
        {
            healthBar.setPivot(0.0F, 0.0F);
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
            // One dying frame per 100 ms. For example, 250 ms after phaseStart shows frame 2.
            int i = (int) ((engine.getTime() - phaseStart) / 100L);
            if (i >= dyingAnim.getFrameCount())
            {
                showDying = false;
                // This return skips the ice mark layout once the dying animation has finished.
                facing = 1;
                return;
            } else
            {
                dyingAnim.setFrame(i);
            }
        }
        if (frozen)
            LayoutHelper.attachTo(iceMark, 0.5F, 0.8F, anim, 0.5F, -0.1F);
    }

    @Override
    public final void enter(int ai[], int i)
    {
        super.enter(ai, i);
        // triggersTraps is assigned after resetState, so this mode rule wins whatever resetState set.
        // It is off in SpecialDefenseMap, SpecialDefense and RushEndLess, and on in every other
        // mode.
        resetState();
        if (mode != LevelMode.SpecialDefenseMap && mode != LevelMode.SpecialDefense && mode != LevelMode.RushEndLess)
            triggersTraps = true;
        else
            triggersTraps = false;
        deathHandled = false;
    }

    @Override
    public final void reset()
    {
        // Mirrors enter, so a reset mouse and a re-entered mouse start from the same state and the
        // same mode-based trap rule.
        super.reset();
        resetState();
        if (mode != LevelMode.SpecialDefenseMap && mode != LevelMode.SpecialDefense && mode != LevelMode.RushEndLess)
            triggersTraps = true;
        else
            triggersTraps = false;
        deathHandled = false;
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
            if (showDying)
                dyingAnim.draw(gl10);
            return;
        }
        // The mesh is drawn first so the animation and overlays appear on top of it.
        mesh.draw(gl10);
        anim.draw(gl10);
        if (hasHealthBar)
            healthBar.draw(gl10);
        if (frozen)
            iceMark.draw(gl10);
        if (hitFlashOn)
            hitFlash.draw(gl10);
    }


    public MouseEnemy(LevelMode levelmode, int ai[], GameWorld gameworld, Board board, GameEngine gameengine, int ai1[], int i,
            float f, boolean flag)
    {
        super(levelmode, ai, gameworld, board, gameengine, ItemKind.Mouse, ai1, i, f, flag, GameEvent.KillMouse);
        mesh = bodyMesh;
        anim = idleSprite;
        // A single frame held for 4000 ms, shown in the hit pose while frozen.
        frozenSprite = new AnimatedSprite(engine, gameEngine, 1703936, 1, 0.5F, 0.5F, 4000);
    }
}
