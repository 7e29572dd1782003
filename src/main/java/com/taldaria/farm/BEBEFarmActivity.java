package com.taldaria.farm;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.ads.interstitial.AdManager;
import com.game.engine.OrthoCamera;
import com.game.engine.ScreenConfig;
import com.taldaria.game.audio.SoundEffect;
import com.taldaria.game.audio.ThreadedSoundManager;
import com.taldaria.game.core.GameEngine;
import com.taldaria.game.core.TextureAtlas;
import com.taldaria.game.core.TextureManager;
import com.taldaria.game.graphics.Bounds;
import com.taldaria.game.scene2.GroupScene;
import com.taldaria.game.scene2.Scene;
import com.taldaria.game.texture.Texture;
import com.taldaria.hcwxbz.data.SaveData;
import com.taldaria.hcwxbz.data.level.DataReader;
import com.taldaria.hcwxbz.logic.SoundManager;
import com.taldaria.hcwxbz.managers.AnimalManager;
import com.taldaria.hcwxbz.managers.BackHandler;
import com.taldaria.hcwxbz.managers.CoinManager;
import com.taldaria.hcwxbz.managers.CropManager;
import com.taldaria.hcwxbz.managers.GameClock;
import com.taldaria.hcwxbz.managers.GameClock2;
import com.taldaria.hcwxbz.managers.GameWorld;
import com.taldaria.hcwxbz.managers.MessagePopup;
import com.taldaria.hcwxbz.managers.ProgressData;
import com.njaarn.vgmcyc.R;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher Activity: builds the texture atlases, the engine and its scenes, and plays the
 * game's sounds.
 */
public class BEBEFarmActivity extends Activity implements GLSurfaceView.Renderer, Handler.Callback {
   /** Every raw sound the game plays; its place here is its effect number. */
   private static final int[] SOUNDS = {R.raw.button_1, R.raw.button_2, R.raw.bat, R.raw.bomb, R.raw.unclear, R.raw.ice,
         R.raw.tree, R.raw.crystal, R.raw.weapon_upgrade, R.raw.cannon, R.raw.hand_gun_1, R.raw.hand_gun_2, R.raw.rifle,
         R.raw.machine_gun_1};
   /** Group scenes {id, child, child}: the two screens a slide between them shows, the revealed one first. */
   private static final int[][] GROUPS = {{15, 8, 1}, {16, 9, 1}, {17, 1, 9}, {18, 11, 1}, {19, 1, 11}, {20, 7, 9},
         {21, 9, 7}, {22, 7, 2}, {23, 8, 2}, {24, 2, 8}, {26, 2, 7}};
   GameEngine engine;
   ThreadedSoundManager sound;
   private TextureManager textureManager;
   private OrthoCamera camera;
   private GLSurfaceView view;
   private Handler handler;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
      ScreenConfig.instance.orientation = 0;
      ScreenConfig.instance.setSize(800, 480);

      this.textureManager = new TextureManager();
      try {
         this.textureManager.setComponents(loadAtlases(this));
      } catch (JSONException e) {
         throw new IllegalStateException("assets/atlas.json", e);
      }
      this.handler = new Handler(Looper.getMainLooper(), this);
      this.camera = new OrthoCamera(ScreenConfig.instance.width, ScreenConfig.instance.height);
      this.engine = new GameEngine(this, this.handler, sceneId -> sceneId, this.camera, this.textureManager);
      this.engine.getTextRenderer().registerTypeface(Config.Fonts, Typeface.createFromAsset(getAssets(), Config.Fonts));

      // Later scenes look earlier ones up: the achievements GameWorld, the mode select the title.
      this.engine.registerScene(new GameWorld(this.engine));
      this.engine.registerScene(new AnimalManager(this.engine));
      this.engine.registerScene(new GameClock(this, this.engine));
      this.engine.registerScene(new GameClock2(this.engine));
      this.engine.registerScene(new CoinManager(this.engine));
      this.engine.registerScene(new CropManager(this.engine));
      this.engine.registerScene(new SoundManager(this.engine));
      this.engine.registerScene(new ProgressData(this.engine));
      this.engine.registerScene(new MessagePopup(this.engine));
      for(int[] ids : GROUPS) {
         GroupScene group = new GroupScene(ids[0], this.engine);
         group.addChild(this.engine.getSceneAt(ids[1]), Scene.TRANSITION_RESUME);
         group.addChild(this.engine.getSceneAt(ids[2]), Scene.TRANSITION_RESUME);
         this.engine.registerScene(group);
      }
      this.engine.enterFirstScene();

      SoundEffect[] effects = new SoundEffect[SOUNDS.length];
      for(int i = 0; i < effects.length; ++i) {
         effects[i] = new SoundEffect(SOUNDS[i]);
      }
      this.sound = new ThreadedSoundManager();
      this.sound.load(this, effects);

      this.view = new GLSurfaceView(this);
      this.view.setRenderer(this);
      setContentView(this.view);
   }

   @Override
   protected void onResume() {
      super.onResume();
      this.view.onResume();
      this.sound.start();
   }

   @Override
   protected void onPause() {
      this.sound.stop();
      this.view.onPause();
      super.onPause();
   }

   @Override
   protected void onDestroy() {
      this.sound.release();
      super.onDestroy();
   }

   @Override
   public void onSurfaceCreated(GL10 gl, EGLConfig config) {
      synchronized(this.engine) {
         this.textureManager.refreshAll();
         this.engine.reset();
         this.engine.requestTimingReset();
      }
      gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
      gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
      gl.glEnable(GL10.GL_TEXTURE_2D);
      gl.glEnable(GL10.GL_BLEND);
      gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
   }

   @Override
   public void onSurfaceChanged(GL10 gl, int width, int height) {
      synchronized(this.engine) {
         ScreenConfig.instance.setSize(width, height);
         this.camera.setScreenSize(width, height);
         this.camera.apply(gl);
         Config.width = Config.screenWidth = this.camera.viewWidth;
         Config.height = Config.screenHeight = this.camera.viewHeight;
         Config.rightBound = Config.width + 50.0F;
         this.engine.resetView();
      }
   }

   @Override
   public void onDrawFrame(GL10 gl) {
      synchronized(this.engine) {
         long delta = this.engine.tick(SystemClock.uptimeMillis());
         if(this.textureManager.processQueues(gl)) {
            this.engine.requestTimingReset();
         }
         Scene scene = this.engine.getCurrentScene();
         scene.advance(delta);
         scene.update(this.engine);
         gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
         scene.draw(gl);
      }
   }

   /** Touches not taken by a view, in view pixels, go to the current scene in world units. */
   @Override
   public boolean onTouchEvent(MotionEvent event) {
      synchronized(this.engine) {
         if(this.engine.isActiveScene()) {
            this.engine.getCurrentScene().onTouchEvent(this.engine.toViewX(event.getX()), this.engine.toViewY(event.getY()), event);
         }
      }
      return true;
   }

   /** The back key does the current screen's back action; the title's leaves the game. */
   @Override
   public void onBackPressed() {
      synchronized(this.engine) {
         Scene scene = this.engine.getCurrentScene();
         if(scene instanceof BackHandler) {
            ((BackHandler)scene).onBack();
         }
      }
   }

   /** The ad placements the game posts: the stand-in only records which one holds. */
   @Override
   public boolean handleMessage(Message message) {
      if(message.what == R.id.msg_setCBAd || message.what == R.id.msg_setRBAd || message.what == R.id.msg_setNOAd) {
         AdManager.placement = message.what;
         return true;
      }
      return false;
   }

   /**
    * Builds one TextureAtlas per entry of assets/atlas.json: its image and pixel size, and per
    * frame [x, y, w, h] or [x, y, w, h, cols, rows]. The frame's place in the list is its frame
    * number, so region id = (component << 16) | frame.
    */
   public static TextureAtlas[] loadAtlases(Context context) throws JSONException {
      JSONArray components = DataReader.read(context.getAssets(), "atlas.json").getJSONArray("components");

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

   /** Plays one of the raw sounds, unless sound is off. */
   public void playSound(int rawId) {
      if(SaveData.isSoundOn(this.engine)) {
         for(int i = 0; i < SOUNDS.length; ++i) {
            if(SOUNDS[i] == rawId) {
               this.sound.play(i);
            }
         }
      }
   }

   /** R.id.msg_setCBAd, msg_setRBAd or msg_setNOAd, handled on the UI thread. */
   public void postMessage(int what) {
      this.handler.sendEmptyMessage(what);
   }

   /**
    * Music for the game (true) or the menus (false). The game names no music track, so this only
    * starts the sound player again after pauseSound.
    */
   public void setSoundOn(boolean game) {
      this.sound.start();
   }

   /** The mean of left and right is the volume: 0 mutes, 1 or more is full volume. */
   public void setVolumes(float left, float right) {
      this.sound.setVolume(Math.max(0.0F, Math.min(1.0F, (left + right) * 0.5F)));
   }

   public void pauseSound() {
      this.sound.stop();
   }
}
