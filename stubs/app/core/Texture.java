// Stand-in for the base game's texture base (host class, not rebuilt): an id that is never uploaded anywhere.
package app.core;

import java.io.IOException;

public abstract class Texture implements AutoCloseable {
   protected int id = -1;
   protected boolean blur;
   protected boolean mipmap;

   public int getGlTextureId() {
      return this.id;
   }

   public void setFilter(boolean blur, boolean mipmap) {
      this.blur = blur;
      this.mipmap = mipmap;
   }

   public void bind() {
   }

   public void onReload(ResourceProvider provider) throws IOException {
   }

   public void reload(ResourceManager manager) throws IOException {
   }

   public void releaseId() {
      this.id = -1;
   }

   @Override
   public void close() {
   }

   /** The graphics add-on's base/normal/specular GL ids of this texture (null until made). */
   public TextureBinding textureBinding;

   public TextureBinding getTextureBinding() {
      return this.textureBinding;
   }
}
