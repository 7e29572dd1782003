package com.taldaria.hcwxbz.defense;

import com.taldaria.game.core.GameEngine;
import com.taldaria.game.scene.LayoutHelper;
import com.taldaria.game.scene.mesh.TextureMesh;
import com.taldaria.game.render.quad.NumberMesh;
import com.taldaria.game.scene.shape.Shape;
import com.taldaria.hcwxbz.managers.GameWorld;

import javax.microedition.khronos.opengles.GL10;

/**
 * Shows the world's current selection inside a frame. The count is shown only in normal mode.
 */
public final class SelectorView extends Shape {
	private GameWorld world;
	private TextureMesh frame;
	private TextureMesh[] gunIcons;
	private TextureMesh[] stickIcons;
	private NumberMesh roundsDigits;
	private boolean stickInHand = false;
	private TextureMesh currentIcon;
	private int count = 0;

	public SelectorView(GameWorld world, GameEngine engine) {
		this.gunIcons = new TextureMesh[4];
		this.stickIcons = new TextureMesh[6];
		this.world = world;
		this.frame = engine.createSprite(2883621);
		this.width = this.frame.getWidth();
		this.height = this.frame.getHeight();
		this.frame.applyPivot(0.5F, 0.5F);
		LayoutHelper.attachTo(this.frame, 0.5F, 0.5F, this, 0.5F, 0.5F);
		this.roundsDigits = new NumberMesh(engine.getRegion(2883622), -this.frame.getWidth() * 0.033F, 10);
		this.roundsDigits.setPivot(0.0F, 0.5F);
		LayoutHelper.attachTo(this.roundsDigits, 0.0F, 0.5F, this, 0.7F, 0.35F);
		this.gunIcons[0] = engine.createSprite(2883590);
		this.gunIcons[1] = engine.createSprite(2883591);
		this.gunIcons[2] = engine.createSprite(2883592);
		this.gunIcons[3] = engine.createSprite(2883593);
		for(TextureMesh icon : this.gunIcons) {
			icon.setPivot(0.0F, 0.5F);
			// All gun icons share one anchor; only the one picked as currentIcon is drawn.
			LayoutHelper.attachTo(icon, 0.0F, 0.5F, this, 0.09F, 0.5F);
		}

		this.stickIcons[0] = engine.createSprite(2883619);
		this.stickIcons[1] = engine.createSprite(2883610);
		this.stickIcons[2] = engine.createSprite(2883594);
		this.stickIcons[3] = engine.createSprite(2883586);
		this.stickIcons[4] = engine.createSprite(2883595);
		this.stickIcons[5] = engine.createSprite(2883614);
		for(TextureMesh icon : this.stickIcons) {
			icon.setPivot(0.5F, 0.5F);
			LayoutHelper.attachTo(icon, 0.5F, 0.5F, this, 0.5F, 0.5F);
		}

		// The view starts on a stick icon even though stickInHand is false. refresh() picks the
		// right set. Both world indices must fit their arrays: 0–5 for the stick, 0–3 for guns.
		this.currentIcon = this.stickIcons[world.getStickLook()];
	}

	public final void refresh() {
		this.stickInHand = this.world.isStickInHand();
		if(this.stickInHand) {
			this.currentIcon = this.stickIcons[this.world.getStickLook()];
		} else {
			this.currentIcon = this.gunIcons[this.world.getHeldWeaponKind()];
		}

		// While the stick is in hand the count is neither updated nor drawn, so it keeps its last
		// gun value.
		if(!this.stickInHand) {
			this.count = this.world.getRoundsLeft();
			this.roundsDigits.setValue(this.count);
		}

	}

	@Override
	protected final void drawContent(GL10 gl) {
		this.frame.draw(gl);
		this.currentIcon.draw(gl);
		if(!this.stickInHand) {
			this.roundsDigits.draw(gl);
		}

	}
}
