package com.game.engine;

import javax.microedition.khronos.opengles.GL10;

/**
 * Orthographic view of the y-up world: viewWidth x viewHeight units with (left, bottom) at the
 * lower-left corner, shown on a surface of screen pixels whose y runs down.
 */
public final class OrthoCamera
{
  public float viewWidth;

  public float viewHeight;

  public float left;

  public float bottom;

  private float screenWidth;

  private float screenHeight;

  /**
   * The surface size starts equal to the view size until setScreenSize is called.
   */
  public OrthoCamera(float viewWidth, float viewHeight)
  {
    this.viewWidth = viewWidth;
    this.viewHeight = viewHeight;
    this.screenWidth = viewWidth;
    this.screenHeight = viewHeight;
  }

  public final void setScreenSize(int width, int height)
  {
    screenWidth = width;
    screenHeight = height;
  }

  public final float toWorldX(float screenX)
  {
    return left + screenX * viewWidth / screenWidth;
  }

  public final float toWorldY(float screenY)
  {
    return bottom + (screenHeight - screenY) * viewHeight / screenHeight;
  }

  /**
   * Sets the viewport to the whole surface and the projection to the view; leaves an identity
   * modelview matrix current.
   */
  public final void apply(GL10 gl)
  {
    gl.glViewport(0, 0, (int) screenWidth, (int) screenHeight);
    gl.glMatrixMode(GL10.GL_PROJECTION);
    gl.glLoadIdentity();
    gl.glOrthof(left, left + viewWidth, bottom, bottom + viewHeight, -100.0F, 100.0F);
    gl.glMatrixMode(GL10.GL_MODELVIEW);
    gl.glLoadIdentity();
  }
}
