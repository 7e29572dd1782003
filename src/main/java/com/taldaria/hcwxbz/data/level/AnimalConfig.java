/*
 * Holds one parsed animal entry as public fields set once by the constructor; as AnimalParser
 * builds it, roads is null unless the mode is SpecialDefenseMap, and times holds running totals
 * rather than steps.
 */
package com.taldaria.hcwxbz.data.level;

import com.taldaria.hcwxbz.data.ItemKind;

public final class AnimalConfig {

	public int[] roads;
	public LevelMode mode;
	public ItemKind animalType;
	public int[] indexes;
	public int[] counts;
	public int[] times;
	public int spaceTime;
	public int[] kings;

	public AnimalConfig(LevelMode mode, int[] roads, ItemKind animalType,
			int[] indexes, int[] counts, int[] times, int spaceTime, int[] kings) {
		super();
		this.roads = roads;
		this.mode = mode;
		this.animalType = animalType;
		this.indexes = indexes;
		this.counts = counts;
		this.times = times;
		this.spaceTime = spaceTime;
		this.kings = kings;
	}

}
