// Stand-in for the base game's light-map texture (host class, not rebuilt): a 16x16 image the game renderer updates each frame; uploads nothing.
package app.core;

public class LightTexture implements AutoCloseable {
   private final NativeImage image = new NativeImage(16, 16, false);

   public NativeImage getImage() {
      return this.image;
   }

   /** Where the game updates its light map; the graphics add-on's custom light-map colours are blended in here. */
   public void updateLightTexture(float partialTicks) {
      Minecraft minecraft = Minecraft.getInstance();
      if (minecraft.level != null) {
         CustomColors.updateLightmap(minecraft.level, 1.0F, this.image, false, partialTicks);
      }
   }

   @Override
   public void close() {
      this.image.close();
   }
}
