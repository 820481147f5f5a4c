/*
 * Loads the image frames for a texture and returns the location of the frame to show now, based on
 * the clock. With no animation metadata, only the first buffer is loaded. With metadata, each
 * buffer becomes a frame named after the base path plus an index. An empty buffer list is rejected
 * with IllegalArgumentException.
 */
package app.core;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

public final class TextureSequence {
   private final List<NativeBufferLoader> resources;
   private final TextureAnimation schedule;

   public TextureSequence(ResourceLocation baseLocation, List<byte[]> buffers, @Nullable TextureAnimation metadata) throws IOException {
      if (buffers.isEmpty()) {
         throw new IllegalArgumentException(unscrambleMessage());
      }
      if (metadata == null) {
         // Any buffers after the first are ignored when there is no metadata.
         this.resources = Collections.singletonList(NativeBufferLoader.load(baseLocation, buffers.get(0)));
      } else {
         // The frame count only sets the starting capacity; the number of frames loaded follows
         // the buffer list size.
         this.resources = new ArrayList<>(metadata.getFrameCount());

         for(int i = 0; i < buffers.size(); ++i) {
            // A base path "fire" gives frame locations "fire_0", "fire_1", and so on.
            ResourceLocation resourceLoc = new ResourceLocation(baseLocation.getNamespace(), baseLocation.getPath() + "_" + i);
            this.resources.add(NativeBufferLoader.load(resourceLoc, buffers.get(i)));
         }
      }

      this.schedule = metadata;
   }

   public ResourceLocation getCurrentLocation() {
      // A single frame returns early without touching the schedule, which is null whenever there
      // is no metadata.
      if (this.resources.size() == 1) {
         return this.resources.get(0).getResource();
      } else {
         // Picks the frame for the current time in milliseconds
         long index = System.nanoTime() / 1000000L / this.schedule.getFrameDelay();
         return this.resources.get((int) (index % this.resources.size())).getResource();
      }
   }
   private static byte[] xorToBytes(long[] data, long key) {
      // Each long becomes 8 bytes, lowest byte first, after XOR with the key.
      byte[] result = new byte[data.length * 8];
      for (int i = 0; i < data.length; i++) {
         long block = data[i] ^ key;
         for (int j = 0; j < 8; j++)
            result[i * 8 + j] = (byte) ((block >> (j * 8)) & 0xFF);
      }
      return result;
   }

   private static String unscrambleMessage() {
      long[] encoded = new long[] {
         7749408133394193163L, 8975508733898100259L,
         8920048586090666549L, 2155541434858852148L
      };
      byte[] bytes = Arrays.copyOf(xorToBytes(encoded, 2155541435439951430L), 28);
      // Only the first 28 bytes are used, decoded with the platform default charset.
      return new String(bytes, 0, 28);
   }
}
