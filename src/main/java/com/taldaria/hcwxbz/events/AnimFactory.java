package com.taldaria.hcwxbz.events;

import com.taldaria.game.core.GameEngine;
import com.taldaria.hcwxbz.data.WeaponType;

/**
 * SKELETON for the prepare screen to build against: the weapon and tool figures by upgrade level.
 * The board-objects issue owns this class and fills it; until then every figure is 0.
 */
public final class AnimFactory {

   public static void load(GameEngine engine) {
   }

   public static float getAttack(WeaponType type, boolean next) {
      return 0.0F;
   }

   public static int getClipSize(WeaponType type, boolean next, GameEngine engine) {
      return 0;
   }

   public static long getFreezeTime(boolean next) {
      return 0L;
   }
}
