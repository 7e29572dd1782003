/*
 * Loads one level's JSON data asset and turns it into the game's runtime objects: map tiles and
 * blocked path cells, hen houses, box groups, ground creatures and flyers with their start times,
 * weapons, traps and task goals. load recycles and clears everything left from the previous level,
 * then builds in a fixed order: map, boxes, hen houses, animals, weapons, traps, box contents,
 * tasks. A JSON section that is missing throws a JSONException, which is caught and printed, and
 * that section is skipped. Callers read the results through the getters, which return the live
 * fields. reload rebuilds only the map and hen houses.
 */
package com.taldaria.hcwxbz.data.level;

import android.content.res.AssetManager;

import com.taldaria.game.core.GameEngine;
import com.taldaria.hcwxbz.data.CellState;
import com.taldaria.hcwxbz.data.ItemKind;
import com.taldaria.hcwxbz.data.WeaponType;
import com.taldaria.hcwxbz.events.Board;
import com.taldaria.hcwxbz.managers.GameWorld;
import com.taldaria.hcwxbz.scene.ChickenCoop;
import com.taldaria.hcwxbz.scene.Creature;
import com.taldaria.hcwxbz.scene.ExplosiveSprite;
import com.taldaria.hcwxbz.scene.MovableSprite;
import com.taldaria.hcwxbz.scene.MovingSprite;
import com.taldaria.hcwxbz.c.bat.Bat;
import com.taldaria.hcwxbz.c.bat.EagleDropper;
import com.taldaria.hcwxbz.traps.BombTrap;
import com.taldaria.hcwxbz.traps.ClampTrap;
import com.taldaria.hcwxbz.traps.ExplosiveBarrel;
import com.taldaria.hcwxbz.traps.IceTrap;
import com.taldaria.hcwxbz.traps.LandMineTrap;
import com.taldaria.hcwxbz.weapon.CannonWeapon;
import com.taldaria.hcwxbz.weapon.HandGunWeapon;
import com.taldaria.hcwxbz.weapon.MachineGunWeapon;
import com.taldaria.hcwxbz.weapon.RifleWeapon;
import com.taldaria.hcwxbz.scene.wolf.BearEnemy;
import com.taldaria.hcwxbz.c.wolf.FoxBoss;
import com.taldaria.hcwxbz.scene.wolf.GorillaEnemy;
import com.taldaria.hcwxbz.c.wolf.HedgepigEnemy;
import com.taldaria.hcwxbz.c.wolf.MouseEnemy;
import com.taldaria.hcwxbz.scene.wolf.PigEnemy;
import com.taldaria.hcwxbz.scene.wolf.ShrewMouseEnemy;
import com.taldaria.hcwxbz.c.wolf.Wolf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LevelLoader {
	/**
	 * Not final: load replaces it with the list from loadBoxes when the level has a "box" section,
	 * and otherwise keeps the cleared list.
	 */
	private ArrayList boxGroups;
	private final ArrayList monsters;
	private final ArrayList flyers;
	private final ArrayList tools;
	private final ArrayList weapons;
	private final ArrayList henHouses;
	/**
	 * Assigned only when a loaded level has an "animal" section, and null before that. load does
	 * not clear it.
	 */
	private ArrayList animalSpawns;
	/**
	 * Three slots, indexed by the number in each "task_N" key. A fresh array is made on every
	 * load.
	 */
	private BuildingData[] tasks;
	/**
	 * 480 cells, one per path-grid cell. loadMap indexes this array and pathGrid.getCells() with
	 * the same i.
	 */
	private TileSpec[] tiles;
	private ActorPool flyerFactory;
	private DataReader dataReader;
	private GameEngine engine;
	private Board pathGrid;
	private Random random;
	/**
	 * Scratch list, refilled for each ground-creature group to draw random start cells.
	 */
	private ArrayList pickPool;
	private LevelDataLoader jsonParser;
	private MonsterFactory monsterFactory;
	private AssetManager assets;
	private GameWorld world;
	/**
	 * Counts eagles across all spawn entries of one load. It is compared with the "carrykey"
	 * values, so those values are 1-based eagle ordinals over the whole level. The counter is
	 * reset at the end of load.
	 */
	private int carryKeyCounter;

	/**
	 * The result lists are created once and then cleared and refilled by each load. The JSON
	 * helper shares the same world, engine and path grid.
	 */
	public LevelLoader(final GameWorld world, final GameEngine engine, final Board pathGrid, final DataReader dataReader,
			final AssetManager assets, final MonsterFactory monsterFactory, final ActorPool flyerFactory) {
		this.boxGroups = new ArrayList();
		this.monsters = new ArrayList();
		this.flyers = new ArrayList();
		this.tools = new ArrayList();
		this.weapons = new ArrayList();
		this.henHouses = new ArrayList();
		this.random = new Random();
		this.pickPool = new ArrayList();
		this.world = world;
		this.engine = engine;
		this.pathGrid = pathGrid;
		this.dataReader = dataReader;
		this.assets = assets;
		this.monsterFactory = monsterFactory;
		this.flyerFactory = flyerFactory;
		this.jsonParser = new LevelDataLoader(world, engine, pathGrid);
	}

	/**
	 * Start time passed on is times[group] * 1000 + delay, e.g. times[group]=3, delay=1000 gives
	 * 4000. Kinds not listed, such as Bat or Eagle, return null and the caller drops them.
	 */
	private Creature createCreature(final LevelMode mode, final int[] roads, final ItemKind itemKind, final int group,
			final int[] indexes, final int startCell, final int[] times, final int delay, final boolean king) {
		Creature creature = null;
		// Every case passes the same arguments and differs only in the class handed to the
		// factory.
		switch (itemKind) {
		case Hedgepig:
			creature = this.monsterFactory.obtain(HedgepigEnemy.class, mode, roads, indexes, startCell,
					times[group] * 1000 + delay, king);
			break;
		case Bear:
			creature = this.monsterFactory.obtain(BearEnemy.class, mode, roads, indexes, startCell,
					times[group] * 1000 + delay, king);
			break;
		case Pig:
			creature = this.monsterFactory.obtain(PigEnemy.class, mode, roads, indexes, startCell,
					times[group] * 1000 + delay, king);
			break;
		case Wolf:
			creature = this.monsterFactory.obtain(Wolf.class, mode, roads, indexes, startCell,
					times[group] * 1000 + delay, king);
			break;
		case Fox:
			creature = this.monsterFactory.obtain(FoxBoss.class, mode, roads, indexes, startCell,
					times[group] * 1000 + delay, king);
			break;
		case ShrewMouse:
			creature = this.monsterFactory.obtain(ShrewMouseEnemy.class, mode, roads, indexes, startCell,
					times[group] * 1000 + delay, king);
			break;
		case Mouse:
			creature = this.monsterFactory.obtain(MouseEnemy.class, mode, roads, indexes, startCell,
					times[group] * 1000 + delay, king);
			break;
		case Gorilla:
			creature = this.monsterFactory.obtain(GorillaEnemy.class, mode, roads, indexes, startCell,
					times[group] * 1000 + delay, king);
			break;
		default:
			break;
		}
		return creature;
	}

	/**
	 * level is zero-based while file names are one-based, so level=0 reads "_1". Both endless
	 * modes ignore level.
	 */
	private static JSONObject loadLevelJson(final int level, final LevelMode mode, final AssetManager assetManager) {
		final int fileNumber = level + 1;
		String path = null;
		// Level files sit in the gamelevel folder, and the other numbered modes read from the
		// asset root with their own prefix.
		switch (mode) {
		case Level:
			path = "gamelevel/gamelevel_" + fileNumber + ".data";
			break;
		case OpenBox:
			path = "begx_" + fileNumber + ".data";
			break;
		case SpecialDefense:
			path = "gamex_" + fileNumber + ".data";
			break;
		case SpecialDefenseMap:
			path = "gamexp_" + fileNumber + ".data";
			break;
		case SpecialHard:
			path = "d_" + fileNumber + ".data";
			break;
		case RushEndLess:
			path = "begxess.data";
			break;
		case DefenseEndLess:
			path = "begxss.data";
			break;
		}
		return DataReader.read(assetManager, path);
	}

	/**
	 * Each HenHouseConfig returned by the helper becomes one ChickenCoop at its cell index,
	 * holding its chickenCount. Coops are appended to henHouses, so the caller clears that list
	 * first.
	 */
	private void addHenHouses(final LevelMode mode, final GameWorld world, final Board board, final GameEngine engine,
			final JSONObject levelJson, final LevelDataLoader levelDataLoader) {
		JSONObject henHouseJson;
		try {
			henHouseJson = levelJson.getJSONObject("henhouse");
		} catch (JSONException ex) {
			henHouseJson = null;
			ex.printStackTrace();
		}
		final ArrayList henHouseConfigs = levelDataLoader.loadHenHouses(henHouseJson);
		for (int i = 0; i < henHouseConfigs.size(); ++i) {
			this.henHouses.add(new ChickenCoop(mode, world, board, engine,
					((HenHouseConfig) henHouseConfigs.get(i)).index, ((HenHouseConfig) henHouseConfigs.get(i)).chickenCount));
		}
	}

	/**
	 * Builds this.tiles from the "mapobj" obstacles, fills every empty slot with plain Land, and
	 * marks Shadow tiles as NO_WAY in the path grid. For SpecialDefenseMap it then lays Road tiles
	 * and turns all remaining Land into blocked Occupy tiles, so creatures can walk only on the
	 * roads. The caller must supply a fresh tiles array first, as load and reload do.
	 */
	private void loadMap(final LevelMode mode, final JSONObject levelJson,
			final LevelDataLoader levelDataLoader) {
		final boolean isMap = mode == LevelMode.SpecialDefenseMap;
		JSONObject mapJson = null;
		int[] roads = null;
		int[] roadMap = null;
		try {
			mapJson = levelJson.getJSONObject("mapobj");
			if (isMap) {
				roads = toIntArray(levelJson.getJSONArray("road"));
				roadMap = toIntArray(levelJson.getJSONArray("road_map"));
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		// Without a "mapobj" section nothing is built, and tiles keeps all its null slots.
		if (mapJson != null || roads != null) {
			final ArrayList obstacles = levelDataLoader.loadObstacles(mapJson);
			for (int i = 0; i < obstacles.size(); ++i) {
				final TileSpec tileSpec = (TileSpec) obstacles.get(i);
				// An obstacle parsed without a type still claims its cell, as a plain non-blocking
				// Land tile.
				if (tileSpec.type == null) {
					this.tiles[tileSpec.index] = new TileSpec(ContainerType.Land, false, 0, tileSpec.index);
				} else {
					this.tiles[tileSpec.index] = tileSpec;
				}
			}
			for (int i = 0; i < this.tiles.length; ++i) {
				if (this.tiles[i] == null) {
					this.tiles[i] = new TileSpec(ContainerType.Land, false, 0, i);
				}
			}
			// The grid is cleared before marking, so cells blocked by the previous level do not
			// carry over.
			this.pathGrid.clearCells();
			for (int i = 0; i < this.tiles.length; ++i) {
				if (this.tiles[i].type == ContainerType.Shadow) {
					this.pathGrid.getCells()[i].state = CellState.NO_WAY;
				}
			}
			if (isMap) {
				// roads and roadMap are read in step. Road i gets the value roadMap[i] and is
				// placed at cell roads[i], so roadMap must be at least as long as roads.
				for (int i = 0; i < roads.length; ++i) {
					this.tiles[roads[i]] = new TileSpec(ContainerType.Road, false, roadMap[i], roads[i]);
				}
				// Runs after the roads are laid, so only cells that are neither obstacle nor road
				// become Occupy.
				for (int i = 0; i < this.tiles.length; ++i) {
					if (this.tiles[i].type == ContainerType.Land) {
						this.tiles[i] = new TileSpec(ContainerType.Occupy, false, 0, i);
						this.pathGrid.getCells()[i].state = CellState.NO_WAY;
					}
				}
			}
		}
	}

	/**
	 * An entry that fails getInt is printed and left as 0 in the result.
	 */
	private static int[] toIntArray(final JSONArray jsonArray) {
		final int[] array = new int[jsonArray.length()];
		for (int i = 0; i < jsonArray.length(); ++i) {
			try {
				array[i] = jsonArray.getInt(i);
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}
		return array;
	}

	public final void load(final int level, final LevelMode mode) {
		int count = 0;
		// Old creatures and flyers go back to their factories before the lists are cleared.
		// Otherwise the references would be dropped and never reused.
		this.monsterFactory.recycle(this.monsters);
		this.flyerFactory.recycle(this.flyers);
		this.jsonParser.clear();
		this.tiles = new TileSpec[480];
		this.tasks = new BuildingData[3];
		this.boxGroups.clear();
		this.monsters.clear();
		this.flyers.clear();
		this.tools.clear();
		this.weapons.clear();
		this.henHouses.clear();
		final JSONObject levelJson = loadLevelJson(level, mode, this.assets);
		final GameWorld world = this.world;
		final Board pathGrid = this.pathGrid;
		final GameEngine engine = this.engine;
		final LevelDataLoader jsonParser = this.jsonParser;
		// The map is built first, so tiles and the path grid are ready before any object is
		// placed.
		this.loadMap(mode, levelJson, jsonParser);
		JSONObject boxJson;
		try {
			boxJson = levelJson.getJSONObject("box");
		} catch (JSONException ex) {
			boxJson = null;
			ex.printStackTrace();
		}
		if (boxJson != null) {
			this.boxGroups = jsonParser.loadBoxes(mode, boxJson);
		}
		this.addHenHouses(mode, world, pathGrid, engine, levelJson, jsonParser);
		JSONObject animalJson = null;
		int[] carryKeys = new int[0];
		// If "animal" is missing, "carrykey" is never read. If only "carrykey" is missing,
		// animalJson is already set, so animals still load and no eagle carries a key.
		try {
			animalJson = levelJson.getJSONObject("animal");
			final JSONArray jsonArray = levelJson.getJSONArray("carrykey");
			carryKeys = new int[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); ++i) {
				carryKeys[i] = jsonArray.getInt(i);
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		if (animalJson != null) {
			this.animalSpawns = jsonParser.loadAnimals(mode, animalJson);
			for (int spawn = 0; spawn < this.animalSpawns.size(); ++spawn) {
				final int[] indexes = ((AnimalConfig) this.animalSpawns.get(spawn)).indexes;
				final int[] times = ((AnimalConfig) this.animalSpawns.get(spawn)).times;
				final int[] counts = ((AnimalConfig) this.animalSpawns.get(spawn)).counts;
				final int[] kings = ((AnimalConfig) this.animalSpawns.get(spawn)).kings;
				final int spaceTime = ((AnimalConfig) this.animalSpawns.get(spawn)).spaceTime;
				final ItemKind animalType = ((AnimalConfig) this.animalSpawns.get(spawn)).animalType;
				final int[] roads = ((AnimalConfig) this.animalSpawns.get(spawn)).roads;
				int i;
				// Flyers come from flyerFactory and go into flyers. Every other kind goes through
				// createCreature into monsters.
				if (animalType == ItemKind.Bat || animalType == ItemKind.Eagle) {
					int flyerOrdinal = 0;
					for (int j = 0; j < counts.length; ++j) {
						for (i = 0; i < counts[j]; ++i) {
							boolean king = false;
							// flyerOrdinal is a 1-based ordinal running across all groups of this
							// spawn entry, so with counts {2,3} and kings {4} the second flyer of the
							// second group is the king.
							++flyerOrdinal;
							for (int k = 0; k < kings.length; ++k) {
								if (kings[k] == flyerOrdinal) {
									king = true;
								}
							}
							// For example, spaceTime=500 and times[j]=2 give the third flyer of
							// group j (i=2) a start time of 2*500 + 2000 = 3000.
							final int startTime = i * spaceTime + times[j] * 1000;
							ExplosiveSprite explosiveSprite = null;
							switch (animalType) {
							case Bat:
								// Bats are always created with the key flag false.
								explosiveSprite = this.flyerFactory.obtain(Bat.class, mode, indexes, startTime, false, king);
								break;
							case Eagle:
								// Incremented before the check, so the first eagle of the level is
								// number 1.
								++this.carryKeyCounter;
								boolean carriesKey = false;
								// carryKeys stays empty, so no eagle carries a key, unless
								// "carrykey" parses.
								for (int l = 0; l < carryKeys.length; ++l) {
									if (this.carryKeyCounter == carryKeys[l]) {
										carriesKey = true;
									}
								}
								explosiveSprite = this.flyerFactory.obtain(EagleDropper.class, mode, indexes, startTime, carriesKey,
										king);
								break;
							}
							if (explosiveSprite != null) {
								this.flyers.add(explosiveSprite);
							}
						}
					}
				} else {
					// Reset for each spawn entry, so king numbers count from 1 again in every
					// entry.
					int creatureOrdinal = 0;
					int[] startCells;
					for (int group = 0; group < counts.length; ++group) {
						count = counts[group];
						this.pickPool.clear();
						startCells = new int[count];
						// ShrewMouse, and every kind in SpecialDefenseMap, spawns from indexes[0]
						// (see the creation call below), so no random start cells are drawn.
						if (animalType == ItemKind.ShrewMouse || mode == LevelMode.SpecialDefenseMap) {
							startCells = indexes;
						} else {
							for (i = 0; i < indexes.length; ++i) {
								this.pickPool.add(indexes[i]);
							}
							// The shuffle plus the kept-out cycle spreads a group over the
							// indexes. Once the cycle restarts, a cell picked earlier can be drawn
							// again, and a group may be larger than the index list.
							Collections.shuffle(this.pickPool);
							// Random spawn points; each pick is moved towards the tail so it is
							// left out of the next draws
							int lastPick = -1;
							// The cycle keptOut = 0,1,2,0,1,2… sets how many tail slots are kept
							// out of the draw. With 5 indexes, the first pick goes to slot 4, the
							// second is drawn from slots 0–3 and goes to slot 3, the third from
							// slots 0–2 and goes to slot 2, and the fourth draws from all 5 again.
							// A group of 2 needs at least 2 indexes and a group of 3 or more needs
							// at least 3, or nextInt gets a bound of 0 or less.
							for (int pick = 0; pick < count; ++pick) {
								int keptOut;
								if ((keptOut = ++lastPick) > 2) {
									keptOut = (lastPick = 0);
								}
								// The bound excludes the last keptOut slots, which hold the most
								// recent picks.
								final int slot = this.random.nextInt(this.pickPool.size() - keptOut);
								final int cell = (int) this.pickPool.get(slot);
								Collections.swap(this.pickPool, slot, this.pickPool.size() - (1 + keptOut));
								startCells[pick] = cell;
							}
						}
						// creatureOrdinal is the same 1-based running ordinal used for kings as
						// flyerOrdinal is for flyers.
						for (int member = 0; member < counts[group]; ++member) {
							boolean king = false;
							++creatureOrdinal;
							for (int k = 0; k < kings.length; ++k) {
								if (kings[k] == creatureOrdinal) {
									king = true;
								}
							}
							Creature creature;
							if (animalType == ItemKind.ShrewMouse || mode == LevelMode.SpecialDefenseMap) {
								creature = this.createCreature(mode, roads, animalType, group, indexes, indexes[0],
										times, member * spaceTime, king);
							} else {
								creature = this.createCreature(mode, roads, animalType, group, indexes, startCells[member],
										times, member * spaceTime, king);
							}
							if (creature != null) {
								this.monsters.add(creature);
							}
						}
					}
				}
			}
		}
		JSONObject weaponJson;
		try {
			weaponJson = levelJson.getJSONObject("weapon");
		} catch (JSONException ex) {
			weaponJson = null;
			ex.printStackTrace();
		}
		// Each WeaponConfig lists cells. One weapon of that type is placed on each cell with the
		// matching ammo count. Weapon types other than these four are dropped.
		if (weaponJson != null) {
			final ArrayList weaponConfigs = jsonParser.loadWeapons(weaponJson);
			for (int w = 0; w < weaponConfigs.size(); ++w) {
				final int[] weaponCells = ((WeaponConfig) weaponConfigs.get(w)).indexes;
				final int[] ammoCounts = ((WeaponConfig) weaponConfigs.get(w)).counts;
				for (int j = 0; j < weaponCells.length; ++j) {
					final WeaponType weaponType = ((WeaponConfig) weaponConfigs.get(w)).weaponType;
					final int tileIndex = weaponCells[j];
					// ammoCounts is indexed in step with weaponCells and must be at least as long.
					final int ammo = ammoCounts[j];
					MovingSprite movingSprite = null;
					final boolean keepAmmo = false;
					switch (weaponType) {
					case Cannon:
						// All four weapon kinds get the same trailing arguments: true, -10 and
						// keepAmmo=false.
						movingSprite = new CannonWeapon(engine, world, tileIndex, ammo, true, -10, keepAmmo);
						break;
					case Rifle:
						movingSprite = new RifleWeapon(engine, world, tileIndex, ammo, true, -10, keepAmmo);
						break;
					case HandGun:
						movingSprite = new HandGunWeapon(engine, world, tileIndex, ammo, true, -10, keepAmmo);
						break;
					case MachineGun:
						movingSprite = new MachineGunWeapon(engine, world, tileIndex, ammo, true, -10, keepAmmo);
						break;
					default:
						break;
					}
					if (movingSprite != null) {
						this.weapons.add(movingSprite);
					}
				}
			}
		}
		JSONObject toolJson;
		try {
			toolJson = levelJson.getJSONObject("tools");
		} catch (JSONException ex) {
			toolJson = null;
			ex.printStackTrace();
		}
		if (toolJson != null) {
			final ArrayList toolConfigs = jsonParser.loadTraps(toolJson);
			for (int t = 0; t < toolConfigs.size(); ++t) {
				final int[] toolCells = ((ToolConfig) toolConfigs.get(t)).indexes;
				for (int j = 0; j < toolCells.length; ++j) {
					final WeaponType toolType = ((ToolConfig) toolConfigs.get(t)).toolType;
					// Every trap is placed 50 cells past its listed index, so a listed index of 12
					// puts the trap on cell 62.
					final int cell = toolCells[j] + 50;
					MovableSprite trap = null;
					// Traps need the path grid, unlike weapons. Tool types outside these five make
					// no trap.
					switch (toolType) {
					case ShouJia:
						trap = new ClampTrap(engine, pathGrid, world, cell);
						break;
					case LandMine:
						trap = new LandMineTrap(engine, pathGrid, world, cell);
						break;
					case Bomb:
						trap = new BombTrap(engine, pathGrid, world, cell);
						break;
					case ICE:
						trap = new IceTrap(engine, pathGrid, world, cell);
						break;
					case ZhaYaoTong:
						trap = new ExplosiveBarrel(engine, pathGrid, world, cell);
						break;
					default:
						break;
					}
					if (trap != null) {
						this.tools.add(trap);
					}
				}
			}
		}
		// Box contents are appended after the level's own traps and weapons, so those come first
		// in tools and weapons.
		for (int box = 0; box < this.boxGroups.size(); ++box) {
			this.tools.addAll(((BoxConfig) this.boxGroups.get(box)).tools);
			this.weapons.addAll(((BoxConfig) this.boxGroups.get(box)).weapons);
		}
		JSONObject taskJson;
		try {
			taskJson = levelJson.getJSONObject("task");
		} catch (JSONException ex) {
			taskJson = null;
			ex.printStackTrace();
		}
		// Tasks are read as "task_0" up to "task_" + (length - 1). A missing or malformed entry is
		// caught, and its slot stays null; without a "task" section every slot does.
		for (int task = 0; taskJson != null && task < taskJson.length(); ++task) {
			try {
				final JSONObject taskEntry = taskJson.getJSONObject("task_" + task);
				final String target = taskEntry.getString("target");
				ItemKind itemKind = null;
				// A target string not listed below leaves itemKind null, and the task is still
				// stored with that null kind.
				if (target.equals("chicken")) {
					itemKind = ItemKind.Chicken;
				} else if (target.equals("bigtree")) {
					itemKind = ItemKind.BigTree;
				} else if (target.equals("hedgepig")) {
					itemKind = ItemKind.Hedgepig;
				} else if (target.equals("bear")) {
					itemKind = ItemKind.Bear;
				} else if (target.equals("fox")) {
					itemKind = ItemKind.Fox;
				} else if (target.equals("gorilla")) {
					itemKind = ItemKind.Gorilla;
				} else if (target.equals("mouse")) {
					itemKind = ItemKind.Mouse;
				} else if (target.equals("pig")) {
					itemKind = ItemKind.Pig;
				} else if (target.equals("wolf")) {
					itemKind = ItemKind.Wolf;
				} else if (target.equals("bat")) {
					itemKind = ItemKind.Bat;
				} else if (target.equals("eagle")) {
					itemKind = ItemKind.Eagle;
				} else if (target.equals("shrewmouse")) {
					itemKind = ItemKind.ShrewMouse;
				} else if (target.equals("crystal")) {
					itemKind = ItemKind.Crystal;
				} else if (target.equals("muxiang")) {
					itemKind = ItemKind.WoodenBox;
				} else if (target.equals("gancaoduo")) {
					itemKind = ItemKind.Haystack;
				} else if (target.equals("baoxiang")) {
					itemKind = ItemKind.TreasureChest;
				} else if (target.equals("bomb")) {
					itemKind = ItemKind.Bomb;
				} else if (target.equals("landmine")) {
					itemKind = ItemKind.Landmine;
				} else if (target.equals("shoujia")) {
					itemKind = ItemKind.Shoujia;
				} else if (target.equals("zhayaotong")) {
					itemKind = ItemKind.Zhayaotong;
				} else if (target.equals("ice")) {
					itemKind = ItemKind.Ice;
				} else if (target.equals("cannon")) {
					itemKind = ItemKind.Cannon;
				} else if (target.equals("handgun")) {
					itemKind = ItemKind.Handgun;
				} else if (target.equals("machinegun")) {
					itemKind = ItemKind.Machinegun;
				} else if (target.equals("rifle")) {
					itemKind = ItemKind.Rifle;
				}
				// Reuses the shared count variable. It holds the task's required amount from
				// "num".
				count = taskEntry.getInt("num");
				// Read from "leftoruse" and passed to BuildingData unchanged.
				final boolean leftOrUse = taskEntry.getBoolean("leftoruse");
				// Reward value by mode. For Level it steps every 4 levels through integer
				// division, e.g. level=0..3 gives 100 and level=4..7 gives 105. For SpecialDefense
				// level=2 gives 155. Other modes give 0.
				int reward = 0;
				switch (mode) {
				case Level:
					reward = level / 4 * 5 + 100;
					break;
				case SpecialDefense:
					reward = level * 15 + 125;
					break;
				// SpecialDefenseMap and SpecialHard add 5 and 10 more than SpecialDefense at the
				// same level, so level=2 gives 160 and 165. OpenBox and both endless modes fall to
				// the default and give 0.
				case SpecialDefenseMap:
					reward = level * 15 + 130;
					break;
				case SpecialHard:
					reward = level * 15 + 135;
					break;
				default:
					break;
				}
				// The task number picks the slot, so task_0 to task_2 fill the three slots in
				// order.
				this.tasks[task] = new BuildingData(itemKind, count, leftOrUse, reward);
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}
		// Reset after all spawns are built, so the next load numbers its eagles from 1 again.
		this.carryKeyCounter = 0;
	}

	/**
	 * When b is false, rebuilds only the map tiles and hen houses from the mode's first file
	 * (level 0, suffix "_1"). Creatures, flyers, weapons, traps, boxes and tasks from the last
	 * load are left as they are. When b is true, nothing changes.
	 */
	public final void reload(final LevelMode mode, final boolean b) {
		if (!b) {
			// The helper is cleared first, as in load, before it parses the map and hen houses
			// again.
			this.jsonParser.clear();
			final JSONObject loadLevelJson = loadLevelJson(0, mode, this.assets);
			this.henHouses.clear();
			this.tiles = new TileSpec[480];
			this.loadMap(mode, loadLevelJson, this.jsonParser);
			this.addHenHouses(mode, this.world, this.pathGrid, this.engine, loadLevelJson, this.jsonParser);
		}
	}

	/**
	 * A new array is made on every load or reload, so a held reference keeps the previous map. The
	 * field is null before the first call.
	 */
	public final TileSpec[] getTiles() {
		return this.tiles;
	}

	/**
	 * The same list object is cleared and refilled by every load, so a held reference sees the
	 * next level's creatures.
	 */
	public final ArrayList getMonsters() {
		return this.monsters;
	}

	public final ArrayList getFlyers() {
		return this.flyers;
	}

	public final ArrayList getTools() {
		return this.tools;
	}

	public final ArrayList getWeapons() {
		return this.weapons;
	}

	public final ArrayList getHenHouses() {
		return this.henHouses;
	}

	/**
	 * loadBoxes can replace this list, so a reference taken before a later load may point to an
	 * older list.
	 */
	public final ArrayList getBoxGroups() {
		return this.boxGroups;
	}

	/**
	 * Null until a level with an "animal" section has been loaded.
	 */
	public final ArrayList getAnimalSpawns() {
		return this.animalSpawns;
	}

	/**
	 * Slots whose task entry was missing or malformed stay null. Without a "task" section all
	 * three slots are null.
	 */
	public final BuildingData[] getTasks() {
		return this.tasks;
	}
}
