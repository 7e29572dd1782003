package com.taldaria.farm;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.taldaria.game.core.GameEngine;
import com.taldaria.game.scene2.Scene;
import com.taldaria.game.stub.GL10Stub;
import com.taldaria.hcwxbz.data.SaveData;

import java.lang.reflect.Field;
import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs BEBEFarmActivity under Robolectric for the launcher and the tests: the GL stand-in and an
 * 800x480 surface, frames at 30 a second of clock time, taps and drags in surface pixels (y down).
 */
public final class GameDriver {
   public final ActivityController<BEBEFarmActivity> controller;
   public final BEBEFarmActivity activity;
   public final GameEngine engine;
   private final GL10 gl = GL10Stub.create();

   public GameDriver() {
      forgetPreferences();
      this.controller = Robolectric.buildActivity(BEBEFarmActivity.class).setup();
      this.activity = this.controller.get();
      this.engine = this.activity.engine;
      this.activity.onSurfaceCreated(this.gl, null);
      this.activity.onSurfaceChanged(this.gl, 800, 480);
      this.run(100);
   }

   /** SaveData keeps the first Context's preferences in a static: each run starts anew. */
   public static void forgetPreferences() {
      try {
         Field prefs = SaveData.class.getDeclaredField("prefs");
         prefs.setAccessible(true);
         prefs.set(null, null);
      } catch (ReflectiveOperationException e) {
         throw new IllegalStateException(e);
      }
   }

   /** Frames for ms of clock time, 30 a second. */
   public void run(int ms) {
      for(int time = 0; time < ms; time += 33) {
         shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33));
         this.activity.onDrawFrame(this.gl);
      }
   }

   private void touch(int action, float x, float y) {
      long now = SystemClock.uptimeMillis();
      MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
      this.activity.dispatchTouchEvent(event);
      event.recycle();
   }

   /** A tap, then a second of frames. */
   public void tap(float x, float y) {
      this.touch(MotionEvent.ACTION_DOWN, x, y);
      this.touch(MotionEvent.ACTION_UP, x, y);
      this.run(1000);
   }

   public void drag(float x1, float y1, float x2, float y2) {
      this.touch(MotionEvent.ACTION_DOWN, x1, y1);
      for(int step = 1; step <= 10; ++step) {
         this.run(33);
         this.touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * step / 10, y1 + (y2 - y1) * step / 10);
      }
      this.touch(MotionEvent.ACTION_UP, x2, y2);
      this.run(1000);
   }

   public void back() {
      this.activity.onBackPressed();
      this.run(1000);
   }

   public Scene scene() {
      return this.engine.getCurrentScene();
   }
}
