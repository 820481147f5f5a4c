package app.core;

import java.util.Collections;
import java.util.Map;

/**
 * Always returns the shared immutable empty map and ignores both arguments. Callers cannot add to
 * it.
 */
public class EmptyMapFactory {
  public static Map<BlockPos, BlockMarker> createEmptyMap(Level worldIn, ChunkPos pos) {
    return Collections.emptyMap();
  }
}
