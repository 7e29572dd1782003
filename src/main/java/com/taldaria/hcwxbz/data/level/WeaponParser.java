/*
 * Reads "weapon_0", "weapon_1", ... entries into WeaponConfig objects, mapping the type string to
 * a WeaponType and the index and ammunition arrays to int[]. Results go to a list kept across
 * calls until clear(). A missing key or field stops the load through the catch, keeping the
 * entries already added.
 */
package com.taldaria.hcwxbz.data.level;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.taldaria.hcwxbz.data.WeaponType;

public final class WeaponParser {

	private ArrayList weapons = new ArrayList();
	
	public final ArrayList loadWeapons(JSONObject weaponsdata){
		try {
			for(int i = 0; i < weaponsdata.length(); i++){
				
				JSONObject weapondata = weaponsdata.getJSONObject("weapon_" + i);
				String weapontype = weapondata.getString("type");
				JSONArray indexarray = weapondata.getJSONArray("index");
				JSONArray ammunitionarray = weapondata.getJSONArray("ammunition");
				
				// An unknown type string leaves type null, and the entry is still added.
				WeaponType type = null;
				if("handgun".equals(weapontype))
					type = WeaponType.HandGun;
				else if("machinegun".equals(weapontype))
					type = WeaponType.MachineGun;
				else if("cannon".equals(weapontype))
					type = WeaponType.Cannon;
				else if("rifle".equals(weapontype))
					type = WeaponType.Rifle;

				WeaponConfig s = new WeaponConfig(type, toIntArray(indexarray), toIntArray(ammunitionarray));
				weapons.add(s);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return weapons;
	}
	
	/**
	 * Package-private; an unreadable element is logged and left as 0.
	 */
	static int[] toIntArray(JSONArray array){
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
	
	public final void clear(){
		weapons.clear();
	}
}
