package com.taldaria.game.graphics.render;

import com.taldaria.game.graphics.draw.QuadWriter;

/**
 * Scratch geometry builders shared by the meshes of one thread.
 */
public final class RenderContext {
   public final QuadBatch batch = new QuadBatch();
   public final Cursor cursor = new Cursor();
   public final QuadWriter quads = new QuadWriter();
}
