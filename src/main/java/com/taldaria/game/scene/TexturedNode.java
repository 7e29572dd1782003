/*
 * Base for nodes drawn from textured vertex arrays. Subclasses fill vertices, texCoords,
 * vertexCount and drawMode and set source. draw applies the node's transform, binds the source and
 * issues one glDrawArrays call.
 */
package com.taldaria.game.scene;

import com.taldaria.game.graphics.Bounds;

import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

public abstract class TexturedNode extends SceneNode
{
  protected Bounds source;
  protected ByteBuffer vertices;
  protected ByteBuffer texCoords;
  protected int vertexCount;
  public int drawMode;

  public final Bounds getSource()
  {
    return source;
  }
  @Override
  public void draw(GL10 gl)
  {
    if (!visible) {
        return;
    }
    // When alpha is not 1, it goes into all four colour channels and is reset to opaque white
    // afterwards, so later draws are untinted.
    boolean needAlpha = alpha != 1.0F;
    if (needAlpha) {
        gl.glColor4f(alpha, alpha, alpha, alpha);
    }
    gl.glPushMatrix();
    gl.glTranslatef(x, y, depth);
    if (scaleX != 1.0F || scaleY != 1.0F)
        gl.glScalef(scaleX, scaleY, 1.0F);
    if (rotation != 0.0F)
        gl.glRotatef(rotation, 0.0F, 0.0F, 1.0F);
    // The offset is applied last, so it is measured in scaled and rotated units.
    gl.glTranslatef(offsetX, offsetY, 0.0F);
    source.bind(gl);
    gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
    gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
    gl.glDrawArrays(drawMode, 0, vertexCount);
    gl.glPopMatrix();
    if (needAlpha)
        gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
  }
}
