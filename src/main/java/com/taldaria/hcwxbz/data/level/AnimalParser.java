/*
 * Turns a JSON object of "animal_0", "animal_1", ... entries into AnimalConfig objects, mapping
 * the type string to an ItemKind and each number array to an int[]. loadAnimals reads the fields
 * of each entry and hands them to addAnimal, which appends to a list kept across calls. The same
 * list is returned each time, and only clear() empties it.
 */
package com.taldaria.hcwxbz.data.level;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.taldaria.hcwxbz.data.ItemKind;

public final class AnimalParser {

	private ArrayList animals = new ArrayList();
	
	public final ArrayList loadAnimals(LevelMode leveltype, JSONObject animalsdata) {
		try {
			// Keys are tried from animal_0 up to one below the object's key count, so a gap in the
			// numbering throws and the catch below ends the whole load, keeping the entries added
			// so far.
			for(int i = 0; i < animalsdata.length(); i++){
				
				JSONObject animaldata = animalsdata.getJSONObject("animal_" + i);
				String type = animaldata.getString("type");
				JSONArray indexarray = animaldata.getJSONArray("index");
				JSONArray numarray = animaldata.getJSONArray("num");
				JSONArray timearray = animaldata.getJSONArray("time");
				int spacetime = animaldata.getInt("spacetime");
				JSONArray kingarray = animaldata.getJSONArray("king");

				if(leveltype == LevelMode.SpecialDefenseMap){
					JSONArray roadarray = animaldata.getJSONArray("road");
					addAnimal(leveltype, roadarray, type, indexarray, numarray, timearray, spacetime, kingarray);
				}else{
					addAnimal(leveltype, null, type, indexarray, numarray, timearray, spacetime, kingarray);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return animals;
	}

	private void addAnimal(LevelMode leveltype, JSONArray roadarray, String type,
			JSONArray indexarray, JSONArray numarray, JSONArray timearray,
			int spacetime, JSONArray kingarray) {
		// An unknown type string leaves itemkind null, and the entry is still added.
		ItemKind itemkind = null;
		if("hedgepig".equals(type))
			itemkind = ItemKind.Hedgepig;
		else if("bear".equals(type))
			itemkind = ItemKind.Bear;
		else if("bat".equals(type))
			itemkind = ItemKind.Bat;
		else if("eagle".equals(type))
			itemkind = ItemKind.Eagle;
		else if("pig".equals(type))
			itemkind = ItemKind.Pig;
		else if("shrewmouse".equals(type))
			itemkind = ItemKind.ShrewMouse;
		else if("mouse".equals(type))
			itemkind = ItemKind.Mouse;
		else if("wolf".equals(type))
			itemkind = ItemKind.Wolf;
		else if("fox".equals(type))
			itemkind = ItemKind.Fox;
		else if("gorilla".equals(type))
			itemkind = ItemKind.Gorilla;
		
		int[] indexs = toIntArray(indexarray);
		int[] nums = toIntArray(numarray);
		int[] times = toCumulativeArray(timearray);
		int[] kings = toIntArray(kingarray);

		int[] roads = null;
		if(leveltype == LevelMode.SpecialDefenseMap)
			roads = toIntArray(roadarray);
		
		AnimalConfig s = new AnimalConfig(leveltype, roads, itemkind, indexs, nums, times, spacetime, kings);
		animals.add(s);
	}
	
	/**
	 * Turns step times into running totals, e.g. [5, 3, 2] becomes [5, 8, 10]; an unreadable
	 * element leaves its slot at 0 and adds nothing to later totals.
	 */
	private static int[] toCumulativeArray(JSONArray array){
		int[] r = new int[array.length()];
		int t = 0;
		for (int i = 0; i < array.length(); i++) {
			try {
				t += array.getInt(i);
				r[i] = t; 
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return r;
	}
	
	/**
	 * An unreadable element is logged and left as 0.
	 */
	private static int[] toIntArray(JSONArray array){
		int[] r = new int[array.length()];
		for (int i = 0; i < array.length(); i++) {
			try {
				r[i] = array.getInt(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return r;
	}
	
	public final void clear() {
		animals.clear();
	}
}
