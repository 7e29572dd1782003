package com.support.util.sparse;

import android.util.SparseIntArray;

/**
 * Int to int map; a missing key reads as 0. The byte argument only selects this constructor.
 */
public final class SparseIntMap extends SparseIntArray
{
  public SparseIntMap(byte marker)
  {
  }
}
