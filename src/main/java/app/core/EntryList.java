/*
 * Screen that shows a title, a block of wrapped messages and one horizontal row of buttons, one
 * for each Row, laid out in init from text widths and screen size. Narration reads the title
 * joined with the messages, and Escape does not close the screen.
 */
package app.core;

import com.google.common.collect.ImmutableList;

import java.util.List;

public class EntryList extends Screen {
   private static final int rowMargin = 20;
   private static final int rowPadding = 5;
   private static final int rowSpacing = 20;
   private final Component widget;
   private final TextLookup scrollState;
   private final ImmutableList<EntryList.Row> rows;
   private LineLayout background = LineLayout.EMPTY;
   private int selectedIndex;
   private int contentHeight;
   public static volatile long obfKey = 2328496346837303911L;

   protected EntryList(Component title, List<Component> messages, ImmutableList<EntryList.Row> rows) {
      super(title);
      this.scrollState = TextLookup.firstOf(messages);
      this.widget = CommonComponents.combine(title, ComponentUtils.joinComponents(messages, LiteralText2.EMPTY));
      this.rows = rows;
   }

   @Override
   public Component getNarrationMessage() {
      return this.widget;
   }

   @Override
   public void init() {
      for(EntryList.Row widgetlist$row : this.rows) {
         // Despite its name, this is the widest row label plus a margin of 20 on each side, and it
         // becomes the width of every button.
         this.contentHeight = Math.max(this.contentHeight, rowMargin + this.font.getWidth(widgetlist$row.widget) + rowMargin);
      }

      // Stride from one button to the next: the button width plus 5 of padding on each side.
      int i = rowPadding + this.contentHeight + rowPadding;
      int k = this.rows.size() * i;
      // Wraps the messages to the full width of the button row.
      this.background = LineLayout.fromItems(this.font, this.scrollState, k);
      // Height of the message block at 9 per wrapped line.
      int i1 = this.background.getCount() * 9;
      // Top of the message block: the screen height and the block height i1 are each divided by
      // the same constant before subtracting.
      this.selectedIndex = (int)((double)this.height / Double.longBitsToDouble(obfKey ^ 0x60507b172e084267L) - (double)i1 / Double.longBitsToDouble(obfKey ^ 0x60507b172e084267L));
      // Buttons sit 18 below the end of the message block.
      int l = this.selectedIndex + i1 + 18;
      // Left edge of the row, found in the same way from the screen width and the total row width
      // k.
      int j = (int)((double)this.width / Double.longBitsToDouble(obfKey ^ 0x60507b172e084267L) - (double)k / Double.longBitsToDouble(obfKey ^ 0x60507b172e084267L));

      for(EntryList.Row widgetlist$row1 : this.rows) {
         this.addWidget(new Button(j, l, this.contentHeight, 20, widgetlist$row1.widget, widgetlist$row1.content));
         j += i;
      }

   }

   @Override
   public void render(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
      this.renderBackgroundTexture(0);
      // The title is drawn 18 above the message block, horizontally centered.
      drawCenteredString(poseStack, this.font, this.title, this.width / 2, this.selectedIndex - 18, -1);
      this.background.renderCentered(poseStack, this.width / 2, this.selectedIndex);
      super.render(poseStack, mouseX, mouseY, partialTick);
   }

   @Override
   public boolean shouldCloseOnEsc() {
      return false;
   }

   public static final class Row {
      public final Component widget;
      public final Button.OnPress content;

      public Row(Component widget, Button.OnPress content) {
         this.widget = widget;
         this.content = content;
      }
   }
}
