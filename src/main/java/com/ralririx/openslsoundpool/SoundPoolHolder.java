package com.ralririx.openslsoundpool;

import android.media.SoundPool;

/**
 * Holds the SoundPool that plays the effects SoundPlayer does not hand to OpenSL.
 */
public final class SoundPoolHolder {
  public SoundPool soundPool = new SoundPool.Builder().setMaxStreams(10).build();
}
