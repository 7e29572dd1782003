/*
 * Reuses FallingLeaf objects kept in Vectors keyed by class. recycle files a leaf under its
 * getClass(). obtain pops the last one filed and calls restart(small, x, y), or builds a new
 * FallingLeaf with those values when the bucket for c is missing or empty. c only picks the
 * bucket, so leaves are reused only when c equals their runtime class.
 */
package com.taldaria.hcwxbz.data.level;

import java.util.HashMap;
import java.util.Vector;

import com.taldaria.game.core.GameEngine;
import com.taldaria.hcwxbz.scene.FallingLeaf;
import com.taldaria.hcwxbz.managers.GameWorld;

public final class TrapPool  {
	
	private GameWorld resources;
	private GameEngine game;
	private HashMap pool = new HashMap();

	public TrapPool(GameWorld r, GameEngine g){
		resources = r;
		game = g;
	}

	public final FallingLeaf obtain(Class c, boolean small, float x, float y) {
		
		final Vector p = (Vector) pool.get(c);
		FallingLeaf a;
		
		if(p == null || p.size() == 0){
			a = new FallingLeaf(resources, game, small, x, y);
		}else{
			a = (FallingLeaf) p.remove(p.size() - 1);
			a.restart(small, x, y);
		}
		
		return a;
	}
	
	public final void recycle(FallingLeaf a){

		final Class c = a.getClass();
		Vector p = (Vector) pool.get(c);

		if(p == null){
			p = new Vector(16);
			pool.put(c, p);
		}

		p.add(a);
	}
}
