// Stand-in for OpenSLSoundPool, the Java side of a native OpenSL ES sound library that is not in
// this project: it hands every call on to one android.media.SoundPool.
package com.ralririx.openslsoundpool;

import android.content.Context;
import android.media.SoundPool;

public final class OpenSLSoundPool {
  public static boolean available = true;
  private static SoundPool pool;

  public static synchronized int play(int id, float volume) {
    return pool == null ? 0 : pool.play(id, volume, volume, 0, 0, 1);
  }

  public static synchronized int load(Context context, int resId) {
    if (pool == null) pool = new SoundPool.Builder().setMaxStreams(10).build();
    return pool.load(context, resId, 1);
  }

  public static synchronized void release() {
    if (pool != null) pool.release();
    pool = null;
  }
}
