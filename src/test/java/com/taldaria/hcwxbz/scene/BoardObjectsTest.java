/*
 * Places tools, a wooden box sharing its cell with a hand gun and a bomb trap, a treasure chest
 * and a hand gun on one cell of a freshly loaded OpenBox board. It then checks cell states,
 * counters, coins, keys and the held weapon. Each test gets a new world from WorldFixture in the
 * @Before method. Touches go straight to the world's actors, and the clock moves in 20 ms frames
 * through WorldFixture.run.
 */
package com.taldaria.hcwxbz.scene;

import static org.junit.Assert.*;

import android.view.MotionEvent;
import com.njaarn.vgmcyc.R;
import com.taldaria.farm.BEBEFarmActivity;
import com.taldaria.farm.BEBEFarmActivityTest;

import com.taldaria.game.core.GameEngine;
import com.taldaria.hcwxbz.data.CellState;
import com.taldaria.hcwxbz.data.ItemKind;
import com.taldaria.hcwxbz.data.WeaponType;
import com.taldaria.hcwxbz.data.level.LevelMode;
import com.taldaria.hcwxbz.data.level.Spawner;
import com.taldaria.hcwxbz.events.Actor;
import com.taldaria.hcwxbz.events.Board;
import com.taldaria.hcwxbz.managers.GameWorld;
import com.taldaria.hcwxbz.managers.WorldFixture;
import com.taldaria.hcwxbz.scene.obstacle.TreasureChest;
import com.taldaria.hcwxbz.scene.obstacle.WoodenBox;
import com.taldaria.hcwxbz.traps.BombTrap;
import com.taldaria.hcwxbz.weapon.HandGunWeapon;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Objects put on the first OpenBox board, in cell 178 (screen column 6, row 3), which nothing
 * else reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class BoardObjectsTest {

	/**
	 * All four tests put their objects on this cell.
	 */
	static final int CELL = 178;

	GameWorld world;
	GameEngine engine;
	Board board;

	@Before
	public void board() throws Exception {
		world = WorldFixture.world();
		engine = WorldFixture.engine;
		world.loadLevel(0, LevelMode.OpenBox);
		board = world.getBoard();
	}

	/**
	 * Down then up at one point, with no frames run between them.
	 */
	void tap(float x, float y) {
		WorldFixture.touch(world, MotionEvent.ACTION_DOWN, x, y);
		WorldFixture.touch(world, MotionEvent.ACTION_UP, x, y);
	}

	@Test
	public void aToolDroppedOnAFreeCellArmsItAndOnABlockedOneGoesBack() throws Exception {
		world.addTools(WeaponType.LandMine, 2);
		assertEquals(2, world.getToolCount(WeaponType.LandMine));
		assertEquals(CellState.NORMAL, board.getCells()[CELL].state);
		// pickTool(3) takes a land mine from toolbar slot 3 at once, so the count drops before the
		// drop. The drag ends at (320, 125), over CELL, which arms it and counts one land mine.
		assertTrue(world.pickTool(3));
		assertEquals(1, world.getToolCount(WeaponType.LandMine));
		WorldFixture.touch(world, MotionEvent.ACTION_DOWN, 330, 130);
		WorldFixture.touch(world, MotionEvent.ACTION_MOVE, 320, 125);
		WorldFixture.touch(world, MotionEvent.ACTION_UP, 320, 125);
		assertEquals(CellState.LAND_MINE, board.getCells()[CELL].state);
		assertEquals(1, world.getCounter().getProgress(ItemKind.Landmine, false));
		// the stone at cell 250 blocks it: the piece slides back to its slot
		assertTrue(world.pickTool(3));
		assertEquals(0, world.getToolCount(WeaponType.LandMine));
		// The tap drops the second mine on the stone at cell 250. 300 ms of frames bring it back
		// to its slot, so the count returns to 1 and the progress stays 1.
		tap(310, 250);
		assertEquals(CellState.NO_WAY, board.getCells()[250].state);
		WorldFixture.run(world, 300);
		assertEquals(1, world.getToolCount(WeaponType.LandMine));
		assertEquals(1, world.getCounter().getProgress(ItemKind.Landmine, false));
	}

	@Test
	public void aBrokenBoxFreesItsCellAndReleasesWhatItHolds() throws Exception {
		// The gun, the bomb trap and the box share CELL, and each is reset before it is added.
		HandGunWeapon gun = new HandGunWeapon(engine, world, CELL, 20, false, 9, true);
		BombTrap bomb = new BombTrap(engine, board, world, Actor.cellX(CELL), Actor.cellY(CELL), false, 9);
		WoodenBox box = new WoodenBox(world, board, engine, CELL, new Spawner(world, engine), 9, 2, 1, 1);
		gun.reset();
		bomb.reset();
		box.reset();
		world.addActor(gun);
		world.addActor(bomb);
		world.addActor(box);
		// The box makes the cell NO_WAY, and the gun is not ready while the box is whole.
		assertEquals(CellState.NO_WAY, board.getCells()[CELL].state);
		assertFalse(gun.ready);
		// the level's own tools fly to the toolbar first
		WorldFixture.run(world, 1000);
		// The bomb count is taken after that flight, so the later +1 comes from the box alone.
		int bombs = world.getToolCount(WeaponType.Bomb);
		// One bomb 25 units into the cell breaks the box: the cell is free, one box is counted,
		// the gun is ready and a key is given.
		world.detonate(WeaponType.Bomb, Actor.cellX(CELL) + 25, Actor.cellY(CELL) + 25, false);
		assertEquals(CellState.NORMAL, board.getCells()[CELL].state);
		assertEquals(1, world.getCounter().getProgress(ItemKind.WoodenBox, false));
		assertTrue(gun.ready);
		assertEquals(1, world.getKeys());
		WorldFixture.run(world, 1500);
		// two coins of tier 2, one crystal, the bomb in its toolbar slot
		assertEquals(4, world.getCoins());
		assertEquals(1, world.getCrystals());
		assertEquals(bombs + 1, world.getToolCount(WeaponType.Bomb));
		// a broken box takes no more hits
		world.detonate(WeaponType.Bomb, Actor.cellX(CELL) + 25, Actor.cellY(CELL) + 25, false);
		assertEquals(1, world.getCounter().getProgress(ItemKind.WoodenBox, false));
	}

	@Test
	public void aChestOpensOnlyWithAKey() throws Exception {
		// The chest starts shut on CELL.
		TreasureChest chest = new TreasureChest(world, board, engine, CELL, 1, new Spawner(world, engine), 8, 3, 0, 0);
		chest.reset();
		world.addActor(chest);
		float x = Actor.cellX(CELL) + 25;
		float y = Actor.cellY(CELL) + 25;
		// Without a key the tap leaves the chest shut and the cell blocked.
		tap(x, y);
		WorldFixture.run(world, 400);
		assertEquals(CellState.NO_WAY, board.getCells()[CELL].state);
		// The drop gives the key the next tap spends. Keys fall to 0, the cell frees and one chest
		// is counted, and 1500 ms later its coins come to 6.
		world.spawnDrop(1, 0, 0);
		tap(x, y);
		WorldFixture.run(world, 400);
		assertEquals(0, world.getKeys());
		assertEquals(CellState.NORMAL, board.getCells()[CELL].state);
		assertEquals(1, world.getCounter().getProgress(ItemKind.TreasureChest, false));
		WorldFixture.run(world, 1500);
		assertEquals(6, world.getCoins());
	}

	@Test
	public void aGunPickedUpFiresUntilItsRoundsRunOut() throws Exception {
		// A gun of three rounds.
		HandGunWeapon gun = new HandGunWeapon(engine, world, CELL, 3, true, -10, true);
		gun.reset();
		world.addActor(gun);
		// A tap near the cell's corner picks the gun up.
		tap(Actor.cellX(CELL) + 10, Actor.cellY(CELL) + 10);
		assertSame(gun, world.getHeldWeapon());
		assertEquals(3, gun.ammo);
		// The press and the first move fire one round and play its sound. 320 ms of frames run
		// before each further move, so it fires again.
		WorldFixture.touch(world, MotionEvent.ACTION_DOWN, 500, 300);
		WorldFixture.touch(world, MotionEvent.ACTION_MOVE, 510, 300);
		assertEquals(2, gun.ammo);
		assertTrue(BEBEFarmActivityTest.pool((BEBEFarmActivity) engine.getContext()).wasResourcePlayed(R.raw.hand_gun_1));
		WorldFixture.run(world, 320);
		WorldFixture.touch(world, MotionEvent.ACTION_MOVE, 520, 300);
		WorldFixture.run(world, 320);
		WorldFixture.touch(world, MotionEvent.ACTION_MOVE, 530, 300);
		// The third round empties the gun, and the world lets go of it.
		assertEquals(0, gun.ammo);
		assertNull(world.getHeldWeapon());
		// taps hit with the stick again, and the empty gun cannot be picked up
		tap(500, 300);
		tap(Actor.cellX(CELL) + 10, Actor.cellY(CELL) + 10);
		assertNull(world.getHeldWeapon());
		assertEquals(0, gun.ammo);
	}
}
