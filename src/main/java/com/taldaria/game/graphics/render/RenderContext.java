package com.taldaria.game.graphics.render;

import com.taldaria.game.graphics.draw.QuadWriter;

import java.nio.ByteBuffer;

/**
 * Scratch geometry builders shared by the meshes of one thread. Each thread gets its own context
 * (meshes are built on the GL thread and while scenes are made); float colors are written here too.
 */
public final class RenderContext {
   private static final ThreadLocal<RenderContext> CURRENT = ThreadLocal.withInitial(RenderContext::new);
   public final QuadBatch batch = new QuadBatch();
   public final Cursor cursor = new Cursor();
   public final QuadWriter quads = new QuadWriter();

   public static RenderContext get() {
      return CURRENT.get();
   }

   public static void putColor(float r, float g, float b, float a, ByteBuffer buffer) {
      buffer.putFloat(r).putFloat(g).putFloat(b).putFloat(a);
   }

   public static void putPackedColor(int argb, ByteBuffer buffer) {
      putColor((argb >> 16 & 0xFF) / 255.0F, (argb >> 8 & 0xFF) / 255.0F, (argb & 0xFF) / 255.0F, (argb >>> 24) / 255.0F, buffer);
   }
}
