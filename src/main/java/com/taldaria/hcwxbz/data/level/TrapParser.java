package com.taldaria.hcwxbz.data.level;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.taldaria.hcwxbz.data.WeaponType;

/**
 * Turns the "tools" section's "tool_0", "tool_1", … entries into ToolConfig objects, in the form
 * boxes already use for their tools: {"type": "landmine"|"shoujia"|"bomb"|"ice"|"zhayaotong",
 * "index": [position, …]}. Keys must be numbered from 0 with no gaps.
 */
public final class TrapParser {

	private ArrayList traps = new ArrayList();

	public final ArrayList loadTraps(JSONObject trapsdata) {
		try {
			for (int i = 0; i < trapsdata.length(); i++) {

				JSONObject trapdata = trapsdata.getJSONObject("tool_" + i);
				String traptype = trapdata.getString("type");
				JSONArray indexarray = trapdata.getJSONArray("index");

				WeaponType type = null;
				if ("landmine".equals(traptype))
					type = WeaponType.LandMine;
				else if ("shoujia".equals(traptype))
					type = WeaponType.ShouJia;
				else if ("bomb".equals(traptype))
					type = WeaponType.Bomb;
				else if ("ice".equals(traptype))
					type = WeaponType.ICE;
				else if ("zhayaotong".equals(traptype))
					type = WeaponType.ZhaYaoTong;

				// An unknown type is skipped: LevelLoader switches on the type.
				if (type != null)
					traps.add(new ToolConfig(type, WeaponParser.toIntArray(indexarray)));
			}
		} catch (JSONException e) {
			// A missing key or a wrong value type stops the loop here. Entries added before it
			// stay in the list.
			e.printStackTrace();
		}
		// This is the parser's own list, which accumulates until clear().
		return traps;
	}

	public final void clear() {
		traps.clear();
	}
}
