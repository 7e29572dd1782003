/*
 * Routes sound loading and playback either to OpenSLSoundPool or to the SoundPool kept in
 * SoundPoolHolder, chosen per call by a flag and by whether OpenSL was available at construction;
 * release shuts down both.
 */
package com.ralririx.openslsoundpool;

import android.content.Context;

public final class SoundPlayer {
  private SoundPoolHolder soundPoolHolder = new SoundPoolHolder();
  private OpenSLSoundPool openSLPool;

  public SoundPlayer() {
    // When OpenSL is unavailable, openSLPool stays null, so later calls fall back to the
    // SoundPool.
    if (OpenSLSoundPool.available) openSLPool = new OpenSLSoundPool();
  }

  public int play(int assetId, float volume, boolean isOpenSLPool) {
    // Stays 0 when neither backend can play, as after release.
    int id = 0;
    if (isOpenSLPool && openSLPool != null) {
      id = OpenSLSoundPool.play(assetId, volume);
    } else if (soundPoolHolder.soundPool != null) {
      // Uses the same volume for left and right, priority 0, no looping and normal rate 1.
      id = soundPoolHolder.soundPool.play(assetId, volume, volume, 0, 0, 1);
    }
    return id;
  }

  public int load(final Context context, int id, boolean isOpenSLPool) {
    return isOpenSLPool && openSLPool != null ? OpenSLSoundPool.load(context, id) : soundPoolHolder.soundPool.load(context, id, 1);
  }

  public void release() {
    SoundPoolHolder holder = soundPoolHolder;
    if(holder.soundPool!=null)
      holder.soundPool.release();
    holder.soundPool=null;
    if (openSLPool != null) OpenSLSoundPool.release();
  }

}
