package app.core;

import java.nio.IntBuffer;

/** Writes an int buffer's values between 0 and its limit, for debugging output. */
public final class BufferFormat {
   private BufferFormat() {
   }

   public static String formatBuffer(IntBuffer buffer) {
      StringBuilder sb = new StringBuilder("[");
      for (int i = 0; i < buffer.limit(); i++) {
         if (i > 0) {
            sb.append(", ");
         }
         sb.append(buffer.get(i));
      }
      return sb.append(']').toString();
   }
}
