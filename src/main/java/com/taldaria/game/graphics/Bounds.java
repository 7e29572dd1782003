package com.taldaria.game.graphics;

import com.taldaria.game.core.TextureAtlas;
import com.taldaria.game.graphics.draw.QuadWriter;
import com.taldaria.game.graphics.render.RenderContext;
import com.taldaria.game.texture.Texture;

import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A frame of a texture: a rectangle in pixels of the texture image (y from the image top), split
 * into cols x rows equal glyph cells. Frame-local coordinates run 0..width and 0..height.
 */
public final class Bounds {
   public Texture texture;
   public float width;
   public float height;
   public int cols;
   public int rows;
   /**
    * 48 bytes per cell, the six texture coordinates of its quad as QuadWriter writes them; cells
    * are numbered row by row, cell n at byte n * 48.
    */
   public byte[] quadBytes;
   private int x;
   private int y;
   private TextureAtlas atlas;

   public Bounds(Texture texture, int x, int y, int width, int height, int cols, int rows) {
      this.texture = texture;
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
      this.cols = cols;
      this.rows = rows;
      this.quadBytes = new byte[cols * rows * 48];
      int cellWidth = width / cols;
      int cellHeight = height / rows;
      QuadWriter quads = RenderContext.get().quads;
      for(int cell = 0; cell < cols * rows; ++cell) {
         int cellX = cell % cols * cellWidth;
         int cellY = cell / cols * cellHeight;
         quads.reset();
         quads.setTexCoordRect(this.toU(cellX), this.toV(cellY + cellHeight), this.toU(cellX + cellWidth), this.toV(cellY));
         quads.putTexCoords(this.quadBytes, cell * 48);
      }
   }

   public final float getLeft() {
      return 0.0F;
   }

   public final float getTop() {
      return 0.0F;
   }

   public final float getRight() {
      return this.width;
   }

   public final float getBottom() {
      return this.height;
   }

   public final void setAtlas(TextureAtlas atlas) {
      this.atlas = atlas;
   }

   /**
    * Binds the texture, loading it first if needed.
    */
   public final void bind(GL10 gl) {
      this.atlas.bindTexture(this.texture, gl);
   }

   /**
    * Texture coordinate of the frame-local pixel column x.
    */
   public final float toU(float x) {
      return (this.x + x) / this.texture.width;
   }

   /**
    * Texture coordinate of the frame-local pixel row y, counted from the frame top.
    */
   public final float toV(float y) {
      return (this.y + y) / this.texture.height;
   }

   /**
    * Replaces w x h pixels at frame-local x, y (from the frame top) with RGBA bytes.
    */
   public final void uploadRegion(GL10 gl, ByteBuffer pixels, int x, int y, int w, int h) {
      this.atlas.loadSubtexture(gl, this.texture, pixels, this.x + x, this.y + y, w, h);
   }
}
