package com.taldaria.game.util;

/**
 * Int map key; one instance can be reused for lookups by setting value.
 */
public final class LookupKey {
   public int value;

   public LookupKey() {
   }

   public LookupKey(int value) {
      this.value = value;
   }

   @Override
   public final int hashCode() {
      return this.value;
   }

   @Override
   public final boolean equals(Object other) {
      return other instanceof LookupKey && ((LookupKey)other).value == this.value;
   }
}
