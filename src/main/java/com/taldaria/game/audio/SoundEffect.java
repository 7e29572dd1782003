/*
 * Holds one loadable sound. SoundManager.load fills soundId and loaded, and play forwards soundId,
 * volume and looping to the native player, returning 0 while the sound is not loaded.
 */
package com.taldaria.game.audio;

public final class SoundEffect {
	public int soundId;
	public int resourceId;
	public boolean loaded;
	protected float volume = 1.0f;
	public boolean looping;
	
	/** Constructs new sound effect
	 * 
	 * @param resourceId
	 */
	public SoundEffect(int resourceId) {
		this(resourceId, false);
	}

	/** Constructs new looping sound effect
	 * 
	 * @param resourceId
	 */
	public SoundEffect(int resourceId, byte loopingMarker) {
		// The byte argument only selects this overload; its value is never read.
		this(resourceId, true);
	}
	private SoundEffect(int resourceId, boolean looping) {
		this.resourceId = resourceId;
		this.looping = looping;
		this.volume = 1.0f;
	}

	public final int play(com.ralririx.openslsoundpool.SoundPlayer pool) {
		if (!loaded)
			return 0;
		return pool.play(soundId, volume, looping);
	}

	public final void setVolume(float volume) {
		this.volume = volume;
	}

}
