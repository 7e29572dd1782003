/*
 * Draws a fixed 130 by 40 box holding an icon, a label sprite and the world's coin count. update
 * copies the count into the number mesh, and drawContent draws the three pieces in order: icon,
 * label, number.
 */
package com.taldaria.hcwxbz.defense;

import android.graphics.Color;

import com.taldaria.hcwxbz.managers.GameWorld;
import com.taldaria.game.core.GameEngine;
import com.taldaria.game.render.quad.NumberMesh;
import com.taldaria.game.scene.LayoutHelper;
import com.taldaria.game.scene.mesh.Quad;
import com.taldaria.game.scene.mesh.TextureMesh;
import com.taldaria.game.scene.shape.Shape;

import javax.microedition.khronos.opengles.GL10;

public final class StatusBar extends Shape
{
    private NumberMesh valueText;
    private TextureMesh label;
    private int value;
    private GameWorld world;
    private TextureMesh icon;
    private Quad barTrack;
    
    public StatusBar(final GameWorld world, final GameEngine engine) {
        this.world = world;
        this.width = 130.0f;
        this.height = 40.0f;
        this.icon = engine.createSprite(2883587);
        this.icon.applyPivot(0.5f, 0.5f);
        LayoutHelper.attachTo(this.icon, 0.5f, 0.5f, this, 0.15f, 0.5f);
        (this.valueText = new NumberMesh(engine.getRegion(2883588), 0.1f * -this.icon.getWidth(), 10)).setPivot(0.0f, 0.5f);
        LayoutHelper.attachTo(this.valueText, 0.0f, 0.5f, this, 0.43f, 0.5f);
        this.label = engine.createSprite(2883589);
        this.label.applyPivot(0.5f, 0.5f);
        LayoutHelper.attachTo(this.label, 0.0f, 0.5f, this, 0.29f, 0.5f);
        this.barTrack = new Quad(this.width, this.height, Color.BLUE);
        this.barTrack.setSize(this.width, this.height);
    }
    
    /**
     * Copies the world's coin count into the number on each call. The shown value only changes when
     * this runs.
     */
    public final void update() {
        // The count is kept in value as well as shown, so it holds the coin count read by the last
        // update.
        this.value = this.world.getCoins();
        this.valueText.setValue(this.value);
    }
    
    @Override
    protected final void drawContent(final GL10 gl10) {
        this.icon.draw(gl10);
        this.label.draw(gl10);
        this.valueText.draw(gl10);
    }
}
