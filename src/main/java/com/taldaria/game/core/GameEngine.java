/*
 * Drives frame timing and owns the camera view, the texture manager, the scene manager and the
 * text renderer. tick runs once per frame: under the object's lock it commits any pending scene
 * transition, then measures the elapsed milliseconds, clamped to 0–100 or replaced by a fixed
 * step. The camera's view size and negated left and bottom edges are copied into this transform's
 * width, height and origin, which sprite scaling and resetView read. Sprite factories wrap texture
 * regions, looked up by region id in the texture manager, in new TextureMesh objects.
 */
package com.taldaria.game.core;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;

import com.game.engine.OrthoCamera;
import com.taldaria.game.scene.Transform2D;
import com.taldaria.game.scene.mesh.TextureMesh;
import com.taldaria.game.scene2.Scene;
import com.taldaria.game.text.TextRenderer;
import com.taldaria.game.graphics.Bounds;

import java.util.HashMap;
import java.util.Map;

public final class GameEngine extends Transform2D {
   /**
    * When true, tick reports fixedStepMs for every frame and ignores the timestamps it is given.
    */
   public static boolean fixedStep = false;
   public static int fixedStepMs = 50;
   protected OrthoCamera camera;
   private long lastFrameTime;
   private long frameDelta;
   private float deltaSeconds;
   private long totalTime;
   private boolean paused;
   static final float[] scratch = new float[2];
   protected Context context;
   protected Handler handler;
   private Map cache;
   private TextureManager textureManager;
   protected boolean timingReset;
   private SceneManager sceneManager;
   private TextRenderer textRenderer;

   /**
    * The camera is applied after the private constructor runs; fitSprite, scaleToWidth, resetView
    * and the view conversions all read this.camera and need it set.
    */
   public GameEngine(Activity activity, Handler handler, SceneResolver resolver, OrthoCamera camera, TextureManager textureManager) {
      this(activity, handler, resolver, textureManager);
      this.setCamera(camera);
   }

   /**
    * Queues component 0 for loading and builds the text renderer from region id 0. timingReset
    * starts true so the first tick reports a zero delta.
    */
   private GameEngine(Activity activity, Handler handler, SceneResolver resolver, TextureManager textureManager) {
      this.context = activity;
      this.handler = handler;
      this.cache = new HashMap();
      this.textureManager = textureManager;
      this.textureManager.queueLoad(0);
      this.textRenderer = new TextRenderer(this.getRegion(0));
      this.sceneManager = new SceneManager(this, resolver, textureManager);
      this.timingReset = true;
   }

   /**
    * Example: with lastFrameTime 1000 and now 1250 the raw delta of 250 is clamped to 100, so
    * deltaSeconds becomes 0.1 and totalTime grows by 100.
    */
   public final long tick(long now) {
      long delta;
      synchronized(this) {
         this.sceneManager.commitTransition();
         // After a reset request the first frame measures from now, so its delta is 0 instead of
         // the whole time spent paused or loading.
         if(this.timingReset) {
            this.lastFrameTime = now;
            this.timingReset = false;
         }

         // lastFrameTime still advances, so turning fixedStep off later measures from this frame.
         if(fixedStep) {
            this.frameDelta = fixedStepMs;
            this.lastFrameTime = now;
         } else {
            this.frameDelta = now - this.lastFrameTime;
            this.lastFrameTime = now;
            // A clock that moves backwards gives 0, and a long stall is capped at 100 ms.
            if(this.frameDelta < 0L) {
               this.frameDelta = 0L;
            } else if(this.frameDelta > 100L) {
               this.frameDelta = 100L;
            }
         }

         this.deltaSeconds = (float)this.frameDelta / 1000.0F;
         this.totalTime += this.frameDelta;
         delta = this.frameDelta;
      }

      return delta;
   }

   public final Scene getCurrentScene() {
      return this.sceneManager.getCurrentScene();
   }

   public final void switchScene(int sceneId) {
      this.sceneManager.queueScene(sceneId);
   }

   /**
    * Example: a camera with left -240 and bottom -160 gives this transform the origin (240, 160).
    */
   public final void setCamera(OrthoCamera camera) {
      this.camera = camera;
      this.width = this.camera.viewWidth;
      this.height = this.camera.viewHeight;
      this.originX = -this.camera.left;
      this.originY = -this.camera.bottom;
   }

   /**
    * A source wider than 5:3 gets one uniform scale that makes its height fill the view, so its
    * width may overflow; a narrower source is stretched on both axes. Example: a 500x250 source in
    * a 480x320 view has ratio 2 and scales uniformly by 1.28.
    */
   public final void fitSprite(TextureMesh mesh) {
      Bounds bounds = mesh.getSource();
      if(bounds.width / bounds.height > 1.6666666F) {
         mesh.setUniformScale(this.camera.viewHeight / bounds.height);
      } else {
         mesh.setScale(this.camera.viewWidth / bounds.width, this.camera.viewHeight / bounds.height);
      }

   }

   public final void setPaused(boolean paused) {
      this.paused = paused;
   }

   /**
    * Region ids run firstId, firstId+1, … in order; a count of 0 gives an empty array.
    */
   public final TextureMesh[] createSpriteRange(int firstId, int count) {
      TextureMesh[] meshes = new TextureMesh[count];

      for(int index = 0; index < count; ++index) {
         meshes[index] = new TextureMesh(this.textureManager.getRegion(firstId + index));
      }

      return meshes;
   }

   public final TextureMesh[] createSprites(int[] ids) {
      int count = ids.length;
      TextureMesh[] meshes = new TextureMesh[count];

      for(int index = 0; index < count; ++index) {
         meshes[index] = new TextureMesh(this.textureManager.getRegion(ids[index]));
      }

      return meshes;
   }

   public final Scene getSceneAt(int sceneId) {
      return this.sceneManager.findScene(sceneId);
   }

   /**
    * Same view copy as setCamera, and it also passes the new size to the scene manager.
    */
   public final void resetView() {
      this.width = this.camera.viewWidth;
      this.height = this.camera.viewHeight;
      this.originX = -this.camera.left;
      this.originY = -this.camera.bottom;
      this.sceneManager.setViewport(this.width, this.height);
   }

   /**
    * Sets the timestamp the next measured tick counts from; a pending timing reset still replaces
    * it with the current time.
    */
   public final void setLastFrameTime(long time) {
      this.lastFrameTime = time;
   }

   /**
    * Stretches horizontally to the view width and leaves the vertical scale at 1.
    */
   public final void scaleToWidth(TextureMesh mesh) {
      Bounds bounds = mesh.getSource();
      mesh.setScale(this.camera.viewWidth / bounds.width, 1.0F);
   }

   public final Bounds getRegion(int id) {
      return this.textureManager.getRegion(id);
   }

   public final void enterFirstScene() {
      this.sceneManager.enterFirstScene();
   }

   public final TextureMesh createSprite(int id) {
      return new TextureMesh(this.textureManager.getRegion(id));
   }

   public final TextRenderer getTextRenderer() {
      return this.textRenderer;
   }

   public final float toViewX(float x) {
      return this.camera.toWorldX(x);
   }

   public final void flushBatch() {
      this.textRenderer.clear();
   }

   public final float toViewY(float y) {
      return this.camera.toWorldY(y);
   }

   public final TextureManager getTextureManager() {
      return this.textureManager;
   }

   /**
    * The next tick then reports a zero delta, unless fixedStep is on.
    */
   public final void requestTimingReset() {
      this.timingReset = true;
   }

   /**
    * Zeroes the delta, unloads the other scenes' textures and loads the current one's, sets the
    * texture manager's dirty flag and clears the text batch.
    */
   public final void reset() {
      // Only the stored delta is zeroed; deltaSeconds and totalTime keep their values until the
      // next tick.
      this.frameDelta = 0L;
      this.sceneManager.refreshTextures();
      this.textureManager.markDirty();
      this.textRenderer.clear();
   }

   public final Resources getResources() {
      return this.context.getResources();
   }

   public final Context getContext() {
      return this.context;
   }

   public final boolean isActiveScene() {
      return this.sceneManager.getCurrentScene().handles(this);
   }

   public final void registerScene(Scene scene) {
      this.sceneManager.registerScene(scene);
   }
}
