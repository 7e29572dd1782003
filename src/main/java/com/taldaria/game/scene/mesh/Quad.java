/*
 * Untextured rectangle filled with per-vertex colours. setSize writes four corner positions
 * through the shared batch, and the colour setters fill four RGBA float entries. draw turns
 * texturing off, enables the colour array, draws a four-vertex triangle strip, then restores both
 * states.
 */
package com.taldaria.game.scene.mesh;

import com.taldaria.game.graphics.render.RenderContext;
import com.taldaria.game.graphics.render.QuadBatch;
import com.taldaria.game.util.BufferUtil;
import com.taldaria.game.scene.TexturedNode;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class Quad extends TexturedNode
{
  protected ByteBuffer colors;

  public Quad(float width, float height)
  {
    // 48 bytes hold four vertices of three floats, and 64 bytes hold four RGBA float colours.
    vertices = BufferUtil.allocate(48);
    colors = BufferUtil.allocate(64);
    drawMode = GL10.GL_TRIANGLE_STRIP;
    vertexCount = 4;
    // This runs after allocation because setSize writes into vertices.
    setSize(width, height);
  }

  public Quad(float width, float height, int colors)
  {
    this(width, height);
    setColor(colors);
  }

  public final void setSize(float w, float h)
  {
    this.width = w;
    this.height = h;
    QuadBatch batch = RenderContext.get().batch;
    batch.reset();
    batch.addRect(0.0F, 0.0F, width, height);
    batch.writePositions(vertices);
    ((Buffer) vertices).position(0);
  }

  public final void setColor(float r, float g, float b, float a)
  {
    // The same colour is written once per vertex. Rewinding lets the next call overwrite from the
    // first vertex.
    for (int i = 0; i < 4; i++)
    {
      RenderContext.putColor(r, g, b, a, colors);
    }
    ((Buffer) colors).position(0);
  }
  // ARGB
  public final void setColor(int colors)
  {
    // The 0xFF mask stops the arithmetic shift from carrying sign bits. For example, 0x80FF0000
    // gives r 1, g 0, b 0 and a 128/255 ≈ 0.502.
    setColor((colors >> 16 & 0xFF) / 255.0F, (colors >> 8 & 0xFF) / 255.0F, (colors & 0xFF) / 255.0F, (colors >> 24 & 0xFF) / 255.0F);
  }

  public final void setColors(int[] colors)
  {
    // Writes colors[0], colors[1], colors[0], colors[1] in vertex order. Later entries are never
    // read, and an array shorter than two throws.
    for (int j = 0; j < 2; j++)
      for (int k = 0; k < 2; k++)
        RenderContext.putPackedColor(colors[k], this.colors);
    ((Buffer) this.colors).position(0);
  }

  public final void draw(GL10 gl10)
  {
    // Texturing is re-enabled at the end, so later textured nodes draw with it on.
    gl10.glDisable(GL10.GL_TEXTURE_2D);
    gl10.glEnableClientState(GL10.GL_COLOR_ARRAY);

    gl10.glPushMatrix();
    // Without scaling, the offset folds into one translation; otherwise it is applied after
    // scaling, in scaled units.
    if ((scaleX == 1.0F) && (scaleY == 1.0F))
    {

      gl10.glTranslatef(x + offsetX, y + offsetY, depth);
    }
    else
    {
      gl10.glTranslatef(x, y, depth);
      gl10.glScalef(scaleX, scaleY, 1.0F);

      gl10.glTranslatef(offsetX, offsetY, 0.0F);
    }
    gl10.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
    gl10.glColorPointer(4, GL10.GL_FLOAT, 0, colors);
    gl10.glDrawArrays(drawMode, 0, vertexCount);
    gl10.glPopMatrix();

    gl10.glDisableClientState(GL10.GL_COLOR_ARRAY);
    gl10.glEnable(GL10.GL_TEXTURE_2D);
  }
}
