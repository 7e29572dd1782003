/*
 * Supplies one lazily created engine whose play returns 0 and whose other methods do nothing until
 * a subclass overrides them.
 */
package com.taldaria.game.audio;

public class AudioEngine {

	private static AudioEngine instance = null;

	public static AudioEngine getInstance() {
		// The null check and the creation share the class lock, so concurrent first calls get the
		// same instance.
		synchronized (AudioEngine.class) {
			if (instance == null) {
				instance = new AudioEngine();
			}
			return instance;
		}
	}

	public int play(int sound) {
		return 0;
	}

	public void setVolume(float volume) {
	}

	public void release() {
	}

	public void start() {
		synchronized (this) {
		}
	}

	public void stop() {
		synchronized (this) {
		}

	}

}
