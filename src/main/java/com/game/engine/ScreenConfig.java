/*
 * Holds one shared set of screen dimensions and display metrics; setSize stores a reported size so
 * that it matches the orientation.
 */
package com.game.engine;

import android.util.DisplayMetrics;

public final class ScreenConfig
{
  public static final ScreenConfig instance = new ScreenConfig();

  public int width = 800;

  public int height = 480;

  public DisplayMetrics metrics = new DisplayMetrics();

  // 1: portrait, 0: landscape
  public int orientation;

  public final void setSize(int w, int h)
  {
    // Any other orientation value leaves the size unchanged. For example, portrait with 800, 480
    // gives width 480 and height 800.
    if (orientation == 1)
    {
      width = Math.min(w, h);
      height = Math.max(w, h);
    }
    else if (orientation == 0)
    {
      width = Math.max(w, h);
      height = Math.min(w, h);
    }
  }

}
