package com.taldaria.game.text;

import android.graphics.Paint;

/**
 * Output of TextLayoutBuilder: packed chars with newlines removed, one advance per char, styles,
 * 4-int draw commands and the break table.
 */
public final class TextLayout
{
    // =========================================================================
    private static final int CMD_DRAW = 0x0010; // a rendering command
    /**
     * Read only when a TextLayout is created, as the starting styleIndex.
     */
    public static int defaultStyle = 0; // style stack index 0

    // =========================================================================
    // commands_array
    public int[] commands; // render commands
    public int commandCount; // number of ints used in commands
    // chars_array
    public char[] chars; // chars content
    // advances_array
    public float[] advances; // advance width of each char
    // styles_array
    public TextStyle[] styles; // style array
    public int styleIndex = defaultStyle; // initial style index
    // line_break_points_array
    public int[] breakData; // line break states array
    /**
     * Counts ints, not breaks: each break takes four ints.
     */
    public int breakCount; // line break states count

    // =========================================================================
    // Writes a CMD_DRAW entry into the command array and returns the next write cursor.
    public static int writeDrawCommand(int[] commands, int writeStart, int style, int charsStart, int charsCount)
    {
        // The caller must leave 4 free ints at writeStart. A writeStart of 8 returns 12.
        commands[writeStart] = CMD_DRAW; // opcode
        commands[writeStart + 1] = style; // style index
        commands[writeStart + 2] = charsStart; // start char index
        commands[writeStart + 3] = charsCount; // char count

        return (writeStart + 4);
    }

    // =========================================================================
    public final float sumAdvances(int start, int end)
    {
        // Accumulate advance widths from advances[start] through advances[end-1].
        float total = 0;

        // An empty or reversed range returns 0.
        for (int i = start; i < end; ++i)
        {
            total += this.advances[i];
        }
        return total;
    }

    public final void applyStyle(Paint paint, int style)
    {
        // style is an index into styles, as stored in field 1 of each draw command.
        styles[style].applyTo(paint);
    }


    public static void reset() {
    }

    // =========================================================================
    // Appends a human-readable description of a CMD_DRAW command at index.
    private void appendDrawCommand(int index, StringBuffer buffer)
    {
        // Construct the draw command block.
        buffer.append("CMD_DRAW:{\n");
        // Emit a 4-space indent prefix.
        buffer.append("    ");
        // Read the start char index from command field [index+2].
        int charsStart = this.commands[index + 2];
        // Read the char count from command field [index+3].
        int charsCount = this.commands[index + 3];

        // Append the character range label.
        buffer.append(("chars[" + (charsStart) + "," + (charsStart + charsCount) + "]:{"));
        // Append each character in the range individually.
        for (int i = 0; i < charsCount; ++i)
        {
            // Character ranges refer to the packed text, so after the first newline they no longer
            // match offsets in the input string.
            buffer.append(this.chars[charsStart + i]);
        }
        // Close the characters block and newline.
        buffer.append("}\n");

        // Emit a 4-space indent prefix for the style line.
        buffer.append("    ");
        // Append the style label.
        buffer.append("style:");
        // Describe the style at index [index+1].
        this.styles[this.commands[index + 1]].describeTo(buffer);
        // Newline.
        buffer.append('\n');

        // Emit a 4-space indent prefix for the second style line.
        buffer.append("    ");
        // Append the style label again.
        buffer.append("style:");
        // Describe the same style again.
        this.styles[this.commands[index + 1]].describeTo(buffer);
        // Newline.
        buffer.append('\n');

        // Close the draw command block.
        buffer.append("}\n");

    }


    // =========================================================================
    @Override
    public final String toString()
    {
        // Build the full command-stream description into buffer.
        StringBuffer buffer = new StringBuffer();
        // Snapshot command array and its element count to local variables.
        int[] instructions = this.commands;
        // TextLayoutBuilder builds commands at its exact size, so length equals commandCount.
        int length = instructions.length;
        // Walk the command array; each draw command takes 4 ints.
        int i = 0;
        // writeDrawCommand only ever writes CMD_DRAW entries, each 4 ints long.
        while (i < length)
        {
            switch (instructions[i])
            {
                case CMD_DRAW: // 0x0010 CMD_DRAW
                    // Append a human-readable description of this draw command.
                    appendDrawCommand(i, buffer);
                    i += 4;
                    continue;
                default:
                    continue;
            }
        }

        return buffer.toString();
    }
}
// =============================================================================
