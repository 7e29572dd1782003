/*
 * Feeds small JSON sections to the obstacle, trap, animal and hen-house parsers and checks the
 * lists they build. It checks that type names map to enum values, that cell indexes give one item
 * or one index each, and that reading stops at the first entry that breaks the numbered key run or
 * lacks a field the parser needs. The one ObstacleParser is cleared before each reuse.
 */
package com.taldaria.hcwxbz.data.level;

import static org.junit.Assert.*;

import com.taldaria.hcwxbz.data.ItemKind;
import com.taldaria.hcwxbz.data.WeaponType;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;

public class ParsersTest {

	@Test
	public void obstacleParserGivesOneTilePerCellAndStopsAtABrokenEntry() throws Exception {
		ObstacleParser p = new ObstacleParser();
		// The first entry's two indexes give two Stone tiles that share variant 3 and mirroring.
		// An unlisted type such as 'lake' still gives a tile, with a null type, so five entries
		// give six tiles.
		ArrayList l = p.loadObstacles(new JSONObject("{mapobj_0:{type:'stone',index:[100,101],variant:3,mirror:true},"
				+ "mapobj_1:{type:'crystal',index:[102]},mapobj_2:{type:'bigtree_2',index:[103]},"
				+ "mapobj_3:{type:'shadow',index:[104]},mapobj_4:{type:'lake',index:[105]}}"));
		ContainerType[] types = { ContainerType.Stone, ContainerType.Stone, ContainerType.Crystal,
				ContainerType.BigTree_2, ContainerType.Shadow, null };
		assertEquals(6, l.size());
		for (int i = 0; i < 6; i++) {
			TileSpec t = (TileSpec) l.get(i);
			assertEquals(types[i], t.type);
			// Tiles keep entry order, so tile i sits at cell 100 + i. Entries without variant or
			// mirror get 0 and false.
			assertEquals(100 + i, t.index);
			assertEquals(i < 2 ? 3 : 0, t.variant);
			assertEquals(i < 2, t.mirrored);
		}
		p.clear();
		// keys must run from 0 without gaps; entries before a broken one stay
		assertEquals(1, p.loadObstacles(new JSONObject("{mapobj_0:{type:'stone',index:[5]},mapobj_2:{type:'stone',index:[6]}}")).size());
		p.clear();
		// mapobj_1 has no index, so only mapobj_0 is kept.
		assertEquals(1, p.loadObstacles(new JSONObject("{mapobj_0:{type:'stone',index:[5]},mapobj_1:{type:'stone'}}")).size());
	}

	@Test
	public void trapParserMapsEveryToolAndSkipsUnknownOnes() throws Exception {
		TrapParser p = new TrapParser();
		// 'rake' maps to no weapon and is dropped, and tool_6 has no index, so seven entries give
		// five tools. Unlike obstacles, a multi-index entry stays one tool that holds all its
		// indexes.
		ArrayList l = p.loadTraps(new JSONObject("{tool_0:{type:'landmine',index:[1,2]},tool_1:{type:'shoujia',index:[3]},"
				+ "tool_2:{type:'bomb',index:[4]},tool_3:{type:'ice',index:[5]},tool_4:{type:'zhayaotong',index:[6]},"
				+ "tool_5:{type:'rake',index:[7]},tool_6:{type:'bomb'}}"));
		WeaponType[] types = { WeaponType.LandMine, WeaponType.ShouJia, WeaponType.Bomb, WeaponType.ICE, WeaponType.ZhaYaoTong };
		assertEquals(5, l.size());
		for (int i = 0; i < 5; i++) {
			assertEquals(types[i], ((ToolConfig) l.get(i)).toolType);
		}
		assertArrayEquals(new int[] { 1, 2 }, ((ToolConfig) l.get(0)).indexes);
	}

	@Test
	public void animalParserAddsUpTimesAndReadsRoadsOnlyOnTheRoadMap() throws Exception {
		String wolf = "{animal_0:{type:'wolf',index:[1,2,3],num:[2,3],time:[3,2,5],spacetime:800,king:[5]}";
		// Times are summed as a running total, so [3,2,5] becomes [3,5,10]. The plain Level mode
		// reads no road, which leaves roads null.
		AnimalConfig a = (AnimalConfig) new AnimalParser().loadAnimals(LevelMode.Level, new JSONObject(wolf + "}")).get(0);
		assertEquals(ItemKind.Wolf, a.animalType);
		assertArrayEquals(new int[] { 3, 5, 10 }, a.times);
		assertNull(a.roads);
		// on the road map an entry without its road stops the section
		assertEquals(0, new AnimalParser().loadAnimals(LevelMode.SpecialDefenseMap, new JSONObject(wolf + "}")).size());
		a = (AnimalConfig) new AnimalParser().loadAnimals(LevelMode.SpecialDefenseMap,
				new JSONObject("{animal_0:{type:'shrewmouse',index:[50],num:[1],time:[1],spacetime:0,king:[],road:[50,51]}}")).get(0);
		assertEquals(ItemKind.ShrewMouse, a.animalType);
		assertArrayEquals(new int[] { 50, 51 }, a.roads);
	}

	@Test
	public void henHouseParserReadsItsEntriesAndStopsAtOneWithoutAType() throws Exception {
		ArrayList h = new HenHouseParser().loadHenHouses(
				new JSONObject("{henhouse_0:{type:'henhouse',index:252,chicken_num:3},henhouse_1:{index:7,chicken_num:1}}"));
		// henhouse_1 has no type, so reading ends with one house.
		assertEquals(1, h.size());
		assertEquals(252, ((HenHouseConfig) h.get(0)).index);
		assertEquals(3, ((HenHouseConfig) h.get(0)).chickenCount);
	}
}
