package com.taldaria.hcwxbz.data.level;

import com.taldaria.game.core.GameEngine;
import com.taldaria.hcwxbz.managers.GameWorld;
import com.taldaria.hcwxbz.scene.WanderingSprite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Vector;

/**
 * Reuses WanderingSprite particles, one stack per class, the most recent first.
 */
public final class Spawner {

	private GameWorld world;
	private GameEngine engine;
	private Random random = new Random();
	private HashMap pool = new HashMap();

	public Spawner(GameWorld world, GameEngine engine) {
		this.world = world;
		this.engine = engine;
	}

	/** c only chooses the stack; a new particle is a plain WanderingSprite. */
	public final WanderingSprite obtain(Class c, int[] frameIds, float x, float y) {
		Vector p = (Vector) this.pool.get(c);
		WanderingSprite a;
		if (p == null || p.size() == 0) {
			a = new WanderingSprite(this.world, this.engine, frameIds, this.random, x, y);
		} else {
			a = (WanderingSprite) p.remove(p.size() - 1);
			a.respawn(frameIds, x, y);
		}
		return a;
	}

	public final void recycle(WanderingSprite a) {
		Vector p = (Vector) this.pool.get(a.getClass());
		if (p == null) {
			p = new Vector(16);
			this.pool.put(a.getClass(), p);
		}
		p.add(a);
	}

	/** Hands back every particle of the list; the list itself is left as it is. */
	public final void recycle(ArrayList list) {
		for (int i = 0; i < list.size(); i++) {
			this.recycle((WanderingSprite) list.get(i));
		}
	}
}
