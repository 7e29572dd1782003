/*
 * Checks AnimatedSprite frame timing against the GameWorld clock, and the AnimFactory figures read
 * from saved upgrade levels, each on a fresh world from WorldFixture.
 */
package com.taldaria.hcwxbz.events;

import static org.junit.Assert.*;

import com.taldaria.game.core.GameEngine;
import com.taldaria.hcwxbz.data.SaveData;
import com.taldaria.hcwxbz.data.WeaponType;
import com.taldaria.hcwxbz.data.level.LevelMode;
import com.taldaria.hcwxbz.managers.GameWorld;
import com.taldaria.hcwxbz.managers.WorldFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnimationAndFiguresTest {

	@Test
	public void framesFollowTheWorldClockUntilPinnedAndRestartFromZero() throws Exception {
		GameWorld world = WorldFixture.world();
		// Six frames of 150 ms each. The sprite's width is taken from its first frame.
		AnimatedSprite a = new AnimatedSprite(world, WorldFixture.engine, 131076, 6, 0.5F, 0.5F, 150);
		assertEquals(6, a.getFrameCount());
		assertEquals(a.getFrame(0).getWidth(), a.getWidth(), 0F);
		// 160 ms is past one 150 ms frame, giving frame 1. 750 ms more makes 910 ms, frame 6,
		// which wraps to 0.
		world.advance(160);
		assertEquals(1, a.getFrame());
		world.advance(750);
		assertEquals(0, a.getFrame());
		// a paused world holds the frame
		world.pause();
		world.advance(300);
		assertEquals(0, a.getFrame());
		world.resume();
		// setFrame pins the frame, so 1000 ms more leaves it at 4 until restart() starts it from 0
		// again. After 310 ms more, 310 / 150 gives frame 2.
		a.setFrame(4);
		world.advance(1000);
		assertEquals(4, a.getFrame());
		a.restart();
		assertEquals(0, a.getFrame());
		world.advance(310);
		assertEquals(2, a.getFrame());
	}

	@Test
	public void figuresRiseWithTheUpgradeLevels() throws Exception {
		WorldFixture.world();
		GameEngine engine = WorldFixture.engine;
		AnimFactory.load(engine);
		float bomb = AnimFactory.getDamage(WeaponType.Bomb, false);
		// The true flag asks for the figure of the next upgrade level, which becomes the current
		// one once the upgrades are saved and reloaded.
		float next = AnimFactory.getDamage(WeaponType.Bomb, true);
		assertTrue(next > bomb);
		int clamp = AnimFactory.getClipSize(WeaponType.ShouJia, false, engine);
		int gun = AnimFactory.getClipSize(WeaponType.HandGun, false, engine);
		long ice = AnimFactory.getFreezeTime(false);
		SaveData.upgradeTool(engine, 2);
		SaveData.upgradeTool(engine, 1);
		SaveData.upgradeTool(engine, 3);
		SaveData.upgradeGun(engine, 0);
		SaveData.upgradeGun(engine, 0);
		// The figures are read again after the upgrades, so the checks below compare against the
		// new save.
		AnimFactory.load(engine);
		assertEquals(next, AnimFactory.getDamage(WeaponType.Bomb, false), 0.001F);
		assertEquals(clamp + 1, AnimFactory.getClipSize(WeaponType.ShouJia, false, engine));
		assertTrue(AnimFactory.getClipSize(WeaponType.HandGun, false, engine) > gun);
		assertEquals(ice + 500, AnimFactory.getFreezeTime(false));
		// the rifle was not upgraded
		assertEquals(AnimFactory.getDamage(WeaponType.Rifle, true), AnimFactory.getDamage(WeaponType.Rifle, false) * 1.1F, 0.01F);
		// A higher second argument gives a higher coin tier.
		assertTrue(AnimFactory.getCoinTier(LevelMode.Level, 30) > AnimFactory.getCoinTier(LevelMode.Level, 0));
	}
}
