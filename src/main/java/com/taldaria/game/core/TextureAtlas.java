/*
 * Atlas component that holds several Textures and the frame Bounds cut from them; frames are
 * picked by the low 16 bits of a region id. The constructor links each frame back to the atlas,
 * numbers the textures by their position and gives them the default parameters. A dirty load
 * counts the in-use frames per texture, uploads textures that have such frames and deletes loaded
 * ones that have none. unload deletes textures and sets dirty again, so the next load repeats the
 * count.
 */
package com.taldaria.game.core;

import android.content.Context;

import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

import com.taldaria.game.graphics.Bounds;
import com.taldaria.game.texture.Texture;
import com.taldaria.game.texture.TextureParams;

public final class TextureAtlas extends GlComponent {
   protected Texture[] textures;
   protected Bounds[] frames;
   protected int frameCount;
   protected int textureCount;
   /**
    * A value of 1 marks a frame as in use; the constructor marks every frame.
    */
   private int[] frameUsers;
   /**
    * Count of in-use frames per texture, rebuilt on each dirty load.
    */
   private int[] textureUsers;

   public TextureAtlas(Context context, int componentId, Texture[] textures, Bounds[] frames) {
      super(context, componentId);
      this.textures = textures;
      this.frames = frames;
      this.frameCount = frames.length;
      this.textureCount = textures.length;

      int index;
      for(index = 0; index < this.frameCount; ++index) {
         frames[index].setAtlas(this);
      }

      for(index = 0; index < this.textureCount; ++index) {
         // Storing the position lets load index textureUsers through frames[i].texture.index.
         textures[index].index = index;
      }

      this.frameUsers = new int[this.frameCount];
      Arrays.fill(this.frameUsers, 1);
      this.textureUsers = new int[this.textureCount];

      for(index = 0; index < this.textureCount; ++index) {
         textures[index].params = TextureParams.DEFAULT;
      }

   }

   @Override
   public final Bounds getFrame(int id) {
      // The high bits of the id carry the component id and are masked off. Example: id 0x00030005
      // selects frame 5.
      return this.frames[65535 & id];
   }

   @Override
   public final void invalidate() {
      // Clears the loaded flags without any GL call and sets dirty, so the next load generates new
      // names and uploads again.
      for(int index = 0; index < this.textureCount; ++index) {
         this.textures[index].loaded = false;
      }

      this.dirty = true;
   }

   @Override
   public final void load(GL10 gl) {
      // A clean atlas skips the whole pass. dirty is cleared at the end even when no frame is in
      // use.
      if(this.dirty) {
         Arrays.fill(this.textureUsers, 0);
         int index;

         int usedFrames;
         Texture texture;
         // count how many active frames reference each texture
         for(usedFrames = 0, index = 0; index < this.frameCount; ++index) {
            if(this.frameUsers[index] == 1) {
               ++this.textureUsers[this.frames[index].texture.index];
               ++usedFrames;
            }
         }

         if(usedFrames > 0) {
            for(index = 1; index < this.textureCount; ++index) {
               if(this.textureUsers[index] != 0) {
                  texture = this.textures[index];
                  this.loadTexture(gl, texture);
               } else {
                  texture = this.textures[index];
                  if(texture.loaded) {
                     gl.glDeleteTextures(1, texture.textureIds, 0);
                     texture.loaded = false;
                     if(debugLogging) {
                        System.err.println("<--GLTextures.unloadTexture()" + texture.name);
                     }
                  }
               }
            }
         }

         this.dirty = false;
      }

   }

   @Override
   public final void unload(GL10 gl) {
      for(int index = 1; index < this.textureCount; ++index) {
         Texture texture = this.textures[index];
         if(texture.loaded) {
            gl.glDeleteTextures(1, texture.textureIds, 0);
            texture.loaded = false;
            if(debugLogging) {
               System.err.println("<--GLTextures.unloadTexture()" + texture.name);
            }
         }
      }

      // With dirty set, a later load recounts the frame users and uploads again.
      this.dirty = true;
   }

   @Override
   public final String toString() {
      return "component {" + this.componentId + "}";
   }
}
