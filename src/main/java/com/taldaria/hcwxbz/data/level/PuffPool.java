/*
 * Reuses FlyingItem objects kept in Vectors keyed by class. recycle files an item under its
 * getClass(). obtain pops the last one filed and calls launch(startX, startY), or builds a new
 * FlyingItem there when the bucket for c is missing or empty. c only picks the bucket, so items
 * are reused only when c equals their runtime class.
 */
package com.taldaria.hcwxbz.data.level;

import com.taldaria.game.core.GameEngine;
import com.taldaria.hcwxbz.scene.FlyingItem;
import com.taldaria.hcwxbz.managers.GameWorld;

import java.util.HashMap;
import java.util.Vector;

public final class PuffPool  {
	
	private GameWorld resources;
	private GameEngine game;
	private HashMap pool = new HashMap();

	public PuffPool(GameWorld r, GameEngine g){
		resources = r;
		game = g;
	}

	public final FlyingItem obtain(Class c, float startX, float startY) {
		final Vector p = (Vector) pool.get(c);
		FlyingItem a;
		
		if(p == null || p.size() == 0){
			a = new FlyingItem(resources, game, startX, startY);
		}else{
			a = (FlyingItem) p.remove(p.size() - 1);
			a.launch(startX, startY);
		}
		
		return a;
	}
	
	public final void recycle(FlyingItem a){

		final Class c = a.getClass();
		Vector p = (Vector) pool.get(c);

		if(p == null){
			p = new Vector(16);
			pool.put(c, p);
		}

		p.add(a);
	}
}
