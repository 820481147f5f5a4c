// Stand-in for the base game's texture manager (host class, not rebuilt): a map of registered textures and the last bound one; loads nothing.
package app.core;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;

public class TextureManager {
   private final Map<ResourceLocation, Texture> textures = new HashMap<>();
   private ResourceLocation bound;

   public void bindTexture(ResourceLocation location) {
      this.bound = location;
   }

   public ResourceLocation getBound() {
      return this.bound;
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
}
