/*
 * Screen that shows a title and a wrapped text component centred vertically, with one button that
 * returns to the parent screen; Escape does not close it. init wraps the text to the screen width
 * minus 50 and records its height. Rendering, button placement and hit testing all centre on that
 * height. For hover and click, the text is wrapped again and its lines are walked to find the
 * style under the pointer.
 */
package app.core;

import java.util.List;

import javax.annotation.Nullable;

public class ListEntryScreen extends Screen {
   private final Component anchor;
   private LineLayout layout = LineLayout.EMPTY;
   private final Screen parentScreen;
   private int contentHeight;
   public static volatile long keyA3;
   public static volatile long keyB3;

   static {
      keyB3 = -6872923150209952193L;
      keyA3 = 4239555997016371335L;
   }

   public ListEntryScreen(Screen parentScreen, Component title, Component anchor) {
      super(title);
      this.parentScreen = parentScreen;
      this.anchor = anchor;
   }

   @Override
   public boolean shouldCloseOnEsc() {
      return false;
   }

   @Override
   protected void init() {
      this.layout = LineLayout.fromItems(font, this.anchor, width - 50);
      // Each wrapped line counts as 9 pixels, so 3 lines give a contentHeight of 27.
      this.contentHeight = this.layout.getCount() * 9;
      // The button sits 9 pixels below the text block, but never lower than 30 pixels above the
      // bottom edge.
      this.addRenderableWidget((Widget)new Button(width / 2 - 100, Math.min(this.height / 2 + this.contentHeight / 2 + 9, this.height - 30), 200, 20, new TranslatableText("gui.toMenu"), (buttonWidget) -> {
         Minecraft.getInstance().setScreen(this.parentScreen);
      }));
   }

   @Override
   public void render(PoseStack matrixStack, int i, int j, float f) {
      this.renderBackground(matrixStack);
      drawCenteredString(matrixStack, font, title, width / 2, this.height / 2 - this.contentHeight / 2 - 18, (int)(ListEntryScreen.keyA3 ^ 0x3ad5edb797231a2dL));
      this.layout.renderCentered(matrixStack, width / 2, this.height / 2 - this.contentHeight / 2);
      TextStyle style = this.getEntryAt((double)i, (double)j);
      if (style != null) {
         this.renderComponentHoverEffect(matrixStack, style, i, j);
      }

      super.render(matrixStack, i, j, f);
   }

   @Override
   public boolean mouseClicked(double mouseX, double mouseY, int button) {
      TextStyle style = this.getEntryAt(mouseX, mouseY);
      if (style != null) {
         this.handleComponentClicked(style);
         // Clicks on styled text are handled here and return false without passing to the
         // superclass, so widgets do not also receive them.
         return false;
      } else {
         return super.mouseClicked(mouseX, mouseY, button);
      }
   }

   @Nullable
   private TextStyle getEntryAt(double mouseX, double mouseY) {
      int i = this.height / 2 - this.contentHeight / 2;
      int j = i + this.contentHeight;
      if (mouseY >= (double)i && mouseY <= (double)j) {
         // Wraps with the same width minus 50 that init used for the layout.
         List<TextLookup> list = Minecraft.getInstance().font.getTextProcessor().splitFormattedLines(this.anchor, width - 50, TextStyle.EMPTY);
         double e = (double)i;

         // walks the wrapped lines, each one line height tall
         for (TextLookup orderedText : list) {
            // The line height comes from keyB3 xored with a constant. Both edges are inclusive, so
            // a point on a boundary matches the upper line first.
            if (mouseY >= e && mouseY <= e + Double.longBitsToDouble(ListEntryScreen.keyB3 ^ 0xe0bc78cf272d563fL)) {
               int k = Minecraft.getInstance().font.getWidth(orderedText);
               int l = (int)(mouseX - (double)((width - k) / 2));
               if (l >= 0 && l < k) {
                  TextStyle style = Minecraft.getInstance().font.getTextProcessor().findStyleAt(orderedText, l);
                  if (style != null) {
                     return style;
                  }
               }
            }

            e += Double.longBitsToDouble(ListEntryScreen.keyB3 ^ 0xe0bc78cf272d563fL);
         }

         return null;
      } else {
         return null;
      }
   }
}
