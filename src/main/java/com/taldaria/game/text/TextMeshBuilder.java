package com.taldaria.game.text;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.FloatMath;

import com.taldaria.game.graphics.Bounds;
import com.taldaria.game.graphics.draw.QuadWriter;
import com.taldaria.game.graphics.render.RenderContext;
import com.taldaria.game.text.sprite.BaseSprite;
import com.taldaria.game.util.BufferUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Places text runs in free atlas space through LineCursor, draws their pixels there, and builds
 * per-quad vertex and texcoord bytes for a sprite.
 */
public final class TextMeshBuilder
{
	// =========================================================================
	private int vertexIndex;
	// =========================================================================
	private Bounds engine; // Atlas that receives the rendered text pixels.
    private Paint paint; // Reusable Paint for rendering text.
	/**
	 * Each LineCursor reset calls restart() on the owner, whose startTime is what
	 * TextRenderer.syncVersion compares sprites against.
	 */
	private LineCursor cursor; // Tracks the current write position in the atlas.

	// =========================================================================
	// Quads of the current run: 8 ints per quad.
	public int[] quadData;
	// Quads of all runs, copied from quadData.
	public int[] outputQuads;
	// Number of ints used in quadData.
	public int quadCount;
	// Number of ints used in outputQuads.
	public int outputCount;
	
	// Per-quad byte data, 48 and 72 bytes per quad.
	public byte[] vertexBytes;
	public byte[] uvBytes;
	// Text bitmaps of increasing width used for runs up to 48 pixels high.
	private TextBitmap[] pageBuffers;
	// Full-width buffer for runs taller than 48 pixels.
	private TextBitmap overflowPage;
	// =========================================================================
	public TextMeshBuilder(Bounds source, TextRenderer owner)
	{
		this.engine = source;
		// cursor atlas-geometry dimensions
		this.cursor = new LineCursor(owner, (int)this.engine.width, (int)this.engine.height);
        // Anti-aliased paint.
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
		// quadData holds 192 quads of 8 ints for one run; outputQuads holds 256 quads for all
		// runs.
		this.quadData = new int[6 * 256];
		this.outputQuads = new int[8 * 256];
		this.outputCount = 0;
		// vertex byte cache 
		this.vertexBytes = new byte[8192];
		// 72 bytes per quad go to uvBytes and 48 to vertexBytes, so at most 113 quads fit between
		// calls to clearBuffers.
		this.uvBytes = new byte[8192];
		// four TextBitmap pages (widths 128/256/384/full) used as drawing buffers.
		this.pageBuffers = new TextBitmap[4];
		// Pages are 50 pixels high. Taking off the two border pixels leaves 48 rows, which is the
		// height limit checked in drawQuads.
		this.pageBuffers[0] = new TextBitmap(128);
		this.pageBuffers[1] = new TextBitmap(256);
		this.pageBuffers[2] = new TextBitmap(384);
		this.pageBuffers[3] = new TextBitmap((int) this.engine.width);
		// Overflow buffer: full atlas width, half its height, without its own bitmap.
		this.overflowPage = new TextBitmap((int) this.engine.width, ((int) this.engine.height) / 2, false);
	}

	// =========================================================================
	public final void clearBuffers()
	{
		// Reset the vertex and quad output write indices to the start of the buffers.
		this.outputCount = 0;
		// Counts quads, not vertices.
		this.vertexIndex = 0;
	}

	// Places text from the atlas top-left corner again; this also restarts the owner.
	public final void resetCursor()
	{
		this.cursor.reset();
	}

	public final void uploadBuffers(BaseSprite text)
	{
		// Capture cached vertex/UV bytes into new NIO ByteBuffers.
		ByteBuffer vertex = BufferUtil.allocate(this.vertexIndex * 48);
		// Six vertices per quad, for two triangles.
		ByteBuffer uv = BufferUtil.allocate(this.vertexIndex * 72);
		vertex.put(this.vertexBytes, 0, (this.vertexIndex * 48));
		((Buffer) vertex).position(0);
		uv.put(this.uvBytes, 0, (this.vertexIndex * 72));
		((Buffer) uv).position(0);
		
		// Write the new buffers into the text sprite and update vertex count.
		text.setBuffers(vertex, uv, this.vertexIndex * 6);
	}

	// =========================================================================
	public final void drawQuads(TextLayout text, GL10 gl)
	{
		// Draw each quad's text into a bitmap, then upload it to the atlas texture.
		char[] chars = text.chars;
		TextStyle[] styles = text.styles;
		// Each quad is 8 ints: 0, style, first char, end char (exclusive), atlas x, atlas y,
		// width, height.
		int[] quads = this.quadData;
		int cursor = 0;
		int quadCount = this.quadCount;
		// Iterate over each quad stored in quadData (8 ints each).
		for (int quadStart = cursor; quadStart < quadCount; quadStart += 8)
		{
			// Quads up to 48 pixels high use the text bitmap pages.
			if (quads[quadStart + 7] <= 48)
			{
				// The chosen page must be strictly wider than the run. A 125-wide run uses the 128
				// page, whose inner width is 126; a 126-wide run moves to the 256 page.
				TextBitmap[] pboards = this.pageBuffers;
				int count = pboards.length;
				// Read the quad width from quadData slot 6.
				int glyphW = quads[quadStart + 6];
				// Linear search: find the first page whose inner width exceeds glyphW.
				int search = 0;
				TextBitmap validPage;
				do {
					if (search >= count)
					{
						// None is wide enough: fall back to the widest (last) page.
						validPage = pboards[count - 1];
						break;
					}
					if (glyphW < pboards[search].innerWidth())
					{
						// Found a page: stop and use it.
						validPage = pboards[search];
						break;
					}
					search++;
				}while(true);

				// Configure paint with the quad's style before drawing into the page.
				text.applyStyle(paint, quads[quadStart + 1]);
				// Render the text into the selected page.
				validPage.renderText(chars, 
						quads[quadStart + 2], quads[quadStart + 3], styles[quads[quadStart + 1]].ascentPx, paint);
				// Upload the rendered pixels from validPage into the atlas at the quad rect.
				validPage.uploadTexture(engine, gl, 
					quads[quadStart + 4], quads[quadStart + 5],
					quads[quadStart + 6], quads[quadStart + 7]);
				// Skips the tall-run path below.
				continue;
			}
			
			// Taller quads are rendered into a temporary Bitmap of their own size.
			Bitmap buffer = Bitmap.createBitmap(quads[quadStart + 6] + 2, quads[quadStart + 7] + 2, Bitmap.Config.ARGB_8888);
			// The temporary bitmap is exactly the upload size including the border, so its rows
			// are already packed and the overflow page does no repacking.
			text.applyStyle(this.paint, quads[quadStart + 1]);
			// Render the text into the temporary Bitmap and copy its pixels into the overflow buffer.
			this.overflowPage.renderTextTo(buffer, chars, quads[quadStart + 2], quads[quadStart + 3],
							styles[quads[quadStart + 1]].ascentPx, this.paint);
			// The temporary Bitmap is no longer needed after the pixel copy.
			buffer.recycle();
			// Upload the rendered pixels from overflowPage into the atlas at the quad rect.
			this.overflowPage.uploadTexture(this.engine, gl, 
				quads[quadStart + 4], quads[quadStart + 5],
				quads[quadStart + 6], quads[quadStart + 7]);
		}
	}

	
	// =========================================================================
	// Places the characters [start, end) in the atlas, recording one quad per piece that fits on a row.
	public final void wrapLines(float[] advances, int start, int end, int style, int lineHeight)
	{
		int idx = start;
		do {
			// Exit when the entire input range has been consumed.
			if (idx >= end)
				return;
			LineCursor cur = this.cursor;
			// The +1 leaves room for the one-pixel border that uploadTexture writes around (px,
			// py).
			int px = cur.cursorX + 1;
			int py = cur.cursorY + 1;
			int avail = cur.getRemainingWidth(); // available width
			int remH = cur.getRemainingHeight(); // available HEIGHT
			// Advancing by the full remaining width and height ends the row and always resets the
			// atlas: maxY becomes maxHeight - 1, which leaves -1 pixels of space.
			if (lineHeight > remH)
			{
				// Line height exceeds remaining height: skip the rest and retry.
				this.cursor.advance(px, py, avail, remH);
				continue;
			}
			// Accumulate advances while they fit in the available width.
			float totalW = 0;
			int writeIdx = idx;
			do {
				if (writeIdx >= end) break;
				totalW = totalW + advances[writeIdx];
				// The character that overflows is included in totalW until it is subtracted below.
				if (totalW > avail) break;
				writeIdx++;
			}while(true);
			// No character fits: move the cursor on without recording a quad.
			if (writeIdx == idx) {
				cursor.advance(px, py, avail, -1);
				continue;
			}
			// Restore width if the last candidate char pushed it over.
			if (writeIdx < end) {
				// When the loop stopped at end, no extra advance was added, so there is nothing to
				// subtract.
				totalW = totalW - advances[writeIdx];
			}
			
			// Fractional widths round up: 37.2 reserves 38 pixels.
			cursor.advance(px, py, ((int) FloatMath.ceil(totalW)), lineHeight);
			// Record the quad.
			int quadWidth = (int) FloatMath.ceil(totalW);
			this.quadData[this.quadCount + 0] = 0;
			this.quadData[this.quadCount + 1] = style;
			this.quadData[this.quadCount + 2] = idx;
			this.quadData[this.quadCount + 3] = writeIdx;
			this.quadData[this.quadCount + 4] = px;
			this.quadData[this.quadCount + 5] = py;
			this.quadData[this.quadCount + 6] = quadWidth;
			this.quadData[this.quadCount + 7] = lineHeight;
			// Counts ints, eight per quad, with no bounds check against quadData.
			this.quadCount += 8;
			// advance idx
			idx = writeIdx;
		}while(true);
	}
	
	// =========================================================================
	// Writes one quad per entry in quadData, moving x on by the entry's advance width.
	public final void emitQuads(TextStyle[] segments, TextLayout text, float baseX, float baseY, float gap)
	{
		int i = 0;
		int count = this.quadCount;
		int data[] = this.quadData;
		do {
			// Exit when all quad slots have been processed.
			if (i >= count)
				return;
			int quadStart = i;
			float checkRight = 0;
			// x moves by the text advance of the piece, not by its rounded quad width.
			checkRight = text.sumAdvances(data[quadStart + 2], data[quadStart + 3]);
			// The quad's lower edge is at baseY - gap + ascentPx, and the quad extends h upward
			// from there.
			float checkDescent = segments[data[quadStart+1]].ascentPx + baseY - gap;
			// read rect from quadData slots
			int x = data[quadStart + 4];
			int y = data[quadStart + 5];
			int w = data[quadStart + 6];
			int h = data[quadStart + 7];

			// Write one quad into the shared QuadWriter and append its bytes to the output buffers.
			QuadWriter qb = RenderContext.get().quads;
			qb.reset();
			qb.setTexCoordRect(this.engine.toU(x), this.engine.toV(y + h),
							this.engine.toU(x + w), this.engine.toV(y));
			qb.setVertexRect(baseX, checkDescent - h, baseX + w, checkDescent);
			// Byte offsets of 72 and 48 per quad match the sizes uploadBuffers copies.
			qb.putVertices(this.uvBytes, (this.vertexIndex * 72));
			qb.putTexCoords(this.vertexBytes, (this.vertexIndex * 48));
			this.vertexIndex++;
			baseX += checkRight;
			i += 8;
		}while(true);
	}
}
// =============================================================================
