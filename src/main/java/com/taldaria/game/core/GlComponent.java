/*
 * Base for a texture holder that TextureManager queues. It carries an int state (0 queued to load,
 * 1 loaded, 2 unloaded or queued to unload) and a dirty flag that subclasses use to skip repeated
 * loads. Shared helpers create a GL texture name, upload a bitmap with the texture's filter and
 * wrap settings, and delete the name again. Each helper checks Texture.loaded, so calling it again
 * on a texture in the same state does nothing.
 */
package com.taldaria.game.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.IOException;
import java.nio.Buffer;

import javax.microedition.khronos.opengles.GL10;

import com.taldaria.game.graphics.Bounds;
import com.taldaria.game.texture.Texture;
import com.taldaria.game.texture.TextureParams;

public abstract class GlComponent {
   public static boolean debugLogging = false;
   protected int componentId;
   protected Context context;
   private int state;
   protected boolean dirty;

   public GlComponent(Context context, int componentId) {
      this.context = context;
      this.componentId = componentId;
      // Starting in state 2 means queueLoad accepts a new component and queueUnload ignores it
      // until it has been loaded.
      this.state = 2;
      this.dirty = true;
   }

   /**
    * The GL name is deleted only while the texture is marked loaded, so a second call does
    * nothing.
    */
   protected static void unloadTexture(GL10 gl, Texture texture) {
      if(texture.loaded) {
         gl.glDeleteTextures(1, texture.textureIds, 0);
         texture.loaded = false;
         if(debugLogging) {
            System.err.println("<--GLTextures.unloadTexture()" + texture.name);
         }
      }

   }

   public abstract Bounds getFrame(int id);

   public abstract void invalidate();

   /**
    * The texture is uploaded lazily on its first bind and then bound to GL_TEXTURE_2D.
    */
   public final void bindTexture(Texture texture, GL10 gl) {
      this.loadTexture(gl, texture);
      gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.textureIds[0]);
   }

   public abstract void load(GL10 gl);

   /**
    * Makes sure the texture exists, then replaces a width by height block at (x, y) of mip level 0
    * with RGBA bytes from pixels. A GL error is logged and not thrown.
    */
   public final void loadSubtexture(GL10 gl, Texture texture, Buffer pixels, int x, int y, int width, int height) {
      this.loadTexture(gl, texture);
      gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.textureIds[0]);
      gl.glTexSubImage2D(GL10.GL_TEXTURE_2D, 0, x, y, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixels);
      int error = gl.glGetError();
      if(error != 0) {
         Log.e("loadSubtexture.error", Integer.toString(error));
      }

   }

   public abstract void unload(GL10 gl);

   /**
    * Generates a name, binds it and sets the filters and wraps from texture.params before any
    * image is uploaded. A null bitmap leaves the texture with its parameters but no image, and it
    * is still marked loaded.
    */
   protected final void loadTexture(GL10 gl, Texture texture) {
      if(!texture.loaded) {
         gl.glGenTextures(1, texture.textureIds, 0);

         try {
            Bitmap bitmap = texture.loadBitmap(this.context);
            if(debugLogging) {
               System.err.println("GLTextures.loadTexture()-->" + texture.name);
            }

            TextureParams params = texture.params;
            gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.textureIds[0]);
            gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, params.minFilter);
            gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, params.magFilter);
            gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, params.wrapS);
            gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, params.wrapT);
            if(bitmap != null) {
               GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
               // The bitmap is recycled right after texImage2D; GL has already taken its own copy
               // of the pixels.
               bitmap.recycle();
            }

            int error = gl.glGetError();
            if(error != 0) {
               Log.e("assureLoaded.error", Integer.toString(error));
            }

            texture.loaded = true;
         } catch (IOException e) {
            // On IOException the texture stays unloaded and its GL name is given back, so the
            // next call creates a new one.
            e.printStackTrace();
            gl.glDeleteTextures(1, texture.textureIds, 0);
            return;
         }
      }

   }

   /**
    * State 0 means the component has been queued to load and has not been processed yet.
    */
   public final boolean needsLoad() {
      return this.state == 0;
   }

   public final boolean isNotState(int state) {
      return this.state != state;
   }

   public final void setState(int state) {
      this.state = state;
   }

   public final boolean needsUnload() {
      return this.state == 2;
   }

   @Override
   public String toString() {
      return "component {" + this.componentId + "}";
   }
}
