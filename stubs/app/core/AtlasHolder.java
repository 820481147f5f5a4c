// Stand-in for the base game's holder of a texture atlas that a subclass fills (mob effects, paintings) (host class, not rebuilt): keeps the atlas and its sprites; stitches nothing.
package app.core;

import java.util.stream.Stream;

public abstract class AtlasHolder implements AutoCloseable {
   private final MapColor atlas;
   private final String prefix;

   public AtlasHolder(ResourceManager2 textureManager, ResourceLocation atlasLocation, String prefix) {
      this.atlas = new MapColor(atlasLocation);
      this.prefix = prefix;
      textureManager.register(atlasLocation, this.atlas);
   }

   /** The sprite names to stitch; subclasses name them under one of these two names. */
   protected Stream<ResourceLocation> getSpriteLocations() {
      return this.listSpriteSources();
   }

   protected Stream<ResourceLocation> listSpriteSources() {
      return Stream.empty();
   }

   /** The sprite of a name (the atlas's own, or null while nothing was stitched). */
   protected BakedQuad getSprite(ResourceLocation name) {
      return this.atlas.getSprite(new ResourceLocation(name.getNamespace(), this.prefix + "/" + name.getPath()));
   }

   public MapColor getAtlas() {
      return this.atlas;
   }

   @Override
   public void close() {
   }
}
