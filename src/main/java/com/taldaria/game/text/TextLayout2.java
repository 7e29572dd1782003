/*
 * Breaks a TextLayout's text into lines that fit a width and writes flat tables. outputData holds
 * 4-int entries: 0 for a text span with its style and start and end, and 1 for a line break with
 * its style. lineIndex holds three ints per non-empty line: its first output offset, its end
 * output offset and its offset into vertices. vertices holds five floats per line: x, top y,
 * ascent, width and ascent plus descent. load copies the source's run, node and style tables and
 * must run before layout, which walks runs greedily and cuts each accepted range across the style
 * nodes.
 */
package com.taldaria.game.text;

import com.taldaria.game.text.sprite.BaseSprite;

public final class TextLayout2 {
   public int charCount;
   public int vertexCount;
   public int runCount;
   private int cursor;
   private int endIndex;
   private int lineStart;
   private float lineWidth;
   private float maxWidth;
   private float totalHeight;
   private float lineAscent;
   private float lineHeight;
   int pendingCount = 0;
   public int[] runData = new int[1024];
   public int[] nodeData = new int[1024];
   public int[] outputData = new int[1024];
   public int outputSize = 0;
   private int segmentEnd = 0;
   public TextStyle[] segments = new TextStyle[64];
   public int[] lineIndex = new int[128];
   public float[] vertices = new float[256];

   /**
    * Returns the sum of a node's slots 2 and 3, which callers use as the end position of that
    * node's text.
    */
   private int widthAt(int node) {
      return this.nodeData[node + 2] + this.nodeData[node + 3];
   }

   private void startLine() {
      // The line's first output offset is stored in the triple at runCount. finishLine fills the
      // other two slots only if the line has text; otherwise the next startLine overwrites this
      // one.
      this.lineIndex[this.runCount] = this.outputSize;
      this.lineStart = this.segmentEnd;
      this.lineHeight = 0.0F;
      this.lineAscent = 0.0F;
   }

   /**
    * Emits the part of [start, end) that falls in each node from the cursor on, starting no
    * earlier than segmentEnd so already emitted text is not emitted again. When end falls inside a
    * node the cursor stays on that node, so the next call resumes there.
    */
   private void advanceTo(int start, int end) {
      while(this.cursor < this.endIndex) {
         int nodeEnd = this.widthAt(this.cursor);
         if(start < nodeEnd) {
            if(start > this.segmentEnd) {
               this.segmentEnd = start;
            }

            if(end < nodeEnd) {
               this.emitRun(this.cursor, this.segmentEnd, end);
               this.segmentEnd = end;
               return;
            }

            this.emitRun(this.cursor, this.segmentEnd, nodeEnd);
            this.segmentEnd = nodeEnd;
         }

         this.cursor += 4;
      }

   }

   /**
    * Appends a span entry [0, style, from, to], or extends the previous entry when it is a span of
    * the same style that ends at from. Example: (style 2, 0..5) followed by (style 2, 5..9)
    * becomes one entry 0..9. Only new entries update the line metrics.
    */
   private void emitRun(int node, int from, int to) {
      if(from != to) {
         if(this.outputSize > 0 && this.outputData[this.outputSize - 4] == 0 && this.outputData[this.outputSize - 3] == this.nodeData[node + 1] && this.outputData[this.outputSize - 1] == from) {
            this.outputData[this.outputSize - 1] = to;
         } else {
            this.outputData[this.outputSize] = 0;
            this.outputData[this.outputSize + 1] = this.nodeData[node + 1];
            this.outputData[this.outputSize + 2] = from;
            this.outputData[this.outputSize + 3] = to;
            this.outputSize += 4;
            this.updateMetrics(this.segments[this.nodeData[node + 1]]);
         }
      }

   }

   /**
    * lineAscent keeps the largest ascent and lineHeight the largest part below it. Example:
    * lineHeight 20 with ascent 15 contributes an ascent of 15 and 5 below.
    */
   private void updateMetrics(TextStyle style) {
      int height = style.lineHeight;
      int ascent = style.ascentPx;
      if(ascent > this.lineAscent) {
         this.lineAscent = ascent;
      }

      if(height - ascent > this.lineHeight) {
         this.lineHeight = height - ascent;
      }

   }

   /**
    * A line is recorded only if text was emitted since startLine. Its top is the negated height of
    * all the lines above it. The height is added even for an empty line, so blank lines still take
    * vertical space.
    */
   private void finishLine() {
      if(this.segmentEnd - this.lineStart > 0) {
         this.lineIndex[this.runCount + 1] = this.outputSize;
         this.lineIndex[this.runCount + 2] = this.vertexCount;
         this.runCount += 3;
         this.vertices[this.vertexCount] = 0.0F;
         this.vertices[this.vertexCount + 1] = -this.totalHeight;
         this.vertices[this.vertexCount + 2] = this.lineAscent;
         this.vertices[this.vertexCount + 3] = this.lineWidth;
         this.vertices[this.vertexCount + 4] = this.lineAscent + this.lineHeight;
         this.vertexCount += 5;
         if(this.lineWidth > this.maxWidth) {
            this.maxWidth = this.lineWidth;
         }
      }

      this.totalHeight += this.lineAscent + this.lineHeight;
   }

   /**
    * Moves the cursor past nodes that end at or before position and writes a break entry with the
    * style of the node that position falls in; only slots 0 and 1 are written. The new line's
    * metrics start from that style, so the line has height even if no text follows.
    */
   private void breakLine(int position) {
      this.finishLine();

      while(this.widthAt(this.cursor) <= position) {
         this.cursor += 4;
      }

      if(position > this.segmentEnd) {
         this.segmentEnd = position;
      }

      this.outputData[this.outputSize] = 1;
      this.outputData[this.outputSize + 1] = this.nodeData[this.cursor + 1];
      this.outputSize += 4;
      this.startLine();
      this.updateMetrics(this.segments[this.nodeData[this.cursor + 1]]);
   }

   public final void load(TextLayout source) {
      // charCount here holds the number of ints in the run table, four per run, and not a count of
      // characters.
      System.arraycopy(source.breakData, 0, this.runData, 0, this.charCount = source.breakCount);
      System.arraycopy(source.commands, 0, this.nodeData, 0, this.endIndex = source.commandCount);
      this.cursor = 0;
      this.outputSize = 0;
      this.segmentEnd = 0;
      this.totalHeight = 0.0F;
      this.maxWidth = 0.0F;
      this.lineHeight = 0.0F;
      this.lineAscent = 0.0F;
      System.arraycopy(source.styles, 0, this.segments, 0, source.styles.length);
      this.runCount = 0;
      this.vertexCount = 0;
      this.outputData[0] = -1;
      this.outputData[1] = -1;
      this.outputData[3] = -1;
   }

   public final void layout(TextLayout source, BaseSprite sprite, TextSpacing spacing) {
      float availableWidth = spacing.getMaxWidth();
      this.lineWidth = 0.0F;
      this.startLine();
      int breakPos = 0;
      int wordsOnLine = 0;
      int runIndex = 0;
      int runStart = 0;

      while(runIndex < this.charCount) {
         float runWidth = source.sumAdvances(runStart, this.runData[runIndex + 1]);
         // Example: with width 100 and runs 60 and 50 wide, the first fits, and the second has no
         // CJK break while the line already holds a word. The line breaks at the first run's
         // breakPos, and the new line's width starts as sumAdvances(breakPos, end).
         if(this.lineWidth + runWidth > availableWidth) {
            int runEnd = this.runData[runIndex + 1];
            float remaining = availableWidth - this.lineWidth;
            int cjkBreak = 0;
            float accumulated = 0.0F;

            int charIndex;
            char ch;
            boolean isCjk;
            // Records the last CJK character seen and stops once the width passes the space left.
            // The character at runStart cannot serve as a break, since breaking before it leaves
            // the line empty; 0 means none was found.
            for(charIndex = runStart; charIndex < runEnd; ++charIndex) {
               ch = source.chars[charIndex];
               // CJK ideographs allow a line break at any character
               isCjk = ch >= '\uf900' && ch <= '\ufa2d' || ch >= 19968 && ch <= 40869;

               if(isCjk && charIndex > runStart) {
                  cjkBreak = charIndex;
               }

               accumulated += source.advances[charIndex];
               if(accumulated > remaining && cjkBreak != 0) {
                  break;
               }
            }

            // Text up to the CJK break stays on this line. runIndex is not advanced, so the rest
            // of the same run is measured again on the new line.
            if(cjkBreak != 0) {
               this.lineWidth += source.sumAdvances(runStart, cjkBreak);
               this.advanceTo(runStart, cjkBreak);
               this.breakLine(cjkBreak);
               this.lineWidth = 0.0F;
               wordsOnLine = 0;
               breakPos = cjkBreak;
               runStart = cjkBreak;
               continue;
            }

            // A first word wider than the whole line is kept whole and left to overflow.
            if(wordsOnLine == 0) {
               this.lineWidth += runWidth;
               this.advanceTo(runStart, this.runData[runIndex + 1]);
            } else {
               this.breakLine(breakPos);
               this.lineWidth = source.sumAdvances(breakPos, this.runData[runIndex + 1]);
               this.advanceTo(breakPos, this.runData[runIndex + 1]);
            }

            wordsOnLine = 1;
         } else {
            this.lineWidth += runWidth;
            this.advanceTo(runStart, this.runData[runIndex + 1]);
            ++wordsOnLine;
         }

         runStart = this.runData[runIndex + 1];
         breakPos = this.runData[runIndex + 2];
         // Run type 1 forces a line break after this run, and the new line takes the style in slot
         // 3.
         if(this.runData[runIndex] == 1) {
            int style = this.runData[runIndex + 3];
            this.finishLine();
            this.outputData[this.outputSize] = 1;
            this.outputData[this.outputSize + 1] = style;
            this.outputSize += 4;
            this.startLine();
            this.updateMetrics(this.segments[style]);
            this.lineWidth = 0.0F;
            wordsOnLine = 0;
         }

         runIndex += 4;
      }

      // Closes the last line, then gives the widest line, the total height and the per-line boxes
      // to the spacing object along with the target sprite.
      this.finishLine();
      spacing.applySpacing(this.maxWidth, this.totalHeight, this.vertices, this.vertexCount, sprite);
   }
}
