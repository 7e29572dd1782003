/*
 * A fixed decoration tile that takes one board cell and marks it blocked. It loads seven main and
 * seven alternate sprites and wraps each in a ClippedMesh. tileSpec.variant picks one pair, used
 * as the main sprite and as a half-transparent shadow, and both are flipped when the spec is
 * mirrored. Position comes from the cell index, the shadow is attached relative to the main
 * sprite, and drawing puts the shadow first.
 */
package com.taldaria.hcwxbz.scene;

import com.taldaria.game.core.GameEngine;
import com.taldaria.game.scene.LayoutHelper;
import com.taldaria.game.scene.mesh.ClippedMesh;
import com.taldaria.game.scene.mesh.TextureMesh;
import com.taldaria.hcwxbz.data.CellState;
import com.taldaria.hcwxbz.data.level.TileSpec;
import com.taldaria.hcwxbz.events.Actor;
import com.taldaria.hcwxbz.events.Board;

import javax.microedition.khronos.opengles.GL10;

public final class TileSprite extends Actor {

    public TileSprite(Board board, GameEngine renderer, TileSpec tileSpec)
    {
        frames = new TextureMesh[7];
        altFrames = new TextureMesh[7];
        frameMeshes = new ClippedMesh[7];
        altMeshes = new ClippedMesh[7];
        flipped = false;
        layer = 1;
        width = 50F;
        height = 40F;
        setPivot(0.5F, 0.5F);
        index = tileSpec.index;
        frames[0] = renderer.createSprite(3473408);
        frames[1] = renderer.createSprite(3473409);
        frames[2] = renderer.createSprite(3473410);
        frames[3] = renderer.createSprite(3473414);
        frames[4] = renderer.createSprite(3473415);
        frames[5] = renderer.createSprite(3473416);
        frames[6] = renderer.createSprite(3473417);
        // Each main frame gets a ClippedMesh of the same size as its source sprite.
        for(int j = 0; j < frames.length; j++)
        {
            frameMeshes[j] = new ClippedMesh(frames[j].getSource());
            frameMeshes[j].setSize(frames[j].getWidth(), frames[j].getHeight());
        }

        altFrames[0] = renderer.createSprite(3473411);
        altFrames[1] = renderer.createSprite(3473412);
        altFrames[2] = renderer.createSprite(3473413);
        altFrames[3] = renderer.createSprite(3473418);
        altFrames[4] = renderer.createSprite(3473419);
        altFrames[5] = renderer.createSprite(3473420);
        altFrames[6] = renderer.createSprite(3473421);
        for(int k = 0; k < altFrames.length; k++)
        {
            altMeshes[k] = new ClippedMesh(altFrames[k].getSource());
            // The alternate meshes are 3.9 units narrower than their source sprites.
            altMeshes[k].setSize(altFrames[k].getWidth() - 3.9F, altFrames[k].getHeight());
        }

        // The variant indexes the seven-entry arrays, so it must be in the range 0 to 6.
        mainSprite = frameMeshes[tileSpec.variant];
        shadowSprite = altMeshes[tileSpec.variant];
        mainSprite.setPivot(0.5F, 0.5F);
        shadowSprite.setPivot(0.5F, 0.5F);
        mirrored = tileSpec.mirrored;
        if(mirrored)
        {
            // A negative x scale flips both sprites horizontally around their centre pivot.
            mainSprite.setScale(-1F, 1.0F);
            shadowSprite.setScale(-1F, 1.0F);
        }
        // The board is 24 cells wide with 50x40 cells, shifted by 4 cells on each axis.
        x = 50F * (float)((index % 24) - 4);
        // Example: index 53 gives x = 50*(5-4) = 50 and y = 40*(2-4) = -80.
        y = 40F * (float)((index / 24) - 4);
        cellIndex = index;
        board.getCells()[index].state = CellState.NO_WAY;
        shadowSprite.alpha = 0.5F;
        if(tileSpec.variant == 1)
            mainSprite.setPosition(width, 0.98F * height);
        else
            mainSprite.setPosition(width, 1.15F * height);
        // The shadow is anchored to the main sprite, so this must come after the main sprite is
        // positioned.
        LayoutHelper.attachTo(shadowSprite, 0.5F, 0.5F, mainSprite, 0.5F, 0.6F);
    }

    @Override
    protected final void drawContent(GL10 gl)
    {
        // The shadow is drawn first so the main sprite covers it.
        shadowSprite.draw(gl);
        mainSprite.draw(gl);
    }

    public boolean flipped;
    private TextureMesh mainSprite;
    private TextureMesh shadowSprite;
    private boolean mirrored;
    private int index;
    private TextureMesh frames[];
    private ClippedMesh frameMeshes[];
    private TextureMesh altFrames[];
    private ClippedMesh altMeshes[];
}
