package app.core;

/** The GL texture ids of one texture as the shaders use it: the base colour, its normal map and its specular map. */
public class TextureBinding {
   public final int base;
   public final int normal;
   public final int specular;

   public TextureBinding(int base, int normal, int specular) {
      this.base = base;
      this.normal = normal;
      this.specular = specular;
   }
}
