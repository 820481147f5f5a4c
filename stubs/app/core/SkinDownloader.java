// Stand-in for the base game's downloaded (HTTP) texture (host class, not rebuilt): keeps where it would load from; downloads nothing.
package app.core;

import java.io.File;
import javax.annotation.Nullable;

public class SkinDownloader extends Texture {
   @Nullable
   private final File file;
   private final String url;
   private final ResourceLocation fallback;
   private final boolean legacySkin;
   @Nullable
   private final Runnable onDownloaded;

   public SkinDownloader(@Nullable File file, String url, ResourceLocation fallback, boolean legacySkin, @Nullable Runnable onDownloaded) {
      this.file = file;
      this.url = url;
      this.fallback = fallback;
      this.legacySkin = legacySkin;
      this.onDownloaded = onDownloaded;
   }

   public String getUrl() {
      return this.url;
   }

   public ResourceLocation getFallback() {
      return this.fallback;
   }
}
