/*
 * Declares one call that draws a scene object with OpenGL ES.
 */
package com.taldaria.game.scene;

import javax.microedition.khronos.opengles.GL10;

// 可绘制接口
public abstract interface Drawable2
{
  public abstract void draw(GL10 gl);
}
