/*
 * Reads an image resource through a provider and returns its pixels as an int array. Both the
 * resource handle and the decoded image are closed before returning.
 */
package app.core;

import java.io.IOException;

public class IntArrayLoader {
   @Deprecated
   public static int[] readIntArray(ResourceProvider resource, ResourceLocation location) throws IOException {
      int[] pixels;
      try (
         ResourceHandle resource1 = resource.decode(location);
         NativeImage nativeImage = NativeImage.read(resource1.openStream());
      ) {
         pixels = nativeImage.getPixels();
      }

      return pixels;
   }
}
