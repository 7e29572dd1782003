package com.taldaria.farm;

import android.app.Activity;
import android.content.Context;

import com.taldaria.game.core.TextureAtlas;
import com.taldaria.game.graphics.Bounds;
import com.taldaria.game.texture.Texture;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher Activity: builds the texture atlases, the engine and its scenes, and plays the
 * game's sounds.
 */
public class BEBEFarmActivity extends Activity {

   /**
    * Builds one TextureAtlas per entry of assets/atlas.json: its image and pixel size, and per
    * frame [x, y, w, h] or [x, y, w, h, cols, rows]. The frame's place in the list is its frame
    * number, so region id = (component << 16) | frame.
    */
   public static TextureAtlas[] loadAtlases(Context context) throws IOException, JSONException {
      InputStream in = context.getAssets().open("atlas.json");
      JSONArray components;
      try {
         components = new JSONObject(new String(in.readAllBytes(), "UTF-8")).getJSONArray("components");
      } finally {
         in.close();
      }

      TextureAtlas[] atlases = new TextureAtlas[components.length()];
      for(int id = 0; id < atlases.length; ++id) {
         JSONObject entry = components.getJSONObject(id);
         Texture texture = new Texture(entry.isNull("image") ? null : entry.getString("image"), entry.getInt("width"), entry.getInt("height"));
         JSONArray frames = entry.getJSONArray("frames");
         Bounds[] bounds = new Bounds[frames.length()];
         for(int index = 0; index < bounds.length; ++index) {
            JSONArray f = frames.getJSONArray(index);
            bounds[index] = new Bounds(texture, f.getInt(0), f.getInt(1), f.getInt(2), f.getInt(3), f.optInt(4, 1), f.optInt(5, 1));
         }
         atlases[id] = new TextureAtlas(context, id, new Texture[]{texture}, bounds);
      }
      return atlases;
   }

   // The members below are the game's calls into the Activity; the start and sound issues wire them.
   public void playSound(int rawId) {
   }

   @Override
   public void setTheme(int resId) {
      super.setTheme(resId);
   }

   public void postMessage(int what) {
   }

   public void setSoundOn(boolean game) {
   }

   public void setVolumes(float left, float right) {
   }

   public void pauseSound() {
   }
}
