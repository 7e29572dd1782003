/*
 * Lists the level modes; of the parsers shown, AnimalParser reads roads only for SpecialDefenseMap
 * and BoxParser reads id arrays only for OpenBox.
 */
package com.taldaria.hcwxbz.data.level;

public enum LevelMode {
		Level, OpenBox, SpecialDefense, SpecialDefenseMap, SpecialHard, RushEndLess, DefenseEndLess;
}
