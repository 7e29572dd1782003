package com.taldaria.hcwxbz.data;

/**
 * Task progress of the level being played, by kind. A task row with special (leftoruse) true
 * reads the amount kept, e.g. chicks still alive; otherwise the amount killed, used or broken.
 */
public final class Counter {

	private final int[] used = new int[ItemKind.values().length];
	private final int[] left = new int[ItemKind.values().length];

	/** One more of this kind killed, used or broken. */
	public final void add(ItemKind kind) {
		this.used[kind.ordinal()]++;
	}

	/** How many of this kind are kept now. */
	public final void setLeft(ItemKind kind, int num) {
		this.left[kind.ordinal()] = num;
	}

	public final int getProgress(ItemKind kind, boolean special) {
		return special ? this.left[kind.ordinal()] : this.used[kind.ordinal()];
	}

	/** Call when a level starts. */
	public final void reset() {
		for (int i = 0; i < this.used.length; i++) {
			this.used[i] = 0;
			this.left[i] = 0;
		}
	}
}
