package com.taldaria.game.graphics.render;

import com.taldaria.game.graphics.Bounds;

import java.nio.ByteBuffer;

/**
 * Collects rectangles as four vertices each, in the order top-left, bottom-left, top-right,
 * bottom-right of the y-up world, and writes them as strips or as two triangles per quad.
 */
public final class QuadBatch {
   private final float[] xs = new float[64];
   private final float[] ys = new float[64];
   private final float[] us = new float[64];
   private final float[] vs = new float[64];
   private int count;

   public final void reset() {
      this.count = 0;
   }

   private void add(float x, float y, float u, float v) {
      this.xs[this.count] = x;
      this.ys[this.count] = y;
      this.us[this.count] = u;
      this.vs[this.count] = v;
      ++this.count;
   }

   private void addTextured(float x, float y, Cursor cursor, Bounds source) {
      // Frame rows count from the image top while y counts up, so the row is height - y.
      this.add(x + cursor.x, y + cursor.y, source.toU(x), source.toV(source.height - y));
   }

   /**
    * A frame-local rectangle of source; top <= bottom are y values, bottom is the upper edge.
    */
   public final void addRegion(float left, float top, float right, float bottom, Cursor cursor, Bounds source) {
      this.addTextured(left, bottom, cursor, source);
      this.addTextured(left, top, cursor, source);
      this.addTextured(right, bottom, cursor, source);
      this.addTextured(right, top, cursor, source);
   }

   public final void addRect(float x0, float y0, float x1, float y1) {
      this.add(x0, y1, 0.0F, 0.0F);
      this.add(x0, y0, 0.0F, 0.0F);
      this.add(x1, y1, 0.0F, 0.0F);
      this.add(x1, y0, 0.0F, 0.0F);
   }

   private void put(int i, ByteBuffer vertices, ByteBuffer texCoords) {
      vertices.putFloat(this.xs[i]).putFloat(this.ys[i]).putFloat(0.0F);
      if(texCoords != null) {
         texCoords.putFloat(this.us[i]).putFloat(this.vs[i]);
      }
   }

   /**
    * The first rectangle as a 4-vertex strip.
    */
   public final void writeTextured(ByteBuffer vertices, ByteBuffer texCoords) {
      for(int i = 0; i < 4; ++i) {
         this.put(i, vertices, texCoords);
      }
   }

   public final void writePositions(ByteBuffer vertices) {
      this.writeTextured(vertices, null);
   }

   private void writeCorners(int topLeft, int bottomLeft, int topRight, int bottomRight, ByteBuffer vertices, ByteBuffer texCoords) {
      this.put(topLeft, vertices, texCoords);
      this.put(bottomLeft, vertices, texCoords);
      this.put(topRight, vertices, texCoords);
      this.put(topRight, vertices, texCoords);
      this.put(bottomLeft, vertices, texCoords);
      this.put(bottomRight, vertices, texCoords);
   }

   /**
    * Vertices i..i+3 as two triangles.
    */
   public final void writeQuad(int i, ByteBuffer vertices, ByteBuffer texCoords) {
      this.writeCorners(i, i + 1, i + 2, i + 3, vertices, texCoords);
   }

   /**
    * The quad between two rectangles' vertices: upper corners a and a+2, lower corners b+1 and
    * b+3.
    */
   public final void writeQuadRange(int a, int b, ByteBuffer vertices, ByteBuffer texCoords) {
      this.writeCorners(a, b + 1, a + 2, b + 3, vertices, texCoords);
   }
}
