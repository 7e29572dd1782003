package com.taldaria.hcwxbz.data.level;

import com.taldaria.hcwxbz.data.WeaponType;

/**
 * One tool entry: the type and its positions (LevelLoader places each at cell index + 50).
 */
public final class ToolConfig {

	public WeaponType toolType;
	public int[] indexes;

	public ToolConfig(WeaponType toolType, int[] indexes) {
		super();
		this.toolType = toolType;
		this.indexes = indexes;
	}

}
