package com.taldaria.hcwxbz.data;

/**
 * Hit descriptor of a board object: what kind of thing it is.
 */
public final class ActorInfo {

	public final ItemKind kind;

	public ActorInfo(ItemKind kind) {
		this.kind = kind;
	}
}
