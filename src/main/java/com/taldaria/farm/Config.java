package com.taldaria.farm;

/**
 * Font key and view sizes shared by the game; the sizes are set when the surface changes.
 */
public final class Config {
   /** Asset path of the game font, also its key in the text renderer. */
   public static String Fonts = "font.ttf";
   public static float width = 800.0F;
   public static float height = 480.0F;
   public static float screenWidth = 800.0F;
   public static float screenHeight = 480.0F;
   /** x past which a flyer has left the view. */
   public static float rightBound = 850.0F;
}
