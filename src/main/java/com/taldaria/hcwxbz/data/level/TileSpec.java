package com.taldaria.hcwxbz.data.level;

/**
 * One map cell: its type, whether its art is mirrored, its art variant (0..6 for Stone, the road
 * piece code for Road) and its cell index 0..479.
 */
public final class TileSpec {

	public ContainerType type;
	public boolean mirrored;
	public int variant;
	public int index;

	public TileSpec(ContainerType type, boolean mirrored, int variant, int index) {
		super();
		this.type = type;
		this.mirrored = mirrored;
		this.variant = variant;
		this.index = index;
	}

}
