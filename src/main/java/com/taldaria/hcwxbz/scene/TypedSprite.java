/*
 * Draws one fixed sprite at a grid cell, choosing the texture from a type number and placing it
 * with the same 24-wide, 50-by-40 grid mapping as the other scene sprites.
 */
package com.taldaria.hcwxbz.scene;

import com.taldaria.game.scene.shape.Shape;
import com.taldaria.game.scene.mesh.TextureMesh;
import com.taldaria.game.core.GameEngine;

import javax.microedition.khronos.opengles.GL10;

public final class TypedSprite extends Shape {
    private TextureMesh sprite;
    private int cell;

    public TypedSprite(final GameEngine gameEngine, int cellIndex, final int n) {
        this.cell = cellIndex;
        // Types 1 through 11 each map to one sprite id. Any other value leaves sprite unset, so
        // drawContent requires n in that range.
        switch (n) {
            case 1: {
                this.sprite = gameEngine.createSprite(2097152);
                break;
            }
            case 10: {
                this.sprite = gameEngine.createSprite(2097153);
                break;
            }
            case 11: {
                this.sprite = gameEngine.createSprite(2097154);
                break;
            }
            case 2: {
                this.sprite = gameEngine.createSprite(2097155);
                break;
            }
            case 3: {
                this.sprite = gameEngine.createSprite(2097156);
                break;
            }
            case 4: {
                this.sprite = gameEngine.createSprite(2097157);
                break;
            }
            case 5: {
                this.sprite = gameEngine.createSprite(2097158);
                break;
            }
            case 6: {
                this.sprite = gameEngine.createSprite(2097159);
                break;
            }
            case 7: {
                this.sprite = gameEngine.createSprite(2097160);
                break;
            }
            case 8: {
                this.sprite = gameEngine.createSprite(2097161);
                break;
            }
            case 9: {
                this.sprite = gameEngine.createSprite(2097162);
                break;
            }
        }
        // Example: cellIndex 53 gives x = 50*(5-4) = 50 and y = 40*(2-4) - 10 = -90, i.e. 10 units
        // less than the row position the other grid sprites use.
        this.x = 50.0f * (cellIndex % 24 - 4);
        cellIndex = cellIndex / 24;
        cellIndex -= 4;
        this.y = 40.0f * cellIndex - 10.0f;
    }

    @Override
    protected final void drawContent(final GL10 gl10) {
        this.sprite.draw(gl10);
    }
}
