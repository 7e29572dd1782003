/*
 * Text sprite bound to one editable style buffer. setText lays out a string into the layout data
 * and rebuilds its quads, and setColor recolors the text. Both mark the sprite dirty so the next
 * draw regenerates its geometry.
 */
package com.taldaria.game.text.sprite;

import com.taldaria.game.text.TextLayout;
import com.taldaria.game.text.TextRenderer;
import com.taldaria.game.text.TextSpacing;
import com.taldaria.game.text.TextStyle;
import com.taldaria.game.graphics.Bounds;

public final class TextSprite extends SimpleSprite {
   private TextStyle textBuffer;

   public TextSprite(TextRenderer renderer, Bounds source, TextStyle textBuffer, TextLayout textData) {
      super(renderer, source, textData);
      this.textBuffer = textBuffer;
   }

   public TextSprite(TextRenderer renderer, Bounds source, TextStyle textBuffer, TextLayout textData, TextSpacing paint) {
      super(renderer, source, textData, paint);
      this.textBuffer = textBuffer;
   }

   public final void setColor(int color) {
      // Both the style buffer and style 0 of the current layout take the color.
      this.textBuffer.color = color;
      this.textData.styles[0].color = color;
      this.dirty = true;
   }

   public final void setText(String text) {
      this.renderer.layoutText(this.textBuffer, text, this.textData);
      this.renderer.buildQuads(this, this.textData);
      this.dirty = true;
   }
}
