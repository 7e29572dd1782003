package com.taldaria.game.text;

import com.taldaria.game.text.sprite.BaseSprite;

/**
 * Spacing and width settings for a text sprite, applied to entries of five floats.
 */
public final class TextSpacing
{
    // Fixed spacing between entries; not applied while it is not positive.
    private float spacing = -1;
    // Horizontal offset factor, cleared by resetOffset().
    private float offset;
    // Optional upper clamp on the visible text width.
    private float maxWidth;
    // When true, getMaxWidth() returns maxWidth.
    private boolean limited;

    public final float getMaxWidth()
    {
        // With no limit set, the width cap is 2048.
        return (this.limited ? this.maxWidth : 2048.0f);
    }

    public final void setMaxWidth(float maxWidth)
    {
        this.maxWidth = maxWidth;
    }

    // Rewrites the first two values of each five-float entry from the offset and spacing,
    // then passes the resulting bounds to the sprite.
    public final void applySpacing(float originX, float y, float[] vertices, int vertexCount, BaseSprite sprite)
    {
        float spacing = this.spacing;
        float offset = this.offset;

        // Step through the entries five floats at a time.
        for (int i = 0; i < vertexCount; i += 5)
        {
            // The first value becomes -(offset * entry[3]).
            float pixelWidth = vertices[i + 3];
            vertices[i] = -offset * pixelWidth;

            // With spacing set, every entry after the first sits spacing below the previous one.
            if (spacing > 0 && i > 0)
            {
                // This reads the previous entry after it has been rewritten, so the offsets add
                // up. With spacing 10, the entries sit at y0, y0 - 10 and y0 - 20.
                vertices[i + 1] = (vertices[(i + 1) - 5] - spacing);
            }
        }

        sprite.setRect(originX, y, offset * originX, y);
    }

    public final void setLimited(boolean isMaxWidth)
    {
        this.limited = isMaxWidth;
    }

    public final void resetOffset()
    {
        this.offset = 0;
    }
}
// =============================================================================
