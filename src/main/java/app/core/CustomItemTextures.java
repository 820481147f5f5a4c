package app.core;

/**
 * The graphics add-on's custom item textures: a resource pack may give an item its own elytra
 * texture. No pack sets one here, so every item keeps the texture the renderer passes in.
 */
public final class CustomItemTextures {
   private CustomItemTextures() {
   }

   public static ResourceLocation getElytraTexture(ItemStack stack, ResourceLocation defaultTexture) {
      return defaultTexture;
   }
}
