/*
 * A coin actor that appears after a random delay and scatters from its spawn point by a random
 * offset. It pauses, then flies in a straight line to a point half a sprite in from the left edge
 * at 92.5% of screen height. On arrival it calls GameWorld.onCoinLanded with its tier. update
 * drives these phases from host time, and draw renders only between the end of the delay and
 * completion. reset refills an instance for another run without building new sprites.
 */
package com.taldaria.hcwxbz.scene;

import com.taldaria.hcwxbz.events.Actor;
import com.taldaria.hcwxbz.events.AnimatedSprite;
import com.taldaria.game.core.GameEngine;
import com.taldaria.hcwxbz.data.ActorInfo;
import com.taldaria.hcwxbz.data.ItemKind;
import com.taldaria.hcwxbz.managers.GameWorld;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class FlyingCoin extends Actor {
    private boolean finished;
    private GameEngine context;
    /**
     * Delay before the coin appears: 0-599 from the constructor, 0-299 from reset.
     */
    private int initialDelay;
    /**
     * waitStart is when the scatter begins; landTime is when the flight begins.
     */
    private long spawnTime, waitStart, landTime;

    private AnimatedSprite animTier1, animTier2, animTier3, currentAnim;

    private static final int[] idleFrames = new int[] { 131089, 131090, 131091,
            131092, 131093, 131094, 131095, 131096, 131097,
            131098 };
    private static final int[] flyFrames = new int[] { 851971, 851972, 851973, 851974, 851975,
            851976 };
    private static final int[] landFrames = new int[] { 851980, 851981, 851982, 851983, 851984,
            851985 };

    private int tier;
    private Random random = new Random();
    private float posX, posY, baseX, baseY, startX, startY;
    /**
     * Scatter offset on each axis, -99 to 99, with sign and size chosen separately.
     */
    private float jitterX, jitterY;
    /**
     * fallDuration is the scatter time, 150 at first and 150-449 after reset; flightDuration is
     * the flight time.
     */
    private float fallDuration = 150, flightDuration = 500;
    private float targetDx, targetDy;
    private boolean landed;
    private GameWorld host;

    public FlyingCoin(GameWorld host, GameEngine context, boolean blast, int tier, float x, float y) {
        initialDelay = (random.nextInt(600));
        this.host = host;
        this.context = context;
        this.animTier1 = new AnimatedSprite(this.host, this.context, idleFrames, 50);
        this.animTier2 = new AnimatedSprite(this.host, this.context, flyFrames, 50);
        this.animTier3 = new AnimatedSprite(this.host, this.context, landFrames, 50);
        // Only the two higher-tier animations are scaled down to 0.6.
        this.animTier2.setUniformScale(0.6f);
        this.animTier3.setUniformScale(0.6f);
        this.tier = tier;
        chooseFrames(blast);
        this.baseX = x;
        this.baseY = y;
        jitterX = (random.nextBoolean() ? 1 : -1) * random.nextInt(100);
        jitterY = (random.nextBoolean() ? 1 : -1) * random.nextInt(100);
        spawnTime = host.getTime();
        // Provisional; update keeps moving it forward while the delay lasts.
        waitStart = spawnTime + initialDelay;
        info = new ActorInfo(ItemKind.Coin);
    }

    private void chooseFrames(boolean bossDefeated) {
        // Tiers below 10 use animTier1; at tier 10 and above, the blast flag picks animTier3 when
        // true and animTier2 when false.
        if (tier < 10)
            currentAnim = animTier1;
        else if (bossDefeated)
            currentAnim = animTier3;
        else
            currentAnim = animTier2;
    }

    @Override
    public void update() {
        if (!finished) {
            // During the delay waitStart tracks the clock, so scatter progress starts near 0 when
            // the coin first shows.
            if (host.getTime() - spawnTime <= initialDelay)
                waitStart = host.getTime();
            else {

                if (landed) {
                    // Linear flight from the scatter point; for example, 250 units into a 500-unit
                    // flight puts the coin half way.
                    float progress = (host.getTime() - landTime) / flightDuration;
                    if (progress >= 1) {
                        // onCoinLanded fires once, because finished stops further updates.
                        finished = true;
                        host.onCoinLanded(tier);
                        progress = 1;
                    }
                    posX = startX + targetDx * progress;
                    posY = startY + targetDy * progress;
                } else {
                    float progress = (host.getTime() - waitStart) / fallDuration;
                    // Progress 0-1 is the scatter, 1-2 holds for one more fallDuration, and the
                    // flight starts at 2. With fallDuration 150 that is 150 units of motion, then
                    // 150 still.
                    if (progress >= 2) {
                        landed = true;
                        landTime = host.getTime();
                        posX = baseX + jitterX;
                        posY = baseY + jitterY;
                        // The target uses half of animTier1's size whichever animation is drawn.
                        // For example, posX 300 with a 40-wide sprite gives targetDx -280 and an
                        // end x of 20.
                        targetDx = -posX + animTier1.getWidth() * 0.5f;
                        targetDy = context.getHeight() * 0.925f - animTier1.getHeight() * 0.5f - posY;
                        startX = posX;
                        startY = posY;
                    } else if (progress > 1) {
                        // hold at the scattered position
                    } else {
                        posX = baseX + jitterX * progress;
                        posY = baseY + progress * jitterY;
                    }
                }
            }
        }
    }

    @Override
    public void draw(GL10 graphics) {
        if (!finished && host.getTime() - spawnTime > initialDelay) {
            graphics.glPushMatrix();
            graphics.glTranslatef(posX, posY, 0.0F);
            currentAnim.draw(graphics);
            graphics.glPopMatrix();
        }
    }

    /**
     * Reuses the same sprites; position, tier, animation, offsets, delay and scatter time are all
     * chosen again.
     */
    public void reset(boolean blast, int tier, float x, float y) {
        finished = false;
        landed = false;
        baseX = x;
        baseY = y;
        this.tier = tier;
        jitterX = (random.nextBoolean() ? 1 : -1) * random.nextInt(100);
        jitterY = (random.nextBoolean() ? 1 : -1) * random.nextInt(100);
        spawnTime = host.getTime();
        chooseFrames(blast);
        initialDelay = random.nextInt(300);
        waitStart = spawnTime + initialDelay;
        fallDuration = random.nextInt(300) + 150;
    }

    public boolean isFinished() {
        return finished;
    }
}
