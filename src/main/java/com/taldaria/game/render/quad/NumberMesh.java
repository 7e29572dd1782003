package com.taldaria.game.render.quad;

import com.taldaria.game.graphics.Bounds;

/**
 * Shows a non-negative integer as a row of glyph quads. Each slot holds a glyph index, and the
 * glyphs fill the last slots of the digits array.
 */
public final class NumberMesh extends QuadBatch {
	// =========================================================================
	public int lastValue;
	public long lastTimestamp;
    public int[] digits;
    public long timestamp;
    public int value;
	// =========================================================================
	public int prefix;
	public int suffix;

    // =========================================================================
    public NumberMesh(Bounds source, float gap, int digitCount) {
        super(source, gap, digitCount);
        // A clamped value is never negative, so it can never equal MIN_VALUE and the first
        // setValue always uploads.
        this.lastValue = Integer.MIN_VALUE;
        this.lastTimestamp = Long.MIN_VALUE;
        // -1 means no prefix or suffix glyph is added.
        this.prefix = -1;
        this.suffix = -1;
        this.digits = new int[digitCount];
    }

    // =========================================================================
    public final void setValue(int newValue) {
        // Clamp to non-negative.
        this.value = newValue < 0 ? 0 : newValue;
        // Skip if nothing changed.
        if (value == lastValue) return;
        lastValue = value;
        // Decompose value into individual digits, filling from right to left.
        int digitIndex = quadCount;
        // Append suffix glyph first (most rightward).
        if (suffix != -1) {
            digits[--digitIndex] = suffix;
        }
        int remaining = value;
        // Zero would give no digits in the loop, so values below 10 are written directly.
        if (remaining < 10) {
            // Single digit, including zero.
            digits[--digitIndex] = remaining;
        } else {
            // Multi-digit — extract least-significant digit each iteration.
            while (remaining > 0) {
                digits[--digitIndex] = remaining % 10;
                remaining /= 10;
            }
        }
        // Append prefix glyph if one is set.
        if (prefix != -1) {
            digits[--digitIndex] = prefix;
        }
        // Upload digit quads from digitIndex to end of quad array.
        uploadQuads(digits, digitIndex, quadCount - digitIndex);
    }
}
// =============================================================================
