/*
 * Builds a big tree that can never be removed and sits on a grid cell whose index sets its
 * position. The container type picks the body and progress-bar animations and the frame set shared
 * by its falling items. Seven wandering sprites are then taken from the item pool using those
 * frames, and everything is handed to place together with the cell index, maximum hit points and
 * level mode.
 */
package com.taldaria.hcwxbz.scene.WeaponSpawn;

import com.taldaria.game.core.GameEngine;
import com.taldaria.hcwxbz.data.ItemKind;
import com.taldaria.hcwxbz.data.level.ContainerType;
import com.taldaria.hcwxbz.data.level.LevelMode;
import com.taldaria.hcwxbz.data.level.Spawner;
import com.taldaria.hcwxbz.events.AnimatedSprite;
import com.taldaria.hcwxbz.events.Board;
import com.taldaria.hcwxbz.managers.GameWorld;
import com.taldaria.hcwxbz.scene.TreeSprite;
import com.taldaria.hcwxbz.scene.WanderingSprite;

public final class BigTreeCell extends TreeSprite {
   @Override
   public final boolean isRemovable() {
      return false;
   }

   public BigTreeCell(Spawner spawner, ContainerType type, GameWorld world, Board board, GameEngine engine, int cellIndex, LevelMode mode) {
      super(world, board, engine, ItemKind.BigTree, type, spawner);
      // cells are laid out 24 per row, offset by four cells on each axis
      this.x = 50.0F * (cellIndex % 24 - 4);
      // For example, cellIndex 30 gives x = 50 * (30 % 24 - 4) = 100 and y = 40 * (30 / 24 - 4) =
      // -120, so early cells get negative coordinates.
      this.y = 40.0F * (cellIndex / 24 - 4);
      this.maxHitPoints = world.getMaxHealth(ItemKind.BigTree, false);
      switch(type) {
         case BigTree_1:
            this.treeBody = new AnimatedSprite(world, engine, stumpFrames, 10);
            this.progressBar = new AnimatedSprite(world, engine, chopFrames, 100);
            this.cellIds = dustFrames;
            break;
         case BigTree_2:
            this.treeBody = new AnimatedSprite(world, engine, fallFrames, 10);
            this.progressBar = new AnimatedSprite(world, engine, breakFrames, 100);
            this.cellIds = glowFrames;
            break;
         case BigTree_3:
            this.treeBody = new AnimatedSprite(world, engine, shakeFrames, 10);
            this.progressBar = new AnimatedSprite(world, engine, sproutFrames, 100);
            this.cellIds = sparkFrames;
            break;
         default:
            break;
      }

      // This step relies on the switch having set cellIds and treeBody. The sprites use those
      // frames, and their last argument is 60% of the body height.
      int[] frames = this.cellIds;
      for(int i = 0; i < 7; ++i) {
         this.fallingItems.add(this.itemPool.obtain(WanderingSprite.class, frames, 25.0F, 0.6F * this.treeBody.getHeight()));
      }

      this.treeTop = new AnimatedSprite(world, engine, leafFrames, 10);
      this.place(this.treeBody, this.treeTop, this.progressBar, cellIndex, this.maxHitPoints, mode);
   }
}
