/*
 * Holds a text style: font name, size, colour and flags copied from a template, plus font metrics
 * that the layout builder measures and stores. applyTo pushes the typeface, size, fake bold,
 * underline and colour into a Paint. describeTo writes the same settings as one bracketed line.
 */
package com.taldaria.game.text;

import android.graphics.Paint;
import android.graphics.Typeface;

public final class TextStyle
{
    // =========================================================================
    public float ascent;
    public float bottom;
    public float top;
    public float descent;
    public float italics;
    public Typeface typeface;

    // =========================================================================
    public int color;
    public int textSize;
    /**
     * Whole-pixel metrics set by the layout builder; an ascent of -11.3 gives ascentPx 12, and a
     * descent of 3.2 then gives lineHeight 12 + 4 = 16.
     */
    public int ascentPx;
    public int lineHeight;
    public boolean bold;
    public boolean underline;
    public String fontName;


    // =========================================================================
    public TextStyle(){}

    // =========================================================================
    public TextStyle(String fontName, int size, int color)
    {
        this.fontName = fontName;
        this.textSize = size;
        // New styles start bold and not underlined, with italics at 1.0.
        this.bold = true;
        this.italics = 1.0f;
        this.underline = false;
        this.color = color;
    }

    // =========================================================================
    public final void applyTo(Paint paint)
    {
        // typeface与字体属性
        paint.setTypeface(this.typeface);
        paint.setTextSize(this.textSize);
        paint.setFakeBoldText(this.bold);
        paint.setUnderlineText(this.underline);
        paint.setColor(this.color);
    }

	/**
	 * Appends no trailing newline, so the caller adds its own line breaks.
	 */
	public final void describeTo(StringBuffer stringBuffer)
	{
		StringBuffer buffer = stringBuffer;
		buffer.append('{');
		buffer.append("font:" + this.fontName);
		buffer.append(", size:" + this.textSize);
		buffer.append(", color:" + Integer.toString(this.color));
		buffer.append(", italics:" + Float.toString(this.italics));
		buffer.append(", bold:" + this.bold);
		buffer.append(", underline:" + this.underline);
		buffer.append('}');
	}
}
// =============================================================================
