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
	private ArrayList boxGroups;
	private final ArrayList monsters;
	private final ArrayList flyers;
	private final ArrayList tools;
	private final ArrayList weapons;
	private final ArrayList henHouses;
	private ArrayList animalSpawns;
	private BuildingData[] tasks;
	private TileSpec[] tiles;
	private ActorPool flyerFactory;
	private DataReader dataReader;
	private GameEngine engine;
	private Board pathGrid;
	private Random random;
	private ArrayList pickPool;
	private LevelDataLoader jsonParser;
	private MonsterFactory monsterFactory;
	private AssetManager assets;
	private GameWorld world;
	private int carryKeyCounter;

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
	 * Start time passed on is times[n] * 1000 + n3, e.g. times[n]=3, n3=1000 gives 4000. Kinds not
	 * listed, such as Bat or Eagle, return null and the caller drops them.
	 */
	private Creature createCreature(final LevelMode mode, final int[] array, final ItemKind itemKind, final int n,
			final int[] array2, final int n2, final int[] array3, final int n3, final boolean b) {
		Creature creature = null;
		switch (itemKind) {
		case Hedgepig:
			creature = this.monsterFactory.obtain(HedgepigEnemy.class, mode, array, array2, n2, array3[n] * 1000 + n3,
					b);
			break;
		case Bear:
			creature = this.monsterFactory.obtain(BearEnemy.class, mode, array, array2, n2, array3[n] * 1000 + n3, b);
			break;
		case Pig:
			creature = this.monsterFactory.obtain(PigEnemy.class, mode, array, array2, n2, array3[n] * 1000 + n3, b);
			break;
		case Wolf:
			creature = this.monsterFactory.obtain(Wolf.class, mode, array, array2, n2, array3[n] * 1000 + n3, b);
			break;
		case Fox:
			creature = this.monsterFactory.obtain(FoxBoss.class, mode, array, array2, n2, array3[n] * 1000 + n3, b);
			break;
		case ShrewMouse:
			creature = this.monsterFactory.obtain(ShrewMouseEnemy.class, mode, array, array2, n2,
					array3[n] * 1000 + n3, b);
			break;
		case Mouse:
			creature = this.monsterFactory.obtain(MouseEnemy.class, mode, array, array2, n2, array3[n] * 1000 + n3,
					b);
			break;
		case Gorilla:
			creature = this.monsterFactory.obtain(GorillaEnemy.class, mode, array, array2, n2, array3[n] * 1000 + n3,
					b);
			break;
		default:
			break;
		}
		return creature;
	}

	/**
	 * n is zero-based while file names are one-based, so n=0 reads "_1". Both endless modes ignore
	 * n.
	 */
	private static JSONObject loadLevelJson(final int n, final LevelMode mode, final AssetManager assetManager) {
		final int n2 = n + 1;
		String s = null;
		switch (mode) {
		case Level:
			s = "gamelevel/gamelevel_" + n2 + ".data";
			break;
		case OpenBox:
			s = "begx_" + n2 + ".data";
			break;
		case SpecialDefense:
			s = "gamex_" + n2 + ".data";
			break;
		case SpecialDefenseMap:
			s = "gamexp_" + n2 + ".data";
			break;
		case SpecialHard:
			s = "d_" + n2 + ".data";
			break;
		case RushEndLess:
			s = "begxess.data";
			break;
		case DefenseEndLess:
			s = "begxss.data";
			break;
		}
		return DataReader.read(assetManager, s);
	}

	/**
	 * A missing "henhouse" section passes null on to loadHenHouses.
	 */
	private void addHenHouses(final LevelMode mode, final GameWorld world, final Board board, final GameEngine engine,
			final JSONObject jsonObject, final LevelDataLoader levelDataLoader) {
		JSONObject jsonObject2;
		try {
			jsonObject2 = jsonObject.getJSONObject("henhouse");
		} catch (JSONException ex) {
			jsonObject2 = null;
			ex.printStackTrace();
		}
		final ArrayList loadHenHouses = levelDataLoader.loadHenHouses(jsonObject2);
		for (int i = 0; i < loadHenHouses.size(); ++i) {
			this.henHouses.add(new ChickenCoop(mode, world, board, engine,
					((HenHouseConfig) loadHenHouses.get(i)).index, ((HenHouseConfig) loadHenHouses.get(i)).chickenCount));
		}
	}

	private void loadMap(final LevelMode mode, final JSONObject jsonObject,
			final LevelDataLoader levelDataLoader) {
		final boolean b = mode == LevelMode.SpecialDefenseMap;
		JSONObject jsonObject2 = null;
		int[] roads = null;
		int[] roadMap = null;
		try {
			jsonObject2 = jsonObject.getJSONObject("mapobj");
			// Road lists are read only for SpecialDefenseMap; road and road_map are parallel and
			// must have the same length.
			if (b) {
				roads = toIntArray(jsonObject.getJSONArray("road"));
				roadMap = toIntArray(jsonObject.getJSONArray("road_map"));
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		if (jsonObject2 != null || roads != null) {
			final ArrayList loadObstacles = levelDataLoader.loadObstacles(jsonObject2);
			for (int i = 0; i < loadObstacles.size(); ++i) {
				final TileSpec tileSpec = (TileSpec) loadObstacles.get(i);
				// An obstacle with no type is stored as plain Land at its index.
				if (tileSpec.type == null) {
					this.tiles[tileSpec.index] = new TileSpec(ContainerType.Land, false, 0, tileSpec.index);
				} else {
					this.tiles[tileSpec.index] = tileSpec;
				}
			}
			// Fill every gap with Land so the loops below never see a null tile.
			for (int i = 0; i < this.tiles.length; ++i) {
				if (this.tiles[i] == null) {
					this.tiles[i] = new TileSpec(ContainerType.Land, false, 0, i);
				}
			}
			// Clear the grid before blocking Shadow tiles so blocks from a previous map do not
			// remain.
			this.pathGrid.clearCells();
			for (int i = 0; i < this.tiles.length; ++i) {
				if (this.tiles[i].type == ContainerType.Shadow) {
					this.pathGrid.getCells()[i].state = CellState.NO_WAY;
				}
			}
			// Roads must be written before the Land pass below, or road tiles would turn into
			// blocked Occupy tiles. Afterwards no Land tile is left, and Land cells become NO_WAY.
			if (b) {
				for (int i = 0; i < roads.length; ++i) {
					this.tiles[roads[i]] = new TileSpec(ContainerType.Road, false, roadMap[i], roads[i]);
				}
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
	 * An element that fails to parse is left as 0 rather than skipped.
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

	/**
	 * Rebuilds every list for level n in the given mode. The getters return these same list
	 * instances, so holders see them emptied here. boxGroups is replaced instead whenever a "box"
	 * section exists.
	 */
	public final void load(final int n, final LevelMode mode) {
		int n2 = 0;
		// Recycle pooled creatures and flyers before the lists are cleared, or they could not be
		// handed back.
		this.monsterFactory.recycle(this.monsters);
		this.flyerFactory.recycle(this.flyers);
		this.jsonParser.clear();
		// The map always has 480 cells, and at most 3 tasks fit; a "task_3" key would overflow
		// tasks.
		this.tiles = new TileSpec[480];
		this.tasks = new BuildingData[3];
		this.boxGroups.clear();
		this.monsters.clear();
		this.flyers.clear();
		this.tools.clear();
		this.weapons.clear();
		this.henHouses.clear();
		final JSONObject loadLevelJson = loadLevelJson(n, mode, this.assets);
		final GameWorld world = this.world;
		final Board pathGrid = this.pathGrid;
		final GameEngine engine = this.engine;
		final LevelDataLoader jsonParser = this.jsonParser;
		// The map must be built before hen houses and traps, which take the same pathGrid.
		this.loadMap(mode, loadLevelJson, jsonParser);
		JSONObject jsonObject3;
		try {
			jsonObject3 = loadLevelJson.getJSONObject("box");
		} catch (JSONException ex) {
			jsonObject3 = null;
			ex.printStackTrace();
		}
		if (jsonObject3 != null) {
			this.boxGroups = jsonParser.loadBoxes(mode, jsonObject3);
		}
		this.addHenHouses(mode, world, pathGrid, engine, loadLevelJson, jsonParser);
		JSONObject jsonObject4 = null;
		int[] array = new int[0];
		try {
			jsonObject4 = loadLevelJson.getJSONObject("animal");
			final JSONArray jsonArray = loadLevelJson.getJSONArray("carrykey");
			array = new int[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); ++i) {
				array[i] = jsonArray.getInt(i);
			}
		} catch (JSONException ex2) {
			ex2.printStackTrace();
		}
		if (jsonObject4 != null) {
			this.animalSpawns = jsonParser.loadAnimals(mode, jsonObject4);
			for (int n3 = 0; n3 < this.animalSpawns.size(); ++n3) {
				final int[] indexes = ((AnimalConfig) this.animalSpawns.get(n3)).indexes;
				final int[] times = ((AnimalConfig) this.animalSpawns.get(n3)).times;
				final int[] counts = ((AnimalConfig) this.animalSpawns.get(n3)).counts;
				final int[] kings = ((AnimalConfig) this.animalSpawns.get(n3)).kings;
				final int spaceTime = ((AnimalConfig) this.animalSpawns.get(n3)).spaceTime;
				final ItemKind animalType = ((AnimalConfig) this.animalSpawns.get(n3)).animalType;
				final int[] roads = ((AnimalConfig) this.animalSpawns.get(n3)).roads;
				int i;
				if (animalType == ItemKind.Bat || animalType == ItemKind.Eagle) {
					int n4 = 0;
					for (int j = 0; j < counts.length; ++j) {
						for (i = 0; i < counts[j]; ++i) {
							boolean b = false;
							// n4 is a 1-based ordinal running across all groups of this spawn
							// entry, so with counts {2,3} and kings {4} the second flyer of the
							// second group is the king.
							++n4;
							for (int k = 0; k < kings.length; ++k) {
								if (kings[k] == n4) {
									b = true;
								}
							}
							// Each flyer's start is its group time times 1000 plus i * spaceTime,
							// e.g. times[j]=2, i=3, spaceTime=400 gives 2000 + 1200 = 3200.
							final int n5 = i * spaceTime + times[j] * 1000;
							ExplosiveSprite explosiveSprite = null;
							switch (animalType) {
							case Bat:
								explosiveSprite = this.flyerFactory.obtain(Bat.class, mode, indexes, n5, false, b);
								break;
							case Eagle:
								// carryKeyCounter counts eagles across every spawn entry of the
								// level and is reset only at the end of load; an eagle carries a
								// key when its ordinal is listed in "carrykey".
								++this.carryKeyCounter;
								boolean b2 = false;
								// array stays empty, so no eagle carries a key, unless "carrykey"
								// parses.
								for (int l = 0; l < array.length; ++l) {
									if (this.carryKeyCounter == array[l]) {
										b2 = true;
									}
								}
								explosiveSprite = this.flyerFactory.obtain(EagleDropper.class, mode, indexes, n5, b2,
										b);
								break;
							}
							if (explosiveSprite != null) {
								this.flyers.add(explosiveSprite);
							}
						}
					}
				} else {
					int n6 = 0;
					int[] array2;
					for (int n7 = 0; n7 < counts.length; ++n7) {
						n2 = counts[n7];
						this.pickPool.clear();
						array2 = new int[n2];
						// Shrew mice and every SpecialDefenseMap spawn skip the random draw and
						// all start at indexes[0].
						if (animalType == ItemKind.ShrewMouse || mode == LevelMode.SpecialDefenseMap) {
							array2 = indexes;
						} else {
							for (i = 0; i < indexes.length; ++i) {
								this.pickPool.add(indexes[i]);
							}
							Collections.shuffle(this.pickPool);
							// Random spawn points; each pick is moved towards the tail so it is
							// left out of the next draws
							int n8 = -1;
							// The cycle n10 = 0,1,2,0,1,2… sets how many tail slots are kept out
							// of the draw. With 5 indexes, the first pick goes to slot 4, the
							// second is drawn from slots 0–3 and goes to slot 3, the third from
							// slots 0–2 and goes to slot 2, and the fourth draws from all 5 again.
							// A group of 2 needs at least 2 indexes and a group of 3 or more needs
							// at least 3, or nextInt gets a bound of 0 or less.
							for (int n9 = 0; n9 < n2; ++n9) {
								int n10;
								if ((n10 = ++n8) > 2) {
									n10 = (n8 = 0);
								}
								// The bound excludes the last n10 slots, which hold the most
								// recent picks.
								final int nextInt = this.random.nextInt(this.pickPool.size() - n10);
								final int intValue = (int) this.pickPool.get(nextInt);
								Collections.swap(this.pickPool, nextInt, this.pickPool.size() - (1 + n10));
								array2[n9] = intValue;
							}
						}
						// n6 is the same 1-based running ordinal used for kings as n4 is for
						// flyers.
						for (int n11 = 0; n11 < counts[n7]; ++n11) {
							boolean b3 = false;
							++n6;
							for (int n12 = 0; n12 < kings.length; ++n12) {
								if (kings[n12] == n6) {
									b3 = true;
								}
							}
							Creature creature;
							if (animalType == ItemKind.ShrewMouse || mode == LevelMode.SpecialDefenseMap) {
								creature = this.createCreature(mode, roads, animalType, n7, indexes, indexes[0],
										times, n11 * spaceTime, b3);
							} else {
								creature = this.createCreature(mode, roads, animalType, n7, indexes, array2[n11],
										times, n11 * spaceTime, b3);
							}
							if (creature != null) {
								this.monsters.add(creature);
							}
						}
					}
				}
			}
		}
		JSONObject jsonObject5;
		try {
			jsonObject5 = loadLevelJson.getJSONObject("weapon");
		} catch (JSONException ex3) {
			jsonObject5 = null;
			ex3.printStackTrace();
		}
		if (jsonObject5 != null) {
			final ArrayList loadWeapons = jsonParser.loadWeapons(jsonObject5);
			for (int n13 = 0; n13 < loadWeapons.size(); ++n13) {
				final int[] indexes2 = ((WeaponConfig) loadWeapons.get(n13)).indexes;
				final int[] counts2 = ((WeaponConfig) loadWeapons.get(n13)).counts;
				for (int n14 = 0; n14 < indexes2.length; ++n14) {
					final WeaponType weaponType = ((WeaponConfig) loadWeapons.get(n13)).weaponType;
					final int tileIndex = indexes2[n14];
					// counts2 is indexed in step with indexes2 and must be at least as long.
					final int n15 = counts2[n14];
					MovingSprite movingSprite = null;
					final boolean b5 = false;
					switch (weaponType) {
					case Cannon:
						movingSprite = new CannonWeapon(engine, world, tileIndex, n15, true, -10, b5);
						break;
					case Rifle:
						movingSprite = new RifleWeapon(engine, world, tileIndex, n15, true, -10, b5);
						break;
					case HandGun:
						movingSprite = new HandGunWeapon(engine, world, tileIndex, n15, true, -10, b5);
						break;
					case MachineGun:
						movingSprite = new MachineGunWeapon(engine, world, tileIndex, n15, true, -10, b5);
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
		JSONObject jsonObject6;
		try {
			jsonObject6 = loadLevelJson.getJSONObject("tools");
		} catch (JSONException ex4) {
			jsonObject6 = null;
			ex4.printStackTrace();
		}
		if (jsonObject6 != null) {
			final ArrayList loadTraps = jsonParser.loadTraps(jsonObject6);
			for (int n16 = 0; n16 < loadTraps.size(); ++n16) {
				final int[] indexes3 = ((ToolConfig) loadTraps.get(n16)).indexes;
				for (int n17 = 0; n17 < indexes3.length; ++n17) {
					final WeaponType toolType = ((ToolConfig) loadTraps.get(n16)).toolType;
					// Trap positions are the config index plus 50, e.g. 12 becomes 62.
					final int n18 = indexes3[n17] + 50;
					MovableSprite trap = null;
					switch (toolType) {
					case ShouJia:
						trap = new ClampTrap(engine, pathGrid, world, n18);
						break;
					case LandMine:
						trap = new LandMineTrap(engine, pathGrid, world, n18);
						break;
					case Bomb:
						trap = new BombTrap(engine, pathGrid, world, n18);
						break;
					case ICE:
						trap = new IceTrap(engine, pathGrid, world, n18);
						break;
					case ZhaYaoTong:
						trap = new ExplosiveBarrel(engine, pathGrid, world, n18);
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
		// Box contents are appended after the directly placed tools and weapons.
		for (int n19 = 0; n19 < this.boxGroups.size(); ++n19) {
			this.tools.addAll(((BoxConfig) this.boxGroups.get(n19)).tools);
			this.weapons.addAll(((BoxConfig) this.boxGroups.get(n19)).weapons);
		}
		JSONObject jsonObject7;
		try {
			jsonObject7 = loadLevelJson.getJSONObject("task");
		} catch (JSONException ex5) {
			jsonObject7 = null;
			ex5.printStackTrace();
		}
		// Tasks are read as "task_0" up to "task_" + (length - 1). A missing or malformed entry is
		// caught, and its slot stays null; without a "task" section every slot does.
		for (int n20 = 0; jsonObject7 != null && n20 < jsonObject7.length(); ++n20) {
			try {
				final JSONObject jsonObject8 = jsonObject7.getJSONObject("task_" + n20);
				final String string = jsonObject8.getString("target");
				// A target not listed below leaves itemKind null in the task.
				ItemKind itemKind = null;
				if (string.equals("chicken")) {
					itemKind = ItemKind.Chicken;
				} else if (string.equals("bigtree")) {
					itemKind = ItemKind.BigTree;
				} else if (string.equals("hedgepig")) {
					itemKind = ItemKind.Hedgepig;
				} else if (string.equals("bear")) {
					itemKind = ItemKind.Bear;
				} else if (string.equals("fox")) {
					itemKind = ItemKind.Fox;
				} else if (string.equals("gorilla")) {
					itemKind = ItemKind.Gorilla;
				} else if (string.equals("mouse")) {
					itemKind = ItemKind.Mouse;
				} else if (string.equals("pig")) {
					itemKind = ItemKind.Pig;
				} else if (string.equals("wolf")) {
					itemKind = ItemKind.Wolf;
				} else if (string.equals("bat")) {
					itemKind = ItemKind.Bat;
				} else if (string.equals("eagle")) {
					itemKind = ItemKind.Eagle;
				} else if (string.equals("shrewmouse")) {
					itemKind = ItemKind.ShrewMouse;
				} else if (string.equals("crystal")) {
					itemKind = ItemKind.Crystal;
				} else if (string.equals("muxiang")) {
					itemKind = ItemKind.WoodenBox;
				} else if (string.equals("gancaoduo")) {
					itemKind = ItemKind.Haystack;
				} else if (string.equals("baoxiang")) {
					itemKind = ItemKind.TreasureChest;
				} else if (string.equals("bomb")) {
					itemKind = ItemKind.Bomb;
				} else if (string.equals("landmine")) {
					itemKind = ItemKind.Landmine;
				} else if (string.equals("shoujia")) {
					itemKind = ItemKind.Shoujia;
				} else if (string.equals("zhayaotong")) {
					itemKind = ItemKind.Zhayaotong;
				} else if (string.equals("ice")) {
					itemKind = ItemKind.Ice;
				} else if (string.equals("cannon")) {
					itemKind = ItemKind.Cannon;
				} else if (string.equals("handgun")) {
					itemKind = ItemKind.Handgun;
				} else if (string.equals("machinegun")) {
					itemKind = ItemKind.Machinegun;
				} else if (string.equals("rifle")) {
					itemKind = ItemKind.Rifle;
				}
				n2 = jsonObject8.getInt("num");
				final boolean boolean1 = jsonObject8.getBoolean("leftoruse");
				// Reward value by mode. For Level it steps every 4 levels through integer
				// division, e.g. n=0..3 gives 100 and n=4..7 gives 105. For SpecialDefense n=2
				// gives 155. Other modes give 0.
				int n21 = 0;
				switch (mode) {
				case Level:
					n21 = n / 4 * 5 + 100;
					break;
				case SpecialDefense:
					n21 = n * 15 + 125;
					break;
				case SpecialDefenseMap:
					n21 = n * 15 + 130;
					break;
				case SpecialHard:
					n21 = n * 15 + 135;
					break;
				default:
					break;
				}
				this.tasks[n20] = new BuildingData(itemKind, n2, boolean1, n21);
			} catch (JSONException ex6) {
				ex6.printStackTrace();
			}
		}
		// Reset so eagle ordinals restart at 1 on the next load.
		this.carryKeyCounter = 0;
	}

	/**
	 * Only when b is false: rebuilds tiles and hen houses from the mode's first file (index 0).
	 * Creatures, flyers, tools, weapons and tasks are left as they are.
	 */
	public final void reload(final LevelMode mode, final boolean b) {
		if (!b) {
			this.jsonParser.clear();
			final JSONObject loadLevelJson = loadLevelJson(0, mode, this.assets);
			this.henHouses.clear();
			this.tiles = new TileSpec[480];
			this.loadMap(mode, loadLevelJson, this.jsonParser);
			this.addHenHouses(mode, this.world, this.pathGrid, this.engine, loadLevelJson, this.jsonParser);
		}
	}

	public final TileSpec[] getTiles() {
		return this.tiles;
	}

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

	public final ArrayList getBoxGroups() {
		return this.boxGroups;
	}

	public final ArrayList getAnimalSpawns() {
		return this.animalSpawns;
	}

	public final BuildingData[] getTasks() {
		return this.tasks;
	}
}
