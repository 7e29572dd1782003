package com.taldaria.game.text;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.taldaria.game.collections.RingBuffer;

/**
 * Turns a string with one style into a TextLayout. The scratch arrays are reused on every call, so
 * calls must not overlap; TextRenderer makes them under its lock.
 */
public final class TextLayoutBuilder
{
    // =========================================================================
    private int charCursor; // write cursor into charBuffer and advances
    private int commandCursor; // write cursor into commands
    /**
     * Reset to 0 and incremented once per build, so each built layout has exactly one style.
     */
    private int styleCount; // number of styles in use
    private final Paint paint;

    // =========================================================================
    private float[] advances; // per_char {advance widths}
    private float[] glyphWidths; // widths of the current run
    private char[] charBuffer; // per_char {Chars content}
    private char[] textChars;
    private int[] commands; // per_cmd  { draw commands }
    private RingBuffer stylePool; // object pool
    private TextStyle[] styleList; // per_style { style }

    // =========================================================================
    public TextLayoutBuilder()
    {
        // Anti-aliased paint used for measuring.
        this.paint = new Paint();
        this.paint.setAntiAlias(true);

        // Capacities: 64 styles, 512 command ints (128 non-empty lines), and 1024 chars, including
        // the newlines copied into textChars.
        int maxStyles = 64;
        this.styleList = new TextStyle[maxStyles];

        int maxDrawCommands = 512;
        this.commands = new int[maxDrawCommands];

        int maxChars = 1024;
        this.advances = new float[maxChars];
        this.glyphWidths = new float[maxChars];
        this.charBuffer = new char[maxChars];
        this.textChars = new char[maxChars];

        // The pool is pre-filled with 32 styles so that early layouts do not allocate.
        TextStyle[] array = new TextStyle[32];
        for (int i = 31; i >= 0; --i)
        {
            array[i] = new TextStyle();
        }
        this.stylePool = new RingBuffer(array, true);
    }

    // =========================================================================
    private void addRun(char[] text, int start, int len, LineBreaker breaker)
    {
        // Empty lines, from leading or repeated '\n', produce no draw command and scan no
        // characters.
        if (len > 0)
        {
            // Copy the text chunk into charBuffer at the current write cursor.
            System.arraycopy(text, start, this.charBuffer, this.charCursor, len);
            // Scanned before charCursor moves, so breaker.charIndex and charCursor count the same
            // packed positions.
            breaker.scan(text, start, len);
            this.paint.getTextWidths(text, start, len, this.glyphWidths);
            // Advances are stored at charCursor so advances[i] belongs to charBuffer[i].
            System.arraycopy(this.glyphWidths, 0, this.advances, this.charCursor, len);
            // Write a CMD_DRAW entry and advance commandCursor.
            this.commandCursor = TextLayout.writeDrawCommand(this.commands, this.commandCursor, this.styleCount, this.charCursor, len);
            // Advance charCursor past the characters just written.
            this.charCursor += len;
        }
    }

    // =========================================================================
    public final void buildLayout(TextStyle style, Typeface typeface, String text, LineBreaker breaker, TextLayout result)
    {
        // Return style instances from the previous layout to the pool for reuse.
        TextStyle[] prevStyles = result.styles;
        if (prevStyles != null)
        {
            for (int i = prevStyles.length - 1; i >= 0; i--)
            {
                // Stops at the first style the pool refuses.
                if (this.stylePool.offer(prevStyles[i]) == false)
                {
                    break;
                }
            }
        }

        // Reset line-break parser state for this new layout pass.
        breaker.charIndex = 0;
        // The breaker must restart at index 0 so its break positions line up with charCursor.
        breaker.state = 0;
        breaker.segmentCount = 0;
        breaker.breakCount = 0;
        breaker.breakLength = 0;

        // Reset all write cursors before filling the layout arrays.
        this.styleCount = 0;
        this.charCursor = 0;
        this.commandCursor = 0;

        // Copy the input String into the char buffer.
        int length = text.length();
        // A string longer than 1024 chars does not fit in textChars and makes getChars throw.
        text.getChars(0, length, this.textChars, 0);

        // Acquire a TextStyle from the object pool, or allocate a new one if the pool is empty.
        TextStyle layoutStyle = (TextStyle) this.stylePool.poll();
        if (layoutStyle == null)
            layoutStyle = new TextStyle();

        // Copy identity and formatting fields from the requested style template.
        layoutStyle.bold = style.bold;
        layoutStyle.italics = style.italics;
        layoutStyle.underline = style.underline;
        layoutStyle.fontName = style.fontName;
        layoutStyle.textSize = style.textSize;
        layoutStyle.color = style.color;

        // Attach the resolved Typeface and apply all style properties to the Paint object.
        layoutStyle.typeface = typeface;
        // The Paint must be configured before getFontMetrics so the metrics match this size and
        // typeface.
        layoutStyle.applyTo(paint);

        // Retrieve font metric values from the Paint and cache them in the style.
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float top = metrics.top;
        float ascent = metrics.ascent;
        float descent = metrics.descent;
        float bottom = metrics.bottom;
        layoutStyle.top = top;
        layoutStyle.ascent = ascent;
        layoutStyle.descent = descent;
        layoutStyle.bottom = bottom;
        // ascent is negative, and flooring before negating rounds it up to a whole pixel. An
        // ascent of -11.3 gives 12; with a descent of 2.4, lineHeight is 12 + 3 = 15.
        layoutStyle.ascentPx = (int) (-Math.floor(ascent));
        layoutStyle.lineHeight = (int) ((layoutStyle.ascentPx) + Math.ceil(descent));

        // Install the style into styleList[styleCount].
        this.styleList[this.styleCount] = layoutStyle;

        // Tell the line-break parser which style index is active for this run.
        breaker.setPendingIndex(this.styleCount);
        // Walk the text; split on '\n' and call addRun() for each segment.
        char[] innerChars = this.textChars;
        int endIndex = length;
        int lineStart = 0;
        for (int i = 0; i < length; i += 1)
        {
            char ch = innerChars[i];
            if (ch == '\n')
            {
                // Emit the run ending before the newline character.
                addRun(innerChars, lineStart, (i - lineStart), breaker);
                // Record the newline in the line breaker.
                breaker.addNewline();
                // Advance lineStart past the newline for the next segment.
                lineStart = i + 1;
            }
        }

        // Emit the final run after the last newline (or the whole string if no newlines).
        addRun(innerChars, lineStart, (endIndex - lineStart), breaker);
        // Incremented only after the runs are added, so every draw command above uses style index
        // 0.
        this.styleCount += 1;

        // Record the end-of-text break.
        breaker.addEndMarker();

        // Allocate right-sized output arrays and copy the trimmed data from working buffers.
        TextStyle[] styleArray = new TextStyle[this.styleCount];
        // Exact-size copies keep the result independent of the scratch buffers, which the next
        // build overwrites.
        System.arraycopy(this.styleList, 0, styleArray, 0, this.styleCount);

        int finalCharCount = this.charCursor;
        char[] charArray = new char[finalCharCount];
        System.arraycopy(this.charBuffer, 0, charArray, 0, this.charCursor);
        float[] advanceArray = new float[finalCharCount];
        System.arraycopy(this.advances, 0, advanceArray, 0, this.charCursor);
        int[] commandArray = new int[this.commandCursor];
        System.arraycopy(this.commands, 0, commandArray, 0, this.commandCursor);
        int[] breakArray = new int[breaker.breakLength];
        System.arraycopy(breaker.breaks, 0, breakArray, 0, breaker.breakLength);
        int finalCommandCount = this.commandCursor;
        // Break data is counted in ints, four per break.
        int finalBreakCount = breaker.breakLength;

        // Write the finalized arrays into the caller-provided result object.
        result.chars = charArray;
        result.commands = commandArray;
        result.commandCount = finalCommandCount;
        result.advances = advanceArray;
        result.styles = styleArray;
        result.breakData = breakArray;
        result.breakCount = finalBreakCount;

    }
}
// =============================================================================
