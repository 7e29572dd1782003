/*
 * Base for meshes built from a source region that can grow but never shrink below the source size.
 * The constructor records the base size and margins, then has the subclass allocate buffers and
 * build geometry. setSize clamps the size, reapplies the pivot and rebuilds.
 */
package com.taldaria.game.scene.mesh;

import com.taldaria.game.graphics.Bounds;
import com.taldaria.game.scene.TexturedNode;

public abstract class ResizableMesh extends TexturedNode
{
  protected float baseWidth;
  protected float baseHeight;
  protected float offsetX2;
  protected float offsetY2;
  protected float extentWidth;
  protected float extentHeight;
  private float innerLeft;
  private float innerTop;
  private float innerWidth;
  private float innerHeight;

  public ResizableMesh(Bounds source)
  {
     // Both hooks run before any subclass constructor body, and buildGeometry runs only after
     // source and the margin fields are set.
     initBuffers();
    width = (this.baseWidth = source.width);
    height = (this.baseHeight = source.height);
    this.source = source;
     // 初始化边界
    offsetX2 = 0.0F;
    offsetY2 = 0.0F;
    extentWidth = width;
    extentHeight = height;

    innerLeft = 0.0F;
    innerTop = 0.0F;
    innerWidth = width;
    innerHeight = height;

    buildGeometry();
  }

  /** 初始化顶点，纹理数 */
  protected abstract void initBuffers();

  protected abstract void buildGeometry();

  /** 设置 margin */
  public final void setMargins()
  {
    // This changes fields only; the geometry picks up the margins on the next setSize.
    offsetX2 = 10.0F;
    offsetY2 = 10.0F;
    extentWidth = (baseWidth - 10.0F - 10.0F);
    extentHeight = (baseHeight - 10.0F - 10.0F);
  }

  /** 设置大小 */
  public final void setSize(float w, float h)
  {
    float newWidth = w < baseWidth ? baseWidth : w;
    float newHeight = h < baseHeight ? baseHeight : h;
    width = newWidth;
    height = newHeight;
    applyPivot(pivotX, pivotY);
    buildGeometry();
  }
}
