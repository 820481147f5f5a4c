package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * The graphics add-on's custom item textures: a resource pack may give an item its own elytra
 * texture. Items without one keep the texture the renderer passes in.
 */
public final class CustomItemTextures {
   private static final Map<Item, ResourceLocation> ELYTRA_TEXTURES = new HashMap<>();

   private CustomItemTextures() {
   }

   public static void setElytraTexture(Item item, ResourceLocation texture) {
      ELYTRA_TEXTURES.put(item, texture);
   }

   public static ResourceLocation getElytraTexture(ItemStack stack, ResourceLocation defaultTexture) {
      if (stack == null || stack.isEmpty()) {
         return defaultTexture;
      }
      return ELYTRA_TEXTURES.getOrDefault(stack.getItem(), defaultTexture);
   }
}
