/*
 * Draws and drives the in-level HUD of a defense round: a status bar, a life panel with coin
 * flyers or a key counter depending on the world's mode, the tool bar and its selector, a
 * countdown, pause and drop buttons, the level number, a pulsing full-screen overlay and a result
 * panel. startLevel must run first each round: it resets the child panels, stores the mode and
 * maps the given index to the saved level index shown as the level number. update and drawContent
 * then run each frame and branch on the same mode tests, so the panel that is updated is also the
 * one drawn. onButton routes taps to pause, weapon drop or the tool bar. LifePanel calls back
 * startFinish when a life is lost, and update later ends the overlay pulse that it starts.
 */
package com.taldaria.hcwxbz.defense;

import android.view.MotionEvent;

import com.taldaria.farm.BEBEFarmActivity;
import com.taldaria.game.core.GameEngine;
import com.taldaria.game.ui.Button;
import com.taldaria.game.ui.InputEvent;
import com.taldaria.game.render.quad.NumberMesh;
import com.taldaria.game.scene.mesh.GridMesh;
import com.taldaria.game.scene.mesh.ResizableMesh;
import com.taldaria.game.scene.mesh.TextureMesh;
import com.taldaria.game.scene.shape.Shape;
import com.taldaria.hcwxbz.data.GameEvent;
import com.taldaria.hcwxbz.managers.GameWorld;
import com.taldaria.hcwxbz.data.SaveData;
import com.taldaria.hcwxbz.data.WeaponType;
import com.taldaria.hcwxbz.data.level.LevelMode;
import com.taldaria.hcwxbz.scene.CoinFlyer;
import com.taldaria.hcwxbz.scene.TutorialScene;
import com.njaarn.vgmcyc.R;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public final class DefenseScene extends Shape {
	private GameWorld world;
	private GameEngine engine;
	/**
	 * Last event set by onButton, setPhase or openResultPanel; onButton also passes it to
	 * world.setState when pausing.
	 */
	private GameEvent phase;
	/**
	 * True while the overlay pulses; startFinish sets it, and update clears it once the pulse has
	 * run past 2000 ms and turned at its low point, as do stopFinish and startLevel.
	 */
	private boolean finishing;
	/**
	 * World time of the last updatePulse call, so each call steps the alpha by the time passed
	 * since the previous one.
	 */
	private long lastUpdateTime;
	/**
	 * While true, onButton ignores every tap; lockInput sets it, and unlockInput and startLevel
	 * clear it.
	 */
	private boolean inputLocked;
	private int levelIndex;
	/**
	 * Mode stored by startLevel; only the OpenBox checks read it, while the choice of life or key
	 * panel reads world.getMode() each frame.
	 */
	private LevelMode mode;
	private ResizableMesh finishOverlay;
	private TextureMesh leftSprite;
	private NumberMesh levelDigits;
	private StatusBar progressBar;
	private SelectorView bottomPanel;
	private StageSelector toolBar;
	private ProgressPanel progressPanel;
	private LifePanel lifePanel;
	private CountdownBar countdownBar;
	/**
	 * Index 0 is the pause button with id 2 and index 1 the weapon-drop button with id 22, the ids
	 * onButton matches on.
	 */
	private Button[] buttons = new Button[2];
	/**
	 * Keeps the result panel drawn after a pause or openResultPanel until hideResultPanel clears
	 * it.
	 */
	private boolean resultShown;
	private float pulseAlpha;
	private long pulseStartTime;
	private boolean pulseGrowing;
	private TutorialScene tutorial;
	/**
	 * CoinFlyer effects added by addEffect; only startLevel clears the list, so finished flyers
	 * stay in it until the next level.
	 */
	private ArrayList coinFlyers = new ArrayList();
	private ResultPanel resultPanel;

	public DefenseScene(GameWorld world, GameEngine engine) {
		this.engine = engine;
		this.world = world;
		tutorial = new TutorialScene(engine, world);
		progressBar = new StatusBar(world, engine);
		bottomPanel = new SelectorView(world, engine);
		toolBar = new StageSelector(world, engine);
		progressPanel = new ProgressPanel(world, engine);
		lifePanel = new LifePanel(world, engine, this);
		countdownBar = new CountdownBar(world, engine);
		resultPanel = new ResultPanel(this, world, engine);
		// Full-screen overlay drawn above the HUD while finishing, with its alpha set by
		// updatePulse.
		finishOverlay = new GridMesh(engine.getRegion(2883620));
		finishOverlay.setPivot(0.5f, 0.5f);
		finishOverlay.setMargins();
		finishOverlay.setSize(engine.getWidth(), engine.getHeight());
		finishOverlay.alignTo(0.5f, 0.5f, engine.getWidth()
				* 0.5f, engine.getHeight()
				* 0.5f);
		phase = GameEvent.Normal;
		progressPanel.alignTo(0.5f, 0.5f, engine.getWidth() * 0.28f,
				engine.getHeight() * 0.925f);
		lifePanel.alignTo(0.5f, 0.5f, engine.getWidth() * 0.28f,
				engine.getHeight() * 0.925f);
		countdownBar.alignTo(0.5f, 0.5f, engine.getWidth() * 0.77f,
				engine.getHeight() * 0.95f);
		progressBar.alignTo(0, 0.5f, engine.getWidth() * 0.025f,
				engine.getHeight() * 0.925f);
		bottomPanel.alignTo(0.5f, 0.5f, engine.getWidth() * 0.41f,
				engine.getHeight() * 0.925f);
		// The third Button argument is the id that onButton compares against.
		buttons[0] = new Button(engine.createSprite(2883615),
				engine.createSprite(2883616), 2);
		buttons[0].applyPivot(0.5f, 0.5f);
		// 设置暂停按钮的点击范围为2倍
		buttons[0].setHitRect(buttons[0].getWidth() * 0.5f,
				buttons[0].getHeight() * 0.5f, buttons[0].getWidth() * 0.5f,
				buttons[0].getHeight() * 0.5f);
		buttons[0].alignTo(0.5f, 0.5f, engine.getWidth() * 0.96f,
				engine.getHeight() * 0.925f);
		buttons[1] = new Button(engine.createSprite(2883584),
				engine.createSprite(2883585), 22);
		buttons[1].applyPivot(0.5f, 0.5f);
		buttons[1].alignTo(0.5f, 0.5f, engine.getWidth() * 0.94f,
				engine.getHeight() * 0.1f);
		leftSprite = engine.createSprite(2883608);
		leftSprite.applyPivot(0, 0.5f);
		leftSprite.alignTo(0, 0.5f, engine.getWidth() * 0.51f,
				engine.getHeight() * 0.925f);
		levelDigits = new NumberMesh(engine.getRegion(2883588),
				-leftSprite.getWidth() * 0.1f, 10);
		levelDigits.setPivot(0, 0.5f);
		levelDigits.alignTo(0, 0.5f, engine.getWidth() * 0.55f,
				engine.getHeight() * 0.925f);
	}

	/**
	 * Steps the overlay alpha by 0.0015 per millisecond since the previous call, rising until it
	 * reaches 1 and falling until it reaches 0.4, then reversing. The value is not clamped, so it
	 * can pass either limit by one step. At 16 ms a frame a step is 0.024, and a swing from 0.4 to
	 * 1 takes about 400 ms.
	 */
	private void updatePulse() {
		long delta = world.getTime() - lastUpdateTime;
		if (pulseGrowing) {
			pulseAlpha += delta * 0.0015f;
			if (pulseAlpha >= 1) {
				pulseGrowing = false;
			}
		} else {
			pulseAlpha -= delta * 0.0015f;
			if (pulseAlpha <= 0.4f) {
				pulseGrowing = true;
			}
		}
		finishOverlay.alpha = pulseAlpha;
		lastUpdateTime = world.getTime();
	}

	/**
	 * Only the tool bar receives touches, and its int result is returned unchanged.
	 */
	public final int onTouch(float x, float y, MotionEvent motionEvent) {
		return toolBar.onTouch(x, y, motionEvent);
	}

	/**
	 * Uses the same mode tests as drawContent and must stay in step with it. The three life modes
	 * update the life panel and coin flyers, DefenseEndLess updates neither counter, and every
	 * other mode refreshes the key counter.
	 */
	public final void update() {
		progressBar.update();
		if (world.getMode() == LevelMode.SpecialDefense
				|| world.getMode() == LevelMode.RushEndLess
				|| world.getMode() == LevelMode.SpecialDefenseMap) {
			lifePanel.update();
			for (int i = 0; i < coinFlyers.size(); i++) {
				((CoinFlyer) coinFlyers.get(i)).update();
			}
		} else if (world.getMode() != LevelMode.DefenseEndLess) {
			progressPanel.refresh();
		}
		if (mode != LevelMode.OpenBox) {
			bottomPanel.refresh();
			toolBar.update();
			countdownBar.update();
			// Hides the drop button while the world is paused; drawContent also skips it then.
			buttons[1].visible = !world.isPaused();
		}
		if (finishing) {
			updatePulse();
			// Once the overlay has pulsed for more than 2000 ms, it stops at its next low turn
			// rather than mid-fade, so it ends near its faintest alpha.
			if (world.getTime() - pulseStartTime > 2000) {
				updatePulse();
				// Growing again at 0.4 or below means it turned at its low point this frame.
				if (pulseGrowing && pulseAlpha <= 0.4f) {
					finishing = false;
				}
			}
		}
		tutorial.update();
	}

	/**
	 * The effect is updated and drawn only in the three life modes.
	 */
	public final void addEffect(float x, float y) {
		coinFlyers.add(new CoinFlyer(world, engine, x, y));
	}

	/**
	 * Must run before each round: it resets the child panels and flyers, unlocks input, stops any
	 * overlay pulse and sets levelIndex, whose value plus 1 is shown.
	 */
	public final void startLevel(int index, LevelMode levelMode,
			ArrayList levelNumbers) {
		mode = levelMode;
		toolBar.setTools(levelNumbers);
		progressPanel.reset();
		lifePanel.reset();
		coinFlyers.clear();
		countdownBar.start();
		inputLocked = false;
		if (mode == LevelMode.SpecialDefense) {
			levelIndex = index * 15 + 4;
		} else if (mode == LevelMode.SpecialDefenseMap) {
			levelIndex = index * 15 + 9;
		} else if (mode == LevelMode.SpecialHard) {
			levelIndex = index * 15 + 14;
		} else {
			// Normal levels fill each group of 15 saved slots except slots 4, 9 and 14, which the
			// special modes use. Within a block of 12 indexes, 0 to 3 add nothing, 4 to 7 add 1
			// and 8 to 11 add 2, and each full block adds 3. For example, index 5 gives 6, index
			// 13 gives 3 + 13 = 16 and index 20 gives 3 + 20 + 2 = 25.
			if (index % 12 >= 4 && index % 12 <= 7) {
				levelIndex = (index / 12 * 3) + index + 1;
			} else if (index % 12 >= 8 && index % 12 <= 11) {
				levelIndex = (index / 12 * 3) + index + 2;
			} else {
				levelIndex = (index / 12 * 3) + index;
			}
		}
		// The endless modes replace the mapping and use the index as given.
		if (mode == LevelMode.DefenseEndLess || mode == LevelMode.RushEndLess) {
			levelIndex = index;
		}
		levelDigits.setValue(levelIndex + 1);
		// OpenBox hides both buttons and every other mode shows them, though update hides the drop
		// button again while paused.
		if (mode == LevelMode.OpenBox) {
			buttons[0].visible = false;
			buttons[1].visible = false;
		} else {
			buttons[0].visible = true;
			buttons[1].visible = true;
		}
		finishing = false;
	}

	/**
	 * Repeats the constructor's layout for the new screen size, so a position changed in one place
	 * must also be changed in the other.
	 */
	public final void resize(GameEngine engine) {
		this.engine = engine;
		finishOverlay.setSize(engine.getWidth(), engine.getHeight());
		finishOverlay.alignTo(0.5f, 0.5f, engine.getWidth()
				* 0.5f, engine.getHeight()
				* 0.5f);
		progressPanel.alignTo(0.5f, 0.5f, engine.getWidth() * 0.28f,
				engine.getHeight() * 0.925f);
		lifePanel.alignTo(0.5f, 0.5f, engine.getWidth() * 0.28f,
				engine.getHeight() * 0.925f);
		countdownBar.alignTo(0.5f, 0.5f, engine.getWidth() * 0.77f,
				engine.getHeight() * 0.95f);
		progressBar.alignTo(0, 0.5f, engine.getWidth() * 0.025f,
				engine.getHeight() * 0.925f);
		bottomPanel.alignTo(0.5f, 0.5f, engine.getWidth() * 0.41f,
				engine.getHeight() * 0.925f);
		buttons[0].alignTo(0.5f, 0.5f, engine.getWidth() * 0.96f,
				engine.getHeight() * 0.925f);
		buttons[1].alignTo(0.5f, 0.5f, engine.getWidth() * 0.94f,
				engine.getHeight() * 0.1f);
		leftSprite.alignTo(0, 0.5f, engine.getWidth() * 0.51f,
				engine.getHeight() * 0.925f);
		levelDigits.alignTo(0, 0.5f, engine.getWidth() * 0.55f,
				engine.getHeight() * 0.925f);
		resultPanel.resize(engine);
	}

	public final void onButton(InputEvent inputEvent) {
		// Input is ignored while locked, while scene 12 is running, or while the result panel is
		// active, so a second pause cannot reopen it.
		if (inputLocked || engine.getSceneAt(12).isRunning() || resultPanel.isActive()) {
			return;
		}
		// Id 2 is the pause button and 22 drops the held weapon; every other id goes to the level panel.
		if (2 == inputEvent.getIndex()) {
			phase = GameEvent.Pause;
			world.setState(phase, false);
			resultPanel.beginMode(world.getMode(), levelIndex);
			// drawContent draws the result panel until hideResultPanel is called.
			resultShown = true;
			((BEBEFarmActivity) engine.getContext())
					.postMessage(R.id.msg_setCBAd);
			world.pauseGame();
		} else if (22 == inputEvent.getIndex()) {
			world.dropHeldWeapon();
		} else {
			toolBar.onInput(inputEvent);
		}
	}

	public final void setPhase(GameEvent gPhase) {
		phase = gPhase;
	}

	/**
	 * Shows the result panel for the given mode as the pause button does, but without calling
	 * world.setState; resultShown stays true until hideResultPanel.
	 */
	public final void openResultPanel(LevelMode levelMode) {
		phase = GameEvent.Pause;
		resultPanel.beginMode(levelMode, levelIndex);
		resultShown = true;
		world.pauseGame();
		((BEBEFarmActivity) engine.getContext())
				.postMessage(R.id.msg_setCBAd);
	}

	/**
	 * Only LevelMode.Level at indexes 0 to 4 can start a tutorial. Each of those levels is gated
	 * by its own SaveData flag and sets one of the five start flags, and any other level leaves
	 * the tutorial just reset.
	 */
	public final void startTutorial(LevelMode mode, int levelIndex) {
		tutorial.reset();
		if (mode == LevelMode.Level) {
			if (levelIndex == 0) {
				if (SaveData.isFirstGame(engine)) {
					tutorial.start(true, false, false, false, false);
				}
			} else if (levelIndex == 1) {
				if (SaveData.isHelpWeaponShown(engine)) {
					tutorial.start(false, false, false, false, true);
				}
			} else if (levelIndex == 2) {
				if (SaveData.isHelpToolShown(engine)) {
					tutorial.start(false, true, false, false, false);
				}
			} else if (levelIndex == 3) {
				if (SaveData.isHelpWoodenBoxShown(engine)) {
					tutorial.start(false, false, true, false, false);
				}
			} else if (levelIndex == 4) {
				if (SaveData.isHelpTreasureChestShown(engine)) {
					tutorial.start(false, false, false, true, false);
				}
			}
		}
	}

	public final void markToolTaken(WeaponType type) {
		toolBar.markTaken(type);
	}

	public final float getToolSlotY() {
		return toolBar.getSlotY();
	}

	public final float getToolSlotX(WeaponType type) {
		return toolBar.getSlotX(type);
	}

	public final void onMenuButton(InputEvent event) {
		resultPanel.onButtonClick(event);
	}

	/**
	 * Draw order sets the layering: the overlay and the result panel come last so they cover the
	 * HUD. The mode branches must match update's.
	 */
	@Override
	protected final void drawContent(GL10 gl10) {
		progressBar.draw(gl10);
		if (world.getMode() == LevelMode.SpecialDefense
				|| world.getMode() == LevelMode.RushEndLess
				|| world.getMode() == LevelMode.SpecialDefenseMap) {
			lifePanel.draw(gl10);
			for (int i = 0; i < coinFlyers.size(); i++) {
				((CoinFlyer) coinFlyers.get(i)).draw(gl10);
			}
		} else if (world.getMode() != LevelMode.DefenseEndLess) {
			progressPanel.draw(gl10);
		}
		if (mode != LevelMode.OpenBox) {
			leftSprite.draw(gl10);
			levelDigits.draw(gl10);
		}
		if (mode != LevelMode.OpenBox) {
			bottomPanel.draw(gl10);
			toolBar.draw(gl10);
			countdownBar.draw(gl10);
			if (!world.isPaused()) {
				buttons[1].draw(gl10);
			}
		}
		buttons[0].draw(gl10);
		tutorial.draw(gl10);
		if (finishing) {
			finishOverlay.draw(gl10);
		}
		if (resultShown) {
			resultPanel.draw(gl10);
		}
	}

	public final void refreshPanel(WeaponType type) {
		toolBar.scrollTo(type);
	}

	/**
	 * Builds a new four-element array on each call: pause, drop, then the tool bar's first two
	 * buttons.
	 */
	public final InputEvent[] getButtons() {
		return new InputEvent[] { buttons[0], buttons[1],
				toolBar.getButtons()[0], toolBar.getButtons()[1] };
	}

	public final int getLifeCount() {
		return lifePanel.getLife();
	}

	/** Index of the level started, the one its stars, tasks and locks are saved under. */
	public final int getLevelIndex() {
		return levelIndex;
	}

	public final boolean hitTest(float x, float y) {
		return toolBar.contains(x, y);
	}

	public final void lockInput() {
		inputLocked = true;
	}

	public final void unlockInput() {
		inputLocked = false;
	}

	public final void hideResultPanel() {
		resultShown = false;
	}

	public final void resetSelection() {
		toolBar.reset();
	}

	public final InputEvent[] getMenuButtons() {
		return resultPanel.buttons();
	}

	/**
	 * True for an empty list; false as soon as any flyer is unfinished.
	 */
	public final boolean isAllEffectsDone() {
		for (int i = 0; i < coinFlyers.size(); i++) {
			if (!((CoinFlyer) coinFlyers.get(i)).isFinished()) {
				return false;
			}
		}
		return true;
	}

	public final int[] getSlotIds() {
		return toolBar.getSlotIds();
	}

	public final boolean isInputLocked() {
		return inputLocked;
	}

	public final boolean isRoundOver() {
		return tutorial.getFinished();
	}

	/**
	 * Starts the pulse at alpha 0, rising. Both timestamps are set here so that updatePulse's
	 * first step and update's 2000 ms limit count from this moment.
	 */
	public final void startFinish() {
		finishing = true;
		lastUpdateTime = world.getTime();
		pulseStartTime = world.getTime();
		pulseAlpha = 0;
		pulseGrowing = true;
	}

	/**
	 * Syncs the life panel first so its next update compares against the current life, then stops
	 * the pulse.
	 */
	public final void stopFinish() {
		lifePanel.syncLife();
		finishing = false;
	}

	public final boolean armWeaponHint() {
		return tutorial.arm();
	}
}
