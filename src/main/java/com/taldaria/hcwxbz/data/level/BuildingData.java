package com.taldaria.hcwxbz.data.level;

import com.taldaria.hcwxbz.data.ItemKind;

/**
 * One task row of a level: the kind counted, the target number, special (the "leftoruse" flag:
 * true counts the amount kept, false the amount killed or used) and the row's coin reward.
 */
public final class BuildingData {

	public ItemKind kind;
	public int target;
	public boolean special;
	public int reward;

	public BuildingData(ItemKind kind, int target, boolean special, int reward) {
		super();
		this.kind = kind;
		this.target = target;
		this.special = special;
		this.reward = reward;
	}

}
