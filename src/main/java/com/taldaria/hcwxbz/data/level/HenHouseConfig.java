/*
 * Holds one parsed hen house: its container type, its index and its chicken count.
 */
package com.taldaria.hcwxbz.data.level;

public final class HenHouseConfig {

	public ContainerType type;
	public int index;
	public int chickenCount;

	public HenHouseConfig(ContainerType type, int index, int chickenCount) {
		super();
		this.type = type;
		this.index = index;
		this.chickenCount = chickenCount;
	}
	
}
