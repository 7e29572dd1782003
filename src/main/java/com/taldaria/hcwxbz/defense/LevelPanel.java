/*
 * Draws one level-pack cell on the world map and handles taps on it. reload reads the pack's lock
 * flag and the stars saved for its 15 levels. It chooses a locked layout showing the unlock cost
 * or an open layout showing the star total, and it resets the idle swing. The constructor calls
 * reload once, and it must run again for the cell to reflect newer saves. update swings one of
 * three hanging sprites at random intervals, drawContent swaps each of them for a lamp once the
 * star total reaches its threshold, and onClick routes a tap by the same lock flag.
 */
package com.taldaria.hcwxbz.defense;

import android.graphics.Color;
import android.util.FloatMath;

import com.taldaria.farm.BEBEFarmActivity;
import com.taldaria.game.core.GameEngine;
import com.taldaria.game.input.ClickListener;
import com.taldaria.game.render.quad.NumberMesh;
import com.taldaria.game.scene.mesh.Quad;
import com.taldaria.game.scene.mesh.TextureMesh;
import com.taldaria.game.scene.shape.Shape;
import com.taldaria.hcwxbz.managers.CoinManager;
import com.taldaria.hcwxbz.managers.GameClock2;
import com.taldaria.hcwxbz.data.SaveData;
import com.taldaria.hcwxbz.scene.WorldScene;
import com.njaarn.vgmcyc.R;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public final class LevelPanel extends Shape implements ClickListener {
	private TextureMesh cellBase;
	private Quad shade;
	private TextureMesh[] variants = new TextureMesh[3];
	private NumberMesh levelNumber;
	private NumberMesh starCount;
	private NumberMesh limitDigits;
	private NumberMesh costDigits;
	private TextureMesh nameplate;
	private TextureMesh portrait;
	private TextureMesh header;
	private TextureMesh badge;
	private TextureMesh panelFrame;
	private TextureMesh variant;
	private TextureMesh pendulumA;
	private TextureMesh pendulumB;
	private TextureMesh pendulumC;
	private TextureMesh lampA;
	private TextureMesh lampB;
	private TextureMesh lampC;
	/**
	 * Clock time from which swingInterval is counted before the next swing starts.
	 */
	private long nextSwingTime;
	private float swingAngle;
	/**
	 * Argument of the sine that sets the swing angle; it starts at π/2 so a swing begins at full
	 * tilt.
	 */
	private float phase;
	/**
	 * Current amplitude: it starts at initialAmplitude (50), drops to settledAmplitude (20) when
	 * phase first reaches π, then decays to 0.
	 */
	private float amplitude;
	private float initialAmplitude;
	private float settledAmplitude;
	private long swingStartTime;
	private boolean swinging;
	private long swingInterval;
	/**
	 * Which sprite swings: 0, 1 or 2 for pendulumA, pendulumB or pendulumC.
	 */
	private int activeSwing;
	private boolean firstSwing;
	private Random random = new Random();
	private int index;
	private GameEngine engine;
	private WorldScene scene;
	private GameClock2 clock;
	/**
	 * Star total of the pack's 15 levels, set by reload and compared with 15, 30 and 45 in
	 * drawContent.
	 */
	private int enemyCount;
	/**
	 * Lock state read at the last reload; it picks the layout that is drawn.
	 */
	private boolean locked;

	/**
	 * The cell's size comes from its texture, and every child is placed as a fraction of it; the
	 * pendulums and lamps are positioned only in reload's open branch.
	 */
	public LevelPanel(WorldScene worldScene, GameClock2 gameClock, GameEngine gameWindow,
			int levelIndex, TextureMesh quad) {
		index = levelIndex;
		engine = gameWindow;
		scene = worldScene;
		clock = gameClock;
		cellBase = quad;
		width = cellBase.getWidth();
		height = cellBase.getHeight();
		setPivot(0, 0);
		cellBase.setPivot(0.5f, 0.5f);
		cellBase.alignTo(0.5f, 0.5f, width * 0.5f, height * 0.5f);
		shade = new Quad(width, height);
		shade.setColor(Color.BLACK);
		levelNumber = new NumberMesh(gameWindow
				.getRegion(1835018), 0, 8);
		levelNumber.setValue(index + 1);
		levelNumber.setPivot(0, 0);
		levelNumber.alignTo(0, 0, width * 0.1f, -height * 0.07f);
		starCount = new NumberMesh(gameWindow
				.getRegion(720903), 0, 10);
		starCount.setPivot(1.0f, 0.5f);
		starCount.alignTo(1.0f, 0.5f, width * 0.375f, height * 0.7f);
		limitDigits = new NumberMesh(gameWindow
				.getRegion(720903), 0, 10);
		limitDigits.setPivot(0, 0.5f);
		// Fixed at 45 and shown beside starCount; drawContent's last lamp needs a total of exactly
		// 45.
		limitDigits.setValue(45);
		limitDigits.alignTo(0, 0.5f, width * 0.425f, height * 0.7f);
		nameplate = gameWindow.createSprite(1835020);
		nameplate.setPivot(0.5f, 0.5f);
		nameplate.alignTo(0.5f, 0.5f, width * 0.625f, height * 0.72f);
		portrait = gameWindow.createSprite(1835016);
		portrait.setPivot(0.5f, 0.5f);
		portrait.alignTo(0.5f, 0.5f, width * 0.4f, height * 0.7f);
		header = gameWindow.createSprite(1835019);
		header.setPivot(0.5f, 0.5f);
		header.alignTo(0.5f, 0.5f, width * 0.5f, height * 0.8f);
		badge = gameWindow.createSprite(2883587);
		badge.setPivot(0.5f, 0.5f);
		badge.setScale(0.7f, 0.7f);
		badge.alignTo(0.5f, 0.5f, width * 0.4f, height * 0.7f);
		costDigits = new NumberMesh(gameWindow
				.getRegion(2883588), -badge.getWidth() * 0.1f,
				10);
		costDigits.setPivot(0, 0.5f);
		costDigits.alignTo(0, 0.5f, width * 0.45f, height * 0.7f);
		variants[0] = gameWindow.createSprite(1835013);
		variants[1] = gameWindow.createSprite(1835014);
		variants[2] = gameWindow.createSprite(1835015);
		variants[0].setPivot(0.5f, 0.5f);
		variants[1].setPivot(0.5f, 0.5f);
		variants[2].setPivot(0.5f, 0.5f);
		// The decoration cycles through three sprites by pack index: pack 0 uses the first, pack 3
		// the first again and pack 4 the second.
		variant = variants[index % 3];
		variant.alignTo(0.5f, 0.5f, width * 0.5f, height * 0.8f);
		pendulumA = gameWindow.createSprite(1835027);
		pendulumB = gameWindow.createSprite(1835028);
		pendulumC = gameWindow.createSprite(1835029);
		// The pivot near the top makes rotation swing the sprite about a point close to its upper
		// edge.
		pendulumA.setPivot(0.5f, 0.15f);
		pendulumB.setPivot(0.5f, 0.15f);
		pendulumC.setPivot(0.5f, 0.15f);
		lampA = gameWindow.createSprite(1835025);
		lampB = gameWindow.createSprite(1835025);
		lampC = gameWindow.createSprite(1835026);
		lampA.setPivot(0.5f, 0.15f);
		lampB.setPivot(0.5f, 0.15f);
		lampC.setPivot(0.5f, 0.15f);
		reload();
	}

	/**
	 * Ends any swing and schedules the next one: the wait is 5000 to 9000 ms, counted from now,
	 * and the amplitude and phase return to their starting values.
	 */
	private void resetSwing() {
		swinging = false;
		swingInterval = (random.nextInt(5) + 5) * 1000;
		nextSwingTime = clock.getTime();
		firstSwing = true;
		swingAngle = 30f;
		settledAmplitude = 20f;
		initialAmplitude = 50f;
		amplitude = initialAmplitude;
		phase = (float) Math.PI / 2f;
	}

	@Override
	public final void onClick() {
		// SaveData's flag is true for a locked pack: a locked pack opens the unlock dialog, while an
		// open one goes to its stage select through scene 23. The sound plays either way.
		if (SaveData.isLevelPackLocked(engine, index)) {
			scene.selectPlot(index);
		} else {
			((CoinManager) engine.getSceneAt(2)).showPack(index);
			scene.startSlide(true, false);
			engine.switchScene(23);
		}
		((BEBEFarmActivity) engine.getContext()).playSound(R.raw.button_1);
	}

	public final void update() {
		// A swing starts only after the wait has passed and while none is running; one of the
		// three sprites is picked at random.
		if (clock.getTime() - nextSwingTime > swingInterval && !swinging) {
			swinging = true;
			swingStartTime = clock.getTime();
			activeSwing = random.nextInt(3);
		}
		if (swinging) {
			// This is the time since the previous frame, because swingStartTime is reset at the
			// end of each swinging update.
			long delta = clock.getTime() - swingStartTime;
			// Phase advances by 0.015 per ms; from π/2 it reaches π after about 105 ms, which ends
			// the first wide half-swing.
			phase += delta * 0.015f;
			if (phase >= Math.PI) {
				if (firstSwing) {
					amplitude = settledAmplitude;
					firstSwing = false;
				}
				// Past π the amplitude decays at the same rate, so 20 falls to 0 in about 1333 ms.
				amplitude -= delta * 0.015f;
			}
			if (amplitude <= 0) {
				resetSwing();
			}
			// The angle in degrees is 0.9 × sin(phase) × amplitude; at the start, sin(π/2) × 50
			// gives 45°.
			swingAngle = 90f * (0.01f * (FloatMath.sin(phase) * amplitude));
			swingStartTime = clock.getTime();
		}
		// Checked again because resetSwing may have just ended the swing; in that case the sprite
		// keeps the last angle applied.
		if (swinging) {
			if (activeSwing == 0) {
				pendulumA.rotation = swingAngle;
			} else if (activeSwing == 1) {
				pendulumB.rotation = swingAngle;
			} else {
				pendulumC.rotation = swingAngle;
			}
		}
	}

	@Override
	protected final void drawContent(GL10 gl10) {
		// The locked layout shows the unlock cost; the open one shows the star total next to 45.
		cellBase.draw(gl10);
		if (locked) {
			header.draw(gl10);
			badge.draw(gl10);
			costDigits.draw(gl10);
		} else {
			starCount.draw(gl10);
			portrait.draw(gl10);
			limitDigits.draw(gl10);
			nameplate.draw(gl10);
		}
		panelFrame.draw(gl10);
		if (!locked) {
			// Each hanging sprite becomes a lamp at its star threshold: A at 15, B at 30 and C
			// only at exactly 45. For example, 32 stars light A and B and leave C as a pendulum.
			if (enemyCount == 45) {
				lampC.draw(gl10);
			} else {
				pendulumC.draw(gl10);
			}
			if (enemyCount >= 15) {
				lampA.draw(gl10);
			} else {
				pendulumA.draw(gl10);
			}
			if (enemyCount >= 30) {
				lampB.draw(gl10);
			} else {
				pendulumB.draw(gl10);
			}
		}
		levelNumber.draw(gl10);
		variant.draw(gl10);
	}

	/**
	 * Creates a new panelFrame sprite on every call, matched to the layout for the current lock
	 * flag.
	 */
	public final void reload() {
		if (SaveData.isLevelPackLocked(engine, index)) {
			panelFrame = engine.createSprite(1835021);
			panelFrame.setPivot(0.5f, 0.5f);
			panelFrame.alignTo(0.5f, 0.5f, width * 0.4875f, height * 0.41f);
			locked = true;
		} else {
			panelFrame = engine.createSprite(1835017);
			panelFrame.setPivot(0.5f, 0.5f);
			panelFrame.alignTo(0.5f, 0.5f, width * 0.5f, height * 0.27f);
			pendulumA.alignTo(0.5f, 0.5f, width * 0.425f, height * 0.36f);
			lampA.alignTo(0.5f, 0.5f, width * 0.425f, height * 0.36f);
			pendulumB.alignTo(0.5f, 0.5f, width * 0.575f, height * 0.36f);
			lampB.alignTo(0.5f, 0.5f, width * 0.575f, height * 0.36f);
			pendulumC.alignTo(0.5f, 0.5f, width * 0.5f, height * 0.41f);
			lampC.alignTo(0.5f, 0.5f, width * 0.5f, height * 0.41f);
			locked = false;
		}
		// The cost is set in both layouts, though only the locked one draws it.
		costDigits.setValue(getUnlockCost());
		costDigits.alignTo(0, 0.5f, width * 0.45f, height * 0.7f);
		// 累加本组15关的星数
		int firstLevel = index * 15;
		int totalStars = 0;
		// Pack n owns saved levels n × 15 to n × 15 + 14, so pack 2 sums levels 30 to 44.
		for (int i = firstLevel; i < firstLevel + 15; i++) {
			totalStars += SaveData.getLevelStar(engine, i);
		}
		enemyCount = totalStars;
		starCount.setValue(totalStars);
		resetSwing();
	}

	/**
	 * Unlock cost of the pack, shown by costDigits in the locked layout; packs outside 1 to 7 show
	 * 0.
	 */
	public final int getUnlockCost() {
		switch (index) {
			case 1:
				return 1000;
			case 4:
				return 2000;
			case 5:
				return 3000;
			case 3:
				return 2000;
			case 6:
				return 3000;
			case 2:
				return 1000;
			case 7:
				return 4000;
			default:
				return 0;
		}
	}
}
