// Stand-in for the base game's vertex consumer with a fixed default colour (host class, not rebuilt).
package app.core;

public abstract class ColorTintState implements VertexConsumer {
   protected boolean dirty;
   protected int red = 255;
   protected int green = 255;
   protected int blue = 255;
   protected int alpha = 255;

   @Override
   public void setColor(int red, int green, int blue, int alpha) {
      this.red = red;
      this.green = green;
      this.blue = blue;
      this.alpha = alpha;
      this.dirty = true;
   }

   public void clearDirty() {
      this.dirty = false;
   }

   @Override
   public void flush() {
   }
}
