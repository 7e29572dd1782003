package com.taldaria.hcwxbz.data;

import static org.junit.Assert.*;

import java.util.HashSet;

import org.junit.Test;

public class LevelTableTest {

	@Test
	public void listsEachKillUseAndPackEventOnceInItsTwentyFourRows() {
		HashSet events = new HashSet();
		for (int i = 0; i < 24; i++) {
			assertTrue(events.add(LevelTable.getEvent(i)));
			assertTrue(LevelTable.getRequiredCount(i) > 0 && LevelTable.getValue(i) > 0);
			assertEquals(LevelTable.getRequiredCount(i), LevelTable.getCount(i));
			assertFalse(LevelTable.getTitle(i).isEmpty());
		}
		for (GameEvent e : GameEvent.values()) {
			boolean counted = e.name().startsWith("Kill") || e.name().startsWith("Used") || e.name().startsWith("LevelPack");
			assertEquals(e.name(), counted, events.contains(e));
		}
	}
}
