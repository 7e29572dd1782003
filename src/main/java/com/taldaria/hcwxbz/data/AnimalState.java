package com.taldaria.hcwxbz.data;

/**
 * State of a chick. name() is stored in DefenseEndLessLifeInfo.
 */
public enum AnimalState {
	InCell, BeRelease, HOG, Lost, Death;
}
