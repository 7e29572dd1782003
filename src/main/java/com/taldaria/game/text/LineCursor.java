package com.taldaria.game.text;

/**
 * Shelf packer: regions go left to right along a row, and a new row starts below the tallest
 * region placed so far. Running out of height resets to the top-left corner.
 */
public final class LineCursor
{
	/* bottom of the tallest region placed on the current row */
	public int maxY;
	public int maxWidth;
	public int maxHeight;
	/* next free x on the current row */
	public int cursorX;
	/* top of the current row */
	public int cursorY;
	private TextRenderer owner;
	
	// Starts at the top-left corner of a w x h area.
	public LineCursor(TextRenderer texts, int w, int h)
	{
		this.maxWidth = w;
		this.maxHeight = h;
		this.owner = texts;
		this.reset();
	}

	// =========================================================================
	private static int availableSpace(int position, int capacity)
	{
		// Works out to capacity - position - 2, keeping room for the border. A 512-wide atlas at x
		// 100 leaves 410.
		return (capacity - position - 2);
	}

	// Returns to (0,0) and restarts the owner.
	public final void reset()
	{
		this.maxY = 0;
		this.cursorX = 0;
		this.cursorY = 0;
		
		// Restarting the owner is what syncVersion detects when it compares sprites against the
		// renderer.
		owner.restart();
	}

	// =========================================================================
	public final int getRemainingWidth()
	{
		// Remaining horizontal pixels before hitting maxWidth.
		return availableSpace(this.cursorX, this.maxWidth);
	}

	public final int getRemainingHeight()
	{
		// Remaining vertical pixels before hitting maxHeight.
		return availableSpace(this.cursorY, this.maxHeight);
	}

	// Reserves a [width x height] region and advances the cursor, resetting on page overflow.
	public final void advance(int x, int y, int width, int height)
	{
		if ((y + height) > this.maxY)
		{
			this.maxY = (y + height);
		}
		
		int newestRight = x + width;
		// Zero or less means the region used up the row, so the next region starts a new one.
		if (availableSpace(newestRight, this.maxWidth) <= 0)
		{
			// next line...
			this.cursorX = 0;
			this.cursorY = this.maxY;
			if (availableSpace(this.maxY, this.maxHeight) <= 0)
			{
				// asset will overflow
				this.reset();
			}
		}
		else
		{
			// current line..
			this.cursorX = newestRight;
			if (this.maxHeight - this.maxY - 1 < 0)
			{
				// asset will overflow
				this.reset();
			}
		}
	}
}
// =============================================================================
