// Stand-in for the base game's in-memory texture (host class, not rebuilt): keeps its image; upload() draws nothing.
package app.core;

public class BlankTexture extends Texture {
   private NativeImage pixels;

   public BlankTexture(NativeImage image) {
      this.pixels = image;
   }

   public BlankTexture(int width, int height, boolean clear) {
      this.pixels = new NativeImage(width, height, clear);
   }

   public NativeImage getPixels() {
      return this.pixels;
   }

   public NativeImage getImage() {
      return this.pixels;
   }

   public void upload() {
   }

   @Override
   public void close() {
      this.pixels = null;
   }
}
