/*
 * Models an animal actor driven by a state field and by game time. It waits at its home point in
 * InCell. onKindEvent turns an item kind into Lost, Death or a bouncing HOG run, and startHog
 * turns a touch into a HOG run aimed at a target. Each update advances HOG motion, turns a HOG of
 * 10000 time units or more into Death, and calls release when the world's hit test succeeds. In
 * BeRelease it slides back to home over hogDuration. The body is drawn only outside Death, Lost
 * and HOG, while the shadow is also drawn during HOG.
 */
package com.taldaria.hcwxbz.scene.animals;

import com.taldaria.game.core.GameEngine;
import com.taldaria.farm.Config;
import com.taldaria.hcwxbz.data.ActorInfo;
import com.taldaria.hcwxbz.data.AnimalState;
import com.taldaria.hcwxbz.data.ItemKind;
import com.taldaria.hcwxbz.events.Actor;
import com.taldaria.hcwxbz.events.AnimatedSprite;
import com.taldaria.hcwxbz.managers.GameWorld;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public final class MovingAnimal extends Actor {
   private GameEngine engine;
   public AnimalState state = AnimalState.InCell;
   public long releaseTime;
   public float releaseX;
   public float releaseY;
   public float homeX;
   public float homeY;
   private int kind;
   /**
    * stillFrames feed bodyAnimation and hogFrames feed shadowAnimation.
    */
   private static final int[] stillFrames = new int[]{655361, 655362, 655363, 655364};
   private static final int[] hogFrames = new int[]{655367, 655368, 655369, 655370};
   public long hogStartTime;
   /**
    * This one duration times both the return slide in BeRelease and the targeted HOG rise.
    */
   private float hogDuration = 300.0F;
   private GameWorld game;
   private boolean hasHogTarget;
   private boolean showsTarget;
   private float targetX;
   private float targetY;
   private float hopAmplitude;
   private float hopHeight;
   /**
    * The y value at which the untargeted bounce reverses direction.
    */
   private float turnPoint;
   /**
    * Vertical speed in units per time unit for the untargeted bounce. It falls from 1 to 0 and
    * also drives the sideways drift.
    */
   private float hopSpeed;
   private boolean hopRising;
   private long lastTickTime;
   private AnimatedSprite bodyAnimation;
   private AnimatedSprite shadowAnimation;
   private AnimatedSprite targetAnimation;
   private Random random = new Random();
   public boolean isHostile = false;
   /**
    * Scales the bounce height as 120 * (hopDecay / 10), starting at 10.
    */
   private float hopDecay = 10.0F;

   public MovingAnimal(GameWorld world, GameEngine gameEngine, int kind, float homeX, float homeY, boolean hostile) {
      this.hopSpeed = 1.0F;
      this.hopRising = true;
      this.engine = gameEngine;
      this.kind = kind;
      this.homeX = homeX;
      this.homeY = homeY;
      this.x = this.homeX;
      this.y = this.homeY;
      this.isHostile = hostile;
      this.game = world;
      this.bodyAnimation = new AnimatedSprite(this.game, gameEngine, stillFrames, 200);
      this.bodyAnimation.setScale(0.7F, 0.7F);
      this.shadowAnimation = new AnimatedSprite(this.game, gameEngine, hogFrames, 100);
      this.info = new ActorInfo(ItemKind.Chicken);
      this.layer = 2;
      this.targetAnimation = new AnimatedSprite(this.game, gameEngine, 1703961, 1, 0.5F, 0.5F, 150);
      this.targetAnimation.setOffset(25.0F, 20.0F);
   }

   @Override
   public final void update() {
      if (this.state == AnimalState.BeRelease) {
         // Progress is the elapsed time divided by 300. At 150 elapsed the animal is halfway
         // between the release point and home, and at 300 or more it snaps home.
         float progress = (float) (this.game.getTime() - this.releaseTime) / this.hogDuration;
         this.x = this.releaseX + (this.homeX - this.releaseX) * progress;
         this.y = this.releaseY + (this.homeY - this.releaseY) * progress;
         if (this.game.getTime() - this.releaseTime >= this.hogDuration) {
            this.state = AnimalState.InCell;
            this.x = this.homeX;
            this.y = this.homeY;
         }
      }

      if (this.state == AnimalState.HOG) {
         float progress = (float) (this.game.getTime() - this.hogStartTime) / this.hogDuration;
         if (this.hasHogTarget) {
            // startHog sets hopAmplitude to 0 and hopHeight to 40. The animal therefore stays at
            // targetX and rises to targetY + 40 over 300 time units, then holds there.
            float nextX = this.targetX + progress * this.hopAmplitude;
            float nextY = this.targetY + progress * this.hopHeight;
            this.x = nextX;
            this.y = nextY;
            if (this.game.getTime() - this.hogStartTime >= this.hogDuration) {
               this.x = this.targetX + this.hopAmplitude;
               this.y = this.targetY + this.hopHeight;
            }
         } else {
            // bounce up and down with a shrinking height while drifting sideways
            float baseX = this.homeX;
            if (this.hopRising) {
               // Movement uses the time since the last tick. On passing turnPoint, hopDecay falls
               // by 0.07 per time unit of that tick and the next apex is set hopHeight away in the
               // new direction. For example, hopDecay 5 gives hopHeight 60.
               this.y += this.hopSpeed * (float) (this.game.getTime() - this.lastTickTime);
               if (this.y > this.turnPoint) {
                  this.hopRising = false;
                  this.hopDecay = (float) ((double) this.hopDecay - 0.07D * (double) (this.game.getTime() - this.lastTickTime));
                  if (this.hopDecay <= 0.0F) {
                     this.hopDecay = 0.0F;
                  }

                  this.hopHeight = 120.0F * (this.hopDecay / 10.0F);
                  this.turnPoint = this.y - this.hopHeight;
               }
            } else {
               this.y -= this.hopSpeed * (float) (this.game.getTime() - this.lastTickTime);
               if (this.y < this.turnPoint) {
                  this.hopRising = true;
                  this.hopDecay = (float) ((double) this.hopDecay - 0.07D * (double) (this.game.getTime() - this.lastTickTime));
                  if (this.hopDecay <= 0.0F) {
                     this.hopDecay = 0.0F;
                  }

                  this.hopHeight = 120.0F * (this.hopDecay / 10.0F);
                  this.turnPoint = this.y + this.hopHeight;
               }
            }

            // hopSpeed falls by 0.0005 per time unit, so it reaches 0 after 2000 units. At 1000
            // units hopSpeed is 0.5 and x is halfway to homeX + hopAmplitude. Once hopSpeed hits
            // 0, vertical motion stops too.
            this.x = baseX + this.hopAmplitude * (1.0F - this.hopSpeed);
            this.hopSpeed += -5.0E-4F * (float) (this.game.getTime() - this.lastTickTime);
            if (this.hopSpeed <= 0.0F) {
               this.hopSpeed = 0.0F;
               this.x = baseX + this.hopAmplitude;
            }

            // Keeps later deltas per tick. onKindEvent seeds this value with the start time.
            this.lastTickTime = this.game.getTime();
         }

         // This runs in both HOG modes, so any HOG lasting 10000 time units ends in Death.
         if (this.game.getTime() - this.hogStartTime >= 10000L) {
            this.state = AnimalState.Death;
         }
      }

      // Runs after the Death check, so a timed-out animal is not released. A hit while in HOG
      // sends it back home.
      if (this.state == AnimalState.HOG && this.game.hitTest(this, this.x, this.y)) {
         this.showsTarget = false;
         this.release(this.x, this.y);
      }

   }

   /**
    * Records where and when the slide home begins. update then interpolates from these values.
    */
   public final void release(float fromX, float fromY) {
      this.state = AnimalState.BeRelease;
      this.releaseX = fromX;
      this.releaseY = fromY;
      this.x = this.releaseX;
      this.y = this.releaseY;
      this.releaseTime = this.game.getTime();
   }

   public final void onKindEvent(ItemKind itemKind) {
      // Hedgepig, Fox, ShrewMouse, Eagle and Bat give Lost, and Bear, Wolf and Gorilla give Death.
      // Pig starts an untargeted bounce, and any other kind leaves the state unchanged.
      switch (itemKind) {
         case Hedgepig:
            this.state = AnimalState.Lost;
            break;
         case Bear:
            this.state = AnimalState.Death;
            break;
         case Pig:
            this.state = AnimalState.HOG;
            // The drift direction is random but forced inward near the edges: -100 right of 80% of
            // the width and +100 left of 20%.
            int offset = (this.random.nextBoolean() ? -1 : 1) * 100;
            if (this.x > 0.8F * Config.width) {
               offset = -100;
            } else if (this.x < 0.2F * Config.width) {
               offset = 100;
            }

            int jitter = this.random.nextInt(50);
            // Adds or subtracts a jitter of 0 to 49. For example, offset 100 with jitter 30
            // subtracted gives 70.
            this.hopAmplitude = (float) offset + (float) (!this.random.nextBoolean() ? 1 : -1) * (float) jitter;
            this.hopHeight = 120.0F;
            // Keeps the first apex below height - 40. With a height of 480 and y of 350, hopHeight
            // becomes 90.
            if (this.y + this.hopHeight >= Config.height - 40.0F) {
               this.hopHeight = Config.height - 40.0F - this.y;
            }

            this.turnPoint = this.y + this.hopHeight;
            // Resets every bounce field so a repeated Pig event starts fresh.
            this.hogStartTime = this.game.getTime();
            this.lastTickTime = this.game.getTime();
            this.hasHogTarget = false;
            this.showsTarget = false;
            this.hopDecay = 10.0F;
            this.hopSpeed = 1.0F;
            this.hopRising = true;
            break;
         case Wolf:
            this.state = AnimalState.Death;
            break;
         case Fox:
            this.state = AnimalState.Lost;
            break;
         case ShrewMouse:
            this.state = AnimalState.Lost;
            break;
         case Eagle:
            this.state = AnimalState.Lost;
            break;
         case Bat:
            this.state = AnimalState.Lost;
            break;
         case Gorilla:
            this.state = AnimalState.Death;
      }

   }

   @Override
   public final void draw(GL10 gl) {
      if (this.state != AnimalState.Death && this.state != AnimalState.Lost && this.state != AnimalState.HOG) {
         gl.glPushMatrix();
         gl.glTranslatef(this.x, this.y, 0.0F);
         this.bodyAnimation.draw(gl);
         gl.glPopMatrix();
      }

   }

   /**
    * Puts the animal home in InCell and clears target flags, the same as resetToHome. Bounce
    * fields are left as they are, and the next HOG start sets them again.
    */
   public final void resetToCell() {
      this.x = this.homeX;
      this.y = this.homeY;
      this.state = AnimalState.InCell;
      this.hasHogTarget = false;
      this.showsTarget = false;
   }

   public final void resetToHome() {
      this.x = this.homeX;
      this.y = this.homeY;
      this.state = AnimalState.InCell;
      this.hasHogTarget = false;
      this.showsTarget = false;
   }

   /**
    * Unlike the body, the shadow stays visible during HOG. The target marker is drawn at the
    * target point while showsTarget is set.
    */
   public final void drawShadow(GL10 gl) {
      if (this.state != AnimalState.Death && this.state != AnimalState.Lost) {
         gl.glPushMatrix();
         gl.glTranslatef(this.x, this.y, 0.0F);
         this.shadowAnimation.draw(gl);
         gl.glPopMatrix();
         if (this.showsTarget) {
            gl.glPushMatrix();
            gl.glTranslatef(this.targetX, this.targetY, 0.0F);
            this.targetAnimation.draw(gl);
            gl.glPopMatrix();
         }

      }
   }

   /**
    * Only touchX is clamped. For example, a width of 800 limits it to 40..760, so 790 becomes 760.
    * hasHogTarget selects the targeted branch in update.
    */
   public final void startHog(float touchX, float touchY) {
      this.state = AnimalState.HOG;
      this.hogStartTime = this.game.getTime();
      // keep the target within 5%..95% of the screen width
      if (touchX > this.engine.getWidth() * 0.95F) {
         touchX = this.engine.getWidth() * 0.95F;
      } else if (touchX < this.engine.getWidth() * 0.05F) {
         touchX = this.engine.getWidth() * 0.05F;
      }

      this.targetX = touchX;
      this.targetY = touchY;
      this.x = this.targetX;
      this.y = this.targetY;
      this.hopAmplitude = 0.0F;
      this.hopHeight = 40.0F;
      this.hasHogTarget = true;
      this.showsTarget = true;
   }
}
