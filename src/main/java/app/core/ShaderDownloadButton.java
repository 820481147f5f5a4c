package app.core;

/** The button of the shader options screen that opens the shader-pack download page. */
public class ShaderDownloadButton extends TextButton {
   public ShaderDownloadButton(int buttonIndex, int x, int y, int width, int height, String text) {
      super(buttonIndex, x, y, width, height, text);
   }
}
