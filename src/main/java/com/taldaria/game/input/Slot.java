package com.taldaria.game.input;

import com.taldaria.game.scene.Drawable2;
import com.taldaria.game.scene.Transformable;

/**
 * An item of a TouchController list.
 */
public interface Slot extends Transformable, Drawable2 {
}
