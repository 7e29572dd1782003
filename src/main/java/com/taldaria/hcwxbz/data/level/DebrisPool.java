/*
 * Reuses FadeSprite objects kept in Vectors keyed by class. recycle files a sprite under its
 * getClass(). obtain pops the last one filed and calls restart(x, y), or builds a new FadeSprite
 * at x, y when the bucket for c is missing or empty. c only picks the bucket, so sprites are
 * reused only when c equals their runtime class.
 */
package com.taldaria.hcwxbz.data.level;

import java.util.HashMap;
import java.util.Vector;

import com.taldaria.game.core.GameEngine;
import com.taldaria.hcwxbz.scene.FadeSprite;
import com.taldaria.hcwxbz.managers.GameWorld;

public final class DebrisPool  {
	
	private GameWorld resources;
	private GameEngine game;
	private HashMap pool = new HashMap();

	public DebrisPool(GameWorld r, GameEngine g){
		resources = r;
		game = g;
	}

	public final FadeSprite obtain(Class c, float x, float y) {
		
		final Vector p = (Vector) pool.get(c);
		FadeSprite a;
		
		if(p == null || p.size() == 0){
			a = new FadeSprite(game, resources, x, y);
		}else{
			a = (FadeSprite) p.remove(p.size() - 1);
			a.restart(x, y);
		}
		
		return a;
	}
	
	public final void recycle(FadeSprite a){

		final Class c = a.getClass();
		Vector p = (Vector) pool.get(c);

		if(p == null){
			p = new Vector(16);
			pool.put(c, p);
		}

		p.add(a);
	}
}
