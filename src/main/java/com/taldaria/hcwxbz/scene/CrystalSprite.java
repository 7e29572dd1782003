/*
 * A breakable crystal that sits on one board cell and marks that cell as blocked. It takes damage
 * in two ways: from world.hitTest on each update, or from weapon hits through onHit. Both paths
 * call applyDamage, which restarts a fading sine wobble and maps the lost health to a crack frame.
 * When the frame changes, applyDamage also spawns drops and plays a sound. update then rotates the
 * current frame from elapsed world time until the wobble amplitude reaches zero, and reset
 * restores full health and the first frame.
 */
package com.taldaria.hcwxbz.scene;

import android.util.FloatMath;

import com.taldaria.game.core.GameEngine;
import com.taldaria.game.scene.mesh.TextureMesh;
import com.taldaria.farm.BEBEFarmActivity;
import com.taldaria.hcwxbz.data.ActorInfo;
import com.taldaria.hcwxbz.data.CellState;
import com.taldaria.hcwxbz.data.ItemKind;
import com.taldaria.hcwxbz.data.WeaponType;
import com.taldaria.hcwxbz.data.level.TileSpec;
import com.taldaria.hcwxbz.events.Actor;
import com.taldaria.hcwxbz.events.AnimFactory;
import com.taldaria.hcwxbz.events.AnimatedSprite;
import com.taldaria.hcwxbz.events.Board;
import com.taldaria.hcwxbz.managers.GameWorld;
import com.njaarn.vgmcyc.R;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public final class CrystalSprite extends Actor {

    public CrystalSprite(GameWorld gameWorld, Board board, GameEngine renderer, TileSpec tileSpec)
    {
        random = new Random();
        phase = 0.0F;
        world = gameWorld;
        this.renderer = renderer;
        itemKind = ItemKind.Crystal;
        index = tileSpec.index;
        cellIndex = index;
        maxHealth = world.getMaxHealth(itemKind, false);
        health = maxHealth;
        info = new ActorInfo(itemKind);
        leftFrame = new AnimatedSprite(world, renderer, 851968, 3, 0.5F, 0.0F, 100);
        rightFrame = new AnimatedSprite(world, renderer, 851977, 3, 0.5F, 0.0F, 100);
        leftFrame.setPosition(leftFrame.getWidth() * 0.25F, 0.0F);
        rightFrame.setPosition(leftFrame.getWidth() * 0.25F, 0.0F);
        // Picks one of the two frame sets at random; picking the right set sets mirrored, which is
        // later passed to spawnDrop.
        currentFrame = random.nextBoolean() ? leftFrame : rightFrame;
        if(currentFrame == rightFrame)
            mirrored = true;
        image = renderer.createSprite(131114);
        image.setPivot(0.5F, 0.5F);
        image.setScale(0.5F, 0.5F);
        image.setPosition(0.18F * image.getWidth(), 0.1F * image.getHeight());
        // The image is drawn beneath the cracked frame at 30% opacity.
        image.alpha = 0.3F;
        x = cellX(index);
        y = cellY(index);
        // Marking the cell NO_WAY makes the board treat it as impassable for as long as the
        // crystal exists.
        board.getCells()[index].state = CellState.NO_WAY;
        currentFrame.setFrame(0);
        wobble = 10F;
    }

    // Starts the wobble and advances the crack frame in proportion to the damage taken.
    private void applyDamage()
    {
        // Every damage event restarts the wobble from full amplitude and resets the time base, so
        // elapsed time in update is counted from this hit.
        hovered = true;
        moving = true;
        phase = 0.0F;
        wobble = 10F;
        lastTime = world.getTime();
        // Clamping at zero keeps the frame index below from going past the last frame. With health
        // -5 and maxHealth 30 the ratio would be above 1.
        if(health <= 0.0F)
        {
            health = 0.0F;
            dead = true;
            broken = true;
            hovered = false;
        }
        int previousFrame = currentFrame.getFrame();
        // Lost health as a fraction of the maximum, spread over the frame indices. Example:
        // maxHealth 30, health 15, three frames gives (15/30)*2 = 1; health 0 gives the last
        // frame, 2. The cast truncates.
        int frame = (int)(((maxHealth - health) / maxHealth) * (float)(currentFrame.getFrameCount() - 1));
        currentFrame.setFrame(frame);
        // Drops and sound happen only when damage crosses into a new crack frame, so small hits
        // within one frame are silent.
        if(previousFrame != frame)
        {
            world.spawnDrop(mirrored, 3, AnimFactory.getCrystalShardTier(world.getCellWidth(), world.getCellHeight()), x, y);
            ((BEBEFarmActivity)renderer.getContext()).playSound(R.raw.crystal);
        }
    }

    @Override
    public final void update()
    {
        if(!dead)
        {
            // While the hit test passes, damage is taken on every update, so it builds up frame by
            // frame.
            if(world.hitTest(this, x, y))
            {
                health -= world.getHitDamage();
                applyDamage();
            } else
            {
                hovered = false;
            }
            if(moving)
            {
                long elapsed = world.getTime() - lastTime;
                // Amplitude drops 0.03 per ms, so a wobble that starts at 10 ends after about 333
                // ms.
                wobble -= 0.03F * (float)elapsed;
                if(wobble < 0.0F)
                {
                    moving = false;
                    // Returns before updating lastTime; this is harmless because applyDamage
                    // resets lastTime before moving is set again.
                    return;
                }
                phase += 0.07F * (float)elapsed;
                // Rotation is 0.6 * sin(phase) * wobble, so it swings at most about ±6 at full
                // amplitude and shrinks as wobble decays.
                currentFrame.rotation = 60F * (0.01F * (FloatMath.sin(phase) * wobble));
                lastTime = world.getTime();
            }
        }
    }

    public final void onHit(WeaponType weapon, float hitX, float hitY)
    {
        if(!dead && world.hitTest(this, weapon, hitX, hitY))
        {
            health -= AnimFactory.getDamage(weapon, false);
            applyDamage();
        }
    }

    /**
     * Restores a fresh crystal but keeps the frame set and mirrored choice made in the
     * constructor.
     */
    public final void reset()
    {
        health = maxHealth;
        currentFrame.setFrame(0);
        hovered = false;
        moving = false;
        phase = 0.0F;
        wobble = 10F;
        dead = false;
        broken = false;
    }

    @Override
    protected final void drawContent(GL10 gl)
    {
        image.draw(gl);
        currentFrame.draw(gl);
    }

    public final boolean isBroken()
    {
        return broken;
    }

    @Override
    public final boolean isSelectable()
    {
        return false;
    }

    private boolean moving;
    private boolean broken;
    private boolean dead;
    private boolean mirrored;
    private long lastTime;
    private float phase;
    private float maxHealth;
    private float health;
    /**
     * Set on each damage event; cleared when the hit test fails or the crystal dies.
     */
    public boolean hovered;
    private AnimatedSprite leftFrame;
    private AnimatedSprite rightFrame;
    private AnimatedSprite currentFrame;
    private int index;
    private TextureMesh image;
    private float wobble;
    private Random random;
    private GameWorld world;
    private GameEngine renderer;
}
