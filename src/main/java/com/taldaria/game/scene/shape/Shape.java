/*
 * Base for nodes that draw their own geometry. draw applies visibility, alpha, position, rotation,
 * scale and offset, calls drawContent, then restores the matrix and colour.
 */
package com.taldaria.game.scene.shape;

import com.taldaria.game.scene.SceneNode;

import javax.microedition.khronos.opengles.GL10;

public abstract class Shape extends SceneNode
{

  public void draw(GL10 gl)
  {
    if (!visible)
    {
      return;
    }
    boolean blend = alpha != 1.0F;
    if (blend)
    {
      gl.glColor4f(alpha, alpha, alpha, alpha);
    }
    gl.glPushMatrix();
    gl.glTranslatef(x, y, depth);
    // Rotation is issued before scale, unlike TexturedNode, so a non-uniform scale stretches the
    // shape along its own axes.
    if (rotation != 0.0F)
    {
      gl.glRotatef(rotation, 0.0F, 0.0F, 1.0F);
    }
    if ((scaleX != 1.0F) || (scaleY != 1.0F))
    {
      gl.glScalef(scaleX, scaleY, 1.0F);
    }
    gl.glTranslatef(offsetX, offsetY, 0.0F);
    drawContent(gl);
    gl.glPopMatrix();
    if (blend)
    {
      gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
    }
  }
  protected abstract void drawContent(GL10 gl);

}
