package com.taldaria.game.input;

/**
 * Fixed-size buffer of recent touch samples, oldest first. A zero time marks the end of the stored
 * entries.
 */
public final class TouchHistory {

	final static int MAX_ENTRIES = 10;
	final static long SAMPLE_PERIOD = 200; // samples older than this (in
											// ms) will be dropped

	final float[] xs;
	final float[] ys;
	final long[] times;

	float lastX;
	float lastY;

	private TouchHistory() {
		xs = new float[MAX_ENTRIES];
		ys = new float[MAX_ENTRIES];
		times = new long[MAX_ENTRIES];
	}

	public static TouchHistory create() {
		TouchHistory history = new TouchHistory();

		// mark history as empty
		history.times[0] = 0;

		return history;
	}

	/**
	 * Appends a sample. It first drops samples older than SAMPLE_PERIOD before time, or the oldest
	 * one when all slots are full.
	 */
	final void addSample(float x, float y, long time) {

		long oldestTime = time - SAMPLE_PERIOD;
		// index of the newest sample that is too old to keep
		int lastOld = -1;

		// scan to see which "old" samples need deletion
		int size;
		long[] times = this.times;
		for (size = 0; (size < MAX_ENTRIES) && (times[size] != 0); size++) {
			if (times[size] < oldestTime) {
				lastOld = size;
			}
		}

		// if full, replace oldest
		if ((size == MAX_ENTRIES) && (lastOld < 0)) {
			lastOld = 0;
		}

		if (size == lastOld) {
			lastOld -= 1;
		}

		float[] xs = this.xs;
		float[] ys = this.ys;
		if (lastOld >= 0) {
			// remove all entries up to and including lastOld
			int keepBegin = lastOld + 1;
			// Example: lastOld 2 shifts slots 3..9 down to 0..6, then size drops by 3.
			int copyCount = MAX_ENTRIES - lastOld - 1;
			System.arraycopy(xs, keepBegin, xs, 0, copyCount);
			System.arraycopy(ys, keepBegin, ys, 0, copyCount);
			System.arraycopy(times, keepBegin, times, 0, copyCount);

			lastOld++;
			size -= lastOld;
		}

		// append the new sample
		xs[size] = x;
		ys[size] = y;
		// A sample whose time is 0 would read as the end of the history.
		times[size] = time;

		int next = size + 1;
		// When the buffer is full no marker is written, since MAX_ENTRIES already bounds the scan.
		if (next < MAX_ENTRIES) {
			times[next] = 0;
		}
	}

}
