package com.taldaria.hcwxbz.events;

import com.taldaria.hcwxbz.data.level.Spawner;
import com.taldaria.hcwxbz.scene.WanderingSprite;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Hit puffs: a burst of particles from the given frames at a point, updated and drawn here until
 * they fade, then handed back to the spawner.
 */
public final class EffectFactory {

	private Spawner spawner;
	private ArrayList particles = new ArrayList();

	public EffectFactory(Spawner spawner) {
		this.spawner = spawner;
	}

	public final void spawn(float x, float y, int[] frameIds) {
		for (int i = 0; i < 5; i++) {
			this.particles.add(this.spawner.obtain(WanderingSprite.class, frameIds, x, y));
		}
	}

	public final void update() {
		for (int i = this.particles.size() - 1; i >= 0; i--) {
			WanderingSprite particle = (WanderingSprite) this.particles.get(i);
			particle.update();
			if (particle.isDone()) {
				this.particles.remove(i);
				this.spawner.recycle(particle);
			}
		}
	}

	public final void draw(GL10 gl) {
		for (int i = 0; i < this.particles.size(); i++) {
			((WanderingSprite) this.particles.get(i)).draw(gl);
		}
	}

	public final void clear() {
		this.spawner.recycle(this.particles);
		this.particles.clear();
	}
}
