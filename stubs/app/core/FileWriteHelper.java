// Stand-in for the graphics add-on's sender of a file with its headers (host-side helper, not rebuilt): sends nothing, so every send succeeds at once.
package app.core;

import java.util.Map;

public class FileWriteHelper {
   public static void write(String fileName, Map<?, ?> metadata, byte[] data) {
   }
}
