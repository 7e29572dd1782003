/*
 * A textured quad that shows part of its source region. setSize and clipTo intersect a rectangle
 * with the source bounds and rebuild the quad from the overlap.
 */
package com.taldaria.game.scene.mesh;

import com.taldaria.game.graphics.Bounds;

public final class ClippedMesh extends TextureMesh
{

  public ClippedMesh(Bounds source)
  {
    super(source);
  }

  public final void setSize(float w, float h)
  {
    clipTo(0.0F, 0.0F, w, h);
    originX = 0.0F;
    originY = 0.0F;
    width = w;
    height = h;
    // The origin is zeroed first, so the reapplied pivot is computed against the new size alone.
    applyPivot(pivotX, pivotY);
  }

  // hides the mesh when the rectangle lies fully outside the source
  public final void clipTo(float x, float y, float width, float height)
  {
    float offX = x + width;
    float offY = y + height;
    if ((x > source.getRight()) || (offX < source.getLeft()) || (y > source.getBottom()) || (offY < source.getTop()))
    {
      visible = false;
      return;
    }
    visible = true;

    // Each edge is clamped to the source; for example, x −5 with a source left of 0 gives a left
    // of 0.
    float left = x < source.getLeft() ? source.getLeft() : x;
    float right = offX > source.getRight() ? source.getRight() : offX;
    float top = y < source.getTop() ? source.getTop() : y;
    float bottom = offY > source.getBottom() ? source.getBottom() : offY;
    setRect(left, top, right, bottom);
  }
}
