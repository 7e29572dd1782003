package com.taldaria.game.text;

/**
 * Records soft-break chances (runs of spaces and hyphens), explicit newlines and the end of text
 * as character ranges for wrapping.
 */
public final class LineBreaker
{
	// =========================================================================
	// Type of the open break.
	private static final int SCAN_NONE = 0; // no break is open.
	private static final int NEWLINE = 1; // explicit line break.
	private static final int SCAN_HYPHEN = 2; // run of '-' (spaces may follow).
	private static final int SCAN_SPACE = 3; // run of ' '.
	private static final int END_OF_TEXT = 4; // end of the text.
	// =========================================================================
	// Recorded breaks, four ints each: type, start char, end char, style index.
	public int[] breaks;
	// Number of ints used in breaks.
	public int breakLength;
	// Index of the next character to be scanned.
	public int charIndex;
	// Index of pending style.
	private int pendingIndex;
	// Type of the open break, SCAN_NONE when none is open.
	public int state;
	// Reset together with the other counters by the layout builder.
	public int segmentCount;
	public int breakCount;
	// =========================================================================
	public LineBreaker()
	{
		// Scratch break table: up to 256 breaks of 4 ints each, the 1024 break ints TextLayout2
		// takes.
		this.breaks = new int[1024];
		// No break states recorded yet.
		this.breakLength = 0;
	}

	// =========================================================================
	private void openBreak(int breakType)
	{
		// Only open a new break if not already inside one.
		if (this.state == SCAN_NONE)
		{
			// Store the break type at the current write position.
			this.breaks[breakLength] = (this.state = breakType);
			// Store the char index where this break starts.
			this.breaks[breakLength + 1] = this.charIndex;
		}
	}
	
	/**
	 * charIndex here is the first character after the run, so each recorded range is [start, end).
	 */
	private void closeSegment()
	{
		// Only write the end marker if a break was actually open
		// (i.e. state != NONE).
		if (this.state != SCAN_NONE)
		{
			// Store the char index where this break ends.
			this.breaks[breakLength + 2] = this.charIndex;
			// Store the style index.
			this.breaks[breakLength + 3] = this.pendingIndex;
			// Close the break and move to the next slot.
			this.state = SCAN_NONE;
			this.breakLength += 4;
		}
	}

	// =========================================================================
	public final void addNewline()
	{
		// Any open space or hyphen run is closed first so it does not span the newline. The
		// NEWLINE entry has start equal to end.
		closeSegment();
		openBreak(NEWLINE);
		closeSegment();
	}

	public final void setPendingIndex(int pendingIndex)
	{
		// Closed breaks record this style index.
		this.pendingIndex = pendingIndex;
	}

	// Scans [start, start+length) looking for soft-break characters ('-' and ' ').
	public final void scan(char[] text, int start, int length)
	{
		// End of the scan window.
		int scanEnd = (start + length);
		// charIndex keeps counting across calls, and newlines are never scanned. Positions
		// therefore index the packed layout chars, not the offsets in text.
		for (int i = start; i < scanEnd; ++i)
		{
			// Current character under the scan pointer.
			char ch = text[i];

			switch (this.state)
			{
				// Currently inside a non-break run; looking for break candidates.
				case SCAN_NONE:
					// Inspect the character for a break opportunity.
					switch (ch)
					{
						case ' ':
							// Space: open a SPACE-state break.
							openBreak(SCAN_SPACE);
							break;
						case '-':
							// Hyphen: open a HYPHEN-state break.
							openBreak(SCAN_HYPHEN);
							break;
						default:
							// Non-break character: stay in SCAN_NONE.
							break;
					}
					break;
				// Currently inside a hyphen run; hyphens and spaces extend it.
				case SCAN_HYPHEN:
					// Spaces after hyphens stay in the same run, so "a- b" records one break that
					// covers "- ".
					if (ch != ' ' && ch != '-')
					{
						// Close the hyphen run and emit its entry.
						closeSegment();
					}
					break;
				// Currently inside a space run; collecting consecutive ' ' characters.
				case SCAN_SPACE:
					// A non-space character ends the current space run.
					if (ch != ' ')
					{
						// Close the space run and emit its entry.
						closeSegment();
					}
					break;
				default:
					break;
			}
			// The character that closes a run is not re-examined. In " -x" the hyphen ends the
			// space run but does not open a break of its own.
			this.charIndex += 1;
		}
	}

	public final void addEndMarker()
	{
		closeSegment();
		// The END_OF_TEXT entry is zero-length and sits at the total number of packed characters.
		openBreak(END_OF_TEXT);
		closeSegment();
	}
}
// =============================================================================
