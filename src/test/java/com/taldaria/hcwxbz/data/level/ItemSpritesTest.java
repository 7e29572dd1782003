/*
 * Checks that every ItemKind yields an icon for the plain level mode, and that both its label and
 * its special-defense label contain exactly one "@".
 */
package com.taldaria.hcwxbz.data.level;

import static org.junit.Assert.*;

import com.taldaria.game.core.GameEngine;
import com.taldaria.hcwxbz.data.ItemKind;
import com.taldaria.hcwxbz.data.SaveDataTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ItemSpritesTest {

	/** The result panel puts the target where the one "@" stands. */
	@Test
	public void everyKindHasAnIconAndLabelsWithOneAt() throws Exception {
		GameEngine engine = SaveDataTest.engine();
		for (ItemKind k : ItemKind.values()) {
			assertNotNull(ItemSprites.createIcon(engine, k, LevelMode.Level));
			String[] labels = { ItemSprites.getLabel(k), ItemSprites.getModeLabel(k, LevelMode.SpecialDefense) };
			for (String l : labels) {
				// indexOf equals lastIndexOf only when the label has at most one "@". The next
				// check rules out zero.
				assertEquals(l, l.indexOf('@'), l.lastIndexOf('@'));
				assertTrue(l, l.indexOf('@') >= 0);
			}
		}
	}
}
