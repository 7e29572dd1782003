/*
 * Holds one parsed box as public fields set by the constructor. In OpenBox mode BoxParser fills
 * crystalIds, coinIds and carryKeyIds and leaves crystal, coin and carryKey at 0; in other modes
 * the counts are set and the three arrays are null. tools and weapons are the sprite lists built
 * for this box.
 */
package com.taldaria.hcwxbz.data.level;

import java.util.ArrayList;

public final class BoxConfig {

	public ContainerType boxType;
	public int index;
	public int key;
	public ArrayList tools;
	public ArrayList weapons;
	public int crystal;
	public int coin;
	public int carryKey;
	public int boxIndex;
	public LevelMode mode;
	public int[] crystalIds;
	public int[] coinIds;
	public int[] carryKeyIds;

	public BoxConfig(LevelMode mode, ContainerType boxType, int key, int index, ArrayList tools, 
			ArrayList weapons, int crystal, int coin, int boxIndex, int carryKey,
			int[] crystalIds, int[] coinIds, int[] carryKeyIds) {
		super();
		this.boxType = boxType;
		this.index = index;
		this.key = key;
		this.tools = tools;
		this.weapons = weapons;
		this.crystal = crystal;
		this.coin = coin;
		this.carryKey = carryKey;
		this.boxIndex = boxIndex;
		this.mode = mode;
		this.crystalIds = crystalIds;
		this.coinIds = coinIds;
		this.carryKeyIds = carryKeyIds;
	}

}
