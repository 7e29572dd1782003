/*
 * Stores a node's position, size, origin, offset, scale, pivot and display state, and maps local
 * coordinates to world positions. A fraction from 0 to 1 across the width or height becomes a
 * world offset of scale × (offset + size × fraction − origin). getLeft and getTop add the position
 * to that offset, and alignTo places the node so that a chosen fraction lands on a given point.
 * The pivot is turned into the offset, so a size change must call applyPivot again.
 */
package com.taldaria.game.scene;

// 转换2维 Transformable
public abstract class Transform2D implements Transformable
{
  public float x;
  public float y;
  protected float offsetX;
  protected float offsetY;
  protected float width = 0.0F;
  protected float height = 0.0F;
  protected float originX;
  protected float originY;
  /**
   * These hold the last pivot passed to setPivot, which resizing subclasses reapply.
   */
  protected float pivotX;
  protected float pivotY;
  protected float scaleX = 1.0F;
  protected float scaleY = 1.0F;
  protected float spare = 1.0F;
  public float alpha = 1.0F;
  public float rotation = 0.0F;
  public float depth;
  public boolean visible = true;

  public final void setPosition(float x, float y)
  {
    this.x = x;
    this.y = y;
  }
  public final float getLeft(float fractionX)
  {
    return x + toWorldX(fractionX);
  }
  public final float getTop(float fractionY)
  {
    return y + toWorldY(fractionY);
  }
  public final float getCenterX()
  {
    // Equals getLeft(0.5). For example, x 100, scale 2, width 40, offset 0 and origin 0 give 140.
    return x + scaleX * (width * 0.5F + offsetX - originX);
  }
  public final float getCenterY()
  {
    return y + scaleY * (height * 0.5F + offsetY - originY);
  }
  public final float toWorldX(float xLocal)
  {
    return scaleX * (offsetX + width * xLocal - originX);
  }
  public final float toWorldY(float yLocal)
  {
    return scaleY * (offsetY + height * yLocal - originY);
  }
  public final float toLocalX(float worldX)
  {
    // Takes an absolute position and returns a local coordinate in units, not a fraction. A scaleX
    // of zero yields Infinity or NaN rather than an exception.
    return (worldX - x) / scaleX - offsetX + originX;
  }
  public final float toLocalY(float worldY)
  {
    return (worldY - y) / scaleY - offsetY + originY;
  }
  public float getWidth()
  {
    return width;
  }
  public float getHeight()
  {
    return height;
  }
  public void setUniformScale(float uniform)
  {
    scaleX = (this.scaleY = uniform);
  }
  public final void setScale(float scaleX, float scaleY)
  {
    this.scaleX = scaleX;
    this.scaleY = scaleY;
  }
  public void setOffset(float x, float y)
  {
    this.offsetX = x;
    this.offsetY = y;
  }
  public final void setOffsetX(float originX)
  {
    this.offsetX = originX;
  }
  public final void applyPivot(float pivotX, float pivotY)
  {
    // Only the offset changes here; the pivot fields are not stored. For example, pivot 0.5 with
    // width 40 and origin 0 gives offsetX −20, centring the node on x.
    offsetX = (-pivotX * width + originX);
    offsetY = (-pivotY * height + originY);
  }
  public void setPivot(float pivotX, float pivotY)
  {
    this.pivotX = pivotX;
    this.pivotY = pivotY;
    applyPivot(pivotX, pivotY);
  }

  public final void alignTo(float dX, float dY, float x, float y)
  {
    // For example, width 40, scale 1, offset 0 and origin 0 with alignTo(1, 0, 200, 50) set x to
    // 160, so the right edge sits at 200, and y to 50.
    this.x = (x - toWorldX(dX));
    this.y = (y - toWorldY(dY));
  }
}
