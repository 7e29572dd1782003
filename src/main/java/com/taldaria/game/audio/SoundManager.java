/*
 * Plays a fixed array of sound effects through one native player. load must run first: it creates
 * the player, stores the array and loads each effect, and play, setVolume and release all use the
 * player or array it set.
 */
package com.taldaria.game.audio;

import android.content.Context;
import android.util.Log;

public class SoundManager extends AudioEngine {
	public static boolean debug = false;
	protected EffectPool effectPool;
	protected Context context;
	protected int maxStreams = 10;
	protected SoundEffect[] effects;
	protected com.ralririx.openslsoundpool.SoundPlayer soundPool;
	protected float volume = 1.0f;

	public SoundManager() {
		SoundSlot[] array = new SoundSlot[16];
		for (int i = 0; i <= 15; i++) {
			array[i] = new SoundSlot();
		}
		this.effectPool = new EffectPool(array);
	}
	
	public final int play(int effectId) {
		int id;
		// An id of -1 plays nothing and yields 0; any other id indexes the array given to load.
		if (effectId == -1) {
			id = 0;
		} else {
			id = effects[effectId].play(soundPool);
			if (debug)
				Log.d("playEffectSyn", "id:" + id);
		}
		return id;
	}
	
	public final void setVolume(float volume) {
		final SoundEffect[] effects = this.effects;
		for (int i = 0, length = effects.length; i < length; i++) {
			effects[i].setVolume(volume);
		}
	}

	public final void load(android.content.Context context, SoundEffect[] effects) {
		this.context = context.getApplicationContext();
		this.soundPool = new com.ralririx.openslsoundpool.SoundPlayer();
		this.effects = effects;
		for (SoundEffect effect : effects) {
			try {
				// A failed load is logged and leaves the effect unloaded, so its later play
				// returns 0 instead of aborting the whole load.
				effect.soundId = this.soundPool.load(context, effect.resourceId, effect.looping);
				effect.loaded = true;
			} catch (Exception e) {
				e.printStackTrace();
				effect.loaded = false;
			}
		}
	}

	public void release() {
		stop();
		soundPool.release();
	}

	public void start() {
		synchronized (this) {
			this.effectPool.clear();
		}
	}

	public void stop() {
		synchronized (this) {

		}
	}
}
