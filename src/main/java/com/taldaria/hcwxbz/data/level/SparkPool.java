/*
 * Reuses FlyingCoin objects kept in Vectors keyed by class. recycle files a coin under its
 * getClass(). obtain pops the last one filed and calls reset(blast, tier, x, y), or builds a new
 * FlyingCoin with those values when the bucket for c is missing or empty. c only picks the bucket,
 * so coins are reused only when c equals their runtime class.
 */
package com.taldaria.hcwxbz.data.level;

import java.util.HashMap;
import java.util.Vector;

import com.taldaria.game.core.GameEngine;
import com.taldaria.hcwxbz.scene.FlyingCoin;
import com.taldaria.hcwxbz.managers.GameWorld;

public final class SparkPool  {
	
	private GameWorld resources;
	private GameEngine game;
	private HashMap pool = new HashMap();

	public SparkPool(GameWorld r, GameEngine g){
		resources = r;
		game = g;
	}
	
	public final FlyingCoin obtain(Class c, boolean blast, 
    		int tier, float x, float y){
		
		final Vector p = (Vector) pool.get(c);
		FlyingCoin a;
		
		if(p == null || p.size() == 0){
			a = new FlyingCoin(resources, game, blast, tier, x, y);
		}else{
			a = (FlyingCoin) p.remove(p.size() - 1);
			a.reset(blast, tier, x, y);
		}
		
		return a;
	}
	
	public final void recycle(FlyingCoin a){
		final Class c = a.getClass();
		Vector p = (Vector) pool.get(c);

		if(p == null){
			p = new Vector(16);
			pool.put(c, p);
		}

		p.add(a);
	}
}
