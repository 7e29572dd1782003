/*
 * Loads the first level file of each mode through LevelLoader and checks how many creatures,
 * flyers, weapons, tools, hen houses, box groups, tasks, map objects and road cells land in its
 * lists. It then loads a level with its tasks and key carriers removed, served from an asset
 * package built at run time. loader passes one Spawner to both the MonsterFactory and the
 * EffectFactory that the ActorPool is given.
 */
package com.taldaria.hcwxbz.data.level;

import static org.junit.Assert.*;

import android.content.res.AssetManager;

import com.taldaria.game.core.GameEngine;
import com.taldaria.hcwxbz.events.Board;
import com.taldaria.hcwxbz.events.EffectFactory;
import com.taldaria.hcwxbz.managers.GameWorld;
import com.taldaria.hcwxbz.managers.WorldFixture;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelLoaderTest {

	/** A loader reading its level files from assets, with its own spawner and pools. */
	static LevelLoader loader(GameWorld world, GameEngine engine, Board board, AssetManager assets) {
		Spawner spawner = new Spawner(world, engine);
		return new LevelLoader(world, engine, board, new DataReader(), assets,
				new MonsterFactory(world, engine, board, spawner), new ActorPool(world, engine, board, new EffectFactory(spawner)));
	}

	@Test
	public void loadsTheFirstFileOfEachModeIntoItsLists() throws Exception {
		GameWorld world = WorldFixture.world();
		GameEngine engine = WorldFixture.engine;
		Board board = new Board();
		LevelLoader loader = loader(world, engine, board, engine.getContext().getAssets());
		// creatures, flyers, weapons, tools, hen houses, boxes, tasks, map objects, road cells
		int[][] counts = { { 4, 0, 0, 0, 1, 0, 3, 3, 0 }, { 0, 0, 2, 4, 1, 6, 0, 3, 0 }, { 5, 4, 1, 2, 2, 0, 3, 4, 0 },
				{ 7, 0, 1, 2, 1, 0, 3, 0, 12 }, { 11, 2, 1, 5, 2, 1, 3, 6, 0 }, { 24, 6, 2, 4, 2, 1, 0, 6, 0 },
				{ 24, 6, 2, 4, 2, 1, 0, 6, 0 } };
		// counts is indexed by mode ordinal, so its rows follow LevelMode's declaration order, and
		// each mode needs its own row.
		for (LevelMode mode : LevelMode.values()) {
			loader.load(0, mode);
			int[] c = counts[mode.ordinal()];
			String m = mode.name();
			assertEquals(m, c[0], loader.getMonsters().size());
			assertEquals(m, c[1], loader.getFlyers().size());
			assertEquals(m, c[2], loader.getWeapons().size());
			assertEquals(m, c[3], loader.getTools().size());
			assertEquals(m, c[4], loader.getHenHouses().size());
			assertEquals(m, c[5], loader.getBoxGroups().size());
			int tasks = 0;
			// getTasks has fixed slots that hold null where a task is absent, so only the non-null
			// slots are counted.
			for (BuildingData task : loader.getTasks()) {
				tasks += task == null ? 0 : 1;
			}
			assertEquals(m, c[6], tasks);
			int objects = 0;
			int roads = 0;
			for (TileSpec tile : loader.getTiles()) {
				// Every ContainerType from Stone onward counts as a map object; Road tiles are
				// counted separately.
				objects += tile.type.ordinal() >= ContainerType.Stone.ordinal() ? 1 : 0;
				roads += tile.type == ContainerType.Road ? 1 : 0;
			}
			assertEquals(m, c[7], objects);
			assertEquals(m, c[8], roads);
		}
		// the endless run has every ground enemy, the four new ones among them
		HashSet kinds = new HashSet();
		// After the loop the loader still holds the last mode's level, whose creatures belong to
		// eight different classes.
		for (Object creature : loader.getMonsters()) {
			kinds.add(creature.getClass());
		}
		assertEquals(8, kinds.size());
	}

	@Test
	public void aLevelWithoutTasksOrKeyCarriersLoads() throws Exception {
		GameWorld world = WorldFixture.world();
		GameEngine engine = WorldFixture.engine;
		Board board = new Board();
		// level 10, which has an eagle, without its "task" and "carrykey", as the only level 1
		JSONObject level = DataReader.read(engine.getContext().getAssets(), "gamelevel/gamelevel_10.data");
		level.remove("task");
		level.remove("carrykey");
		// A temporary zip with an assets/ entry serves as the asset package. gamelevel_1.data is
		// the file load(0, Level) reads.
		File apk = File.createTempFile("level", ".apk");
		apk.deleteOnExit();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			zip.putNextEntry(new ZipEntry("assets/gamelevel/gamelevel_1.data"));
			zip.write(level.toString().getBytes("UTF-8"));
		}
		// The no-argument constructor and addAssetPath are reached by reflection, so the new
		// manager reads the rewritten level from the zip.
		AssetManager assets = AssetManager.class.getConstructor().newInstance();
		AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
		LevelLoader loader = loader(world, engine, board, assets);
		loader.load(0, LevelMode.Level);
		// Without carrykey the eagle still counts among the two flyers, and all three task slots
		// stay null.
		assertEquals(2, loader.getFlyers().size());
		assertArrayEquals(new BuildingData[3], loader.getTasks());
	}
}
