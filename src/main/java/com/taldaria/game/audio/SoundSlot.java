/*
 * One pool entry holding the sound effect the playback thread plays.
 */
package com.taldaria.game.audio;

public final class SoundSlot {
	public SoundEffect sound;

}
