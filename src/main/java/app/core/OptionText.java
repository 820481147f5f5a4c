package app.core;

/**
 * The label of a graphics add-on shader option button: "name: value", with the name cut short when
 * the button is too narrow for both.
 */
public final class OptionText {
   private OptionText() {
   }

   public static String getMessage(GameOption option, int width) {
      String name = option.getDisplayName();
      String value = option.getDisplayValue(option.getValue());
      BidiFontRenderer font = Minecraft.getInstance().font;
      if (font != null) {
         int room = width - font.getWidth(": " + value) - 10;
         if (room > 0 && font.getWidth(name) > room) {
            name = font.trim(name, room);
         }
      }
      return name + ": " + value;
   }
}
