/*
 * Gives one entry point to the level parsers, creating one of each at construction and forwarding
 * each load call to the matching parser. Only BoxParser takes the game, world and board, because
 * it builds sprites while parsing. AnimalParser, BoxParser, WeaponParser and HenHouseParser return
 * lists they keep and add to on each call, so without clear() a second load also returns the first
 * load's entries.
 */
package com.taldaria.hcwxbz.data.level;

import java.util.ArrayList;

import org.json.JSONObject;

import com.taldaria.game.core.GameEngine;
import com.taldaria.hcwxbz.events.Board;
import com.taldaria.hcwxbz.managers.GameWorld;

public final class LevelDataLoader {

	private AnimalParser animalParser;
	private ObstacleParser obstacleParser;
	private BoxParser boxParser;
	private WeaponParser weaponParser;
	private TrapParser trapParser;
	private HenHouseParser henHouseParser;

	public LevelDataLoader(GameWorld resources, GameEngine game, Board factory){
		animalParser = new AnimalParser();
		obstacleParser = new ObstacleParser();
		boxParser = new BoxParser(game, resources, factory);
		weaponParser = new WeaponParser();
		trapParser = new TrapParser();
		henHouseParser = new HenHouseParser();
	}

	public final ArrayList loadAnimals(LevelMode leveltype, JSONObject animalsdata){
		return animalParser.loadAnimals(leveltype, animalsdata);
	}
	
	public final ArrayList loadObstacles(JSONObject obstaclesdata){
		return obstacleParser.loadObstacles(obstaclesdata);
	}
	
	public final ArrayList loadBoxes(LevelMode leveltype, JSONObject boxsdata){
		return boxParser.loadBoxes(leveltype, boxsdata);
	}
	
	public final ArrayList loadWeapons(JSONObject weaponsdata){
		return weaponParser.loadWeapons(weaponsdata);
	}
	
	public final ArrayList loadHenHouses(JSONObject henhousesdata){
		return henHouseParser.loadHenHouses(henhousesdata);
	}
	
	public final ArrayList loadTraps(JSONObject trapsdata){
		return trapParser.loadTraps(trapsdata);
	}
	
	/**
	 * Calls clear() on all six parsers.
	 */
	public final void clear(){
		animalParser.clear();
		obstacleParser.clear();
		weaponParser.clear();
		henHouseParser.clear();
		boxParser.clear();
		trapParser.clear();
	}
}
