/*
 * Swing item that plays a single frame sequence per use, chosen from six. The constructor builds
 * every animation up front with a 50-step frame delay and a shared pivot; ready is false and no
 * image is set yet. onEdit chooses the animation, sets the resting image, reach scale and timing
 * from the world, and queues a texture load. onDrag starts the swing by storing the start time.
 * update steps frames from that time until the sequence ends, and draw shows the swing only while
 * it runs.
 */
package com.taldaria.hcwxbz.weapon;

import com.njaarn.vgmcyc.R;
import com.taldaria.farm.BEBEFarmActivity;
import com.taldaria.hcwxbz.events.AnimFactory;
import com.taldaria.hcwxbz.events.AnimatedSprite;
import com.taldaria.hcwxbz.data.ItemKind;
import com.taldaria.hcwxbz.data.WeaponInfo;
import com.taldaria.hcwxbz.data.WeaponType;
import com.taldaria.hcwxbz.data.level.LevelMode;
import com.taldaria.hcwxbz.scene.MovingSprite;
import com.taldaria.hcwxbz.managers.GameWorld;
import com.taldaria.game.core.GameEngine;
import com.taldaria.game.core.TextureManager;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stick item with six swing animations. onEdit picks one, and each drag plays it once.
 */
public final class StickWeapon extends MovingSprite {

    /**
     * Frame lists below are paired with anims by index through frameSets; each animation is built
     * from the list at the same position.
     */
    private final static int[] firstFrames = new int[] {
            1310720,
            1310721,
            1310722,
            1310721,
            1310723,
            1310720
    };
    private final static int[] secondFrames = new int[] {
            2031616,
            2031617,
            2031618,
            2031617,
            2031619,
            2031616
    };
    private final static int[] thirdFrames = new int[] {
            917504,
            917505,
            917506,
            917505,
            917507,
            917504
    };
    private final static int[] fourthFrames = new int[] {
            2162688,
            2162689,
            2162690,
            2162689,
            2162691,
            2162688
    };

    private final static int[] fifthFrames = new int[] {
            2359296,
            2359297,
            2359298,
            2359297,
            2359299,
            2359296
    };
    private final static int[] sixthFrames = new int[] {
            2424832,
            2424833,
            2424834,
            2424833,
            2424835,
    };

    /**
     * Filled in the constructor, one AnimatedSprite per entry of frameSets, so both arrays need
     * the same length.
     */
    private AnimatedSprite[] anims = new AnimatedSprite[6];
    private int[][] frameSets = new int[][] {
            StickWeapon.firstFrames,
            StickWeapon.secondFrames,
            StickWeapon.thirdFrames,
            StickWeapon.fourthFrames,
            StickWeapon.fifthFrames,
            StickWeapon.sixthFrames
    };

    /**
     * Selected animation, set only by onEdit and clamped there to at most anims.length - 1.
     */
    private int index = 0;
    private boolean animating;
    private AnimatedSprite currentAnim;
    /**
     * Holds the same world as the constructor argument; update, onDrag and onEdit read time,
     * interval and mode through it.
     */
    private GameWorld world2;

    public StickWeapon(GameEngine engine, GameWorld world, WeaponType type) {
        // ready is passed as false. update and draw here do not check it, so the stick can still
        // swing.
        super(engine, world, type, 0, Integer.MAX_VALUE, true, -10, ItemKind.Stick, false);
        this.animating = true;
        this.world2 = world;

        for (int i = 0; i < this.anims.length; i++) {
            this.anims[i] = new AnimatedSprite(world, engine, this.frameSets[i], 50);
            // Same pivot for all six animations, so every swing turns about the same point of its
            // frames.
            this.anims[i].setPivot(0.1F, 0.35F);
        }
    }

    /* (non-Javadoc)
     * @see com.taldaria.hcwxbz.scene.MovingSprite#update()
     */
    @Override
    public final void update() {
        // There is no ready check here. currentAnim is assigned only in onEdit, so onEdit must run
        // before done is set.
        if (this.done && this.animating) {
            // Frame from elapsed time in steps of 50. For a six-frame swing, 175 gives frame 3 and
            // 300 ends it.
            int index = (int) ((this.world2.getTime() - this.resetTime) / 50);
            if (index >= this.currentAnim.getFrameCount()) {
                this.animating = false;
                // Ends the swing: done and animating both go false, and draw stops showing the
                // animation.
                this.done = false;
                return;
            }
            this.currentAnim.setFrame(index);
        }
    }

    /* (non-Javadoc)
     * @see com.taldaria.hcwxbz.scene.MovingSprite#onDrag(float, float)
     */
    @Override
    public final void onDrag(float centerX, float centerY) {
        // 激活
        this.done = true;
        if (this.done) {
            // update measures the swing from this time, so a new drag restarts it at frame 0.
            this.resetTime = this.world2.getTime();
            this.animating = true;
        }

        BEBEFarmActivity activity = (BEBEFarmActivity) this.engine.getContext();
        // The swing sound is skipped in the OpenBox level mode; the animation still plays.
        if (this.world2.getMode() != LevelMode.OpenBox) {
            activity.playSound(R.raw.hand_gun_2);
        }
    }

    /* (non-Javadoc)
     * @see com.taldaria.hcwxbz.scene.MovingSprite#onEdit(int, int, com.taldaria.game.core.TextureManager)
     */
    @Override
    public final void onEdit(int kind, int direction, TextureManager textures) {
        this.index = kind;
        // Values above the last animation are clamped. For example, kind 9 gives index 5.
        if (this.index >= this.anims.length) {
            this.index = this.anims.length - 1;
        }

        this.currentAnim = this.anims[this.index];
        // The resting image is the last frame of the chosen animation.
        this.drawable = this.currentAnim.getFrame(this.currentAnim.getFrameCount() - 1);
        this.bounds = new WeaponInfo(WeaponType.Stick);
        this.scale = AnimFactory.getStickReach(this.index, direction);
        this.animating = true;
        // done is reset so the new animation is not drawn until the next onDrag.
        this.done = false;
        this.interval = this.world2.getInterval(this.cell);
        // interval and lastShot are taken from the world when the animation is chosen.
        this.lastShot = this.world2.getTime();

        // One texture id per animation index. Since index is clamped, one of these cases matches
        // for any kind that is not negative.
        switch (this.index) {
            case 0:
                textures.queueLoad(20);
                break;
            case 1:
                textures.queueLoad(31);
                break;
            case 2:
                textures.queueLoad(14);
                break;
            case 3:
                textures.queueLoad(33);
                break;
            case 4:
                textures.queueLoad(36);
                break;
            case 5:
                textures.queueLoad(37);
                break;
        }
    }

    /* (non-Javadoc)
     * @see com.taldaria.hcwxbz.scene.MovingSprite#draw(javax.microedition.khronos.opengles.GL10)
     */
    @Override
    public final void draw(GL10 gl) {
        // No glTranslatef or matrix push here, and nothing is drawn between swings.
        if (this.done && this.animating) {
            this.currentAnim.draw(gl);
        }
    }

    /* (non-Javadoc)
     * @see com.taldaria.hcwxbz.scene.MovingSprite#getKind()
     */
    @Override
    public final int getKind() {
        // Returns 0 before the first onEdit, and the clamped index from 0 to 5 after it.
        return this.index;
    }
}
