package com.taldaria.game.texture;

import javax.microedition.khronos.opengles.GL10;

/**
 * Filter and wrap modes given to glTexParameterx when a texture is loaded.
 */
public final class TextureParams {
   public static final TextureParams DEFAULT = new TextureParams(GL10.GL_LINEAR, GL10.GL_LINEAR, GL10.GL_CLAMP_TO_EDGE, GL10.GL_CLAMP_TO_EDGE);
   public int minFilter;
   public int magFilter;
   public int wrapS;
   public int wrapT;

   public TextureParams(int minFilter, int magFilter, int wrapS, int wrapT) {
      this.minFilter = minFilter;
      this.magFilter = magFilter;
      this.wrapS = wrapS;
      this.wrapT = wrapT;
   }
}
