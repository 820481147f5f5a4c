/*
 * Builds model resource locations under "block/" or "item/" paths. They come either from a plain
 * name in the minecraft namespace or from a registry key, which keeps the key's namespace.
 */
package app.core;

public class ModelLocations {
   @Deprecated
   public static ResourceLocation blockModelPath(String string) {
      // Whatever the input, the namespace is fixed here, unlike in the registry-based builders.
      return new ResourceLocation("minecraft", "block/" + string);
   }

   public static ResourceLocation itemModelPath(String string) {
      return new ResourceLocation("minecraft", "item/" + string);
   }

   public static ResourceLocation blockModelPathWithSuffix(Block2 block, String s) {
      ResourceLocation key = Registries.BLOCK.getKey(block);
      // The suffix is appended straight after the registered path, so a path "stone" with "_top"
      // becomes "block/stone_top".
      return new ResourceLocation(key.getNamespace(), "block/" + key.getPath() + s);
   }

   public static ResourceLocation blockModelLocation(Block2 block) {
      ResourceLocation key = Registries.BLOCK.getKey(block);
      return new ResourceLocation(key.getNamespace(), "block/" + key.getPath());
   }

   public static ResourceLocation itemModelLocation(Item item) {
      ResourceLocation key = Registries.ITEM.getKey(item);
      return new ResourceLocation(key.getNamespace(), "item/" + key.getPath());
   }

   public static ResourceLocation itemModelLocationWithSuffix(Item item, String s) {
      ResourceLocation key = Registries.ITEM.getKey(item);
      return new ResourceLocation(key.getNamespace(), "item/" + key.getPath() + s);
   }
}
