package com.taldaria.hcwxbz.base;

import java.util.ArrayList;

/**
 * Queue of the slide-in banners: only the banner at the head runs, the others wait their turn.
 */
public final class Scheduler {

	private ArrayList queue = new ArrayList();

	public final boolean isActive(int typeId) {
		return !this.queue.isEmpty() && ((Integer) this.queue.get(0)).intValue() == typeId;
	}

	public final void add(int typeId) {
		this.queue.add(Integer.valueOf(typeId));
	}

	/** The banner at the head is done; the next one may run. */
	public final void next() {
		if (!this.queue.isEmpty()) {
			this.queue.remove(0);
		}
	}

	public final void clear() {
		this.queue.clear();
	}
}
