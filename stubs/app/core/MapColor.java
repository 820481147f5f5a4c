// Stand-in for the base game's texture atlas (host class, not rebuilt): its sprites by name and its size; stitches and uploads nothing.
package app.core;

import java.util.HashMap;
import java.util.Map;

public class MapColor extends Texture {
   public static final ResourceLocation LOCATION_BLOCKS = new ResourceLocation("textures/atlas/blocks.png");
   public static final ResourceLocation LOCATION_PARTICLES = new ResourceLocation("textures/atlas/particles.png");
   private final ResourceLocation location;
   private final Map<ResourceLocation, BakedQuad> sprites = new HashMap<>();
   public int atlasWidth;
   public int atlasHeight;

   public MapColor(ResourceLocation location) {
      this.location = location;
   }

   public ResourceLocation getLocation() {
      return this.location;
   }

   public BakedQuad getSprite(ResourceLocation name) {
      return this.sprites.get(name);
   }

   private boolean normalClamped;
   private boolean specularClamped;
   private boolean mipmapIgnored;

   public java.util.Collection<BakedQuad> getSprites() {
      return this.sprites.values();
   }

   /** The sprite or null (no missing-sprite fallback). */
   public BakedQuad findSprite(ResourceLocation name) {
      return this.sprites.get(name);
   }

   /** The file of a sprite: namespace:textures/<path>.png. */
   public ResourceLocation getResource(ResourceLocation sprite) {
      return new ResourceLocation(sprite.getNamespace(), "textures/" + sprite.getPath() + ".png");
   }

   public boolean isNormalClamped() {
      return this.normalClamped;
   }

   public boolean isSpecularClamped() {
      return this.specularClamped;
   }

   public boolean isMipmapIgnored() {
      return this.mipmapIgnored;
   }
}
