package com.taldaria.game.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class BufferUtil {

   /**
    * A direct buffer in native byte order, as GL pointer calls need.
    */
   public static ByteBuffer allocate(int bytes) {
      return ByteBuffer.allocateDirect(bytes).order(ByteOrder.nativeOrder());
   }
}
