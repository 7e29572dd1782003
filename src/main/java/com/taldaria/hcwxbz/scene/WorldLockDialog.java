/*
 * Draws a full-screen modal for unlocking a world: a dimming quad, a centred panel, two text lines
 * with a coin icon and cost number after the first, and unlock and cancel buttons. Layout is a
 * chain of attachments (screen to panel, panel to text and buttons, first line to icon, icon to
 * number), and resize replays the chain in the same order. updateCost pulls the price from the
 * owning WorldScene and re-anchors the number. Touches are mapped into local coordinates and
 * handed to a button group, which calls onInput with index 1 to buy the selected pack or 2 to
 * close the dialog, and any input then plays the button sound.
 */
package com.taldaria.hcwxbz.scene;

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
import com.njaarn.vgmcyc.R;

import javax.microedition.khronos.opengles.GL10;

public final class WorldLockDialog extends Shape implements
		InputListener {

	private TextureMesh panel;
	private GameEngine resources;
	private WorldScene world;
	private Quad shade;
	private ButtonGroup buttonGroup;
	private Button cancelButton;
	private Button unlockButton;
	private TextSprite line1;
	private TextSprite line2;
	private TextureMesh costIcon;
	private NumberMesh costText;

	public WorldLockDialog(final WorldScene world, final GameEngine resources) {

		this.world = world;
		this.resources = resources;

		// Size to the resources
		this.width = resources.getWidth();
		this.height = resources.getHeight();

		// The shaded quad
		this.shade = new Quad(width, height, Color.argb(120, 0, 0, 0));
		shade.setPivot(.5f, .5f);
		shade.setSize(width, height);
		LayoutHelper.attachTo(shade, .5f, .5f, resources, .5f, .5f);

		// The panel
		this.panel = resources.createSprite(1835022);
		panel.setPivot(.5f, .5f);
		LayoutHelper.attachTo(panel, .5f, .5f, resources, .5f, .5f);

		// Make the text
		this.line1 = resources.getTextRenderer().createText(
				new TextStyle(Config.Fonts, 27, Color.WHITE));
		line1.setText("It will cost you ");
		line1.setPivot(0f, .5f);
		// Text lines are left-pivoted at 14% across the panel, at 80% and 65% of its height.
		LayoutHelper.attachTo(line1, 0f, .5f, panel, .14f, .8f);

		this.line2 = resources.getTextRenderer().createText(
				new TextStyle(Config.Fonts, 27, Color.WHITE));
		line2.setText("to unlock this world.");
		line2.setPivot(0f, .5f);
		LayoutHelper.attachTo(line2, 0f, .5f, panel, .14f, .65f);

		// Make the buttons
		this.unlockButton = createButton(1835030, 1);
		unlockButton.setPivot(.5f, .5f);
		LayoutHelper.attachTo(unlockButton, .5f, .5f, panel, .3f, .25f);

		this.cancelButton = createButton(1835023, 2);
		cancelButton.setPivot(.5f, .5f);
		LayoutHelper.attachTo(cancelButton, .5f, .5f, panel, .7f, .25f);

		// Make the cost text
		this.costIcon = resources.createSprite(2883587);
		costIcon.setPivot(.5f, .5f);
		// The icon's left edge is attached to the right edge of the first line, so the first line
		// must be placed before the icon.
		LayoutHelper.attachTo(costIcon, 0f, .5f, line1, 1f, .5f);

		this.costText = new NumberMesh(resources
				.getRegion(2883588), -costIcon.getWidth()
				* .1f, 10);
		// costText is not attached here; it gets its position only in updateCost or resize.
		costText.setPivot(0f, .5f);

		// Create the group
		this.buttonGroup = new ButtonGroup(new Button[] { unlockButton,
				cancelButton }, this);
	}

	// The pressed sprite follows the normal one
	private Button createButton(final int start, final int event) {
		// The event index passed here is the value onInput switches on: 1 for unlock, 2 for
		// cancel.
		return new Button(resources.createSprite(start),
				resources.createSprite(start + 1), event);
	}

	public final void updateCost() {
		// The number is re-attached after each new value so its left edge stays on the icon's
		// right edge, e.g. a cost of 1500 is laid out starting where the icon ends.
		costText.setValue(world.getSelectedCost());
		costText.setPivot(0f, .5f);
		LayoutHelper.attachTo(costText, 0f, .5f, costIcon, 1f, .5f);
	}

	public final void resize(final GameEngine resources) {
		// Size to the resources
		this.resources = resources;
		this.width = resources.getWidth();
		this.height = resources.getHeight();
		setPivot(.5f, .5f);

		// Resize items
		shade.setSize(width, height);
		// The order matters because each attach uses the position of an item placed before it:
		// screen, panel, lines, buttons, icon, then number.
		LayoutHelper.attachTo(shade, .5f, .5f, resources, .5f, .5f);
		LayoutHelper.attachTo(panel, .5f, .5f, resources, .5f, .5f);
		LayoutHelper.attachTo(line1, 0f, .5f, panel, .14f, .8f);
		LayoutHelper.attachTo(line2, 0f, .5f, panel, .14f, .65f);
		LayoutHelper.attachTo(unlockButton, .5f, .5f, panel, .3f, .25f);
		LayoutHelper.attachTo(cancelButton, .5f, .5f, panel, .7f, .25f);
		LayoutHelper.attachTo(costIcon, 0f, .5f, line1, 1f, .5f);
		LayoutHelper.attachTo(costText, 0f, .5f, costIcon, 1f, .5f);
	}

	public final void handleTouch(float x, float y, MotionEvent event) {
		// Send to group
		buttonGroup.dispatchTouch(toLocalX(x), toLocalY(y), event);
	}

	@Override
	public final void onInput(InputEvent event) {
		switch (event.getIndex()) {
		case 1:
			// buySelectedPack either spends coins and switches scene or opens the message popup.
			world.buySelectedPack();
			break;

		case 2:
			world.deselectPlot();
			break;
		}
		((BEBEFarmActivity) resources.getContext())
				.playSound(R.raw.button_1);
	}

	@Override
	protected final void drawContent(final GL10 gl) {
		shade.draw(gl);
		panel.draw(gl);
		line1.draw(gl);
		costIcon.draw(gl);
		costText.draw(gl);
		line2.draw(gl);
		cancelButton.draw(gl);
		unlockButton.draw(gl);
	}
}
