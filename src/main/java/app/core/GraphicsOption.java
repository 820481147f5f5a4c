package app.core;

/**
 * The shader options shown on the shader options screen; each has a key, from which its
 * translation key ("of.options.shaders." + key) is made.
 */
public enum GraphicsOption {
   ANTIALIASING("ANTIALIASING"),
   NORMAL_MAP("NORMAL_MAP"),
   SPECULAR_MAP("SPECULAR_MAP"),
   RENDER_RES_MUL("RENDER_RES_MUL"),
   SHADOW_RES_MUL("SHADOW_RES_MUL"),
   HAND_DEPTH_MUL("HAND_DEPTH_MUL"),
   CLOUD_SHADOW("CLOUD_SHADOW"),
   OLD_HAND_LIGHT("OLD_HAND_LIGHT"),
   OLD_LIGHTING("OLD_LIGHTING"),
   SHADOW_CLIP_FRUSTRUM("SHADOW_CLIP_FRUSTRUM"),
   TWEAK_BLOCK_DAMAGE("TWEAK_BLOCK_DAMAGE");

   private final String key;

   GraphicsOption(String key) {
      this.key = key;
   }

   /** The key its tooltip lines are looked up by: "of.options.shaders." + name. */
   public String getKey() {
      return "of.options.shaders." + this.key;
   }

   public String getTranslationKey() {
      return "of.options.shaders." + this.key;
   }
}
