package com.taldaria.hcwxbz.data.level;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the "mapobj" section into one TileSpec per occupied cell. The format (the tree holds
 * none, so it is the plainest the other sections suggest):
 * "mapobj": {"mapobj_0": {"type": "stone", "index": [cell, …], "variant": 0..6, "mirror": false},
 * …}, keys numbered from 0 with no gaps. type is "stone" (TileSprite; variant picks its art,
 * mirror flips it), "crystal", "bigtree_1", "bigtree_2", "bigtree_3", or "shadow" (a blocked
 * cell with nothing drawn). variant and mirror may be left out (0, false). An unknown type gives a
 * null type, which LevelLoader turns into Land.
 */
public final class ObstacleParser {

	private ArrayList obstacles = new ArrayList();

	public final ArrayList loadObstacles(JSONObject obstaclesdata) {
		try {
			for (int i = 0; i < obstaclesdata.length(); i++) {

				JSONObject obstacledata = obstaclesdata.getJSONObject("mapobj_" + i);
				String obstacletype = obstacledata.getString("type");
				JSONArray indexarray = obstacledata.getJSONArray("index");
				int variant = obstacledata.optInt("variant", 0);
				boolean mirror = obstacledata.optBoolean("mirror", false);

				ContainerType type = null;
				if ("stone".equals(obstacletype))
					type = ContainerType.Stone;
				else if ("crystal".equals(obstacletype))
					type = ContainerType.Crystal;
				else if ("bigtree_1".equals(obstacletype))
					type = ContainerType.BigTree_1;
				else if ("bigtree_2".equals(obstacletype))
					type = ContainerType.BigTree_2;
				else if ("bigtree_3".equals(obstacletype))
					type = ContainerType.BigTree_3;
				else if ("shadow".equals(obstacletype))
					type = ContainerType.Shadow;

				for (int j = 0; j < indexarray.length(); j++) {
					obstacles.add(new TileSpec(type, mirror, variant, indexarray.getInt(j)));
				}
			}
		} catch (JSONException e) {
			// A missing key or a wrong value type stops the loop here. Entries added before it
			// stay in the list.
			e.printStackTrace();
		}
		// This is the parser's own list, which accumulates until clear().
		return obstacles;
	}

	public final void clear() {
		obstacles.clear();
	}
}
