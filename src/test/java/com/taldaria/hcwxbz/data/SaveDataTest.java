package com.taldaria.hcwxbz.data;

import static org.junit.Assert.*;

import android.app.Activity;

import com.game.engine.OrthoCamera;
import com.taldaria.farm.BEBEFarmActivity;
import com.taldaria.farm.GameDriver;
import com.taldaria.game.core.GameEngine;
import com.taldaria.game.core.TextureManager;
import com.taldaria.hcwxbz.data.level.LevelMode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SaveDataTest {

	/** An engine on a fresh Activity with the shipped atlases. */
	public static GameEngine engine() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		TextureManager manager = new TextureManager();
		manager.setComponents(BEBEFarmActivity.loadAtlases(activity));
		return new GameEngine(activity, null, id -> id, new OrthoCamera(800, 480), manager);
	}

	/** SaveData keeps the preferences of the first Context in a static; each test starts anew. */
	@After
	public void forgetPreferences() {
		GameDriver.forgetPreferences();
	}

	@Test
	public void recordsOnlyRiseAndKeysHoldTogether() throws Exception {
		forgetPreferences();
		GameEngine e = engine();
		SaveData.updateBestRushLevel(e, 5);
		SaveData.updateBestRushLevel(e, 3);
		SaveData.updateBestDefenseLevel(e, 2);
		SaveData.updateBestDefenseLevel(e, 1);
		SaveData.setLevelStar(e, 7, 2);
		SaveData.setLevelStar(e, 7, 1);
		assertEquals(5, SaveData.getBestRushLevel(e));
		assertEquals(2, SaveData.getBestDefenseLevel(e));
		assertEquals(2, SaveData.getLevelStar(e, 7));
		SaveData.setLevelStar(e, 7, 3);
		assertEquals(3, SaveData.getLevelStar(e, 7));

		// weapon info: "@" type "a" times "t" name, endless modes only; resetModeData forgets it
		assertEquals("@0a0tNull", SaveData.getWeaponInfo(e, 1, LevelMode.RushEndLess));
		SaveData.saveWeaponInfo(e, 1, 2, 5, WeaponType.Cannon, LevelMode.RushEndLess);
		SaveData.saveWeaponInfo(e, 1, 3, 9, WeaponType.Rifle, LevelMode.Level);
		assertEquals("@2a5tCannon", SaveData.getWeaponInfo(e, 1, LevelMode.RushEndLess));
		assertEquals("@0a0tNull", SaveData.getWeaponInfo(e, 1, LevelMode.DefenseEndLess));
		assertNull(SaveData.getWeaponInfo(e, 1, LevelMode.Level));
		SaveData.resetModeData(e, LevelMode.RushEndLess);
		assertEquals("@0a0tNull", SaveData.getWeaponInfo(e, 1, LevelMode.RushEndLess));

		// a task is (row, level): row 1 of level 23 is not row 12 of level 3
		SaveData.setTaskDone(e, 1, 23);
		assertTrue(SaveData.isTaskDone(e, 1, 23));
		assertFalse(SaveData.isTaskDone(e, 23, 1));
		assertFalse(SaveData.isTaskDone(e, 12, 3));

		// lock flags are stored as "locked": level 0 is always open, others until unlocked
		assertFalse(SaveData.isLevelLocked(e, 0));
		assertTrue(SaveData.isLevelLocked(e, 5));
		SaveData.unlockLevel(e, 5);
		assertFalse(SaveData.isLevelLocked(e, 5));

		// a mode slot drops the lower slots
		SaveData.setModeValue(e, LevelMode.RushEndLess, 0, 40);
		SaveData.setModeValue(e, LevelMode.RushEndLess, 2, 70);
		assertEquals(0, SaveData.getModeValue(e, LevelMode.RushEndLess, 0));
		assertEquals(70, SaveData.getModeValue(e, LevelMode.RushEndLess, 2));
	}
}
