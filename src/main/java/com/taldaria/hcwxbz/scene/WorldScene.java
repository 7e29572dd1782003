package com.taldaria.hcwxbz.scene;

import android.view.MotionEvent;

import com.billing.purchase.BillingCallback;
import com.billing.purchase.BillingManager;
import com.taldaria.game.core.GameEngine;
import com.taldaria.game.input.ButtonGroup;
import com.taldaria.game.input.ControllerConfig;
import com.taldaria.game.input.InputListener;
import com.taldaria.game.input.Slot;
import com.taldaria.game.input.SlotSource;
import com.taldaria.game.input.TouchController;
import com.taldaria.game.input.TouchListener;
import com.taldaria.game.scene.LayoutHelper;
import com.taldaria.game.scene.mesh.TextureMesh;
import com.taldaria.game.render.quad.NumberMesh;
import com.taldaria.game.scene.shape.Shape;
import com.taldaria.game.ui.Button;
import com.taldaria.game.ui.InputEvent;
import com.taldaria.farm.BEBEFarmActivity;
import com.taldaria.hcwxbz.data.SaveData;
import com.taldaria.hcwxbz.managers.CoinManager;
import com.taldaria.hcwxbz.managers.GameClock;
import com.taldaria.hcwxbz.managers.GameClock2;
import com.taldaria.hcwxbz.managers.MessagePopup;
import com.taldaria.hcwxbz.defense.LevelPanel;
import com.njaarn.vgmcyc.R;

import javax.microedition.khronos.opengles.GL10;

/**
 * Runs the world map scene: a draggable strip of eight LevelPanels fed to a TouchController
 * through getSlot and getCount, a HUD with coin counter, shop and hint buttons, and a
 * WorldLockDialog for buying a pack. As the BillingManager callback it also adds coins when a
 * purchase changes. selectPlot opens the dialog and refreshes its price, and its unlock button
 * leads to buySelectedPack, which spends coins, unlocks the pack and its first level, then starts
 * a slide-in and switches scene. Flags decide routing: plotSelected sends touches to the dialog,
 * and countingDown or transitioning make isBusy true, which blocks button input (transitioning
 * also blocks all touches). update drives the countdown fade and the slide animations from clock
 * time, and a finished slide-out switches to scene 8.
 */
public final class WorldScene extends Shape implements
		BillingCallback, TouchListener, SlotSource, InputListener {

	private TextureMesh background;
	private GameEngine resources;
	private GameClock2 clock;
	private ButtonGroup buttonGroup;
	private Button shopButton;
	private Button hintButton;
	private TextureMesh hud;
	private TextureMesh coinIcon;
	private TextureMesh crossbar;
	private NumberMesh counter;
	private TouchController dragger;
	private TextureMesh[] plotSprites;
	private LevelPanel[] packPanels;
	private WorldLockDialog unlockDialog;
	private boolean plotSelected;
	private int selectedPlot;
	private boolean countingDown;
	private boolean slidingIn;
	private boolean slidingOut;
	private boolean transitioning;
	private long lastUpdateTime;
	private float slideSpeed;
	private TextureMesh frame;

	public WorldScene(final GameClock2 clock, final GameEngine resources) {

		// Registering first means billing results are routed to onPurchaseChanged from
		// construction on.
		BillingManager.setCallback(this);
		this.plotSprites = new TextureMesh[8];
		this.packPanels = new LevelPanel[8];
		this.resources = resources;
		this.clock = clock;

		// Size to the resources
		this.width = resources.getWidth();
		this.height = resources.getHeight();

		// Make the plot sprites
		for (int i = 0; i < plotSprites.length; i++) {
			if (SaveData.isLevelPackLocked(resources, i)) {
				plotSprites[i] = resources
						.createSprite(1835012);
			} else {
				plotSprites[i] = resources
						.createSprite(1835012);
			}
			plotSprites[i].setPivot(0.5f, 0.5f);
		}

		// Create the pack panels
		for (int i = 0; i < packPanels.length; i++) {
			// Panel i receives plot sprite i, so both arrays must keep the same length of 8.
			packPanels[i] = new LevelPanel(this, clock, resources, i,
					plotSprites[i]);
		}

		// The unlock dialog
		this.unlockDialog = new WorldLockDialog(this, resources);
		unlockDialog.setPivot(.5f, .5f);
		unlockDialog.alignTo(.5f, .5f, width * .5f, height * .5f);

		// Set up the shop button
		this.shopButton = new Button(
				resources.createSprite(1835008),
				resources.createSprite(1835009),
				888);
		// The event indices 888 and 999 are the values onInput switches on.
		shopButton.alignTo(.5f, 1f, width * .1f, height);

		// Set up the hint button
		this.hintButton = new Button(
				resources.createSprite(1835033),
				resources.createSprite(1835034),
				999);
		hintButton.alignTo(.5f, 1f, width * .42f, height * .95f);

		// Make the HUD
		this.hud = resources.createSprite(1835011);
		hud.setPivot(.5f, .5f);
		hud.alignTo(.5f, 1f, width * .42f, height);

		// Make the tool panel
		this.coinIcon = resources.createSprite(2883587);
		coinIcon.setPivot(.5f, .5f);
		// The coin icon hangs off the hint button, the crossbar off the icon and the counter off
		// the crossbar, so resize must re-attach them in this order.
		LayoutHelper.attachTo(coinIcon, .5f, .5f, hintButton, .3f, .5f);

		// Make the crossbar
		this.crossbar = resources.createSprite(2883589);
		crossbar.setPivot(.5f, .5f);
		LayoutHelper.attachTo(crossbar, .5f, .5f, coinIcon, 1.2f, .5f);

		// Counter
		this.counter = new NumberMesh(
				resources.getRegion(2883588),
				-coinIcon.getWidth() * .1f, 10);
		counter.setPivot(0f, .5f);
		LayoutHelper.attachTo(counter, 0f, .5f, crossbar, 1.1f, .5f);

		this.background = resources.createSprite(1835010);
		background.setPivot(.5f, .5f);
		resources.fitSprite(background);
		LayoutHelper.attachTo(background, .5f, .5f, resources, .5f, .5f);

		// Create the frame
		this.frame = resources.createSprite(1835032);
		frame.setPivot(.5f, 1f);
		// The frame is top-pivoted and attached to this scene at 82.5% of its width along the top
		// edge.
		LayoutHelper.attachTo(frame, .5f, 1f, this, .825f, 1f);

		// The button group
		this.buttonGroup = new ButtonGroup(new Button[] { shopButton,
				hintButton }, this);

		// Create a config for the controller
		ControllerConfig config = TouchController.createConfig(width, height,
				packPanels[0].getWidth(), packPanels[0].getHeight(),
				packPanels[0].getWidth() * 0.1f);
		config.clamped = true;
		config.overscroll = 1000f;
		config.decay = 0.6f;
		config.maxVelocity = 20f;
		config.minVelocity = 20f;

		// Make the dragger
		this.dragger = new TouchController(this, config);
		// After reset the strip is snapped to position 0.
		dragger.reset();
		dragger.snapTo(0f);
	}

	private void addCoins(final int amount) {
		// The saved total is read, increased and written back, with the counter updated in
		// between, e.g. 500 + 8000 = 8500; nothing clamps the result.
		final int coins = SaveData.getTotalCoins(resources) + amount;
		counter.setValue(coins);
		SaveData.setTotalCoins(resources, coins);
	}

	@Override
	public final Slot getSlot(final int index) {
		// The index must be below getCount(), which is 8.
		return packPanels[index];
	}

	@Override
	public final void onPurchaseChanged() {
		// Request counters 1 to 5 map to coin amounts from 8000 to 240000, and any other value
		// adds nothing.
		if (BillingManager.requestCounter == 1) {
			addCoins(8000);
		}
		if (BillingManager.requestCounter == 2) {
			addCoins(24000);
		}
		if (BillingManager.requestCounter == 3) {
			addCoins(60000);
		}
		if (BillingManager.requestCounter == 4) {
			addCoins(140000);
		}
		if (BillingManager.requestCounter == 5) {
			addCoins(240000);
		}
	}

	public final void handleTouch(final float x, final float y,
			final MotionEvent event) {
		// Touches are dropped during a slide, and while the dialog is open only the dialog sees
		// them, so the strip cannot scroll behind it.
		if (!transitioning) {
			if (plotSelected) {
				unlockDialog.handleTouch(x, y, event);
			} else {
				dragger.handleTouch(x, y, event);
				buttonGroup.dispatchTouch(x, y, event);
			}
		}
	}

	/**
	 * The controller is rebuilt because its config is derived from the screen size, which also
	 * returns the strip to position 0.
	 */
	public final void resize(final GameEngine resources) {
		// Size to the new resources
		this.width = resources.getWidth();
		this.height = resources.getHeight();

		// Align things
		unlockDialog.alignTo(.5f, .5f, width * .5f, height * .5f);
		shopButton.alignTo(.5f, 1f, width * .1f, height);
		hintButton.alignTo(.5f, 1f, width * .42f, height * .95f);
		hud.alignTo(.5f, 1f, width * .42f, height);
		LayoutHelper.attachTo(coinIcon, .5f, .5f, hintButton, .3f, .5f);
		LayoutHelper.attachTo(crossbar, .5f, .5f, coinIcon, 1.2f, .5f);
		LayoutHelper.attachTo(counter, 0f, .5f, crossbar, 1.1f, .5f);
		resources.fitSprite(background);
		LayoutHelper.attachTo(background, .5f, .5f, resources, .5f, .5f);
		LayoutHelper.attachTo(frame, .5f, 1f, this, .825f, 1f);

		// Recreate the dragger
		ControllerConfig config = TouchController.createConfig(width, height,
				packPanels[0].getWidth(), packPanels[0].getHeight(),
				packPanels[0].getWidth() * 0.1f);
		config.clamped = true;
		config.overscroll = 1000f;
		config.decay = 0.6f;
		config.maxVelocity = 20f;
		config.minVelocity = 20f;
		this.dragger = new TouchController(this, config);
		dragger.reset();
		dragger.snapTo(0f);

		// Resize the unlock dialog
		unlockDialog.resize(resources);
	}

	@Override
	public final void onInput(final InputEvent event) {
		// Process the event
		if (!isBusy()) {
			switch (event.getIndex()) {
			case 888:
				resources.switchScene(15);
				// countingDown starts the fade in update and keeps isBusy true until alpha reaches
				// 0.
				countingDown = true;
				((GameClock) resources.getSceneAt(1))
						.startOpening();
				break;

			case 999:
				((MessagePopup) resources.getSceneAt(14))
						.setBackScene(8);
				resources.switchScene(14);
				break;
			}
			((BEBEFarmActivity) resources.getContext())
					.playSound(R.raw.button_1);
		}
	}

	public final void startSlide(final boolean in, final boolean out) {
		this.slidingIn = in;
		this.slidingOut = out;
		transitioning = true;
		lastUpdateTime = clock.getTime();

		// Get the initial position
		if (slidingIn) {
			y = 0f;
			slideSpeed = .1f;
		} else if (slidingOut) {
			y = height;
			slideSpeed = .5f;
		}
	}

	@Override
	public final int getCount() {
		return packPanels.length;
	}

	public final void selectPlot(final int index) {
		plotSelected = true;
		selectedPlot = index;

		// Update cost
		if (plotSelected) {
			unlockDialog.updateCost();
		}
	}

	@Override
	protected final void drawContent(GL10 gl) {

		// Draw back button
		background.draw(gl);

		// Draw shop button
		shopButton.draw(gl);

		// Draw the HUD
		hud.draw(gl);
		hintButton.draw(gl);
		coinIcon.draw(gl);
		crossbar.draw(gl);
		counter.draw(gl);

		// Draw frame
		frame.draw(gl);

		// Draw the plot dragger
		dragger.draw(gl);

		// Draw the unlock dialog
		if (plotSelected) {
			// The dialog is drawn last so it covers the HUD and the strip.
			unlockDialog.draw(gl);
		}
	}

	public final void deselectPlot() {
		plotSelected = false;
	}

	public final boolean isBusy() {
		return countingDown || transitioning;
	}

	public final void refreshPlots() {
		counter.setValue(SaveData.getTotalCoins(resources));
		for (int i = 0; i < packPanels.length; i++) {
			packPanels[i].reload();
		}
		// Reloading also closes any open unlock dialog.
		plotSelected = false;
	}

	public final void update() {
		// Fade out while counting down
		if (countingDown) {
			// The fade steps once per update call rather than by time, so from alpha 1 it takes
			// 100 updates.
			alpha -= .01f;
			if (alpha <= 0f) {
				alpha = 0f;
				countingDown = false;
			}
		}

		// Update wandering sprites
		for (int i = 0; i < packPanels.length; i++) {
			packPanels[i].update();
		}

		// Update sliding
		long elapsedNanos = clock.getTime() - lastUpdateTime;

		if (slidingIn) {
			// Speed up
			slideSpeed += .005f * elapsedNanos;
			if (slideSpeed >= 1f) {
				slideSpeed = 1f;
			}
			y += slideSpeed * elapsedNanos;

			// Finish sliding
			if (y >= height * .5f) {
				y = height * .5f;
				transitioning = false;
				slidingIn = false;
			}
		}
		if (slidingOut) {
			// A slide-out accelerates twice as fast, capped at 3.5, and ends at y 0 by switching
			// to scene 8.
			slideSpeed += .01f * elapsedNanos;
			if (slideSpeed >= 3.5f) {
				slideSpeed = 3.5f;
			}
			y -= slideSpeed * elapsedNanos;

			// Finish sliding
			if (y <= 0f) {
				y = 0f;
				transitioning = false;
				slidingOut = false;
				resources.switchScene(8);
			}
		}

		// Update time
		lastUpdateTime = clock.getTime();
	}

	public final void resetCountdown() {
		alpha = 1f;
		countingDown = false;
	}

	public final void startCountdown() {
		// Any slide is cancelled so update only fades.
		countingDown = true;
		slidingIn = false;
		slidingOut = false;
	}

	public final void buySelectedPack() {

		final int coins = SaveData.getTotalCoins(resources);
		final int cost = packPanels[selectedPlot].getUnlockCost();

		// A purchase goes through when coins are at least the cost, so paying the exact cost
		// leaves 0; the first level unlocked is selectedPlot * 15, e.g. pack 3 unlocks level 45.
		if (coins >= cost) {

			// Claim coins
			SaveData.setTotalCoins(resources, coins - cost);

			// Unlock the level pack
			SaveData.unlockLevelPack(resources, selectedPlot);

			// Unlock the first level in the pack
			SaveData.unlockLevel(resources, selectedPlot
					* 15);

			// Plant in the panel
			((CoinManager) resources.getSceneAt(2))
					.showPack(selectedPlot);

			// The slide-in sets transitioning, so touches are ignored until y reaches half the
			// height.
			startSlide(true, false);

			// Switch scene
			resources.switchScene(23);

		} else {

			// Show tooltip
			((MessagePopup) resources.getSceneAt(14))
					.setBackScene(8);
			// Without enough coins the message popup is shown instead, returning to scene 8.
			resources.switchScene(14);
		}
	}

	public final boolean isPlotSelected() {
		return plotSelected;
	}

	public final int getSelectedCost() {
		// Before any selection selectedPlot is 0, so this returns the first pack's cost.
		return packPanels[selectedPlot].getUnlockCost();
	}

	public final void clearSlide() {
		// Reset the sliding state
		slidingIn = false;
		slidingOut = false;
		transitioning = false;
		// Resetting y to 0 matches the starting position of a slide-in.
		y = 0f;
	}
}
