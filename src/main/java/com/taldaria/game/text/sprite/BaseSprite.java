/*
 * Scene node that draws laid-out text as textured triangles. Geometry comes from the
 * TextRenderer's drawLayout. setBuffers and setRect store the buffers, the vertex count and the
 * size. draw rebuilds the geometry first when the sprite is dirty or syncVersion returns true,
 * then hands over to TexturedNode's drawing. The shared default spacing has limiting turned off
 * and its offset reset.
 */
package com.taldaria.game.text.sprite;

import com.taldaria.game.scene.TexturedNode;
import com.taldaria.game.text.TextLayout;
import com.taldaria.game.text.TextRenderer;
import com.taldaria.game.text.TextSpacing;
import com.taldaria.game.graphics.Bounds;

import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

public class BaseSprite extends TexturedNode {
   private static final TextSpacing DEFAULT_SPACING;
   protected TextRenderer renderer;
   protected boolean dirty = true;
   protected TextLayout textData;
   protected TextSpacing paint;
   protected long startTime;

   public BaseSprite(TextRenderer renderer, Bounds source, TextLayout textData) {
      this.paint = DEFAULT_SPACING;
      this.drawMode = GL10.GL_TRIANGLES;
      this.renderer = renderer;
      // The start time is taken from the renderer at creation; setStartTime can change it later.
      this.startTime = renderer.getStartTime();
      this.textData = textData;
      this.source = source;
   }

   public BaseSprite(TextRenderer renderer, Bounds source, TextLayout textData, TextSpacing paint) {
      this.paint = DEFAULT_SPACING;
      this.drawMode = GL10.GL_TRIANGLES;
      this.renderer = renderer;
      this.startTime = renderer.getStartTime();
      this.textData = textData;
      this.source = source;
      this.paint = paint;
   }

   public final void setRect(float width, float height, float originX, float originY) {
      this.width = width;
      this.height = height;
      this.originX = originX;
      this.originY = originY;
      // Reapplying the pivot recomputes it against the new size and origin.
      this.applyPivot(this.pivotX, this.pivotY);
   }

   public final void setStartTime(long startTime) {
      this.startTime = startTime;
   }

   public final void setBuffers(ByteBuffer texCoords, ByteBuffer vertices, int vertexCount) {
      this.texCoords = texCoords;
      this.vertices = vertices;
      this.vertexCount = vertexCount;
   }

   @Override
   public final void draw(GL10 gl) {
      // dirty is tested first, so syncVersion is called only for a sprite that is not dirty. The
      // pivot is reapplied after each rebuild.
      if(this.dirty || this.renderer.syncVersion(this)) {
         this.renderer.drawLayout(this, this.textData, gl);
         this.applyPivot(this.pivotX, this.pivotY);
         this.dirty = false;
      }

      super.draw(gl);
   }

   public final TextSpacing getPaint() {
      return this.paint;
   }

   public final long getStartTime() {
      return this.startTime;
   }

   static {
      TextSpacing spacing = new TextSpacing();
      spacing.setLimited(false);
      spacing.resetOffset();
      DEFAULT_SPACING = spacing;
   }
}
