package app.core;

/**
 * The "lab-pbr" texture format a resource pack can declare for its normal ("_n") and specular
 * ("_s") maps. The maps are used as the pack gives them: each pixel passes unchanged (packed as
 * alpha, red, green, blue).
 */
public class LabPbrFormat implements TextureFormat {
   private final String version;

   public LabPbrFormat(String version) {
      this.version = version;
   }

   @Override
   public ColorBlender getTexture(TextureVariant2 variant) {
      return (red, green, blue, alpha) -> (alpha & 255) << 24 | (red & 255) << 16 | (green & 255) << 8 | blue & 255;
   }

   @Override
   public boolean isFormatSupported(TextureVariant2 variant) {
      return variant == TextureVariant2.NORMAL || variant == TextureVariant2.SPECULAR;
   }

   @Override
   public String getVersion() {
      return this.version;
   }

   @Override
   public String getName() {
      return "lab-pbr";
   }
}
