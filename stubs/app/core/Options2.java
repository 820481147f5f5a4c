// Stand-in for the base game's texture metadata section (host class, not rebuilt): the blur and clamp flags.
package app.core;

public class Options2 {
   public static final TextureMetaSerializer DEFAULT = new TextureMetaSerializer();
   private final boolean blur;
   private final boolean clamp;

   public Options2(boolean blur, boolean clamp) {
      this.blur = blur;
      this.clamp = clamp;
   }

   public boolean isPrimary() {
      return this.blur;
   }

   public boolean isSecondary() {
      return this.clamp;
   }
}
