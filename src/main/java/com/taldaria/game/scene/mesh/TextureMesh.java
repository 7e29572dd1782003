/*
 * Textured quad over a rectangle of a source region. Buffers for four positions and texture
 * coordinates are allocated up front. setRect fills them through the shared batch and cursor for a
 * triangle-strip draw.
 */
package com.taldaria.game.scene.mesh;

import com.taldaria.game.graphics.Bounds;
import com.taldaria.game.graphics.render.Cursor;
import com.taldaria.game.graphics.render.QuadBatch;
import com.taldaria.game.graphics.render.RenderContext;
import com.taldaria.game.util.BufferUtil;
import com.taldaria.game.scene.TexturedNode;

import java.nio.Buffer;

import javax.microedition.khronos.opengles.GL10;

public class TextureMesh extends TexturedNode
{

  /**
   * This leaves source unset; it must be assigned before setRect or draw, since both read it.
   */
  public TextureMesh()
  {
    initBuffers();
  }

  public TextureMesh(Bounds source)
  {
    initBuffers();
    this.source = source;
    width = this.source.width;
    height = this.source.height;

    setRect(this.source.getLeft(), this.source.getTop(), this.source.getRight(), this.source.getBottom());
  }
  // 初始化缓存
  private void initBuffers()
  {
    // 48 bytes hold four positions of three floats, and 32 bytes hold four texture-coordinate
    // pairs.
    vertices = BufferUtil.allocate(48);
    texCoords = BufferUtil.allocate(32);
    drawMode = GL10.GL_TRIANGLE_STRIP;
    vertexCount = 4;
  }
  //设置矩形coord
  protected final void setRect(float left, float top, float right, float bottom)
  {
    Cursor cursor = RenderContext.get().cursor;
    // The cursor and batch are shared, so both are reset before this quad is added.
    cursor.reset();
    QuadBatch batch = RenderContext.get().batch;
    batch.reset();
    batch.addRegion(left, top, right, bottom, cursor, source);
    batch.writeTextured(vertices, texCoords);
    ((Buffer) vertices).position(0);
    ((Buffer) texCoords).position(0);
  }
}
