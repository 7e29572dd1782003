/*
 * Builds a resizable panel mesh from one source region. The four corner regions are added to the
 * shared batch, and each is shifted by how far the mesh exceeds its base size. Nine write calls
 * then copy quads from the batch into the node's buffers, which draw renders as 54 GL_TRIANGLES
 * vertices. buildGeometry runs from the ResizableMesh constructor and from every setSize, so it
 * always reflects the current width, height and margins.
 */
package com.taldaria.game.scene.mesh;

import com.taldaria.game.graphics.Bounds;
import com.taldaria.game.graphics.render.Cursor;
import com.taldaria.game.graphics.render.QuadBatch;
import com.taldaria.game.graphics.render.RenderContext;
import com.taldaria.game.util.BufferUtil;

import java.nio.Buffer;

import javax.microedition.khronos.opengles.GL10;

public final class GridMesh extends ResizableMesh
{

  public GridMesh(Bounds source)
  {
    super(source);
  }

  protected final void initBuffers()
  {
    // 648 bytes hold 54 vertices of three 4-byte floats, and 432 bytes hold 54 pairs of texture
    // floats.
    vertices = BufferUtil.allocate(648);
    texCoords = BufferUtil.allocate(432);
    drawMode = GL10.GL_TRIANGLES;
    vertexCount = 54;
  }

  protected final void buildGeometry()
  {
    // The batch and cursor are shared scratch objects; resetting them keeps data from earlier
    // builds out of this mesh.
    RenderContext context = RenderContext.get();

    QuadBatch batch = context.batch;
    batch.reset();
    Cursor cursor = context.cursor;
    cursor.reset();

    float left = this.source.getLeft();
    float right = this.source.getRight();
    float top = this.source.getTop();
    float bottom = this.source.getBottom();

    // These are where the right and bottom margins begin. For example, after setMargins with a
    // base width of 64, innerRight is 10 + 44 = 54.
    float innerRight = this.offsetX2 + this.extentWidth;
    float innerBottom = this.offsetY2 + this.extentHeight;

    // corner regions, shifted by how far the mesh grew past its base size
    cursor.setOffset(0.0F, this.height - this.baseHeight);
    batch.addRegion(left, innerBottom, this.offsetX2, bottom, cursor, this.source);
    cursor.setOffset(this.width - this.baseWidth, 0.0F);
    batch.addRegion(innerRight, innerBottom, right, bottom, cursor, this.source);

    // The top-left corner stays unshifted after this reset, and the top-right corner moves only by
    // the extra width.
    cursor.reset();
    batch.addRegion(left, top, this.offsetX2, this.offsetY2, cursor, this.source);
    cursor.setOffset(this.width - this.baseWidth, 0.0F);
    batch.addRegion(innerRight, top, right, this.offsetY2, cursor, this.source);

    // The order of these writes fixes the vertex order; together the nine calls fill the 54
    // vertices that draw reads.
    batch.writeQuad(0, this.vertices, this.texCoords);
    batch.writeQuad(2, this.vertices, this.texCoords);
    batch.writeQuad(4, this.vertices, this.texCoords);

    batch.writeQuadRange(1, 7, this.vertices, this.texCoords);
    batch.writeQuadRange(3, 9, this.vertices, this.texCoords);
    batch.writeQuadRange(5, 11, this.vertices, this.texCoords);

    batch.writeQuad(8, this.vertices, this.texCoords);
    batch.writeQuad(10, this.vertices, this.texCoords);
    batch.writeQuad(12, this.vertices, this.texCoords);

    ((Buffer) this.vertices).position(0);
    ((Buffer) this.texCoords).position(0);
  }
}
