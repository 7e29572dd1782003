/*
 * Declares the calls that layout code needs: setting a position, reading edges and centres, and
 * turning size fractions into world offsets.
 */
package com.taldaria.game.scene;

// 可变换接口
public abstract interface Transformable
{
  public abstract void setPosition(float x, float y);

  public abstract float getLeft(float fractionX);

  public abstract float getTop(float fractionY);

  public abstract float getCenterX();

  public abstract float getCenterY();

  public abstract float toWorldX(float fractionX);

  public abstract float toWorldY(float fractionY);
}
