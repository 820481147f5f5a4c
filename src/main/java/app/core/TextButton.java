/*
 * A Button that also carries an integer index, which callers can use to tell buttons apart, and
 * takes plain strings, wrapping each one in LiteralText2 for its label.
 */
package app.core;

public class TextButton extends Button {
   public final int buttonIndex;

   public TextButton(int buttonIndex, int x, int y, int width, int height, String text, Button.OnPress onPress) {
      super(x, y, width, height, new LiteralText2(text), onPress);
      this.buttonIndex = buttonIndex;
   }

   /**
    * The shorter constructors pass a press handler that does nothing.
    */
   public TextButton(int i, int j, int k, int l, int m, String string) {
      this(i, j, k, l, m, string, button -> {
      });
   }

   /**
    * Uses a default size of 200 by 20.
    */
   public TextButton(int i, int j, int k, String string) {
      this(i, j, k, 200, 20, string, button -> {
      });
   }

   public void setMessage(String string) {
      super.setMessage(new LiteralText2(string));
   }
}
