/*
 * Reuses enemy sprites, filing them by their runtime class. recycle files each ExplosiveSprite
 * from a list into a Vector for its getClass(), and obtain pops the most recently filed one and
 * re-initialises it through setup. When that class has no idle sprite, obtain builds a new one
 * instead. Only EagleDropper and Bat can be built fresh, so asking for any other class with an
 * empty bucket returns null.
 */
package com.taldaria.hcwxbz.data.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import com.taldaria.game.core.GameEngine;
import com.taldaria.hcwxbz.scene.ExplosiveSprite;
import com.taldaria.hcwxbz.c.bat.Bat;
import com.taldaria.hcwxbz.c.bat.EagleDropper;
import com.taldaria.hcwxbz.events.Board;
import com.taldaria.hcwxbz.events.EffectFactory;
import com.taldaria.hcwxbz.managers.GameWorld;

public final class ActorPool  {
	
	private GameWorld resources;
	private GameEngine game;
	private Board factory;
	/**
	 * Maps a Class to a Vector of idle sprites; a class gets an entry once its first sprite is
	 * recycled.
	 */
	private HashMap pools = new HashMap();
	private EffectFactory effectFactory;

	public ActorPool(GameWorld r, GameEngine g, Board f, EffectFactory e){
		resources = r;
		game = g;
		factory = f;
		effectFactory = e;
	}
	
	public final ExplosiveSprite obtain(Class c, 
    		LevelMode leveltype, int[] indexs, float speed, boolean carriesKey, boolean selected){
		
		final Vector pool = (Vector) pools.get(c);
		ExplosiveSprite a;
		
		if(pool == null || pool.size() == 0){
			if(c == EagleDropper.class){
				a = new EagleDropper(leveltype, effectFactory, resources, 
						factory, game, speed, carriesKey, selected);
			}else if(c == Bat.class){
				a = new Bat(leveltype, resources, factory, game, speed, selected);
			}else{
				a = null;
			}
		}else{
			// Taking from the end avoids shifting the Vector, so the last sprite recycled is the
			// first reused.
			a = (ExplosiveSprite) pool.remove(pool.size() - 1);
			a.setup(leveltype, indexs, speed, carriesKey, selected);
		}
		
		return a;
	}
	
	public final void recycle(ArrayList items){
		for(int i = 0; i < items.size(); i++){
			ExplosiveSprite item = (ExplosiveSprite) items.get(i);
			Class c = item.getClass();
			Vector pool = (Vector) pools.get(c);
			if(pool == null){
				pool = new Vector(16);
				pools.put(c, pool);
			}
			pool.add(item);
		}
	}
}
