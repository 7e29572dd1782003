/*
 * Builds BoxConfig entries from a JSON object of "box_0", "box_1", ... entries, creating the trap
 * and weapon sprites each box contains. For each box, loadBoxes fills a fresh tools list through
 * addTool, then a fresh weapons list through loadWeapons and addWeapon. Only then does it call
 * addBox, which hands those two current lists to the new BoxConfig. The order matters because the
 * fields are replaced per box. The boxes list grows across calls until clear().
 */
package com.taldaria.hcwxbz.data.level;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.taldaria.game.core.GameEngine;
import com.taldaria.hcwxbz.scene.MovableSprite;
import com.taldaria.hcwxbz.scene.MovingSprite;
import com.taldaria.hcwxbz.traps.BombTrap;
import com.taldaria.hcwxbz.traps.ClampTrap;
import com.taldaria.hcwxbz.traps.ExplosiveBarrel;
import com.taldaria.hcwxbz.traps.IceTrap;
import com.taldaria.hcwxbz.traps.LandMineTrap;
import com.taldaria.hcwxbz.weapon.CannonWeapon;
import com.taldaria.hcwxbz.weapon.HandGunWeapon;
import com.taldaria.hcwxbz.weapon.MachineGunWeapon;
import com.taldaria.hcwxbz.weapon.RifleWeapon;
import com.taldaria.hcwxbz.events.Board;
import com.taldaria.hcwxbz.managers.GameWorld;

public final class BoxParser {

	private ArrayList boxes;
	/**
	 * Lists of the box being parsed; each box gets new lists, so every BoxConfig keeps its own.
	 */
	private ArrayList tools, weapons;
	private GameWorld resources;
	private GameEngine game;
	private Board factory;

	public BoxParser(GameEngine g, GameWorld r, Board f){
		game = g;
		resources = r;
		factory = f;
		boxes = new ArrayList();
		tools = new ArrayList();
		weapons = new ArrayList();
	}
	
	public final ArrayList loadBoxes(LevelMode leveltype, JSONObject boxsdata) {
		try {
			// Keys run from box_0 to one below the key count; a missing key or field throws to the
			// outer catch, which stops loading and keeps the boxes already added.
			for(int h = 0; h < boxsdata.length(); h++){
				
				JSONObject boxdata = boxsdata.getJSONObject("box_" + h);
				String type = boxdata.getString("type");
				int key = boxdata.getInt("key");
				int index = boxdata.getInt("index");

				JSONObject toolsdata = boxdata.getJSONObject("tools");
				tools = new ArrayList();
				for(int i = 0; i < toolsdata.length(); i++){
					// a broken tool entry ends the tool list of this box
					try {
						JSONObject tooldata = toolsdata.getJSONObject("tool_" + i);
						String toolType = tooldata.getString("type");
						JSONArray indexarray = tooldata.getJSONArray("index");
						// h, the box's position in the JSON numbering, goes to every sprite built
						// for it as its box index.
						addTool(toolType, toIntArray(indexarray), h);
					} catch (JSONException e) {
						e.printStackTrace();
						break;
					}
				}
				
				JSONObject weaponsdata = boxdata.getJSONObject("weapon");
				loadWeapons(weaponsdata, h);

				int[] crystalIds = null, coinIds = null, carryKeyIds = null;
				int crystal = 0, coin = 0, carryKey = 0;
				// OpenBox levels list crystal, coin and carry-key ids per box; other modes give
				// single counts.
				if (leveltype == LevelMode.OpenBox) {
					JSONArray crystalarray = boxdata.getJSONArray("crystal");
					crystalIds = toIntArray(crystalarray);
					JSONArray coinarray = boxdata.getJSONArray("coin");
					coinIds = toIntArray(coinarray);
					JSONArray carrykeyarray = boxdata.getJSONArray("carrykey");
					carryKeyIds = toIntArray(carrykeyarray);
				} else {
					crystal = boxdata.getInt("crystal");
					coin = boxdata.getInt("coin");
					carryKey = boxdata.getInt("carrykey");
				}
				addBox(leveltype, type, key, index, crystal, coin, h, carryKey, crystalIds, coinIds, carryKeyIds);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return boxes;
	}

	private void addBox(LevelMode mode, String type, int key, int index, int crystal, 
			int coin, int boxIndex, int carryKey, int[] crystalIds, int[] coinIds, int[] carryKeyIds) {
		ContainerType boxtype = null;
		// Any other type string leaves boxtype null and the box is dropped, though its sprites
		// were already built.
		if("gancaoduo".equals(type))
			boxtype = ContainerType.Haystack;
		else if("muxiang".equals(type))
			boxtype = ContainerType.WoodenBox;
		else if("baoxiang".equals(type))
			boxtype = ContainerType.TreasureChest;

		if(boxtype != null){
			BoxConfig s = new BoxConfig(mode, boxtype, key, index, tools, weapons, 
					crystal, coin, boxIndex, carryKey, crystalIds, coinIds, carryKeyIds);
			boxes.add(s);
		}
	}
	
	private static int[] toIntArray(JSONArray array) {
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

	private void loadWeapons(JSONObject weaponsdata, int h) {
		weapons = new ArrayList();
		int weaponslen = weaponsdata.length();
		for(int i = 0; i < weaponslen; i++){
			// a broken weapon entry ends the weapon list of this box
			try {
				JSONObject weapondata = weaponsdata.getJSONObject("weapon_" + i);
				String type = weapondata.getString("type");
				JSONArray indexarray = weapondata.getJSONArray("index");
				JSONArray ammunitionarray = weapondata.getJSONArray("ammunition");
				
				addWeapon(type, toIntArray(indexarray), toIntArray(ammunitionarray), h);
			} catch (JSONException e) {
				e.printStackTrace();
				break;
			}
		}
	}

	private void addWeapon(String type, int[] indexarray, int[] ammunitionarray, int h) {
		MovingSprite weapon = null;
		// Ammunition is read at the same position as index, so it needs at least as many entries;
		// an unknown type leaves weapon null and adds nothing.
		for(int i = 0; i < indexarray.length; i++){
			if("handgun".equals(type))
				weapon = new HandGunWeapon(game, resources, indexarray[i], ammunitionarray[i], false, h, false);
			else if("machinegun".equals(type))
				weapon = new MachineGunWeapon(game, resources, indexarray[i], ammunitionarray[i], false, h, false);
			else if("rifle".equals(type))
				weapon = new RifleWeapon(game, resources, indexarray[i], ammunitionarray[i], false, h, false);
			else if("cannon".equals(type))
				weapon = new CannonWeapon(game, resources, indexarray[i], ammunitionarray[i], false, h, false);
			
			if(weapon != null)
				weapons.add(weapon);
		}
	}

	private void addTool(String type, int[] indexarray, int h) {
		MovableSprite tool = null;
		// Each index is one grid cell placed through toScreenX and toScreenY; an unknown type
		// leaves tool null and adds nothing.
		for(int i = 0; i < indexarray.length; i++){
			if("shoujia".equals(type))
				tool = new ClampTrap(game, factory, resources, toScreenX(indexarray[i]), toScreenY(indexarray[i]), false, h);
			else if("zhayaotong".equals(type))
				tool = new ExplosiveBarrel(game, factory, resources, toScreenX(indexarray[i]), toScreenY(indexarray[i]), false, h);
			else if("landmine".equals(type))
				tool = new LandMineTrap(game, factory, resources, toScreenX(indexarray[i]), toScreenY(indexarray[i]), false, h);
			else if("bomb".equals(type))
				tool = new BombTrap(game, factory, resources, toScreenX(indexarray[i]), toScreenY(indexarray[i]), false, h);
			else if("ice".equals(type))
				tool = new IceTrap(game, factory, resources, toScreenX(indexarray[i]), toScreenY(indexarray[i]), false, h);

			if(tool != null)
				tools.add(tool);
		}
	}

	// grid index to position, 24 cells per row
	private static float toScreenX(int index){
		// Columns are shifted by four and scaled by 50: index 53 is column 5, so x = 50 * (5 - 4)
		// = 50.
		return 50 * (index % 24 - 4);
	}
	
	private static float toScreenY(int index){
		// Rows are shifted by four and scaled by 40: index 53 is row 2, so y = 40 * (2 - 4) = -80.
		return 40 * (index / 24 - 4);
	}
	
	public final void clear() {
		// Empties boxes along with the current tools and weapons lists.
		boxes.clear();
		tools.clear();
		weapons.clear();
	}

}
