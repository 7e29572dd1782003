/*
 * Shows one achievement as a card with a level number, a title and, for locked entries, a progress
 * counter beside a star. The constructor builds every sprite, lays them out once and sets the
 * cleared flag by comparing the saved count for the achievement's event with its required count.
 * refresh() recomputes that flag, colours the title, fills in both labels and decides whether a
 * locked cell shows progress. drawContent() uses the flag to pick the cleared pair of frames or
 * the locked pair. Label text is set only in refresh(), so call it before the cell is first drawn.
 */
package com.taldaria.hcwxbz.defense;

import android.graphics.Color;

import com.taldaria.game.core.GameEngine;
import com.taldaria.game.input.Updatable;
import com.taldaria.game.scene.LayoutHelper;
import com.taldaria.game.scene.mesh.Quad;
import com.taldaria.game.scene.mesh.TextureMesh;
import com.taldaria.game.render.quad.NumberMesh;
import com.taldaria.game.scene.shape.Shape;
import com.taldaria.game.text.TextSpacing;
import com.taldaria.game.text.TextStyle;
import com.taldaria.game.text.sprite.TextSprite;
import com.taldaria.farm.Config;
import com.taldaria.hcwxbz.data.GameEvent;
import com.taldaria.hcwxbz.data.LevelTable;
import com.taldaria.hcwxbz.data.SaveData;

import javax.microedition.khronos.opengles.GL10;

/**
 * Shows one achievement's number, title and progress. The saved count for its event decides
 * between the cleared frames and the locked frames.
 */
public final class LevelCell extends Shape implements Updatable {
	private int achievement;
	private GameEngine engine;
	private Quad background;

	private NumberMesh indicator;

	/**
	 * Set when the saved count reaches the required count, and read by drawContent() to choose
	 * which pair of frames to draw.
	 */
	private boolean cleared;
	private TextSprite titleLabel;
	private TextSprite progressLabel;
	private TextureMesh star;

	private TextureMesh normalFrame;

	private TextureMesh selectedFrame;

	private TextureMesh clearedFrame;

	private TextureMesh lockedFrame;

	// Whether a locked cell also draws the star and the progress counter
	private boolean showProgress;

	public LevelCell(GameEngine engine, int achievement) {
		this.engine = engine;
		this.achievement = achievement;
		// The cell spans 22.5% of the screen width and 60% of its height, and the attachTo()
		// anchors below are fractions of this box or of the cleared frame.
		this.width = engine.getWidth() * 0.225F;
		this.height = engine.getHeight() * 0.6F;
		this.background = new Quad(this.width, this.height);
		this.background.setColor(Color.BLACK);
		this.clearedFrame = engine.createSprite(65537);
		this.clearedFrame.setPivot(0.5F, 0.5F);
		this.lockedFrame = engine.createSprite(65538);
		this.lockedFrame.setPivot(0.5F, 0.5F);
		this.selectedFrame = engine.createSprite(2883587);
		this.selectedFrame.setPivot(0.5F, 0.5F);
		this.selectedFrame.setUniformScale(0.75F);
		this.normalFrame = engine.createSprite(65541);
		this.normalFrame.setPivot(0.5F, 0.5F);
		this.indicator = new NumberMesh(engine.getRegion(2883622), -this.selectedFrame.getWidth() * 0.1F, 10);
		this.indicator.setPivot(0.0F, 0.5F);
		this.indicator.setValue(LevelTable.getLevelNumber(achievement));
		TextSpacing spacing;
		(spacing = new TextSpacing()).setLimited(true);
		// Both labels are limited to 70% of the cleared frame's width.
		spacing.setMaxWidth(this.clearedFrame.getWidth() * 0.7F);
		// This is the same test that refresh() makes: a saved count of 3 against a required 5
		// leaves the cell locked, and 5 of 5 clears it.
		this.cleared = SaveData.getAchievementNum(engine, LevelTable.getEvent(achievement)) >= LevelTable.getRequiredCount(achievement);
		int color = this.cleared?-9093090:-8428480;
		this.titleLabel = engine.getTextRenderer().createTextWithSpacing(new TextStyle(Config.Fonts, 24, color), spacing);
		this.titleLabel.setPivot(0.5F, 0.5F);
		this.progressLabel = engine.getTextRenderer().createTextWithSpacing(new TextStyle(Config.Fonts, 16, color), spacing);
		this.progressLabel.setPivot(0.0F, 0.5F);
		this.star = engine.createSprite(65544);
		this.star.setPivot(0.5F, 0.5F);
		// The two large frames share the cell's centre and the two small frames share one anchor,
		// so the other parts sit in the same place whether the cell is cleared or locked.
		LayoutHelper.attachTo(this.lockedFrame, 0.5F, 0.5F, this, 0.5F, 0.5F);
		LayoutHelper.attachTo(this.clearedFrame, 0.5F, 0.5F, this, 0.5F, 0.5F);
		LayoutHelper.attachTo(this.selectedFrame, 0.5F, 0.5F, this, 0.3F, 0.75F);
		LayoutHelper.attachTo(this.normalFrame, 0.5F, 0.5F, this, 0.3F, 0.75F);
		// The number is placed against the selected frame's right edge even when only the normal
		// frame is drawn, because both frames share that anchor.
		LayoutHelper.attachTo(this.indicator, 0.0F, 0.5F, this.selectedFrame, 1.0F, 0.5F);
		LayoutHelper.attachTo(this.titleLabel, 0.5F, 0.5F, this.clearedFrame, 0.5F, 0.5F);
		LayoutHelper.attachTo(this.star, 0.5F, 0.5F, this.clearedFrame, 0.5F, 0.225F);
		LayoutHelper.placeBeside(this.progressLabel, this.star);
	}

	@Override
	protected final void drawContent(GL10 gl) {
		if(this.cleared) {
			this.clearedFrame.draw(gl);
			this.selectedFrame.draw(gl);
		} else {
			this.lockedFrame.draw(gl);
			this.normalFrame.draw(gl);
			// Only locked cells can show the star and the counter, and showProgress stays false
			// until refresh() sets it.
			if(this.showProgress) {
				this.star.draw(gl);
				this.progressLabel.draw(gl);
			}
		}

		this.indicator.draw(gl);
		this.titleLabel.draw(gl);
	}

	@Override
	public final void onUpdate() {
	}

	public final void refresh() {
		GameEvent event = LevelTable.getEvent(this.achievement);
		int count = SaveData.getAchievementNum(this.engine, event);
		int required = LevelTable.getRequiredCount(this.achievement);
		this.cleared = count >= required;
		int color = this.cleared?-9093090:-8428480;
		this.titleLabel.setColor(color);
		this.titleLabel.setText(LevelTable.getTitle(this.achievement));
		this.progressLabel.setColor(Color.WHITE);
		// The text reads count, slash, required, as in "3 / 5", and the colour given at
		// construction is replaced by white here.
		this.progressLabel.setText(new StringBuilder(String.valueOf(count)).append(" / ").append(required).toString());
		// These four level-pack events hide the counter on locked cells, and every other event
		// shows it.
		if(event == GameEvent.LevelPackFirst || event == GameEvent.LevelPackThird || event == GameEvent.LevelPackSixth || event == GameEvent.LevelPackEighth) {
			this.showProgress = false;
		} else {
			this.showProgress = true;
		}

	}
}
