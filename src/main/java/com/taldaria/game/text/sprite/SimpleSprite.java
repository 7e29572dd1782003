/*
 * Adds nothing to BaseSprite; both constructors pass straight through, with or without an explicit
 * spacing object.
 */
package com.taldaria.game.text.sprite;

import com.taldaria.game.text.TextLayout;
import com.taldaria.game.text.TextRenderer;
import com.taldaria.game.text.TextSpacing;
import com.taldaria.game.graphics.Bounds;

public class SimpleSprite extends BaseSprite {
   public SimpleSprite(TextRenderer renderer, Bounds source, TextLayout textData) {
      super(renderer, source, textData);
   }

   public SimpleSprite(TextRenderer renderer, Bounds source, TextLayout textData, TextSpacing paint) {
      super(renderer, source, textData, paint);
   }
}
