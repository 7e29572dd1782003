package com.taldaria.game.texture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * An image of width x height pixels read from the assets by name (a path relative to the assets
 * folder); without a name it is a blank image the text renderer draws into.
 */
public final class Texture {
   public String name;
   public int width;
   public int height;
   public int[] textureIds = new int[1];
   public boolean loaded;
   public int index;
   public TextureParams params;

   public Texture(String assetName, int width, int height) {
      this.name = assetName;
      this.width = width;
      this.height = height;
   }

   public Bitmap loadBitmap(Context context) throws IOException {
      if(this.name == null) {
         return Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
      }

      InputStream in = context.getAssets().open(this.name);
      try {
         return BitmapFactory.decodeStream(in);
      } finally {
         in.close();
      }
   }
}
