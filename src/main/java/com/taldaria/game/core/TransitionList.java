/*
 * Small map from scene id to target state, stored as flat pairs in one int array in insertion
 * order. put replaces the state of a scene already present, and forEach passes each pair to
 * SceneManager.applyTransition.
 */
package com.taldaria.game.core;

public final class TransitionList {
   private int[] pairs = new int[32];
   private int pairCount = 0;

   /**
    * Only the count is reset; the array is kept.
    */
   public final void clear() {
      this.pairCount = 0;
   }

   public final void put(int scene, int state) {
      // Linear search over the scene slots; a repeated scene keeps its original position.
      for(int index = 0; index < this.pairCount; index += 2) {
         if(this.pairs[index] == scene) {
            this.pairs[index + 1] = state;
            return;
         }
      }

      this.pairs[this.pairCount] = scene;
      this.pairs[this.pairCount + 1] = state;
      this.pairCount += 2;
   }

   public final void forEach(SceneManager manager) {
      for(int index = 0; index < this.pairCount; index += 2) {
         manager.applyTransition(this.pairs[index], this.pairs[index + 1]);
      }

   }

   @Override
   public final String toString() {
      // Example output: {[scene:3, tostate:1], [scene:5, tostate:0]}, or {} when empty.
      StringBuffer buffer = new StringBuffer();
      buffer.append('{');
      if(this.pairCount > 0) {
         for(int index = 0; index < this.pairCount; index += 2) {
            if(index != 0) {
               buffer.append(", ");
            }

            buffer.append("[scene:" + this.pairs[index]);
            buffer.append(", ");
            buffer.append("tostate:" + this.pairs[index + 1]);
            buffer.append("]");
         }
      }

      buffer.append('}');
      return buffer.toString();
   }
}
