package com.taldaria.hcwxbz.managers;

/**
 * The clock the achievement banner (BouncingSprite) moves by; the game world is one.
 */
public interface ViewportController {

   long getTime();
}
