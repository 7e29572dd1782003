/*
 * Shows up to three star icons for one level cell in a grid of columns, picking each star's
 * texture from the saved star count of level stage * columnCount + column. The constructor reads
 * stars while stage is still 0, setStage later changes the stage and recomputes only the lock
 * flag, and setup replaces both the stars and the lock from values the caller supplies. Stars are
 * centred across the cell at fixed fractions of its width and drawn only when the cell is
 * unlocked.
 */
package com.taldaria.hcwxbz.scene;

import com.taldaria.game.core.GameEngine;
import com.taldaria.game.scene.mesh.Quad;
import com.taldaria.game.scene.mesh.TextureMesh;
import com.taldaria.game.scene.shape.Shape;
import com.taldaria.hcwxbz.data.SaveData;

import javax.microedition.khronos.opengles.GL10;

public final class CropPlot extends Shape {

	private TextureMesh[] sprites;
	private GameEngine resources;
	private int stage;

	private int column;
	private boolean locked;
	private int columnCount;

	// The color quad
	private Quad gradientFill;

	public CropPlot(final GameEngine resources, final int column, final int columnCount,
			final float width, final float height) {
		this.resources = resources;
		// The stored size is derived from the arguments: 1.5 times the given width and 0.3 times
		// the given height, and both the star positions and the gradient quad use these scaled
		// values.
		this.width = width * 1.5f;
		this.height = height * .3f;
		this.sprites = new TextureMesh[3];
		this.column = column;
		// column and columnCount must be set before the star lookup that follows, and because
		// stage is still 0 there, the level read is simply the column index.
		this.columnCount = columnCount;

		// Create sprites
		setSprites(resources, SaveData.getLevelStar(resources, stage * columnCount + this.column));

		// Create the gradient
		this.gradientFill = new Quad(this.width, this.height);
		gradientFill.setColors(new int[] { 0x484498, 0x3086d3 });
	}

	private void setSprites(final GameEngine resources, final int count) {
		// A count of N gives the first N stars texture 720910 and the rest 720911; counts outside
		// 0–3 match no case and leave the slots as they were.
		switch (count) {
		case 0:
			sprites[0] = resources.createSprite(720911);
			sprites[1] = resources.createSprite(720911);
			sprites[2] = resources.createSprite(720911);
			break;

		case 1:
			sprites[0] = resources.createSprite(720910);
			sprites[1] = resources.createSprite(720911);
			sprites[2] = resources.createSprite(720911);
			break;

		case 2:
			sprites[0] = resources.createSprite(720910);
			sprites[1] = resources.createSprite(720910);
			sprites[2] = resources.createSprite(720911);
			break;

		case 3:
			sprites[0] = resources.createSprite(720910);
			sprites[1] = resources.createSprite(720910);
			sprites[2] = resources.createSprite(720910);
			break;
		}

		// Stars sit at 32.5%, 50% and 67.5% of the width, e.g. width 300 gives x = 97.5, 150 and
		// 202.5, all at y 0.
		sprites[0].alignTo(.5f, .5f, .325f * width, 0f * height);
		sprites[1].alignTo(.5f, .5f, width * .5f, 0f * height);
		sprites[2].alignTo(.5f, .5f, .675f * width, 0f * height);
	}

	public final void setStage(final int stage) {
		this.stage = stage;
		// The lock check reads the level one past this cell's index, e.g. stage 2, 5 columns,
		// column 3 checks level 14.
		this.locked = SaveData.isLevelLocked(resources, stage
				* columnCount + column + 1);
	}

	public final void setup(final GameEngine resources, final int score, final boolean locked) {
		setSprites(resources, score);
		this.locked = locked;
	}

	@Override
	protected final void drawContent(GL10 gl) {
		// Draw stage score
		if (!locked) {
			sprites[0].draw(gl);
			sprites[1].draw(gl);
			sprites[2].draw(gl);
		}
	}
}
