/*
 * Maps a queued scene id to the id that commitTransition actually enters.
 */
package com.taldaria.game.core;

public interface SceneResolver {
	
	public int resolve(int sceneId);
	
}
