/*
 * Records wall-clock milliseconds at construction as the start time; restart resets it to now.
 */
package com.taldaria.game.timer;

public class Clock {
   protected int frameCount = 0;
   protected long startTime = System.currentTimeMillis();

   public final long getStartTime() {
      return this.startTime;
   }

   public final void restart() {
      this.startTime = System.currentTimeMillis();
   }
}
