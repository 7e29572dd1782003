package com.taldaria.game.graphics.render;

import java.nio.ByteBuffer;

/**
 * Gives each thread its own RenderContext (meshes are built on the GL thread and while scenes
 * are made) and writes float colors.
 */
public final class RenderContext2 {
   private static final ThreadLocal<RenderContext> CURRENT = ThreadLocal.withInitial(RenderContext::new);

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
