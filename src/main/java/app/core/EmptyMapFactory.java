/*
 * Supplies a shared immutable empty map, ignoring level and position.
 */
package app.core;

import java.util.Collections;
import java.util.Map;

public class EmptyMapFactory {
  public static Map<BlockPos, Marker7> createEmptyMap(Level worldIn, ChunkPos pos) {
    return Collections.emptyMap();
  }
}
