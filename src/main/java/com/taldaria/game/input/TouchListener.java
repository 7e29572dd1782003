package com.taldaria.game.input;

/**
 * Marks an owner of a TouchController that passes touches on to it.
 */
public interface TouchListener {
}
