package com.taldaria.hcwxbz.events;

/**
 * Owner of the live actor list: what is added is updated, drawn and hit-tested with the rest.
 */
public interface SpriteHost {

	void addActor(Actor actor);
}
