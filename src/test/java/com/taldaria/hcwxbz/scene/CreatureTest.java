/*
 * Spawns single ground enemies and a bat on the first OpenBox board and follows them through
 * frames. It covers waiting, walking along row 9 to the hen house, the harm each kind does there,
 * damage from taps, ice, bombs and a land mine, and reuse from the creature pool. spawn makes the
 * world and MonsterFactory once per test and reuses them; harmAtTheHenHouse clears both so each
 * kind starts on a new board. Chick states are read by reflection from the world's actors, and
 * chicks are counted by taking them.
 */
package com.taldaria.hcwxbz.scene;

import static org.junit.Assert.*;

import com.taldaria.game.core.GameEngine;
import com.taldaria.hcwxbz.c.bat.Bat;
import com.taldaria.hcwxbz.c.wolf.FoxBoss;
import com.taldaria.hcwxbz.c.wolf.HedgepigEnemy;
import com.taldaria.hcwxbz.c.wolf.Wolf;
import com.taldaria.hcwxbz.data.CellState;
import com.taldaria.hcwxbz.data.GameEvent;
import com.taldaria.hcwxbz.data.ItemKind;
import com.taldaria.hcwxbz.data.SaveData;
import com.taldaria.hcwxbz.data.WeaponType;
import com.taldaria.hcwxbz.data.level.ActorPool;
import com.taldaria.hcwxbz.data.level.LevelMode;
import com.taldaria.hcwxbz.data.level.MonsterFactory;
import com.taldaria.hcwxbz.data.level.Spawner;
import com.taldaria.hcwxbz.events.Actor;
import com.taldaria.hcwxbz.events.EffectFactory;
import com.taldaria.hcwxbz.managers.GameWorld;
import com.taldaria.hcwxbz.managers.WorldFixture;
import com.taldaria.hcwxbz.data.AnimalState;
import com.taldaria.hcwxbz.scene.animals.MovingAnimal;
import com.taldaria.hcwxbz.scene.wolf.BearEnemy;
import com.taldaria.hcwxbz.scene.wolf.GorillaEnemy;
import com.taldaria.hcwxbz.scene.wolf.PigEnemy;
import com.taldaria.hcwxbz.scene.wolf.ShrewMouseEnemy;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Ground enemies on the first OpenBox board: one hen house of three chicks at cell 228 (row 9,
 * column 12), nothing in the way along row 9 from the left edge.
 */
@RunWith(RobolectricTestRunner.class)
public class CreatureTest {

	/**
	 * Cell 218 is row 9 (218 / 24) and column 2; the coop at 228 is ten cells to its right on the
	 * same row.
	 */
	static final int START = 218;
	static final int COOP = 228;

	GameWorld world;
	GameEngine engine;
	MonsterFactory factory;

	/**
	 * The first call makes the world and loads the level. Later calls in the same test add to that
	 * board and its factory.
	 */
	Creature spawn(Class c, int delay) throws Exception {
		world = world == null ? WorldFixture.world() : world;
		engine = WorldFixture.engine;
		if (factory == null) {
			world.loadLevel(0, LevelMode.OpenBox);
			factory = new MonsterFactory(world, engine, world.getBoard(), new Spawner(world, engine));
		}
		// The creature's path is the one cell START, and it waits delay ms before moving.
		Creature c1 = factory.obtain(c, LevelMode.OpenBox, null, new int[] { START }, START, delay, false);
		world.addActor(c1);
		return c1;
	}

	/** Chicks sitting in the hen house, counted by killing them. */
	int chicksInCell() {
		int n = 0;
		// takeFood returns -1 once no chick is left, so counting also empties the house.
		while (world.takeFood(ItemKind.Bear, COOP) != -1) {
			n++;
		}
		return n;
	}

	void kill(Creature c) {
		// Bombs land 25 units into its cell until it starts dying, with 40 ms of frames after
		// each.
		while (!c.dying) {
			world.detonate(WeaponType.Bomb, c.x + 25, c.y + 25, false);
			WorldFixture.run(world, 40);
		}
	}

	@Test
	public void waitsWalksToTheHenHouseAlongThePathAndKillsAChick() throws Exception {
		// The 1000 ms delay keeps it at its start after 900 ms.
		Creature wolf = spawn(Wolf.class, 1000);
		WorldFixture.run(world, 900);
		assertEquals(Actor.cellX(START), wolf.x, 0f);
		assertEquals(3, world.getChicksAlive());
		WorldFixture.run(world, 5000);
		// At 5.9 s it is between start and coop, on row 9, facing right.
		assertTrue(wolf.cellIndex > START && wolf.cellIndex < COOP);
		assertEquals(START / 24, wolf.cellIndex / 24);
		assertEquals(Creature.Direction.Right, wolf.direction);
		// By 11.9 s it stands at the coop and one chick is gone.
		WorldFixture.run(world, 6000);
		assertEquals(COOP, wolf.cellIndex);
		assertEquals(2, world.getChicksAlive());
		// it eats, walks back out and is gone, with no kill counted
		WorldFixture.run(world, 12000);
		assertTrue(wolf.isFinished());
		assertFalse(wolf.dying);
		assertEquals(2, world.getChicksAlive());
		assertEquals(0, world.getCounter().getProgress(ItemKind.Wolf, false));
	}

	/** Runs a fresh board with one creature of the kind until it stands at the hen house. */
	int[] harmAtTheHenHouse(Class kind) throws Exception {
		// Clearing both makes spawn build a new world, so no harm from an earlier kind carries
		// over.
		world = null;
		factory = null;
		Creature c = spawn(kind, 0);
		// It steps up to 30 s in 100 ms frames until the creature reaches the coop, then runs 200
		// ms more for its harm.
		for (int t = 0; t < 30000 && c.cellIndex != COOP; t += 100) {
			WorldFixture.run(world, 100);
		}
		assertEquals(COOP, c.cellIndex);
		WorldFixture.run(world, 200);
		// One count per AnimalState, indexed by ordinal, over the chicks of every ChickenCoop
		// among the world's actors.
		int[] states = new int[AnimalState.values().length];
		java.lang.reflect.Field actors = GameWorld.class.getDeclaredField("actors");
		actors.setAccessible(true);
		for (Object a : (ArrayList) actors.get(world)) {
			if (a instanceof ChickenCoop) {
				for (Object chick : ((ChickenCoop) a).getChickens()) {
					states[((MovingAnimal) chick).state.ordinal()]++;
				}
			}
		}
		return states;
	}

	@Test
	public void eachKindDoesItsHarmAtTheHenHouse() throws Exception {
		// A gorilla kills all three chicks. A pig and a shrew each leave two in the house, with
		// one chick in state HOG or Lost.
		assertEquals(3, harmAtTheHenHouse(GorillaEnemy.class)[AnimalState.Death.ordinal()]);
		int[] pig = harmAtTheHenHouse(PigEnemy.class);
		assertEquals(1, pig[AnimalState.HOG.ordinal()]);
		assertEquals(2, pig[AnimalState.InCell.ordinal()]);
		int[] shrew = harmAtTheHenHouse(ShrewMouseEnemy.class);
		assertEquals(1, shrew[AnimalState.Lost.ordinal()]);
		assertEquals(2, shrew[AnimalState.InCell.ordinal()]);
	}

	@Test
	public void tapsAndToolsHurtIceFreezesAndDeathPaysAndCounts() throws Exception {
		Creature bear = spawn(BearEnemy.class, 0);
		// After 2.5 s of walking the bear is still at the full health of a bear that is not
		// upgraded.
		WorldFixture.run(world, 2500);
		float full = bear.health;
		assertEquals(world.getMaxHealth(ItemKind.Bear, false), full, 0f);
		// One press hurts it, shows its health bar and records the stick as the weapon that hit
		// it.
		WorldFixture.touch(world, android.view.MotionEvent.ACTION_DOWN, bear.x + 25, bear.y + 25);
		WorldFixture.run(world, 20);
		assertTrue(bear.health < full);
		assertTrue(bear.hasHealthBar);
		assertEquals(WeaponType.Stick, bear.weapon);
		// ice holds it for the freeze time
		WorldFixture.run(world, 400);
		// It is frozen 3.5 s after the ice and free by 4.5 s, so the freeze time lies between the
		// two.
		world.detonate(WeaponType.ICE, bear.x + 25, bear.y + 25, false);
		float x = bear.x;
		WorldFixture.run(world, 3500);
		assertTrue(bear.frozen);
		assertEquals(x, bear.x, 0f);
		WorldFixture.run(world, 1000);
		assertFalse(bear.frozen);
		WorldFixture.run(world, 500);
		assertTrue(bear.x > x);
		// bombs kill it: the kill is counted and its coins fly to the counter
		kill(bear);
		assertEquals(1, world.getCounter().getProgress(ItemKind.Bear, false));
		assertEquals(1, SaveData.getAchievementNum(engine, GameEvent.KillBear));
		WorldFixture.run(world, 2000);
		// The coins land within 2 s and come to twice the bear's reward.
		assertEquals(world.getReward(ItemKind.Bear, false) * 2, world.getCoins());
		assertTrue(bear.isFinished());
	}

	@Test
	public void aCarrierKilledDropsItsChickWhichGoesHome() throws Exception {
		Creature fox = spawn(FoxBoss.class, 0);
		// In 12 s the fox reaches the coop and takes a chick, and 3 s later it is heading back
		// left.
		WorldFixture.run(world, 12000);
		assertEquals(COOP, fox.cellIndex);
		assertTrue(fox.carryingChick);
		WorldFixture.run(world, 3000);
		assertTrue(fox.cellIndex < COOP);
		kill(fox);
		// Killed on the way, it drops the chick, which is home 1 s later with all three alive.
		WorldFixture.run(world, 1000);
		assertEquals(3, world.getChicksAlive());
		assertEquals(3, chicksInCell());
	}

	@Test
	public void thePoolHandsBackAReturnedCreatureAsNew() throws Exception {
		Creature wolf = spawn(Wolf.class, 0);
		WorldFixture.run(world, 2000);
		kill(wolf);
		// recycle takes a list of used creatures, and the same list is reused for the hedgepig.
		ArrayList used = new ArrayList();
		used.add(wolf);
		factory.recycle(used);
		// The recycled wolf comes back reset at the new start cell 242, with the health of an
		// upgraded wolf since the flag is true. With nothing left in the pool, the next obtain
		// builds a new wolf.
		Creature again = factory.obtain(Wolf.class, LevelMode.OpenBox, null, new int[] { 242 }, 242, 500, true);
		assertSame(wolf, again);
		assertFalse(again.dying);
		assertTrue(again.active);
		assertEquals(Actor.cellX(242), again.x, 0f);
		assertEquals(world.getMaxHealth(ItemKind.Wolf, true), again.health, 0f);
		assertNotSame(again, factory.obtain(Wolf.class, LevelMode.OpenBox, null, new int[] { 242 }, 242, 500, false));

		// a hedgepig scatters seven minions a death, and a new life starts without the old ones
		HedgepigEnemy hedgepig = (HedgepigEnemy) spawn(HedgepigEnemy.class, 0);
		WorldFixture.run(world, 2000);
		kill(hedgepig);
		WorldFixture.run(world, 100);
		// Seven minions after each death, while the reused hedgepig starts with an empty list.
		assertEquals(7, hedgepig.minions.size());
		used.set(0, hedgepig);
		factory.recycle(used);
		assertSame(hedgepig, spawn(HedgepigEnemy.class, 0));
		assertEquals(0, hedgepig.minions.size());
		WorldFixture.run(world, 2000);
		kill(hedgepig);
		WorldFixture.run(world, 100);
		assertEquals(7, hedgepig.minions.size());
	}

	@Test
	public void aLandMineOnThePathGoesOffUnderIt() throws Exception {
		Creature wolf = spawn(Wolf.class, 0);
		// cell 223, on row 9, is screen column 3, row 5
		world.addTools(WeaponType.LandMine, 1);
		// The mine from slot 3 is dropped by a tap at (160, 210), over cell 223.
		world.pickTool(3);
		WorldFixture.touch(world, android.view.MotionEvent.ACTION_DOWN, 160, 210);
		WorldFixture.touch(world, android.view.MotionEvent.ACTION_UP, 160, 210);
		// 5.5 s takes the wolf over the mine, which hurts it and leaves the cell NORMAL again.
		WorldFixture.run(world, 5500);
		assertTrue(wolf.health < world.getMaxHealth(ItemKind.Wolf, false));
		assertEquals(WeaponType.LandMine, wolf.weapon);
		assertEquals(CellState.NORMAL, world.getBoard().getCells()[223].state);
	}

	@Test
	public void aBatLeavingEmptyTakesNoChickAnotherCarrierHolds() throws Exception {
		world = WorldFixture.world();
		engine = WorldFixture.engine;
		world.loadLevel(0, LevelMode.OpenBox);
		// A bat from ActorPool, cleared before it is added.
		Bat bat = (Bat) new ActorPool(world, engine, world.getBoard(), new EffectFactory(new Spawner(world, engine)))
				.obtain(Bat.class, LevelMode.OpenBox, null, 0, false, false);
		bat.clear();
		world.addActor(bat);
		Field carrying = Bat.class.getDeclaredField("hasFood");
		carrying.setAccessible(true);
		// Frames run until the private hasFood flag shows the bat holds a chick, for at most 20 s.
		for (int t = 0; t < 20000 && !carrying.getBoolean(bat); t += 20) {
			WorldFixture.run(world, 20);
		}
		// shot down, it drops its chick, which goes home
		while (bat.isActive()) {
			// Bombs at its own x and y until it is no longer active.
			world.detonate(WeaponType.Bomb, bat.x, bat.y, false);
			WorldFixture.run(world, 40);
		}
		WorldFixture.run(world, 2000);
		// its next life finds the chicks carried off by others, and it leaves with none
		bat.clear();
		// The three chicks are taken for another carrier, so the bat's next life finds none. 20 s
		// later it holds nothing, and all three still count as alive.
		for (int i = 0; i < 3; i++) {
			assertNotEquals(-1, world.takeFood(ItemKind.Bat, COOP));
		}
		WorldFixture.run(world, 20000);
		assertFalse(carrying.getBoolean(bat));
		assertEquals(3, world.getChicksAlive());
	}
}
