package com.taldaria.game.scene;

public final class LayoutHelper
{
  static final float[] scratch = new float[2];

  /**
   * Centers target horizontally on anchor; alignY picks which height fraction of target lands on
   * the anchor's center Y.
   */
  public static void centerOn(Transformable target, float alignY, Transformable anchor)
  {
    target.setPosition(anchor.getCenterX() - target.toWorldX(0.5F), anchor.getCenterY() - target.toWorldY(alignY));
  }

  public static void attachTo(Transformable target, float targetAlignX, float targetAlignY, Transformable anchor, float anchorAlignX, float anchorAlignY)
  {
    target.setPosition(anchor.getLeft(anchorAlignX) - target.toWorldX(targetAlignX), anchor.getTop(anchorAlignY) - target.toWorldY(targetAlignY));
  }

  /**
   * target's left edge goes 5 units right of anchor's left edge; its middle is level with 53% of
   * anchor's height.
   */
  public static void placeBeside(Transformable target, Transformable anchor)
  {
    target.setPosition(anchor.getLeft(0.0F) - target.toWorldX(0.0F) + 5.0F, anchor.getTop(0.53F) - target.toWorldY(0.5F));
  }

}
