package com.taldaria.hcwxbz.defense;

import android.view.MotionEvent;

import com.taldaria.game.core.GameEngine;
import com.taldaria.game.render.quad.NumberMesh;
import com.taldaria.game.scene.LayoutHelper;
import com.taldaria.game.scene.mesh.TextureMesh;
import com.taldaria.game.scene.shape.Shape;
import com.taldaria.game.ui.Button;
import com.taldaria.game.ui.InputEvent;
import com.taldaria.hcwxbz.data.WeaponType;
import com.taldaria.hcwxbz.managers.GameWorld;
import com.taldaria.hcwxbz.scene.MovableSprite;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * The in-game tool bar at the bottom of the screen: one slot per tool, in tool index order
 * (LandMine, ShouJia, Bomb, ICE, ZhaYaoTong), each showing how many pieces of that tool wait in
 * it. Pressing a slot hands out its type code, so the world can press a waiting
 * piece and drag it onto the board; pieces fly back to their slot's position. Three slots show at
 * a time, and the two arrow buttons scroll the bar.
 */
public final class StageSelector extends Shape {
	// MovableSprite type code of each slot's pieces.
	private static final int[] SLOT_IDS = { 3, 4, 1, 5, 2 };
	private static final WeaponType[] KINDS = { WeaponType.LandMine, WeaponType.ShouJia,
			WeaponType.Bomb, WeaponType.ICE, WeaponType.ZhaYaoTong };
	// First frame of each tool's own sprite.
	private static final int[] ICONS = { 0x270000, 0x290000, 0x260001, 0x280008, 0x2A0000 };
	private static final int VISIBLE = 3;
	private static final float SPACING = 56.0f;

	private GameWorld world;
	private TextureMesh[] plates = new TextureMesh[5];
	private TextureMesh[] icons = new TextureMesh[5];
	private NumberMesh[] numbers = new NumberMesh[5];
	private int[] counts = new int[5];
	private Button[] arrows = new Button[2];
	private int first;
	private int selected = -1;
	private float centerX;
	private float centerY;

	public StageSelector(GameWorld world, GameEngine engine) {
		this.world = world;
		this.centerX = engine.getWidth() * 0.42f;
		this.centerY = engine.getHeight() * 0.08f;
		for (int i = 0; i < 5; i++) {
			plates[i] = engine.createSprite(0x2C000C);
			plates[i].setPivot(0.5f, 0.5f);
			icons[i] = engine.createSprite(ICONS[i]);
			icons[i].setPivot(0.5f, 0.5f);
			numbers[i] = new NumberMesh(engine.getRegion(0x2C0026), -2.0f, 10);
			numbers[i].setPivot(1.0f, 0.0f);
		}
		// Ids 4 and 5 scroll left and right; the HUD passes both to onInput.
		arrows[0] = new Button(engine.createSprite(0x2C000D), engine.createSprite(0x2C000E), 4);
		arrows[1] = new Button(engine.createSprite(0x2C000F), engine.createSprite(0x2C0010), 5);
		width = SPACING * (VISIBLE + 2);
		height = plates[0].getHeight();
		layout();
	}

	private void layout() {
		for (int i = 0; i < 5; i++) {
			float x = centerX + (i - first - 1) * SPACING;
			plates[i].setPosition(x, centerY);
			icons[i].setPosition(x, centerY);
			LayoutHelper.attachTo(numbers[i], 1.0f, 0.0f, plates[i], 1.0f, 0.0f);
		}
		arrows[0].applyPivot(0.5f, 0.5f);
		arrows[0].setPosition(centerX - 2 * SPACING, centerY);
		arrows[1].applyPivot(0.5f, 0.5f);
		arrows[1].setPosition(centerX + 2 * SPACING, centerY);
		arrows[0].visible = first > 0;
		arrows[1].visible = first < 5 - VISIBLE;
	}

	/**
	 * Returns the type code of the slot pressed down at x, y when a piece waits in it, else 0.
	 */
	public final int onTouch(float x, float y, MotionEvent motionEvent) {
		if (motionEvent.getAction() != MotionEvent.ACTION_DOWN || !contains(x, y)) {
			return 0;
		}
		int slot = first + Math.round((x - centerX) / SPACING) + 1;
		if (slot < first || slot >= first + VISIBLE || counts[slot] == 0) {
			return 0;
		}
		return SLOT_IDS[slot];
	}

	/** Counts the pieces waiting in each slot. */
	public final void update() {
		for (int i = 0; i < 5; i++) {
			counts[i] = world.getToolCount(KINDS[i]);
			numbers[i].setValue(counts[i]);
		}
	}

	/** The tool pieces of the level being started; the bar opens on the first one's slot. */
	public final void setTools(ArrayList tools) {
		first = 0;
		reset();
		if (!tools.isEmpty()) {
			scrollTo(((MovableSprite) tools.get(0)).kind);
		}
		update();
	}

	public final void onInput(InputEvent inputEvent) {
		if (inputEvent.getIndex() == 4 && first > 0) {
			first--;
		} else if (inputEvent.getIndex() == 5 && first < 5 - VISIBLE) {
			first++;
		}
		layout();
	}

	/** Marks the slot a piece was taken from; it shows faded until reset. */
	public final void markTaken(WeaponType type) {
		selected = slotOf(type);
	}

	/** Height of the slots, where pieces return to. */
	public final float getSlotY() {
		return centerY;
	}

	/** x of the slot of that tool; slots scrolled out of view give the nearer arrow's x. */
	public final float getSlotX(WeaponType type) {
		int slot = slotOf(type);
		if (slot < first) {
			return arrows[0].x;
		} else if (slot >= first + VISIBLE) {
			return arrows[1].x;
		}
		return plates[slot].x;
	}

	@Override
	protected final void drawContent(GL10 gl) {
		for (int i = first; i < first + VISIBLE; i++) {
			plates[i].draw(gl);
			icons[i].alpha = i == selected || counts[i] == 0 ? 0.5f : 1.0f;
			icons[i].draw(gl);
			numbers[i].draw(gl);
		}
		arrows[0].draw(gl);
		arrows[1].draw(gl);
	}

	/** Scrolls the bar so the slot of that tool shows. */
	public final void scrollTo(WeaponType type) {
		int slot = slotOf(type);
		if (slot >= 0 && slot < first) {
			first = slot;
		} else if (slot >= first + VISIBLE) {
			first = slot - VISIBLE + 1;
		}
		layout();
	}

	public final InputEvent[] getButtons() {
		return arrows;
	}

	public final boolean contains(float x, float y) {
		return Math.abs(x - centerX) <= width * 0.5f && Math.abs(y - centerY) <= height * 0.5f;
	}

	public final void reset() {
		selected = -1;
		layout();
	}

	/** Type code of each slot's pieces, in tool index order. */
	public final int[] getSlotIds() {
		return SLOT_IDS;
	}

	private static int slotOf(WeaponType type) {
		for (int i = 0; i < 5; i++) {
			if (KINDS[i] == type) {
				return i;
			}
		}
		return -1;
	}
}
