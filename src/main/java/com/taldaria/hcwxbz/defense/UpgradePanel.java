package com.taldaria.hcwxbz.defense;

import android.graphics.Color;
import android.view.MotionEvent;

import com.taldaria.game.core.GameEngine;
import com.taldaria.game.input.ButtonGroup;
import com.taldaria.game.input.InputListener;
import com.taldaria.game.scene.LayoutHelper;
import com.taldaria.game.scene.mesh.Quad;
import com.taldaria.game.scene.mesh.TextureMesh;
import com.taldaria.game.render.quad.NumberMesh;
import com.taldaria.game.scene.shape.Shape;
import com.taldaria.game.text.TextStyle;
import com.taldaria.game.text.sprite.TextSprite;
import com.taldaria.game.ui.Button;
import com.taldaria.game.ui.InputEvent;
import com.taldaria.farm.BEBEFarmActivity;
import com.taldaria.farm.Config;
import com.taldaria.hcwxbz.data.SaveData;
import com.taldaria.hcwxbz.data.WeaponType;
import com.taldaria.hcwxbz.data.level.LevelMode;
import com.taldaria.hcwxbz.events.AnimFactory;
import com.taldaria.hcwxbz.managers.MessagePopup;
import com.taldaria.hcwxbz.managers.ProgressData;
import com.njaarn.vgmcyc.R;

import javax.microedition.khronos.opengles.GL10;

public final class UpgradePanel extends Shape implements InputListener {
	private GameEngine engine;
	private ProgressData progress;
	private NumberMesh levelNumber;
	private LevelMode levelMode;
	private int cost;
	private ButtonGroup buttonGroup;
	private Button upgradeButton;
	private TextureMesh levelIcon;
	private TextSprite attackLabel;
	private TextSprite nextAttackLabel;
	private int toolIndex;
	private Quad background;
	private int toolLevel;
	private NumberMesh costNumber;
	private TextureMesh coinIcon;
	private TextSprite clipLabel;
	private TextSprite nextClipLabel;
	private TextSprite freezeLabel;
	private TextSprite nextFreezeLabel;
	private WeaponType type;

	public UpgradePanel(GameEngine engine, ProgressData progress, int index) {
		this.engine = engine;
		this.progress = progress;
		this.toolIndex = index;
		this.width = this.engine.getWidth() * 0.18181819F;
		this.height = this.engine.getHeight() * 0.7F;
		this.background = new Quad(this.width, this.height);
		this.background.setColor(Color.BLACK);
		this.toolLevel = SaveData.getToolLevel(engine, this.toolIndex);
		this.levelIcon = engine.createSprite(2949151);
		this.levelIcon.setPivot(0.5F, 0.5F);
		this.levelIcon.setUniformScale(0.75F);
		this.levelIcon.alignTo(0.5F, 0.5F, this.width * 0.15F, this.height * 0.88F);
		this.levelNumber = new NumberMesh(engine.getRegion(2949152), -this.width * 0.035F, 10);
		this.levelNumber.setPivot(0.0F, 0.5F);
		this.levelNumber.setUniformScale(0.75F);
		// Shows the one-based tool level
		this.levelNumber.setValue(this.toolLevel + 1);
		this.levelNumber.alignTo(0.0F, 0.5F, this.width * 0.22F, this.height * 0.88F);
		this.costNumber = new NumberMesh(engine.getRegion(2883622), -this.width * 0.035F, 10);
		this.costNumber.setPivot(0.0F, 0.5F);
		this.upgradeButton = new Button(engine.createSprite(2949163), engine.createSprite(2949164), '\u0002');
		this.upgradeButton.setPivot(0.5F, 0.5F);
		this.upgradeButton.alignTo(0.5F, 0.5F, this.width * 0.5F, this.height * 0.1F);
		this.buttonGroup = new ButtonGroup(new Button[]{this.upgradeButton}, this);
		this.coinIcon = engine.createSprite(2883587);
		this.coinIcon.setPivot(0.5F, 0.5F);
		this.coinIcon.setUniformScale(0.7F);
		this.coinIcon.alignTo(0.5F, 0.5F, this.width * 0.25F, this.height * 0.2F);
		this.attackLabel = engine.getTextRenderer().createText(new TextStyle(Config.Fonts, 17, -988965));
		this.attackLabel.setPivot(0.0F, 0.5F);
		this.nextAttackLabel = engine.getTextRenderer().createText(new TextStyle(Config.Fonts, 17, -3896238));
		this.nextAttackLabel.setPivot(0.0F, 0.5F);
		this.clipLabel = engine.getTextRenderer().createText(new TextStyle(Config.Fonts, 17, -988965));
		this.clipLabel.setPivot(0.0F, 0.5F);
		this.nextClipLabel = engine.getTextRenderer().createText(new TextStyle(Config.Fonts, 17, -3896238));
		this.nextClipLabel.setPivot(0.0F, 0.5F);
		this.freezeLabel = engine.getTextRenderer().createText(new TextStyle(Config.Fonts, 17, -988965));
		this.freezeLabel.setPivot(0.0F, 0.5F);
		this.nextFreezeLabel = engine.getTextRenderer().createText(new TextStyle(Config.Fonts, 17, -3896238));
		this.nextFreezeLabel.setPivot(0.0F, 0.5F);
		switch(index) {
		case 0:
			this.type = WeaponType.LandMine;
			break;
		case 1:
			this.type = WeaponType.ShouJia;
			break;
		case 2:
			this.type = WeaponType.Bomb;
			break;
		case 3:
			this.type = WeaponType.ICE;
			break;
		case 4:
			this.type = WeaponType.ZhaYaoTong;
		}

		this.refreshLabels();
		this.attackLabel.alignTo(0.0F, 1.0F, this.width * 0.05F, this.height * 0.85F);
		this.nextAttackLabel.alignTo(0.0F, 1.0F, this.width * 0.05F, this.height * 0.8F);
		this.clipLabel.alignTo(0.0F, 1.0F, this.width * 0.05F, this.height * 0.725F);
		this.nextClipLabel.alignTo(0.0F, 1.0F, this.width * 0.05F, this.height * 0.675F);
		this.freezeLabel.alignTo(0.0F, 1.0F, this.width * 0.05F, this.height * 0.725F);
		this.nextFreezeLabel.alignTo(0.0F, 1.0F, this.width * 0.05F, this.height * 0.675F);
	}

	private void refreshLabels() {
		AnimFactory.load(this.engine);
		this.attackLabel.setText("Atk : " + (int)(AnimFactory.getDamage(this.type, false) / 10.0F));
		this.nextAttackLabel.setText("Next : " + (int)(AnimFactory.getDamage(this.type, true) / 10.0F));
		if(this.type == WeaponType.ShouJia) {
			this.clipLabel.setText("Clip : " + AnimFactory.getClipSize(this.type, false, this.engine));
			this.nextClipLabel.setText("Next : " + AnimFactory.getClipSize(this.type, true, this.engine));
		}

		if(this.type == WeaponType.ICE) {
			this.freezeLabel.setText("Frozen : " + AnimFactory.getFreezeTime(false) / 1000.0F + "s");
			this.nextFreezeLabel.setText("Next : " + AnimFactory.getFreezeTime(true) / 1000.0F + "s");
		}

	}

	public final boolean onTouch(float x, float y, MotionEvent event) {
		x = this.toLocalX(x);
		y = this.toLocalY(y);
		this.buttonGroup.dispatchTouch(x, y, event);
		return x > this.width?false:(x < 0.0F?false:(y > this.height?false:!(y < 0.0F)));
	}

	@Override
	public final void onInput(InputEvent event) {
		BEBEFarmActivity activity = (BEBEFarmActivity)this.engine.getContext();
		switch(event.getIndex()) {
		case 2:
			if(this.progress.getMoney() >= this.cost) {
				++this.toolLevel;
				this.progress.spendMoney(this.cost);
				SaveData.upgradeTool(this.engine, this.toolIndex);
				this.setStats(this.levelMode);
				activity.playSound(R.raw.weapon_upgrade);
			} else {
				((MessagePopup)this.engine.getSceneAt(14)).setBackScene(7);
				this.engine.switchScene(14);
				activity.playSound(R.raw.button_1);
				return;
			}
		default:
		}
	}

	public final void setStats(LevelMode mode) {
		this.levelMode = mode;
		switch(this.toolIndex) {
		case 0:
			this.cost = this.toolLevel * 100 + 200;
			break;
		case 1:
			this.cost = this.toolLevel * 100 + 300;
			break;
		case 2:
			this.cost = this.toolLevel * 100 + 400;
			break;
		case 3:
			this.cost = this.toolLevel * 100 + 500;
			break;
		case 4:
			this.cost = this.toolLevel * 100 + 600;
			break;
		default:
			this.cost = 0;
		}

		this.costNumber.setValue(this.cost);
		this.toolLevel = SaveData.getToolLevel(this.engine, this.toolIndex);
		this.levelNumber.setValue(this.toolLevel + 1);
		this.levelNumber.alignTo(0.0F, 0.5F, this.width * 0.22F, this.height * 0.88F);
		LayoutHelper.attachTo(this.costNumber, 0.0F, 0.5F, this.coinIcon, 1.1F, 0.5F);
		this.refreshLabels();
	}

	public final void setButtonEnabled(boolean enabled) {
		if(enabled) {
			this.upgradeButton.visible = true;
		} else {
			this.upgradeButton.visible = false;
		}
	}

	@Override
	protected final void drawContent(GL10 gl) {
		this.upgradeButton.draw(gl);
		this.coinIcon.draw(gl);
		this.costNumber.draw(gl);
		this.levelIcon.draw(gl);
		this.levelNumber.draw(gl);
		this.attackLabel.draw(gl);
		this.nextAttackLabel.draw(gl);
		if(this.toolIndex == 1) {
			this.clipLabel.draw(gl);
			this.nextClipLabel.draw(gl);
		}

		if(this.toolIndex == 3) {
			this.freezeLabel.draw(gl);
			this.nextFreezeLabel.draw(gl);
		}

	}
}
