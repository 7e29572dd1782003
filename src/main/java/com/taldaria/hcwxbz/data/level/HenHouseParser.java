/*
 * Reads "henhouse_0", "henhouse_1", ... entries into HenHouseConfig objects, all typed HenHouse,
 * and appends them to a list kept across calls until clear(). A missing key or field ends the load
 * through the catch, keeping the entries already added.
 */
package com.taldaria.hcwxbz.data.level;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class HenHouseParser {

	private ArrayList henHouses = new ArrayList();
	
	public final ArrayList loadHenHouses(JSONObject housesdata) {
		try {
			for(int i = 0; i < housesdata.length(); i++){
				
				JSONObject housedata = housesdata.getJSONObject("henhouse_" + i);
				// the type must be present, but every entry is a hen house
				housedata.getString("type");
				int index = housedata.getInt("index");
				int chickenNum = housedata.getInt("chicken_num");

				HenHouseConfig h = new HenHouseConfig(ContainerType.HenHouse, index, chickenNum);
				henHouses.add(h);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return henHouses;
	}
	
	public final void clear(){
		henHouses.clear();
	}
}
