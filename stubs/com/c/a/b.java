// Stand-in for an obfuscated outside library call (the title's top-right button). Its code is not
// in this project; it does nothing.
package com.c.a;

public final class b {

   public static void d() {
   }
}
