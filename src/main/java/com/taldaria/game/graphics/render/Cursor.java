package com.taldaria.game.graphics.render;

/**
 * Translation added to the vertices a builder receives.
 */
public final class Cursor {
   public float x;
   public float y;

   public final void reset() {
      this.x = 0.0F;
      this.y = 0.0F;
   }

   /**
    * Adds to the current translation: GridMesh moves up, then right, for its top-right corner.
    */
   public final void setOffset(float dx, float dy) {
      this.x += dx;
      this.y += dy;
   }
}
