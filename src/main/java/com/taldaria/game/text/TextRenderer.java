package com.taldaria.game.text;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.taldaria.game.graphics.Bounds;
import com.taldaria.game.text.sprite.BaseSprite;
import com.taldaria.game.text.sprite.TextSprite;
import com.taldaria.game.timer.Clock;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

// =============================================================================
// TextRenderer — owns font state and coordinates text layout and rendering.
public final class TextRenderer extends Clock
{
	// =========================================================================
	private Bounds atlasRegion;

	// =========================================================================
	private final Paint paint; // Transparent fill paint.
	private TextLayout2 runLayout; // run layout
	/**
	 * Raw map from font name to Typeface. An unknown name yields a null typeface.
	 */
	private HashMap typefaces;  // typefaces by font name
	private LineBreaker lineBreaker;
	private TextMeshBuilder meshBuilder;
	private TextLayoutBuilder layoutBuilder;

	
	// =========================================================================
	public TextRenderer(Bounds atlasRoot)
	{
		// atlasRoot receives the rendered text.
		this.atlasRegion = atlasRoot;
		// Init typeface registry.
		this.typefaces = new HashMap();
		// Layout build pipeline.
        this.layoutBuilder = new TextLayoutBuilder();
		this.meshBuilder = new TextMeshBuilder(this.atlasRegion, this);
		this.lineBreaker = new LineBreaker();
		this.runLayout = new TextLayout2();

		// transparent fill paint
        this.paint = new Paint();
        this.paint.setColor(0x00000000);
        this.paint.setStyle(Paint.Style.FILL);

		// restart() has already run once, from LineCursor's constructor inside TextMeshBuilder.
		// This call runs after every field has been set.
		this.restart();
	}

	// =========================================================================
	public final TextSprite createText(TextStyle style)
	{
		// Compile and return a new TextSprite.
		TextLayout layout = new TextLayout();
		layoutText(style, "xxx", layout);
		TextSprite text = new TextSprite(this, this.atlasRegion, style, layout);
		buildQuads(text, layout);
		return text;
	}

	public final TextSprite createTextWithSpacing(TextStyle style, TextSpacing spacing)
	{
		// Compile and return a new TextSprite.
		TextLayout layout = new TextLayout();
		layoutText(style, "empty text", layout);
		TextSprite text = new TextSprite(this, this.atlasRegion, style, layout, spacing);
		buildQuads(text, layout);
		return text;
	}

	public final void buildQuads(BaseSprite text, TextLayout layout)
	{
		// buildQuads and drawLayout share runLayout and meshBuilder, so both hold this renderer's
		// lock.
		synchronized(this)
		{
			this.runLayout.load(layout);
            this.runLayout.layout(layout, text, text.getPaint());
		}
	}

	public final void drawLayout(BaseSprite sprite, TextLayout text, GL10 gl)
	{
		synchronized(this)
		{
			this.runLayout.load(text);
            this.runLayout.layout(text, sprite, sprite.getPaint());
            // Run 驱动渲染
            TextLayout2 layout = this.runLayout;
            TextMeshBuilder builder = this.meshBuilder;
            builder.clearBuffers();
            // Iterate over layout runs in stride-3 order: first segment,
            // segment end and the index of the run's origin.
            for (int run = 0; (run < layout.runCount); run += 3)
            {
                // runCount counts ints: each run is three ints (first segment, segment end, origin
                // index).
                int previousDispatched = layout.lineIndex[run];
                int dispatchEnd = layout.lineIndex[run + 1];
                // Index of the run's x, y and gap in vertices.
                int originIdx = layout.lineIndex[run + 2];
                // Reset quad slot count for this run's rendering.
                builder.quadCount = 0;
                // Walk the run's segments, four ints each.
                int clip = previousDispatched;
                // quadCount is reset for each run, so drawQuads and emitQuads see only this run's
                // quads, while outputQuads accumulates all runs.
                do {
	                // Terminal condition: all segments in the run have been placed.
	                if (clip >= dispatchEnd) {
	                    break;
	                }
                    // Segment fields: [1] style index, [2] first char, [3] end char.
                    TextStyle segmentStyle = layout.segments[layout.outputData[clip + 1]];
                    // Place the segment's characters in the atlas; one quad per fitting piece.
                    builder.wrapLines(
                    		text.advances, 
                    		layout.outputData[clip + 2], 
                    		layout.outputData[clip + 3],
                    		layout.outputData[clip + 1],
                    		segmentStyle.lineHeight);
					clip += 4;
                } while(true);
				// Must be copied before the next run resets quadCount. outputQuads has room for
				// 256 quads per draw.
				System.arraycopy(builder.quadData, 0, builder.outputQuads, builder.outputCount, builder.quadCount);
                builder.outputCount += builder.quadCount;
                builder.drawQuads(text, gl);
                // 基于坐标索引绘制一个Run内所有quad。
                builder.emitQuads(layout.segments,
                	text,
                	layout.vertices[originIdx],       // x
                	layout.vertices[originIdx + 1],  // y
               		layout.vertices[originIdx + 2]); // gap
            }
            // write to gl_buffers
            TextLayout.reset();
            // The buffers are sized from vertexIndex, which accumulates over all runs since
            // clearBuffers.
            builder.uploadBuffers(sprite);
		}
	}

	/* Builds the layout of a text string with the style's typeface. */
	public final void layoutText(TextStyle defaultStyle, String text, TextLayout result)
	{
		synchronized(this)
		{
			// The lock guards layoutBuilder and lineBreaker, whose scratch state every caller
			// shares.
			this.layoutBuilder.buildLayout(
				defaultStyle,
				(Typeface) this.typefaces.get(defaultStyle.fontName),                       // font
				text, 
				this.lineBreaker, 
				result);
		}
	}

	// =========================================================================
	public final void registerTypeface(String id, Typeface typeface)
	{
		// Register a new font under its assigned id.
		this.typefaces.put(id, typeface);
	}

	// =========================================================================
	// After the GL context is lost: restarts the version, so every sprite renders its text again,
	// and places text from the atlas top-left corner again.
	public final void clear()
	{
		synchronized(this)
		{
			this.meshBuilder.resetCursor();
		}
	}

	// =========================================================================
	public final boolean syncVersion(BaseSprite sprite)
	{
		// When the sprite's time differs from the renderer's, copy the renderer's to the sprite.
		long spriteTime = sprite.getStartTime();
		// The XOR is non-zero exactly when the two values differ.
		if (spriteTime != this.startTime)
		{
			sprite.setStartTime(this.startTime);
			return true;
		}
		return false;
	}
}
// =============================================================================
