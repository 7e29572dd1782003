package com.taldaria.hcwxbz.data.level;

import com.taldaria.hcwxbz.data.WeaponType;

/**
 * One weapon entry: the type, the cells it lies on and the ammunition of each.
 */
public final class WeaponConfig {

	public WeaponType weaponType;
	public int[] indexes;
	public int[] counts;

	public WeaponConfig(WeaponType weaponType, int[] indexes, int[] counts) {
		super();
		this.weaponType = weaponType;
		this.indexes = indexes;
		this.counts = counts;
	}

}
