package com.taldaria.hcwxbz.data;

/**
 * Hit descriptor of a weapon: which weapon it is.
 */
public final class WeaponInfo {

	public final WeaponType type;

	public WeaponInfo(WeaponType type) {
		this.type = type;
	}
}
