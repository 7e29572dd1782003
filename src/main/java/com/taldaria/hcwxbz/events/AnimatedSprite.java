package com.taldaria.hcwxbz.events;

import com.taldaria.game.core.GameEngine;
import com.taldaria.game.scene.mesh.TextureMesh;
import com.taldaria.game.scene.shape.Shape;
import com.taldaria.hcwxbz.managers.GameWorld;

import javax.microedition.khronos.opengles.GL10;

/**
 * Frame animation over texture frames, played by the world clock: frame = time since the start /
 * frameMs, looping. setFrame pins a frame until restart. Size comes from the first frame.
 */
public class AnimatedSprite extends Shape {

	private GameWorld clock;
	private TextureMesh[] frames;
	private int frameMs;
	private long startTime;
	private int pinned = -1;

	/** Frames are the frameCount consecutive ids from firstId. */
	public AnimatedSprite(GameWorld clock, GameEngine engine, int firstId, int frameCount, float pivotX, float pivotY, int frameMs) {
		this(clock, engine.createSpriteRange(firstId, frameCount), frameMs);
		this.setPivot(pivotX, pivotY);
	}

	public AnimatedSprite(GameWorld clock, GameEngine engine, int[] frameIds, int frameMs) {
		this(clock, engine.createSprites(frameIds), frameMs);
	}

	private AnimatedSprite(GameWorld clock, TextureMesh[] frames, int frameMs) {
		this.clock = clock;
		this.frames = frames;
		this.frameMs = frameMs;
		this.width = frames[0].getWidth();
		this.height = frames[0].getHeight();
		this.startTime = clock.getTime();
	}

	public final int getFrameCount() {
		return this.frames.length;
	}

	/** Shows this frame from now on, until restart. */
	public final void setFrame(int frame) {
		this.pinned = frame;
	}

	public final int getFrame() {
		if (this.pinned >= 0) {
			return this.pinned;
		}
		return (int) ((this.clock.getTime() - this.startTime) / this.frameMs % this.frames.length);
	}

	public final TextureMesh getFrame(int frame) {
		return this.frames[frame];
	}

	/** Plays again from frame 0. */
	public final void restart() {
		this.pinned = -1;
		this.startTime = this.clock.getTime();
	}

	@Override
	protected void drawContent(GL10 gl) {
		this.frames[this.getFrame()].draw(gl);
	}
}
