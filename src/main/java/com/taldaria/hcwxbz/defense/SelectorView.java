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
	private TextureMesh[] normalIcons;
	private TextureMesh[] specialIcons;
	private NumberMesh countNumber;
	private boolean special = false;
	private TextureMesh currentIcon;
	private int count = 0;

	public SelectorView(GameWorld world, GameEngine engine) {
		this.normalIcons = new TextureMesh[4];
		this.specialIcons = new TextureMesh[6];
		this.world = world;
		this.frame = engine.createSprite(2883621);
		this.width = this.frame.getWidth();
		this.height = this.frame.getHeight();
		this.frame.applyPivot(0.5F, 0.5F);
		LayoutHelper.attachTo(this.frame, 0.5F, 0.5F, this, 0.5F, 0.5F);
		this.countNumber = new NumberMesh(engine.getRegion(2883622), -this.frame.getWidth() * 0.033F, 10);
		this.countNumber.setPivot(0.0F, 0.5F);
		LayoutHelper.attachTo(this.countNumber, 0.0F, 0.5F, this, 0.7F, 0.35F);
		this.normalIcons[0] = engine.createSprite(2883590);
		this.normalIcons[1] = engine.createSprite(2883591);
		this.normalIcons[2] = engine.createSprite(2883592);
		this.normalIcons[3] = engine.createSprite(2883593);
		TextureMesh[] normalList;
		int normalCount = (normalList = this.normalIcons).length;

		for(int index = 0; index < normalCount; ++index) {
			TextureMesh icon = normalList[index];
			icon.setPivot(0.0F, 0.5F);
			// All normal icons share one anchor; only the one picked as currentIcon is drawn.
			LayoutHelper.attachTo(icon, 0.0F, 0.5F, this, 0.09F, 0.5F);
		}

		this.specialIcons[0] = engine.createSprite(2883619);
		this.specialIcons[1] = engine.createSprite(2883610);
		this.specialIcons[2] = engine.createSprite(2883594);
		this.specialIcons[3] = engine.createSprite(2883586);
		this.specialIcons[4] = engine.createSprite(2883595);
		this.specialIcons[5] = engine.createSprite(2883614);
		TextureMesh[] specialList;
		int specialCount = (specialList = this.specialIcons).length;

		for(int index = 0; index < specialCount; ++index) {
			TextureMesh icon = specialList[index];
			icon.setPivot(0.5F, 0.5F);
			LayoutHelper.attachTo(icon, 0.5F, 0.5F, this, 0.5F, 0.5F);
		}

		// The view starts on a special icon even though special is false. refresh() picks the
		// right set. Both world indices must fit their arrays: 0–5 for special, 0–3 for normal.
		this.currentIcon = this.specialIcons[world.getStickLook()];
	}

	public final void refresh() {
		this.special = this.world.isStickInHand();
		if(this.special) {
			this.currentIcon = this.specialIcons[this.world.getStickLook()];
		} else {
			this.currentIcon = this.normalIcons[this.world.getHeldWeaponKind()];
		}

		// In special mode the count is neither updated nor drawn, so it keeps its last normal-mode
		// value.
		if(!this.special) {
			this.count = this.world.getRoundsLeft();
			this.countNumber.setValue(this.count);
		}

	}

	@Override
	protected final void drawContent(GL10 gl) {
		this.frame.draw(gl);
		this.currentIcon.draw(gl);
		if(!this.special) {
			this.countNumber.draw(gl);
		}

	}
}
