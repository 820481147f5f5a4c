/*
 * Collects painting textures into one atlas. The sprite set is every registered painting key plus
 * a shared back sprite, and lookups go either by painting variant or to that back sprite.
 */
package app.core;

import java.util.stream.Stream;

public class PaintingAtlas extends AtlasHolder {
   private static final ResourceLocation BACK_SPRITE = new ResourceLocation("back");

   public PaintingAtlas(ResourceManager2 resourceManager) {
      super(resourceManager, new ResourceLocation("textures/atlas/paintings.png"), "painting");
   }

   @Override
   protected Stream<ResourceLocation> getSpriteLocations() {
      // The back sprite is added after the registry keys; getBackSprite depends on it being in
      // this stream.
      return Stream.concat(Registries.PAINTINGS.keySet().stream(), Stream.of(BACK_SPRITE));
   }

   public BakedQuad getSprite(Motive paintingVariant) {
      return this.getSprite(Registries.PAINTINGS.getKey(paintingVariant));
   }

   public BakedQuad getBackSprite() {
      return this.getSprite(BACK_SPRITE);
   }
}
