package com.taldaria.hcwxbz.data;

/**
 * State of a hen house.
 */
public enum ChickenState {
	Normal;
}
