package com.taldaria.game.graphics.draw;

import com.taldaria.game.graphics.render.Cursor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * One quad from its corners top-left, bottom-left, top-right, bottom-right (y up), written as
 * two triangles (6 vertices) in native-order floats.
 */
public final class QuadWriter {
   private static final int[] ORDER = {0, 1, 2, 2, 1, 3};
   private final float[] xs = new float[4];
   private final float[] ys = new float[4];
   private final float[] us = new float[4];
   private final float[] vs = new float[4];
   private int count;

   public final void reset() {
      this.count = 0;
   }

   public final void addVertex(float x, float y, Cursor cursor) {
      this.xs[this.count] = x + cursor.x;
      this.ys[this.count] = y + cursor.y;
      ++this.count;
   }

   private static void setCorners(float[] xs, float[] ys, float x0, float y0, float x1, float y1) {
      xs[0] = x0;
      ys[0] = y1;
      xs[1] = x0;
      ys[1] = y0;
      xs[2] = x1;
      ys[2] = y1;
      xs[3] = x1;
      ys[3] = y0;
   }

   /**
    * x0, y0 is the lower-left corner.
    */
   public final void setVertexRect(float x0, float y0, float x1, float y1) {
      setCorners(this.xs, this.ys, x0, y0, x1, y1);
      this.count = 4;
   }

   /**
    * u0, v0 belong to the lower-left corner.
    */
   public final void setTexCoordRect(float u0, float v0, float u1, float v1) {
      setCorners(this.us, this.vs, u0, v0, u1, v1);
   }

   /**
    * 72 bytes: six x, y, z.
    */
   public final void writeVertices(ByteBuffer buffer) {
      for(int i = 0; i < 6; ++i) {
         buffer.putFloat(this.xs[ORDER[i]]).putFloat(this.ys[ORDER[i]]).putFloat(0.0F);
      }
   }

   public final void putVertices(byte[] dst, int offset) {
      this.writeVertices(ByteBuffer.wrap(dst, offset, 72).order(ByteOrder.nativeOrder()));
   }

   /**
    * 48 bytes: six u, v.
    */
   public final void putTexCoords(byte[] dst, int offset) {
      ByteBuffer buffer = ByteBuffer.wrap(dst, offset, 48).order(ByteOrder.nativeOrder());
      for(int i = 0; i < 6; ++i) {
         buffer.putFloat(this.us[ORDER[i]]).putFloat(this.vs[ORDER[i]]);
      }
   }
}
