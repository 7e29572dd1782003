/*
 * Runs a background thread that, while a dirty flag is set, drains queued slots from the effect
 * pool and plays their effects. start replaces any running thread, and stop ends it through
 * stopThread, which also flushes the pool.
 */
package com.taldaria.game.audio;

public final class ThreadedSoundManager extends SoundManager implements
		Runnable {
	protected volatile Thread thread;
	private volatile boolean dirty;
	private boolean halt = false;

	/**
	 * Sets halt, waits up to 100 ms, interrupts, waits 100 ms more, then forgets the thread and
	 * flushes leftover slots.
	 */
	private void stopThread() {
		Thread currentThread = thread;
		if (currentThread != null) {
			// begin termination
			halt = true;
			try {
				// give it 100ms to finish
				currentThread.join(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// make sure its done
			currentThread.interrupt();
			try {
				// give it 100ms to finish
				currentThread.join(100);
			} catch (InterruptedException e) {
			}
		}
		// thread is safe to discard
		thread = null;
		// must flush effectPool
		this.effectPool.clear();
	}

	public final void release() {
		stop();
		soundPool.release();
	}

	public final void start() {
		synchronized (this) {

			if (thread != null) {
				stopThread();
			}

			this.effectPool.clear();
			this.halt = false;
			Thread t = new Thread(this);
			thread = t;
			thread.setName("SoundThread");
			t.start();
		}
	}

	public final void stop() {
		synchronized (this) {

			stopThread();
		}
	}

	public final void run() {
		while (!halt && !Thread.interrupted()) {
			if (dirty) {
				dirty = false;
				int it = 0;
				SoundSlot pooledSound;
				while ((pooledSound = (SoundSlot) effectPool.poll()) != null) {
					it++;
					// At most maxStreams minus one effects play per drain: with maxStreams 10 and
					// 12 queued slots, the first 9 play and the other 3 are discarded.
					if (it < maxStreams)
						pooledSound.sound.play(soundPool);
				}
			} else {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
					break;
				}
			}
		}
	}

}
