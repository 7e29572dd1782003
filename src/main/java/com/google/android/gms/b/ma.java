package com.google.android.gms.b;

/** One mixing step over a shared kz state; the steps in this package leave both arrays untouched. */
interface ma {
  void a(byte[] src, byte[] dst);
}
