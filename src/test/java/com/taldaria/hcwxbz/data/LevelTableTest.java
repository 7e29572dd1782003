/*
 * Checks that each of LevelTable's 24 entries names a distinct GameEvent, with a positive count
 * and reward, a non-empty title and an icon region the engine finds. It also checks that these
 * events are exactly the Kill, Used and LevelPack events.
 */
package com.taldaria.hcwxbz.data;

import static org.junit.Assert.*;

import com.taldaria.game.core.GameEngine;

import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelTableTest {

	@Test
	public void listsEachKillUseAndPackEventOnceWithAnIconThatExists() throws Exception {
		GameEngine engine = SaveDataTest.engine();
		HashSet events = new HashSet();
		for (int i = 0; i < 24; i++) {
			// HashSet.add returns false on a repeat, so a duplicated event fails here.
			assertTrue(events.add(LevelTable.getEvent(i)));
			assertTrue(LevelTable.getRequiredCount(i) > 0 && LevelTable.getReward(i) > 0);
			assertFalse(LevelTable.getTitle(i).isEmpty());
			assertNotNull(engine.getRegion(LevelTable.getIconId(i)));
		}
		for (GameEvent e : GameEvent.values()) {
			boolean counted = e.name().startsWith("Kill") || e.name().startsWith("Used") || e.name().startsWith("LevelPack");
			assertEquals(e.name(), counted, events.contains(e));
		}
	}
}
