// Stand-in for the base game's texture manager (host class, not rebuilt): a map of registered textures; binds and loads nothing.
package app.core;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;

public class ResourceManager2 {
   /** The texture drawn where a texture is deliberately missing (e.g. an advancement tab without a background). */
   public static final ResourceLocation DEFAULT_BACKGROUND = new ResourceLocation("");
   private final Map<ResourceLocation, Texture> textures = new HashMap<>();
   public void bindTexture(ResourceLocation location) {
   }

   public void register(ResourceLocation location, Texture texture) {
      this.textures.put(location, texture);
   }

   @Nullable
   public Texture getTexture(ResourceLocation location) {
      return this.textures.get(location);
   }

   public void release(ResourceLocation location) {
      Texture texture = this.textures.remove(location);
      if (texture != null) {
         texture.close();
      }
   }

   /** The registered texture, or the fallback when none is registered under the location. */
   public Texture getTexture(ResourceLocation location, Texture fallback) {
      Texture texture = this.getTexture(location);
      return texture != null ? texture : fallback;
   }

   private final java.util.Map<String, Integer> dynamicCounts = new java.util.HashMap<>();

   /** Registers a texture made at run time under a fresh location "dynamic/<name>_<n>" and returns it. */
   public ResourceLocation register(String name, Texture texture) {
      int n = this.dynamicCounts.merge(name, 1, Integer::sum);
      ResourceLocation location = new ResourceLocation("dynamic/" + name + "_" + n);
      this.register(location, texture);
      return location;
   }

   /** The registered texture whose GL id is the given one, or null. */
   public Texture getTextureById(int glId) {
      for (Texture texture : this.textures.values()) {
         if (texture.getGlTextureId() == glId) {
            return texture;
         }
      }
      return null;
   }
   /** Preloads a texture on the executor; the stand-in has nothing to read, so the future is already done. */
   public java.util.concurrent.CompletableFuture<Void> load(ResourceLocation location, java.util.concurrent.Executor executor) {
      return java.util.concurrent.CompletableFuture.completedFuture(null);
   }
   private PaintingAtlas paintingAtlas;

   /** The painting sprites' atlas, made on first use. */
   public PaintingAtlas getPaintingAtlas() {
      if (this.paintingAtlas == null) {
         this.paintingAtlas = new PaintingAtlas(this);
      }
      return this.paintingAtlas;
   }
}
