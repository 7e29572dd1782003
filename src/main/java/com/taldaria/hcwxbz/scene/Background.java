/*
 * Draws one background sprite sized to the stage. The constructor creates the first sprite, and
 * selectBackground can swap it and queue its texture on the TextureManager. Both paths apply the
 * same scale, centre pivot and centring, so a swapped sprite lines up like the first one.
 * fitToStage only re-centres the sprite, and drawContent draws whichever sprite is current.
 */
package com.taldaria.hcwxbz.scene;

import com.taldaria.game.core.GameEngine;
import com.taldaria.game.core.TextureManager;
import com.taldaria.game.scene.mesh.TextureMesh;
import com.taldaria.game.scene.shape.Shape;

import javax.microedition.khronos.opengles.GL10;

public final class Background extends Shape {

    private GameEngine stage;

    private TextureMesh background;

	public Background(GameEngine stage) {
		this.stage = stage;
		background = this.stage.createSprite(327680);
		// Scale is relative to an 800x480 reference size: on a 1600x960 stage it comes out at
		// 1.05*2 = 2.1 wide by 1.07*2 = 2.14 high.
		background.setScale(1.05F * (this.stage.getWidth()/800.0F), 1.07F * (this.stage.getHeight()/480.0F));
		background.setPivot(0.5F, 0.5F);
		background.alignTo(0.5F, 0.5F, this.stage.getWidth()*0.5F, this.stage.getHeight()*0.5F);
	}
	
	/**
	 * Picks one of the three backgrounds by level and queues its texture for loading.
	 */
	public final void selectBackground(int id, TextureManager manager) {
		// A negative id gives a negative remainder that matches no case, so the previous sprite is
		// kept and only laid out again below.
		switch (id % 3) {
		case 0:
			background = this.stage.createSprite(327680);
			// queueLoad receives the sprite id shifted right by 16 bits, which is its high half;
			// the three ids differ only in that half.
			manager.queueLoad(327680 >> 16);
			break;
		case 1:
			background = this.stage.createSprite(393216);
			manager.queueLoad(393216 >> 16);
			break;
		case 2:
			background = this.stage.createSprite(458752);
			manager.queueLoad(458752 >> 16);
			break;
		}
		background.setScale(1.05F * (stage.getWidth()/800.0F), 1.07F * (stage.getHeight()/480.0F));
		background.setPivot(0.5F, 0.5F);
		background.alignTo(0.5F, 0.5F, stage.getWidth()*0.5F, stage.getHeight()*0.5F);
	}
	
	/**
	 * Uses the size of the stage passed in, not the stored one, and keeps the current scale.
	 */
	public final void fitToStage(GameEngine stage) {
	    this.background.alignTo(0.5F, 0.5F, stage.getWidth()*0.5F, stage.getHeight()*0.5F);
	}

	@Override
	protected final void drawContent(GL10 gl) {
		this.background.draw(gl);
	}
}
