/*
 * Draws a row of equally sized quads as one triangle-mesh node, each quad showing one cell of a
 * source cut into a grid. The constructor writes every vertex once and sizes the
 * texture-coordinate buffer at 48 bytes and the vertex buffer at 72 bytes per slot. After that,
 * only uploadQuads changes what is shown: it picks a cell for each slot, then updates the width,
 * the vertex count and the pivot.
 */
package com.taldaria.game.render.quad;

import com.taldaria.game.graphics.Bounds;
import com.taldaria.game.graphics.render.Cursor;
import com.taldaria.game.graphics.draw.QuadWriter;
import com.taldaria.game.graphics.render.RenderContext;
import com.taldaria.game.scene.TexturedNode;
import com.taldaria.game.util.BufferUtil;

import java.nio.Buffer;

import javax.microedition.khronos.opengles.GL10;

public class QuadBatch extends TexturedNode {
    // =========================================================================
    public int quadCount = 0; // Total number of available quad slots.
    public int usedCount = 0;
    protected float quadHeight = 0.0f;
    // =========================================================================
    protected float quadWidth = 0.0f;
    public float gap = 0.0f; // Horizontal spacing between quads.

    // =========================================================================
    public QuadBatch(Bounds source, float gap, int quadCount) {
        // One cell of the source grid; a 160-wide source with 10 columns gives quads 16 wide.
        float quadWidth = source.width / source.cols;
        float quadHeight = source.height / source.rows;
        this.quadCount = quadCount;
        this.gap = gap;
        this.source = source;
        this.drawMode = GL10.GL_TRIANGLES;
        this.texCoords = BufferUtil.allocate((quadCount * 4) * 12);
        this.vertices = BufferUtil.allocate((quadCount * 6) * 12);
        this.width = quadWidth;
        this.height = quadHeight;
        this.quadWidth = quadWidth;
        this.quadHeight = quadHeight;
        this.vertexCount = 0;
        // Build one quad per slot, each shifted right by quad width plus gap.
        RenderContext context = RenderContext.get();
        Cursor cursor = context.cursor;
        // The cursor belongs to the shared render context, so it is reset before this node writes
        // its quads.
        cursor.reset();
        QuadWriter quads = context.quads;
        float step = gap + quadWidth;
        for (int i = 0; i < quadCount; i++) {
            quads.reset();
            quads.addVertex(0.0f, quadHeight, cursor);
            quads.addVertex(0.0f, 0.0f, cursor);
            quads.addVertex(quadWidth, quadHeight, cursor);
            quads.addVertex(quadWidth, 0.0f, cursor);
            quads.writeVertices(this.vertices);
            // Called after each quad, so the next quad is written one step (quad width plus gap)
            // further right.
            cursor.setOffset(step, 0.0f);
        }
        ((Buffer) this.vertices).position(0);
    }
    // =========================================================================
    public final void uploadQuads(int[] quadIndices, int offset, int quadCount) {
        // Rewind the texCoords buffer to write position zero.
        ((Buffer) texCoords).position(0);
        // Compute the exclusive end index into quadIndices.
        int endIndex = offset + quadCount;
        // Copy each quad's texture coordinate bytes from the mesh into texCoords.
        for (int rank = offset; rank < endIndex; ++rank) {
            // Each entry names a grid cell, and its 48 bytes are read from quadIndex * 48, so
            // every index must name a cell that exists in the source.
            int quadIndex = quadIndices[rank];
            texCoords.put(source.quadBytes, quadIndex * 48, 48);
        }

        ((Buffer) texCoords).position(0);
        // The parameter quadCount sets the width, not the field; quad width 16, gap 2 and 3 quads
        // give 18 * 3 - 2 = 52, with no gap after the last quad.
        width = ((quadWidth + gap) * (float) quadCount) - gap;

        // Update vertexCount and reapply the pivot alignment.
        vertexCount = quadCount * 6;
        applyPivot(pivotX, pivotY);

    }
}
// =============================================================================
