/*
 * Parses every shipped level file and checks it against the parsers and the path finder. For each
 * file, obstacles and boxes are marked NO_WAY on a fresh Board and hen houses are marked HAS_FOOD.
 * Each parser's result count is compared with its JSON section. From each start cell of a checked
 * creature, a path must reach every hen house. Weapons, traps and the task count are checked last.
 */
package com.taldaria.hcwxbz.data.level;

import static org.junit.Assert.*;

import android.content.res.AssetManager;

import com.taldaria.hcwxbz.data.CellState;
import com.taldaria.hcwxbz.data.ItemKind;
import com.taldaria.hcwxbz.data.PathFinder;
import com.taldaria.hcwxbz.data.PathFinderTest;
import com.taldaria.hcwxbz.events.Board;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LevelFilesTest {

	/** The files LevelLoader asks for, by mode. */
	static ArrayList names(ArrayList modes) {
		ArrayList names = new ArrayList();
		// Each row holds a mode, a file prefix and the number of numbered files. names and modes
		// grow in step, so entry f of one belongs to entry f of the other.
		String[][] files = { { "Level", "gamelevel/gamelevel_", "96" }, { "SpecialDefense", "gamex_", "8" },
				{ "SpecialDefenseMap", "gamexp_", "8" }, { "SpecialHard", "d_", "8" }, { "OpenBox", "begx_", "4" } };
		for (String[] f : files) {
			for (int i = 1; i <= Integer.parseInt(f[2]); i++) {
				names.add(f[1] + i + ".data");
				modes.add(LevelMode.valueOf(f[0]));
			}
		}
		// The two endless modes have a single unnumbered file each.
		names.add("begxess.data");
		modes.add(LevelMode.RushEndLess);
		names.add("begxss.data");
		modes.add(LevelMode.DefenseEndLess);
		return names;
	}

	@Test(timeout = 120000)
	public void everyShippedLevelParsesAndEveryHenHouseCanBeReached() throws Exception {
		AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
		ArrayList modes = new ArrayList();
		ArrayList names = names(modes);
		for (int f = 0; f < names.size(); f++) {
			String name = (String) names.get(f);
			LevelMode mode = (LevelMode) modes.get(f);
			JSONObject d = DataReader.read(assets, name);
			Board board = new Board();
			// obstacles and boxes block their cells until they are broken
			ArrayList tiles = new ObstacleParser().loadObstacles(d.getJSONObject("mapobj"));
			// Sections are keyed mapobj_0, mapobj_1 and so on, each with an index array, and one
			// tile is expected per index.
			assertEquals(name, countIndexes(d.getJSONObject("mapobj"), "mapobj_"), tiles.size());
			for (Object o : tiles) {
				assertNotNull(name, ((TileSpec) o).type);
				board.getCells()[((TileSpec) o).index].state = CellState.NO_WAY;
			}
			JSONObject boxes = d.getJSONObject("box");
			for (int i = 0; i < boxes.length(); i++) {
				board.getCells()[boxes.getJSONObject("box_" + i).getInt("index")].state = CellState.NO_WAY;
			}
			ArrayList houses = new HenHouseParser().loadHenHouses(d.getJSONObject("henhouse"));
			assertEquals(name, d.getJSONObject("henhouse").length(), houses.size());
			for (Object h : houses) {
				// Hen houses get HAS_FOOD rather than NO_WAY, so assertPath does not reject a path
				// that crosses another house.
				board.getCells()[((HenHouseConfig) h).index].state = CellState.HAS_FOOD;
			}
			ArrayList animals = new AnimalParser().loadAnimals(mode, d.getJSONObject("animal"));
			assertEquals(name, d.getJSONObject("animal").length(), animals.size());
			for (Object o : animals) {
				AnimalConfig a = (AnimalConfig) o;
				assertNotNull(name, a.animalType);
				if (a.animalType == ItemKind.Eagle) {
					// Only called to make getJSONArray throw and fail the test when a level with
					// an eagle lacks carrykey.
					d.getJSONArray("carrykey");
				}
				// Bats, eagles and every creature of SpecialDefenseMap levels are skipped; only
				// the other creatures need a walkable way to each house.
				if (a.animalType == ItemKind.Bat || a.animalType == ItemKind.Eagle || mode == LevelMode.SpecialDefenseMap) {
					continue;
				}
				for (int start : a.indexes) {
					for (Object h : houses) {
						int goal = ((HenHouseConfig) h).index;
						PathFinderTest.assertPath(board, start, goal, new PathFinder(board, start, goal).findPath(start, goal));
					}
				}
			}
			ArrayList weapons = new WeaponParser().loadWeapons(d.getJSONObject("weapon"));
			assertEquals(name, d.getJSONObject("weapon").length(), weapons.size());
			for (Object o : weapons) {
				assertNotNull(name, ((WeaponConfig) o).weaponType);
				// Each weapon needs at least as many counts as placement indexes.
				assertTrue(name, ((WeaponConfig) o).counts.length >= ((WeaponConfig) o).indexes.length);
			}
			assertEquals(name, d.getJSONObject("tools").length(), new TrapParser().loadTraps(d.getJSONObject("tools")).size());
			// OpenBox and the two endless modes carry no tasks; every other mode has exactly
			// three.
			boolean tasks = mode != LevelMode.OpenBox && mode != LevelMode.RushEndLess && mode != LevelMode.DefenseEndLess;
			assertEquals(name, tasks ? 3 : 0, d.getJSONObject("task").length());
		}
	}

	/**
	 * Sums the lengths of the index arrays under prefix0, prefix1 and so on, up to the section's
	 * key count. getJSONObject throws if a numbered key in that range is absent.
	 */
	private static int countIndexes(JSONObject section, String prefix) throws Exception {
		int n = 0;
		for (int i = 0; i < section.length(); i++) {
			n += section.getJSONObject(prefix + i).getJSONArray("index").length();
		}
		return n;
	}

	@Test
	public void aMissingFileIsNamed() {
		try {
			// Only eight SpecialDefense files ship, so number 9 is missing, and the thrown message
			// must name it.
			DataReader.read(RuntimeEnvironment.getApplication().getAssets(), "gamex_9.data");
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().contains("gamex_9.data"));
		}
	}
}
