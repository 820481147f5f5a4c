/*
 * Names a texture inside an atlas and turns that pair into sprites, render types and vertex
 * consumers. The render type is made once from the atlas location and cached. The sprite is looked
 * up from the atlas on every call and optionally passed through the emissive handling. Equality
 * and hashing use only the two locations.
 */
package app.core;

import java.util.Objects;
import java.util.function.Function;

import javax.annotation.Nullable;

public class Material {
   private final ResourceLocation atlasLocation;
   private final ResourceLocation texture;
   @Nullable
   private RenderType3 sprite;

   public Material(ResourceLocation resourceLocation, ResourceLocation resourceLocation2) {
      this.atlasLocation = resourceLocation;
      this.texture = resourceLocation2;
   }

   public ResourceLocation atlasLocation() {
      return this.atlasLocation;
   }

   public ResourceLocation texture() {
      return this.texture;
   }

   public BakedQuad getBakedSprite() {
      final BakedQuad resolvedSprite = Minecraft.getInstance().getTextureAtlas(this.atlasLocation()).apply(this.texture());
      return EmissiveTextures.isEnabled() ? EmissiveTextures.resolveSprite(resolvedSprite) : resolvedSprite;
   }

   /**
    * Caches the first result: later calls return it even when given a different factory.
    */
   public RenderType3 getSprite(final Function<ResourceLocation, RenderType3> typeFactory) {
      if (this.sprite == null) {
         this.sprite = typeFactory.apply(this.atlasLocation);
      }

      return this.sprite;
   }

   public VertexConsumer getVertexConsumer(final GoalController source, final Function<ResourceLocation, RenderType3> typeFactory) {
      final BakedQuad sprite = this.getBakedSprite();
      RenderType3 type = this.getSprite(typeFactory);
      // When both the sprite and the cached type are animated, the profiler is flushed and a plain
      // sprite type for the atlas replaces the cached one for this call.
      if (sprite.animated && type.isAnimated()) {
         ProfilerHooks.flushProfiler();
         type = RenderType3.sprite(this.atlasLocation);
      }

      return sprite.wrap(source.getBuffer(type));
   }

   public VertexConsumer getVertexConsumer(final GoalController source, final Function<ResourceLocation, RenderType3> typeFactory, final boolean hasItems) {
      // The foil buffer is always built with its third flag set to true and hasItems passed
      // through, then wrapped by the sprite.
      final VertexConsumer vertexConsumer = ItemRenderer.getFoilBuffer(source, this.getSprite(typeFactory), true, hasItems);
      return this.getBakedSprite().wrap(vertexConsumer);
   }

   @Override
   public boolean equals(final Object o) {
      if (this == o) {
         return true;
      } else if (o != null && this.getClass() == o.getClass()) {
         final Material material = (Material)o;
         // The cached sprite is ignored, so materials with equal locations are equal whatever they
         // have cached.
         return this.atlasLocation.equals(material.atlasLocation) && this.texture.equals(material.texture);
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      return Objects.hash(this.atlasLocation, this.texture);
   }

   @Override
   public String toString() {
      return "Material{atlasLocation=" + this.atlasLocation + ", texture=" + this.texture + "}";
   }
}
