/*
 * Keeps one stack of idle creatures per class in a map shared by obtain and recycle. obtain pops
 * the last creature filed under the requested class and re-arms it, or builds a new one of the
 * eight known ground types when that stack is missing or empty. recycle pushes creatures under
 * their runtime class, so a creature comes back only through obtain with that exact class.
 */
package com.taldaria.hcwxbz.data.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import com.taldaria.game.core.GameEngine;
import com.taldaria.hcwxbz.c.wolf.FoxBoss;
import com.taldaria.hcwxbz.c.wolf.HedgepigEnemy;
import com.taldaria.hcwxbz.c.wolf.MouseEnemy;
import com.taldaria.hcwxbz.c.wolf.Wolf;
import com.taldaria.hcwxbz.events.Board;
import com.taldaria.hcwxbz.managers.GameWorld;
import com.taldaria.hcwxbz.scene.Creature;
import com.taldaria.hcwxbz.scene.wolf.BearEnemy;
import com.taldaria.hcwxbz.scene.wolf.GorillaEnemy;
import com.taldaria.hcwxbz.scene.wolf.PigEnemy;
import com.taldaria.hcwxbz.scene.wolf.ShrewMouseEnemy;

/**
 * Reuses ground creatures, with one stack per runtime class, as ActorPool does for flyers.
 */
public final class MonsterFactory {

	private GameWorld resources;
	private GameEngine game;
	private Board factory;
	private Spawner spawner;
	/**
	 * Class to Vector; the Vector's last element is the next one handed out.
	 */
	private HashMap pools = new HashMap();

	public MonsterFactory(GameWorld r, GameEngine g, Board f, Spawner s) {
		resources = r;
		game = g;
		factory = f;
		spawner = s;
	}

	/**
	 * A class with an empty stack is built new; a class that is not a ground creature gives null.
	 */
	public final Creature obtain(Class c, LevelMode mode, int[] roads, int[] indexes, int startCell, int delay, boolean king) {
		final Vector pool = (Vector) pools.get(c);
		Creature a = null;
		if (pool == null || pool.size() == 0) {
			if (c == Wolf.class) {
				a = new Wolf(mode, roads, resources, factory, game, indexes, startCell, delay, king);
			} else if (c == FoxBoss.class) {
				a = new FoxBoss(mode, roads, resources, factory, game, indexes, startCell, delay, king);
			} else if (c == HedgepigEnemy.class) {
				// HedgepigEnemy is the only type whose constructor takes the Spawner.
				a = new HedgepigEnemy(mode, roads, spawner, resources, factory, game, indexes, startCell, delay, king);
			} else if (c == MouseEnemy.class) {
				a = new MouseEnemy(mode, roads, resources, factory, game, indexes, startCell, delay, king);
			} else if (c == BearEnemy.class) {
				a = new BearEnemy(mode, roads, resources, factory, game, indexes, startCell, delay, king);
			} else if (c == GorillaEnemy.class) {
				a = new GorillaEnemy(mode, roads, resources, factory, game, indexes, startCell, delay, king);
			} else if (c == PigEnemy.class) {
				a = new PigEnemy(mode, roads, resources, factory, game, indexes, startCell, delay, king);
			} else if (c == ShrewMouseEnemy.class) {
				a = new ShrewMouseEnemy(mode, roads, resources, factory, game, indexes, startCell, delay, king);
			}
		} else {
			// Pops from the end, so the creature recycled most recently is reused first.
			a = (Creature) pool.remove(pool.size() - 1);
			// Gives the reused creature this call's mode, roads, indexes, start cell, delay and
			// king flag, which a new one gets through its constructor.
			a.setup(mode, roads, indexes, startCell, delay, king);
		}
		return a;
	}

	/** Files every creature of the list under its runtime class; the list is left as it is. */
	public final void recycle(ArrayList creatures) {
		for (int i = 0; i < creatures.size(); i++) {
			Creature item = (Creature) creatures.get(i);
			// Keyed by getClass(), so a creature lands on the stack that obtain(Wolf.class) reads
			// only when its runtime class is exactly Wolf.
			Vector pool = (Vector) pools.get(item.getClass());
			if (pool == null) {
				pool = new Vector(16);
				pools.put(item.getClass(), pool);
			}
			// No duplicate check: a creature passed twice is filed twice.
			pool.add(item);
		}
	}
}
