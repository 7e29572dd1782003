package com.taldaria.game.input;

import android.view.MotionEvent;

import com.taldaria.game.scene.Drawable2;

import javax.microedition.khronos.opengles.GL10;

/**
 * A horizontal row of slots, one page of them centred in the view. It follows a drag, settles on
 * a page (or coasts) after the release, and clicks the slot under a tap that did not drag. The
 * offset is 0 on the first page and grows negative as the row moves left.
 */
public final class TouchController implements Drawable2 {
	/** A finger that moves less than this many units is a tap. */
	static final float TOUCH_SLOP = 10f;
	private SlotSource source;
	private ControllerConfig config;
	private TouchHistory history;
	private float offset;
	private float target;
	private float velocity;
	private float downX;
	private float downOffset;
	private boolean tracking;
	private boolean dragging;
	private boolean moving;

	public static ControllerConfig createConfig(float viewWidth, float viewHeight, float itemWidth, float itemHeight, float gap) {
		ControllerConfig config = new ControllerConfig();
		config.viewWidth = viewWidth;
		config.viewHeight = viewHeight;
		config.itemWidth = itemWidth;
		config.itemHeight = itemHeight;
		config.gap = gap;
		return config;
	}

	public TouchController(SlotSource source, ControllerConfig config) {
		this.source = source;
		this.config = config;
		this.history = TouchHistory.create();
	}

	private float step() {
		return config.itemWidth + config.gap;
	}

	private int perPage() {
		return Math.max(1, (int) ((config.viewWidth + config.gap) / step()));
	}

	private float pageWidth() {
		return perPage() * step();
	}

	private float clamp(float value) {
		int pages = (source.getCount() + perPage() - 1) / perPage();
		float min = Math.min(0f, -(pages - 1) * pageWidth());
		return Math.max(min, Math.min(0f, value));
	}

	private float left() {
		return (config.viewWidth - pageWidth() + config.gap) * 0.5f + offset;
	}

	private float bottom() {
		return (config.viewHeight - config.itemHeight) * 0.5f;
	}

	/** Drops any touch in progress and stops the motion. */
	public final void reset() {
		tracking = false;
		dragging = false;
		moving = false;
		velocity = 0f;
		history.times[0] = 0;
	}

	public final void snapTo(float offset) {
		this.offset = offset;
		this.target = offset;
		moving = false;
	}

	public final float getOffset() {
		return offset;
	}

	public final void handleTouch(float x, float y, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			reset();
			tracking = true;
			downX = x;
			downOffset = offset;
			history.addSample(x, y, event.getEventTime());
			break;
		case MotionEvent.ACTION_MOVE:
			if (tracking) {
				history.addSample(x, y, event.getEventTime());
				if (Math.abs(x - downX) > TOUCH_SLOP) {
					dragging = true;
				}
				if (dragging) {
					offset = clamp(downOffset + x - downX);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (tracking) {
				tracking = false;
				history.addSample(x, y, event.getEventTime());
				if (!dragging) {
					click(x, y);
				}
				release(dragging ? releaseSpeed() : 0f);
			}
			break;
		default:
			if (tracking) {
				tracking = false;
				release(0f);
			}
		}
	}

	/** x speed in units per second over the samples kept by the history. */
	private float releaseSpeed() {
		TouchHistory h = history;
		int last = 0;
		while (last + 1 < TouchHistory.MAX_ENTRIES && h.times[last + 1] != 0) {
			last++;
		}
		long time = h.times[last] - h.times[0];
		return time > 0 ? (h.xs[last] - h.xs[0]) * 1000f / time : 0f;
	}

	private void release(float speed) {
		if (config.clamped) {
			float page = -offset / pageWidth();
			int index = Math.round(page);
			if (speed < -config.overscroll) {
				index = (int) Math.floor(page) + 1;
			} else if (speed > config.overscroll) {
				index = (int) Math.ceil(page) - 1;
			}
			target = clamp(-index * pageWidth());
		} else {
			// per frame at 60 frames a second
			velocity = Math.max(-config.maxVelocity, Math.min(config.maxVelocity, speed / 60f));
		}
		moving = true;
	}

	private void click(float x, float y) {
		float left = left();
		float step = step();
		for (int i = 0, count = source.getCount(); i < count; i++) {
			Slot slot = source.getSlot(i);
			float localX = x - (left + i * step);
			float localY = y - bottom();
			if (slot instanceof ClickListener && localX >= slot.getLeft(0f) && localX <= slot.getLeft(1f)
					&& localY >= slot.getTop(0f) && localY <= slot.getTop(1f)) {
				((ClickListener) slot).onClick();
				return;
			}
		}
	}

	/** One frame of the motion after a release. */
	private void animate() {
		if (!moving || tracking) {
			return;
		}
		if (config.clamped) {
			float distance = target - offset;
			float length = Math.max(config.minVelocity,
					Math.min(config.maxVelocity, Math.abs(distance) * (1f - config.decay)));
			if (Math.abs(distance) <= length) {
				offset = target;
				moving = false;
			} else {
				offset += Math.signum(distance) * length;
			}
		} else {
			offset = clamp(offset + velocity);
			velocity *= config.decay;
			if (Math.abs(velocity) < config.minVelocity) {
				moving = false;
			}
		}
	}

	/** Advances the motion one frame and draws the slots inside the view. */
	public final void draw(GL10 gl) {
		animate();
		float left = left();
		float step = step();
		for (int i = 0, count = source.getCount(); i < count; i++) {
			float x = left + i * step;
			if (x + config.itemWidth < 0f || x > config.viewWidth) {
				continue;
			}
			Slot slot = source.getSlot(i);
			if (slot instanceof Updatable) {
				((Updatable) slot).onUpdate();
			}
			gl.glPushMatrix();
			gl.glTranslatef(x, bottom(), 0f);
			slot.draw(gl);
			gl.glPopMatrix();
		}
	}
}
